/*
 * Shows one framed image per entry in the activity_pet_details_image_item layout and relies on the
 * inherited getInflateView, bean and PbitmapUtils. getView inflates the layout only when no
 * recycled view is passed in, then loads the image path asynchronously. A loaded bitmap is framed
 * with 10, and on failure the drawable passed to the callback is turned into a bitmap and framed
 * the same way.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.seldanix.bitmap.BitmapDeal;

import java.util.List;
import java.util.Map;

public class PetDetailImageAdapter extends ParentAdapter<Map<String, String>> {

	public PetDetailImageAdapter(Context context,
			List<Map<String, String>> datalist, BitmapUtils bitmapUtils) {
		super(context, datalist, bitmapUtils);

	}

	@Override
	public View getView(int position, View convertView) {
		if (convertView == null) {
			convertView = getInflateView(R.layout.activity_pet_details_image_item);

		}

		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.petdetailImageItem);

		// The path comes from the inherited bean rather than a lookup by position here; the key
		// gridviewIamge must be present, or toString throws NullPointerException.
		String imagePath = bean.get("gridviewIamge").toString();

		PbitmapUtils.display(imageView, imagePath,

		new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom arg4) {

				imageView.setImageBitmap(BitmapUtil.createFramedPhoto(bitmap,
						10));
			}

			@Override
			public void onLoadFailed(ImageView container, String uri,
					Drawable drawable) {
				// BitmapDeal.drawToBitmap converts the drawable passed to onLoadFailed, so a
				// failed load is framed with the same 10 as a successful one.
				container.setImageBitmap(BitmapUtil.createFramedPhoto(
						BitmapDeal.drawToBitmap(drawable), 10));

			}

		});

		return convertView;
	}

}
