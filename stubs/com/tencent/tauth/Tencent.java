/* Stand-in for QQ Connect: there is no QQ service, so there is never a session and login reports an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// Calls onError synchronously, before login returns, and shows nothing to the user.
		listener.onError(new UiError(-1, "QQ login is not available", "no QQ Connect service in this build"));
	}

	public void logout(Context context) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
