/*
 * Static helpers for push setup that read from the Context: the JPUSH_APPKEY meta-data, the
 * version name and the telephony device id. There are also string checks for tags and aliases.
 */
package com.syvilin.jgpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Helpers for the JPush setup: device id, the JPUSH_APPKEY manifest meta-data, the app version,
 * and the tag / alias check.
 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		// Strings of only whitespace count as empty.
		return s == null || s.trim().length() == 0;
	}

	/** Letters, digits, '_', Chinese characters and @!#$&*+=.| only, at most 40 characters. */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && s.length() <= 40 && s.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]+");
	}

	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the manifest has no meta-data or no JPUSH_APPKEY entry.
			if (info.metaData != null)
				return info.metaData.getString("JPUSH_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}

	/** The device id, or imei when it cannot be read. */
	public static String getImei(Context context, String imei) {
		// Any exception, such as a SecurityException without phone-state permission, falls back to
		// the given imei, as does an empty id.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (!isEmpty(id))
				return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}
}
