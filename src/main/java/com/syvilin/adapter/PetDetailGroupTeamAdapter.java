/*
 * Supplies one row per map in the list, each showing a group name and a group image loaded through
 * the given BitmapUtils. getView reuses a recycled row when one is passed in and keeps a Hendler
 * holder in that row's tag. It then sets the name text and starts an asynchronous image load whose
 * callback frames the bitmap before showing it. getCount, getItem and getItemId all work directly
 * on the list by position, and the position itself serves as the item id.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;

import java.util.List;
import java.util.Map;

public class PetDetailGroupTeamAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;

	/**
	 * Keeps the caller's list and BitmapUtils as given, so every later lookup indexes this same
	 * list object.
	 */
	public PetDetailGroupTeamAdapter(Context context,
			List<Map<String, String>> list, BitmapUtils bitmapUtils) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hendler hendler;
		// The holder is created only when a row is inflated and is stored as its tag, so a
		// recycled row hands back its existing holder instead of a new one.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(
					R.layout.activity_pet_details_groupteam, null);
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}
		hendler.textView = (TextView) convertView.findViewById(R.id.groupName);

		// Each map must contain groupImageUrl, groupName and groupID; a missing key makes get
		// return null, and toString then throws NullPointerException.
		String groupImageUrl = list.get(position).get("groupImageUrl")
				.toString();
		String groupName = list.get(position).get("groupName").toString();
		String groupID = list.get(position).get("groupID").toString();

		hendler.textView.setText(groupName);

		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.groupImage);

		// The custom callback takes over display, so the image view receives a bitmap only on
		// completion, framed by createFramedPhoto with 25; onLoadFailed sets nothing.
		bitmapUtils.display(imageView, groupImageUrl,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom arg4) {

						imageView.setImageBitmap(BitmapUtil.createFramedPhoto(
								bitmap, 25));
					}

					@Override
					public void onLoadFailed(View arg0, String arg1,
							Drawable arg2) {

					}

				});

		return convertView;
	}

	class Hendler {
		private ImageView imageView;
		private TextView textView;
	}
}
