/*
 * Shrinks a bitmap's JPEG encoding by stepping the quality down, then returns the decoded result.
 */
package com.syvilin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Image size reduction.
 */
public class ImageDeal {

	/** Re-encodes the bitmap as JPEG, lowering the quality until it fits maxKB (or quality 10), and decodes it back. */
	public static Bitmap compreeBitmap(Bitmap bm, long maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 100, 90 and so on down to 10, and stops there even if the output is still
		// too large. The check uses whole kilobytes, so with maxKB 100 an output of 103,423 bytes
		// (100 after division) already passes.
		while (out.size() / 1024 > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] b = out.toByteArray();
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
