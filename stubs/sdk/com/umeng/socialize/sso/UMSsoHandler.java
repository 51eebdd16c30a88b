// Stand-in for the Umeng social SDK: a platform's sign-in handler. Sign-in answers at once, so
// there is no sign-in screen whose result to take.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
