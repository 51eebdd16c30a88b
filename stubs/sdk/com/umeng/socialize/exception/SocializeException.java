// Stand-in for the Umeng social SDK: a sign-in or share failure.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	public SocializeException(String message) {
		super(message);
	}
}
