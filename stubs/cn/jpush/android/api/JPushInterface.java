/* Stand-in for the JPush SDK: accepts the calls and logs them in debug mode; nothing is pushed. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static boolean debug;

	private static void log(String msg) {
		if (debug) Log.d("JPushInterface", msg);
	}

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		log("init");
	}

	public static void resumePush(Context context) {
		log("resumePush");
	}

	public static void stopPush(Context context) {
		log("stopPush");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		log("setAliasAndTags alias=" + alias + " tags=" + tags);
	}

	/**
	 * This does nothing in this stub, while JPush uses onResume and onPause for its usage
	 * statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
