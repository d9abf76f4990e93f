/*
 * Working replacement for xUtils' BitmapDisplayConfig: the display settings of one BitmapUtils request
 * (loading/failed image, bitmap config, max size, animation).
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.view.animation.Animation;

public class BitmapDisplayConfig {
	/**
	 * The image fields are resource ids, with 0 meaning none; xUtils' config takes Drawables
	 * through setters instead.
	 */
	public int loadingImage;
	public int loadFailedImage;
	public Bitmap.Config bitmapConfig;
	public int maxWidth;
	public int maxHeight;
	public Animation animation;

	public BitmapDisplayConfig copy() {
		BitmapDisplayConfig c = new BitmapDisplayConfig();
		c.loadingImage = loadingImage;
		c.loadFailedImage = loadFailedImage;
		c.bitmapConfig = bitmapConfig;
		c.maxWidth = maxWidth;
		c.maxHeight = maxHeight;
		c.animation = animation;
		return c;
	}
}
