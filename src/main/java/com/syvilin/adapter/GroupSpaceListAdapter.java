/*
 * Shows a feed of posts. Each post is a Map holding the author's name and image, a time counted in
 * minutes, text, an image, a like count under "piontCount" and a list of comment maps under
 * "item". getView binds one post, builds a FriendListItemAdapter for its comments and sets it on
 * the row's nested ListView. Like and comment taps go to the CallBackFriend with the post's
 * "newsID" parsed as an int. A reply tapped inside the comment list also selects the post before
 * it reaches the FriendItemCallBack.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;

import java.util.List;
import java.util.Map;

public class GroupSpaceListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	private List<Map<String, Object>> list;

	/**
	 * Static, so it is shared by every instance, and each bind replaces it with the current post's
	 * comment list.
	 */
	private static List<Map<String, String>> listItems;

	/**
	 * Also static; it holds only the adapter made by the latest bind.
	 */
	private static FriendListItemAdapter itemAdapter;

	private CallBackFriend callBack;

	private BitmapUtils bitmapUtils;

	private FriendListItemAdapter.FriendItemCallBack itemCallBack;

	public GroupSpaceListAdapter(Context context, List<Map<String, Object>> list, CallBackFriend callBack,
			FriendListItemAdapter.FriendItemCallBack itemCallBack, BitmapUtils bitmapUtils) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.callBack = callBack;
		this.itemCallBack = itemCallBack;
		this.bitmapUtils = bitmapUtils;
	}

	public interface CallBackFriend {
		/**
		 * Called with the post's newsID after a like tap.
		 */
		void onPointOnClickListener(int newsId);

		/**
		 * Called with the row position and newsID for a comment tap, and also for a reply tapped
		 * in the post's comment list.
		 */
		void onCommentOnClickListener(int postion, int newsId);
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		Hendler hendler = null;
		if (v == null) {
			hendler = new Hendler();
			v = layoutInflater.inflate(R.layout.find_friend_item, null);
			v.setTag(hendler);
		} else {
			hendler = (Hendler) v.getTag();
		}
		// These lookups run on every bind, not only on inflation, so the holder always points at
		// this row's views.
		hendler.findImageView = (ImageView) v.findViewById(R.id.find_userImage);
		hendler.newsImage = (ImageView) v.findViewById(R.id.newsImage);
		hendler.newsTime = (TextView) v.findViewById(R.id.newsTime);
		hendler.newsUserNmae = (TextView) v.findViewById(R.id.userName);
		hendler.newsDetail = (TextView) v.findViewById(R.id.newsDetail);
		hendler.friendpoint = (Button) v.findViewById(R.id.point_button);
		hendler.friendComment = (Button) v.findViewById(R.id.comment_button);
		hendler.commentCount = (TextView) v.findViewById(R.id.commentCount);
		hendler.listView = (ListView) v.findViewById(R.id.friendExpandedListView);

		hendler.friendpoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count may be a String from the data or an Integer stored by an earlier tap,
				// and toString() lets parseInt read both. The row text is not redrawn here, so the
				// new count shows the next time the row is bound.
				int pioncount = Integer.parseInt(list.get(position).get("piontCount").toString());
				pioncount++;
				list.get(position).put("piontCount", pioncount);
				String news = list.get(position).get("newsID").toString();
				if (news != null) {
					callBack.onPointOnClickListener(Integer.parseInt(news));
				}
			}
		});

		hendler.friendComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String news = list.get(position).get("newsID").toString();
				if (news != null) {
					callBack.onCommentOnClickListener(position, Integer.parseInt(news));
				}
			}
		});

		// A fresh nested adapter is built for every bind. A reply tapped in it first picks this
		// post, as its comment button does, so the reply is sent to the post it was tapped in.
		listItems = (List<Map<String, String>>) list.get(position).get("item");
		// The "item" value read above must be a List of string maps, because its cast is
		// unchecked.
		itemAdapter = new FriendListItemAdapter(context, listItems, new FriendListItemAdapter.FriendItemCallBack() {
			@Override
			public void onReplyComment(String replyauthor) {
				callBack.onCommentOnClickListener(position, Integer.parseInt(list.get(position).get("newsID").toString()));
				itemCallBack.onReplyComment(replyauthor);
			}
		}, bitmapUtils);
		hendler.listView.setAdapter(itemAdapter);

		hendler.newsTime.setText(list.get(position).get("newsTime").toString());
		hendler.newsUserNmae.setText(list.get(position).get("newsUserName").toString());
		hendler.newsDetail.setText(list.get(position).get("newsDetail").toString());
		String newsTime = list.get(position).get("newsTime").toString();
		// The minute count becomes a number with a minutes, hours or days unit string, and
		// R.string.before is then appended.
		newsTime = userLastLoginTime(newsTime);
		hendler.newsTime.setText(newsTime + context.getString(R.string.before));
		// The like count, not a comment count, is shown in this view.
		hendler.commentCount.setText(list.get(position).get("piontCount").toString());

		bitmapUtils.display(hendler.findImageView, list.get(position).get("userImage").toString(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
					}

					@Override
					public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

					}
				});

		// The post image uses the plain display call, with no rounding and no callback.
		bitmapUtils.display(hendler.newsImage, list.get(position).get("newsImage").toString());
		return v;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	class Hendler {
		private ImageView findImageView;
		private TextView newsTime;
		private TextView newsUserNmae;
		private TextView newsDetail;
		private ImageView newsImage;
		private Button friendpoint;
		private Button friendComment;
		private TextView commentCount;
		private ListView listView;
	}

	private String userLastLoginTime(String userLastLogin) {
		// Non-numeric input throws NumberFormatException. Example: 45 gives 45 with the minutes
		// string; 130 gives 2 with the hours string and drops the 10 leftover minutes; 3000 is 50
		// hours, which gives 2 with the day string.
		int allMinutes = Integer.parseInt(userLastLogin);
		int hours = allMinutes / 60;
		int minute = allMinutes % 60;
		String sHours = null;
		if (hours > 0) {
			if (hours < 24) {
				sHours = String.valueOf(hours) + context.getString(R.string.hourss);
			} else {
				int day = hours / 24;
				if (hours > 0) {
					sHours = String.valueOf(day) + context.getString(R.string.tian);
				}
			}
		} else {
			sHours = minute + context.getString(R.string.minutes);
		}

		return sHours;
	}
}
