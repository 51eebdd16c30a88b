// Stand-in for the Baidu LBS auth SDK: the key check result (0 = passed).
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
