/*
 * Hands the image pick to another app; the caller reads the chosen image in its own
 * onActivityResult by matching requestCode.
 */
package com.syvilin.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the gallery picker for a result; the returned data Uri is a MediaStore image Uri.
 */
public class GetPhotoImage {
	public static void getImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}
}
