/*
 * Binds a list of news entries, each a Map<String, Object>, to rows that show the author, avatar,
 * detail text, relative time, a like count and a nested list of replies. For every bound row,
 * getView builds a new FriendListItemAdapter over that entry's "item" list and attaches it to the
 * row's inner ListView, passing on the FriendItemCallBack and BitmapUtils given to the
 * constructor. The like and comment buttons parse the entry's newsID and report it to
 * CallBackFriend, and a like also increments piontCount in the entry's map. Both play layouts
 * start MediaPlayActivity without extras.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.MediaPlayActivity;
import com.syvilin.ac.R;

import java.util.List;
import java.util.Map;

public class VedioListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater layoutInflater;
	private CallBackFriend callBack;

	/**
	 * These fields are static, so each getView call on any instance overwrites them, and they hold
	 * the reply list and adapter of whichever row was bound last.
	 */
	private static List<Map<String, String>> listItems = null;
	private static FriendListItemAdapter itemAdapter = null;
	private FriendListItemAdapter.FriendItemCallBack itemCallBack;
	private BitmapUtils bitmapUtils;

	public VedioListAdapter(Context context, List<Map<String, Object>> list,
			CallBackFriend callBackFriend, FriendListItemAdapter.FriendItemCallBack itemCallBack,
			BitmapUtils bitmapUtils) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The list is kept by reference, so later getView calls see changes made by the caller and
		// the like counts written by the click handler.
		this.list = list;
		this.callBack = callBackFriend;
		this.itemCallBack = itemCallBack;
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
	public View getView(final int position, View convertview, ViewGroup arg2) {
		Hendler hendler;
		// A new row is inflated with a fresh holder stored as its tag, while a recycled row
		// returns its holder from the tag.
		if (convertview == null) {
			hendler = new Hendler();
			convertview = layoutInflater.inflate(R.layout.vedio_item, null);
			convertview.setTag(hendler);
		} else {
			hendler = (Hendler) convertview.getTag();
		}
		hendler.findImageView = (ImageView) convertview
				.findViewById(R.id.find_userImage);
		hendler.newsTime = (TextView) convertview.findViewById(R.id.newsTime);
		hendler.newsUserNmae = (TextView) convertview
				.findViewById(R.id.userName);
		hendler.newsDetail = (TextView) convertview
				.findViewById(R.id.newsDetail);
		hendler.playChildLayout = (RelativeLayout) convertview
				.findViewById(R.id.playChildLayout);
		hendler.playChildLayout2 = (RelativeLayout) convertview
				.findViewById(R.id.playChildLayout2);
		hendler.friendpoint = (Button) convertview
				.findViewById(R.id.point_button);
		hendler.friendComment = (Button) convertview
				.findViewById(R.id.comment_button);
		hendler.commentCount = (TextView) convertview
				.findViewById(R.id.commentCount);

		// Neither play layout passes anything about the row to MediaPlayActivity, and both start
		// it the same way.
		hendler.playChildLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MediaPlayActivity.class);
				context.startActivity(intent);
			}
		});

		hendler.playChildLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MediaPlayActivity.class);
				context.startActivity(intent);
			}
		});

		hendler.listView = (ListView) convertview
				.findViewById(R.id.friendExpandedListView);

		hendler.friendpoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new count is written back into the entry's map as an Integer, and
				// commentCount shows it only after the row is bound again, for example after
				// notifyDataSetChanged.
				int piontCount = Integer.parseInt(list.get(position)
						.get("piontCount").toString()) + 1;
				list.get(position).put("piontCount", piontCount);
				String newsID = list.get(position).get("newsID").toString();
				if (newsID != null) {
					callBack.onPointOnClickListener(Integer.parseInt(newsID));
				}
			}
		});

		hendler.friendComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// newsID must be numeric text, since Integer.parseInt throws otherwise.
				String newsID = list.get(position).get("newsID").toString();
				if (newsID != null) {
					callBack.onCommentOnClickListener(position,
							Integer.parseInt(newsID));
				}
			}
		});

		// The cast only checks that "item" is a List; the element types are not checked here.
		listItems = (List<Map<String, String>>) list.get(position).get("item");
		itemAdapter = new FriendListItemAdapter(context, listItems,
				itemCallBack, bitmapUtils);
		hendler.listView.setAdapter(itemAdapter);
		// The raw newsTime set here is replaced below by the formatted value, so only the
		// formatted text is shown.
		hendler.newsTime.setText(list.get(position).get("newsTime").toString());
		hendler.newsUserNmae.setText(list.get(position).get("newsUserName")
				.toString());
		hendler.newsDetail.setText(list.get(position).get("newsDetail")
				.toString());

		String time = list.get(position).get("newsTime").toString();
		time = userLastLoginTime(time);
		hendler.newsTime.setText(time
				+ context.getString(R.string.before));
        
		// commentCount displays piontCount, the same value the point button increments.
		hendler.commentCount.setText(list.get(position).get("piontCount")
				.toString());
		String userImage = list.get(position).get("userImage").toString();
		bitmapUtils.display(hendler.findImageView, userImage,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadFailed(View arg0, String arg1,
							Drawable arg2) {

					}

					@Override
					public void onLoadCompleted(View arg0, String arg1,
							Bitmap image, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						ImageView imageView = (ImageView) arg0;
						// The avatar is shown as loaded, without rounding, and a failed load
						// leaves the view unchanged.
						imageView.setImageBitmap(image);
					}
				});
		return convertview;
	}

	class Hendler {
		private ImageView findImageView;
		private TextView newsTime;
		private TextView newsUserNmae;
		private TextView newsDetail;
		private Button friendpoint;
		private Button friendComment;
		private TextView commentCount;
		private RelativeLayout playChildLayout;
		private RelativeLayout playChildLayout2;
		private ListView listView;
	}

	public interface CallBackFriend {
		/**
		 * 点赞按扭回调
		 * 
		 * @param newsID
		 *            动态ID
		 */
		public void onPointOnClickListener(int newsID);

		/**
		 * 评论按钮回调
		 * 
		 * @param position
		 *            条目位置
		 * @param newsID
		 *            动态ID
		 */
		public void onCommentOnClickListener(int position, int newsID);

	}
	
	 /**
	  * Minutes are converted to whole hours by integer division: "30" gives 30 + minutes, "90"
	  * gives 1 + hourss, and "3000" is 50 hours, which gives 2 + tian. Below one hour, time % 60
	  * equals time for values 0 to 59, so the minute branch shows the full value.
	  */
	 private String userLastLoginTime(String userLastLogin) {
			int time = Integer.parseInt(userLastLogin);
			int hours = time/60;
			int minute = time%60;
			String sHours = null;
			if(hours>0){
				int day=0;
				  if(hours<24){
					   sHours = String.valueOf(hours)+context.getString(R.string.hourss);
				  }else{
				    // From 24 hours upward only whole days are shown and the remaining hours are
				    // dropped, so 47 hours gives 1 day.
				    day = hours/24;
				    if(hours>0){
				    	  sHours = String.valueOf(day)+context.getString(R.string.tian);
				    }
				  }
				
			}else{
			   sHours = String.valueOf(minute)+context.getString(R.string.minutes);
			}
			return sHours;
		}    

}
