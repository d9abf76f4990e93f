/*
 * Stand-in for xUtils' ViewUtils: the app has no @ViewInject annotations (its one caller, ImagePageActivity,
 * finds its views by hand), so inject has nothing to do.
 */
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {
	public static void inject(Activity activity) {
	}
}
