// Stand-in for the Easemob chat SDK: its checked exception (a missing message attribute).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
