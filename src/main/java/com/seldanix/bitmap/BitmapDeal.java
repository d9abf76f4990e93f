/*
 * Static bitmap helpers that keep no state. They decode a file sub-sampled by powers of two and
 * centre-crop it, read an EXIF orientation as a clockwise angle in the form rotaingImageView
 * takes, and convert between drawables and bitmaps.
 */
package com.seldanix.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap helpers: scaling, EXIF rotation and drawable/bitmap conversion.
 */
public class BitmapDeal {

	/** Decodes the file sub-sampled and centre-crops it to w x h; null when it is not an image. */
	public static Bitmap scaleImg(File file, int w, int h) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels; a file
		// that is not an image leaves them non-positive, which the next check turns into null.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		if (o.outWidth <= 0 || o.outHeight <= 0)
			return null;
		int sample = 1;
		// Doubles the sample while the halved image still covers w x h, so the decoded bitmap is
		// never smaller than the target. For example, 4000x3000 to 500x500 gives 4 (decoding
		// 1000x750), because 8 would give 500x375.
		while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h)
			sample *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		// OPTIONS_RECYCLE_INPUT recycles the intermediate decoded bitmap after cropping; only the
		// returned thumbnail stays usable.
		return bm == null ? null : ThumbnailUtils.extractThumbnail(bm, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Centre-crops and scales the bitmap to exactly w x h; null for null. */
	public static Bitmap scaleImg(Bitmap bm, int w, int h) {
		return bm == null ? null : ThumbnailUtils.extractThumbnail(bm, w, h);
	}

	/** Clockwise rotation stored in the file's EXIF orientation: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			// Any orientation other than the three plain rotations, including flipped or missing
			// tags, falls through to 0, as does an unreadable file.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
		}
		return 0;
	}

	public static Bitmap rotaingImageView(int degree, Bitmap bm) {
		// Returns the same bitmap unchanged for null or a multiple of 360. Otherwise it returns a
		// new filtered bitmap whose width and height swap for 90 or 270.
		if (bm == null || degree % 360 == 0)
			return bm;
		Matrix m = new Matrix();
		m.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	public static Bitmap drawToBitmap(Context context, int resId) {
		return drawToBitmap(context.getResources().getDrawable(resId));
	}

	/** The drawable's bitmap, or the drawable painted at its intrinsic size (1x1 minimum); null for null. */
	public static Bitmap drawToBitmap(Drawable d) {
		if (d == null)
			return null;
		// A BitmapDrawable's own bitmap is returned directly, so drawing on the result also
		// changes what the drawable shows.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return ((BitmapDrawable) d).getBitmap();
		// Drawables without an intrinsic size report -1; the max keeps createBitmap from receiving
		// zero or a negative size.
		int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return bm;
	}

	public static Drawable bitmapToDraw(Bitmap bm) {
		return new BitmapDrawable(Resources.getSystem(), bm);
	}
}
