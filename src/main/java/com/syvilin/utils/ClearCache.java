/*
 * Deletes cached database entries named under "clearCacheId" and records the day it did so. It
 * compares today, written as a yyyyMMdd integer, with the "clearTime" value in the "chongle"
 * preferences, and acts whenever today is not earlier than the stored day.
 */
package com.syvilin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvilin.ac.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ClearCache {
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor editor = null;

	public void onClearCache(Context context) {
		sharedPreferences = context.getSharedPreferences("chongle",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		int currentTime = Integer.parseInt(sdf.format(date));
		Log.e("currentTime", currentTime + " ");
		// Parsed outside the try, so a stored value that is not a plain integer throws out of the
		// method; a missing key reads as 0 and always lets the clear run.
		int clearTime = Integer.parseInt(sharedPreferences.getString(
				"clearTime", "0"));
		sharedPreferences = null;
		if ((currentTime - clearTime) >= 0) {
			try {
				List<String> dbName = CommonConfig.dbHelper
						.queryTable_Caches(new String[] { "clearCacheId" });
				if (dbName != null && dbName.size() > 0) {
					Log.e("clearTime", clearTime
							+ context.getString(R.string.number_cache)
							+ dbName.size());
					CommonConfig.dbHelper.deleteTable_Caches(dbName);
					CommonConfig.dbHelper.deleteTable_Cache("clearCacheId");
					// Today is stored only after a non-empty list was deleted, so a null or empty
					// list leaves clearTime as it was.
					editor.putString("clearTime", currentTime + "");
					editor.commit();
					editor.clear();
					editor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
