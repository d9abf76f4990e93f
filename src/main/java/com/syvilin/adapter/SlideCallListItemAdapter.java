/*
 * Binds each map in the adapter's list to a comment row that shows a user name, the content, a
 * relative time and a rounded avatar loaded through BitmapUtils. getView reads fixed keys from the
 * row's map, so every map must hold non-null values for replyUserName, commentUserName, content,
 * time and imageurl. A long press on the reply view passes that row's replyUserName to the
 * CallReplyComment given to the constructor. onReplyTime turns the time value, counted in minutes,
 * into text built from localized string resources.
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

public class SlideCallListItemAdapter extends AbBaseAdapter<Map<String, String>> {
	private Context contex;
	private CallReplyComment replyComment;
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;

	public SlideCallListItemAdapter(Context context,
			List<Map<String, String>> list, CallReplyComment replyComment,
			BitmapUtils bitmapUtils) {
		this.contex = context;
		layoutInflater = LayoutInflater.from(context);
		// The data goes to the base class through addListObj, and getView later reads it back as
		// listObj.
		addListObj(list);
		this.replyComment = replyComment;
		this.bitmapUtils = bitmapUtils;
	}

	public View getView(final int position, View convertview, ViewGroup arg2) {
		Hendler hendler;
		// A new row is inflated and given a fresh holder as its tag, while a recycled row hands
		// back its existing holder from the tag.
		if (convertview == null) {
			hendler = new Hendler();
			convertview = layoutInflater.inflate(R.layout.slide_call_list_items,
					null);
			convertview.setTag(hendler);
		} else {
			hendler = (Hendler) convertview.getTag();
		}
		hendler.itemUserName = (TextView) convertview
				.findViewById(R.id.slide_call_userName);
		hendler.itemContent = (TextView) convertview.findViewById(R.id.slide_call_content);
		hendler.sliecallreply = (TextView) convertview.findViewById(R.id.sliecallreply);
		hendler.itemTime = (TextView) convertview.findViewById(R.id.slide_call_time);
		hendler.sliecallHeandImage = (ImageView) convertview
				.findViewById(R.id.sliecallHeandImage);
		
		/**
		 * 聊天条目长时间点击事件
		 */
		hendler.sliecallreply.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				replyComment.onCallReplyCommentCallBack(listObj.get(position)
						.get("replyUserName").toString());
				// Returning false means the long press is not reported as consumed.
				return false;
			}
		});
		
		hendler.itemUserName.setText(listObj.get(position).get("commentUserName").toString());
		hendler.itemContent.setText(listObj.get(position).get("content").toString());
		String time = listObj.get(position).get("time").toString();
		// A time of "0" leaves the time view's text as it is.
		if(!time.equals("0")){
			hendler.itemTime.setText(onReplyTime(time));
		}
	
		String imageurl = listObj.get(position).get("imageurl").toString();
		bitmapUtils.display(hendler.sliecallHeandImage, imageurl, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}
			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap image,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				ImageView imageView = (ImageView) arg0;
				// The loaded bitmap goes through BitmapUtil.getRoundedCornerBitmap before it is
				// shown, and a failed load leaves the view unchanged.
				imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(image));
			}
		});
		
		return convertview;
	}

	class Hendler {
		private TextView itemUserName;
		private TextView itemContent;
		private TextView itemTime;
		private TextView sliecallreply;
		private ImageView sliecallHeandImage;
	}

	public interface CallReplyComment {
		public void onCallReplyCommentCallBack(String commentUserName);
	}
	
	/**
	 * The input is parsed with Integer.parseInt, so non-numeric text throws NumberFormatException.
	 * Integer division picks the largest whole unit: "45" gives 45 + minutes_before, "150" gives 2
	 * + hours_before and "1500" gives 1 + days_before.
	 */
	private String onReplyTime(String time) {
		int date = Integer.parseInt(time);
		int housr =date/60;
        String s;
        if(housr>0){
        	int day  =housr/24;
        	if(day>0){
        		s=String.valueOf(day)+contex.getString(R.string.days_before);
        	}else{
        		s=String.valueOf(housr)+ contex.getString(R.string.hours_before);
        	}
        }else{
        	s=String.valueOf(date)+ contex.getString(R.string.minutes_before);
        }
		return s;
	}

}
