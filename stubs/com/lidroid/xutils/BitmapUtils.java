/*
 * Working replacement for xUtils' BitmapUtils: loads http(s) URLs and local file paths on a background
 * executor, decodes them within the configured max size, keeps them in a memory LruCache and on the main
 * thread hands them to the BitmapLoadCallBack or sets them on the view (loading image first, failed image on failure).
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
	/**
	 * Memory only, unlike xUtils, whose BitmapUtils also keeps a disk cache by default. A bitmap
	 * evicted here, or lost with the process, is fetched again from its URI.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** The latest request of each view (main thread only), so a recycled view shows only its last image. */
	private static final WeakHashMap<View, Object> pending = new WeakHashMap<View, Object>();
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig defaults = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		defaults.maxWidth = dm.widthPixels;
		defaults.maxHeight = dm.heightPixels;
	}

	public void configDefaultLoadingImage(int resId) {
		defaults.loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		defaults.loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		defaults.bitmapConfig = config;
	}

	public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		defaults.maxWidth = maxWidth;
		defaults.maxHeight = maxHeight;
	}

	public void configDefaultImageLoadAnimation(Animation animation) {
		defaults.animation = animation;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null)
			return;
		final BitmapDisplayConfig config = defaults.copy();
		final Object token = new Object();
		pending.put(container, token);
		final String key = uri + "#" + config.maxWidth + "x" + config.maxHeight + "#" + config.bitmapConfig;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			finish(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		Drawable loading = drawable(config.loadingImage);
		if (loading != null)
			setDrawable(container, loading);
		if (uri == null || uri.length() == 0) {
			finish(container, uri, null, config, null, callBack);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri, config);
				if (bitmap != null)
					cache.put(key, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (pending.get(container) == token)
							finish(container, uri, bitmap, config, BitmapLoadFrom.URI, callBack);
					}
				});
			}
		});
	}

	private <T extends View> void finish(T view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		pending.remove(view);
		if (bitmap == null) {
			Drawable failed = drawable(config.loadFailedImage);
			if (callBack != null)
				callBack.onLoadFailed(view, uri, failed);
			else if (failed != null)
				setDrawable(view, failed);
		} else if (callBack != null) {
			callBack.onLoadCompleted(view, uri, bitmap, config, from);
		} else {
			setDrawable(view, new BitmapDrawable(context.getResources(), bitmap));
			if (from == BitmapLoadFrom.URI && config.animation != null)
				view.startAnimation(config.animation);
		}
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	@SuppressWarnings("deprecation")
	private static void setDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	private static Bitmap load(String uri, BitmapDisplayConfig config) {
		try {
			// Any URI that is not http or https is opened as a file path. An "assets/" URI, which
			// xUtils reads from the app's assets, therefore throws here and takes the failed-image
			// path.
			InputStream in = uri.startsWith("http://") || uri.startsWith("https://") ? new URL(uri).openStream() : new FileInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (config.maxWidth > 0 && config.maxHeight > 0 && (opts.outWidth / sample > config.maxWidth || opts.outHeight / sample > config.maxHeight))
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			if (config.bitmapConfig != null)
				opts.inPreferredConfig = config.bitmapConfig;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
