/*
 * Binds comment rows from maps keyed "commentauthor", "replyauthor", "commentContent",
 * "commentTime" and "imageUrl". The minute count is turned into minutes, hours or days ago, and
 * the avatar is drawn rounded through the BitmapUtils passed in. A long press on the reply author
 * sends that name to FriendItemCallBack.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FriendListItemAdapter extends AbBaseAdapter<Map<String, String>> {
	private BitmapUtils bitmapUtils;
	private LayoutInflater layoutInflater;
	private FriendItemCallBack callBack;
	private Context context;
	/**
	 * addListObj comes from the base class and takes in the caller's list.
	 */
	public FriendListItemAdapter(Context context,
			List<Map<String, String>> list,FriendItemCallBack callBack,BitmapUtils bitmapUtils) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		addListObj(list);
		this.callBack = callBack;
		this.bitmapUtils=bitmapUtils;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hendler hendler;
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(R.layout.find_friend_list_items, null);
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}
		// The holder's fields are refilled by findViewById on every bind, whether the row is new
		// or reused.
		hendler.commentauthor = (TextView) convertView
				.findViewById(R.id.commentauthor);

		hendler.replyauthor = (TextView) convertView
				.findViewById(R.id.replyauthor);
		
		hendler.commentContent = (TextView) convertView
				.findViewById(R.id.commentContent);

		hendler.commentTime = (TextView) convertView
				.findViewById(R.id.commentTime);

		hendler.itemHeadImage = (ImageView) convertView
				.findViewById(R.id.itemhaedImage);
		
		// Returning false leaves the long press unconsumed.
		hendler.replyauthor.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Reads the map at the position captured when this row was bound.
				callBack.onReplyComment(listObj.get(position).get("replyauthor").toString());
				return false;
			}
		});

		// Each value is read with toString, so every key must be present in every map.
		hendler.commentauthor.setText(listObj.get(position).get("commentauthor")
				.toString());
		
		hendler.replyauthor.setText(listObj
				.get(position).get("replyauthor").toString());
		hendler.commentContent.setText(listObj
				.get(position).get("commentContent").toString());
		
		String commentTime = listObj.get(position).get("commentTime")
				.toString();
		hendler.commentTime.setText(getCommentTime(commentTime));

		bitmapUtils.display(hendler.itemHeadImage, listObj.get(position)
				.get("imageUrl").toString(), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View view, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(BitmapUtil
						.getRoundedCornerBitmap(bitmap));

			}

			// On failure nothing is set, so the view keeps what it showed before.
			@Override
			public void onLoadFailed(View view, String uri, Drawable drawable) {
			}

		});

		return convertView;
	}

	class Hendler {
		private TextView commentauthor;
		private TextView commentContent;
		private TextView replyauthor;
		private TextView commentTime;
		private ImageView itemHeadImage;
	}

	/**
	 * 把评论时间（分钟数）换算成几分钟前、几小时前或几天前
	 */
	private String getCommentTime(String time) {
		String formattedTime = "";
		// An empty string gives an empty result. Any other non-integer text throws
		// NumberFormatException.
		if (time.equals("")) {
			return formattedTime;
		}
		int commentTime = Integer.parseInt(time);
		int hours = 0;
		int minute = 0;
		// For "45", hours is 0, so the result is "45" plus minutes_before. For "90", it is 1 hour
		// plus hours_before, and the 30 minutes are dropped. For "1500", it is 25 hours, which
		// gives 1 day plus days_before.
		hours = commentTime / 60;
		minute = commentTime % 60;
		if (hours > 0) {
			if (hours < 24) {
				formattedTime = String.valueOf(hours);
				formattedTime += getString(R.string.hours_before);
			} else {
				int days = hours / 24;
				if (hours > 0) {

					formattedTime = String.valueOf(days);
					formattedTime += getString(R.string.days_before);

				} 
			}
		} else {
			formattedTime = String.valueOf(minute);
			formattedTime += getString(R.string.minutes_before);
		}
		return formattedTime;
	}

	/**
	 * Resolves resource strings through the context given to the constructor.
	 */
	private String getString(int resId) {
		return context.getString(resId);
	}


	public interface FriendItemCallBack {
		/**
		 * Receives the reply author's name on a long press.
		 */
		void onReplyComment(String replyauthor);
	}
}
