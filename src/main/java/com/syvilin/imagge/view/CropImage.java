/*
 * Crops an image file to a centred square of at most 640 px and shows it above a confirm button.
 * On confirm it writes the square as a JPEG to the cache directory and returns its path. onCreate
 * loads the square into the square field first, and save later compresses that same bitmap. The
 * button exists only when loading succeeded.
 */
package com.syvilin.imagge.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen (started for result): shows the centred square of the image at extra "bitmap"; the
 * confirm button saves it as a JPEG with quality extra "bitmapSize" and returns RESULT_OK with its
 * path in extra "path". An unreadable image returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

	/**
	 * Largest side, in pixels, of the square that is shown and saved.
	 */
	private static final int MAX_SIDE = 640;
	private Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		square = cropSquare(getIntent().getStringExtra("bitmap"));
		if (square == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(square);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private static Bitmap cropSquare(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating pixels. An unreadable file leaves
		// outWidth and outHeight non-positive, which the side check below catches.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int side = Math.min(o.outWidth, o.outHeight);
		if (side <= 0) {
			return null;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		// Doubles inSampleSize while one more halving still leaves at least 640 px. For a
		// 3000x4000 image, 3000/2 and 3000/4 qualify but 3000/8 = 375 does not, so sample 4
		// decodes about 750x1000, which is cropped to 750 and scaled to 640.
		while (side / (o.inSampleSize * 2) >= MAX_SIDE) {
			o.inSampleSize *= 2;
		}
		Bitmap b = BitmapFactory.decodeFile(path, o);
		if (b == null) {
			return null;
		}
		int s = Math.min(b.getWidth(), b.getHeight());
		Bitmap c = Bitmap.createBitmap(b, (b.getWidth() - s) / 2, (b.getHeight() - s) / 2, s, s);
		return s > MAX_SIDE ? Bitmap.createScaledBitmap(c, MAX_SIDE, MAX_SIDE, true) : c;
	}

	private void save() {
		// Clamped to 10..100, with 80 when the extra is missing.
		int quality = Math.min(100, Math.max(10, getIntent().getIntExtra("bitmapSize", 80)));
		// The time stamp gives each crop its own file name.
		File f = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(f);
			square.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("path", f.getAbsolutePath()));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
