/*
 * Makes round or rounded-corner copies of bitmaps by drawing them through a BitmapShader into a
 * new ARGB_8888 bitmap, and decodes image files from a path.
 */
package com.syvilin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Round avatars, rounded-corner photos and local image loading.
 */
public class BitmapUtil {

	/** The centre square of the bitmap cut to a circle (round avatar); null for null. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bm) {
		if (bm == null)
			return null;
		// Crops the centred square. A 300x200 image gives size 200, left offset 50 and top 0, and
		// radius 100 then turns the rounded rect into a full circle.
		int size = Math.min(bm.getWidth(), bm.getHeight());
		Bitmap sq = Bitmap.createBitmap(bm, (bm.getWidth() - size) / 2, (bm.getHeight() - size) / 2, size, size);
		return clip(sq, size / 2f);
	}

	/** The bitmap with its corners rounded by radius pixels; null for null. */
	public static Bitmap createFramedPhoto(Bitmap bm, float radius) {
		return bm == null ? null : clip(bm, radius);
	}

	public static Bitmap loadImageFromLocal(String path) {
		// decodeFile returns null when the path cannot be read or decoded.
		return BitmapFactory.decodeFile(path);
	}

	private static Bitmap clip(Bitmap bm, float radius) {
		// ARGB_8888 leaves the pixels outside the rounded rect transparent.
		Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()), radius, radius, p);
		return out;
	}
}
