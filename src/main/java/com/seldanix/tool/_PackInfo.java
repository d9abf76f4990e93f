/*
 * Keeps the given context and asks its package manager for the app's own package with no flags,
 * doing a fresh lookup on every call.
 */
package com.seldanix.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's own package information.
 */
public class _PackInfo {
	private Context context;

	public _PackInfo(Context context) {
		this.context = context;
	}

	/** versionName from the manifest; "" when it cannot be read. */
	public String getVersionName() {
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
