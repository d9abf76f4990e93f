/*
 * Shows pictures full screen, either as one image or as a swipeable set. The extra "imageurl"
 * decides the mode. A non-empty string fills the single ImageView. A non-empty array builds one
 * page view per URL, hands the views to MyPageAdapter and opens the pager at "position". Each
 * loaded bitmap is cut to a 200 by 200 thumbnail, and a failed load sets a placeholder background.
 */
package com.syvilin.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.abstractactivity.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePageActivity extends AbstractBaseActivity implements
		android.view.View.OnClickListener {
	private String imageUrl;
	private ImageView imageView;
	private ViewPager viPager;
	private List<View> list_view = new ArrayList<View>();
	private String[] imagrArray;
	private int position;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_page);
		initParentView();
		getIntentInfo();
		initView();
		ViewUtils.inject(this);
		setImageLoadAnimation();
		// getString and getStringArray on the same key return null when the stored value has the
		// other type, so at most one of the two branches below runs.
		if (!isNull(imageUrl)) {
			imageView.setVisibility(ImageView.VISIBLE);
			viPager.setVisibility(ViewPager.GONE);
			bitmapUtils.display(imageView, imageUrl,
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String uri,
								Bitmap loadedBitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							// extractThumbnail scales and then center-crops to 200 by 200. An
							// 800x400 image is scaled to 400x200 and its middle 200x200 is kept.
							Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedBitmap, 200, 200);
							ImageView image = (ImageView) view;
							image.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View view, String uri,
								Drawable drawable) {
							view.setBackgroundResource(R.drawable.pet_loading_fial);
						}
					});
		}
		if (imagrArray != null && imagrArray.length > 0) {
			viPager.setVisibility(ViewPager.VISIBLE);
			imageView.setVisibility(ImageView.GONE);
			// One view is built per URL in array order, so index i of list_view is page i and the
			// page count matches getCount.
			for (int i = 0; i < imagrArray.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.imageview, null);
				final ImageView iv = (ImageView) view
						.findViewById(R.id.imageview);
				bitmapUtils.display(iv, imagrArray[i],
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View view,
									String uri, Bitmap loadedBitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedBitmap, 200, 200);
								iv.setImageBitmap(bitmap);

							}

							@Override
							public void onLoadFailed(View view, String uri,
									Drawable drawable) {
								view.setBackgroundResource(R.drawable.pet_loading_fial);
							}
						});

				list_view.add(view);
			}
			viPager.setAdapter(new MyPageAdapter(this));
			// position defaults to 0 when the extra is absent, and ViewPager clamps a larger value
			// to the last page.
			viPager.setCurrentItem(position);
		}

	}

	private void getIntentInfo() {
		// getExtras() returns null when the Intent carries no extras, so this screen must be
		// started with at least one extra.
		imageUrl = getIntent().getExtras().getString("imageurl");
		imagrArray = getIntent().getExtras().getStringArray("imageurl");
		position = getIntent().getExtras().getInt("position");
	}

	private void initView() {
		viPager = (ViewPager) findViewById(R.id.viewpage);
		imageView = (ImageView) findViewById(R.id.imageview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Serves the views already built in list_view instead of inflating pages on demand. Each view
	 * is its own page key, so isViewFromObject is an identity check.
	 */
	class MyPageAdapter extends PagerAdapter {
		private Context context;

		MyPageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return imagrArray != null ? imagrArray.length : 0;
		}

		/**
		 * The page view is only detached from the pager; it stays in list_view and instantiateItem
		 * adds it again when the page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list_view.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list_view.get(position));
			return list_view.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
