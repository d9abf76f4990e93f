/*
 * Fills each row of a nearby-posts list from a NearShoutItemBean: avatar, member badge, text,
 * time, agree and comment counts, one attachment, and a flat block of comments with their replies.
 * getView first stores the row's item in the shared bean and list_dis fields and then calls
 * returnDis, which reads both, so returnDis gives correct rows only right after that assignment.
 * Taps change nothing except the local agree state; otherwise they pass IDs read back from view
 * tags to the CallBackNear the caller supplies. All images go through loadBitmapRound, which
 * reconfigures the shared BitmapUtils before each load.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.NearShoutCommentBean;
import com.syvilin.Bean.NearShoutItemBean;
import com.syvilin.Bean.CommentReplyBean;
import com.syvilin.ac.ImagePageActivity;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.PlayerActivity;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

public class NearShoutAdapter extends ListPullToRefreshAdaper<NearShoutItemBean> {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Item of the row being bound right now; it is overwritten on every getView call, so the click
	 * handlers below never read it and take their IDs from tags instead.
	 */
	private NearShoutItemBean bean = null;
	/**
	 * Comments of that same item, read by returnDis; null or empty skips the comment block.
	 */
	private List<NearShoutCommentBean> list_dis;
	private CallBackNear callBack;
	private BitmapUtils bitmapUtils;

	/**
	 * Hooks the host implements to act on taps; each one receives IDs taken from the tapped view's
	 * tag at the moment of the tap.
	 */
	public interface CallBackNear {
		public void onClickHeadShout(String headShout, String headImageId);
		
		public void onNearCommentOnClickListener(String shoutId);
		public void onNearPointOnClickListener(String shoutId);
		/**
		 * Called by comment and reply rows with the post ID, then the top-level comment's ID, then
		 * that comment's author name, in that order.
		 */
		public void onNearReturnDiscuss(String shoutId,String shoutComent,String reName);
		
	}

	/**
	 * The caller's list is kept by reference in listObj, so later changes to it appear after
	 * notifyDataSetChanged; the BitmapUtils is shared, and its default loading image is reset on
	 * each load.
	 */
	public NearShoutAdapter(Context context, List<NearShoutItemBean> listObj,CallBackNear callBack, BitmapUtils bitmapUtils) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.listObj = listObj;
		this.callBack = callBack;
		
		this.bitmapUtils = bitmapUtils;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hendler hendler = null;
		bean = listObj.get(position);

		// A new row inflates the layout once and caches its child views in a Hendler kept as the
		// tag; a recycled row gets them back from the tag, so every view below must be set again
		// on each bind.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(R.layout.find_friend_item,
					null);
			hendler.findImageView = (ImageView) convertView
					.findViewById(R.id.find_userImage);
			hendler.iv_leve = (ImageView) convertView
					.findViewById(R.id.iv_friend_leve);
			hendler.newsImage = (ImageView) convertView
					.findViewById(R.id.newsImage);
			
			hendler.iv_play = (ImageView) convertView
					.findViewById(R.id.iv_play);
			hendler.newsTime = (TextView) convertView
					.findViewById(R.id.newsTime);
			hendler.newsUserNmae = (TextView) convertView
					.findViewById(R.id.userName);
			hendler.newsDetail = (TextView) convertView
					.findViewById(R.id.newsDetail);
			hendler.friendpoint = (Button) convertView
					.findViewById(R.id.point_button);

			hendler.friendComment = (Button) convertView
					.findViewById(R.id.comment_button);
			hendler.commentCount = (TextView) convertView
					.findViewById(R.id.commentCount);
			hendler.ll_dis_content = (LinearLayout) convertView
					.findViewById(R.id.lv_dis_content);
			hendler.tv_info_num = (TextView) convertView
					.findViewById(R.id.tv_send_info_num);

			convertView.setTag(hendler);

		} else {
			hendler = (Hendler) convertView.getTag();
		}

		// 点赞
		hendler.friendpoint.setSelected(!_Tool.isNull(bean.getAgreeStatus()));

		// The level badge shows only when the member flag is exactly "1".
		hendler.iv_leve.setVisibility(bean.getIsMember().equals("1") ? View.VISIBLE
				: View.GONE);
		
		
		// The listener reads the item index from this tag, not from bean, which by tap time
		// belongs to whatever row was bound last.
		hendler.friendpoint.setTag(position); // 设置 索引
		hendler.friendpoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				int index = (Integer) v.getTag();
				String statue = listObj.get(index).getAgreeStatus();
				// Only an item with no agree status yet is changed, so a second tap on an agreed
				// post does nothing. The count must be a decimal integer string; it is bumped by
				// one, e.g. "4" becomes "5", and status "1" is what makes the button selected on
				// the next bind.
				if (_Tool.isNull(statue)) {
					int piontCount = Integer.parseInt(listObj.get(index)
							.getShoutAgreeCount()) + 1;
					
					listObj.get(index).setShoutAgreeCount(piontCount+"");
					listObj.get(index).setAgreeStatus("1");
					
					
					String newsID = listObj.get(index).getShoutID();
					// The callback fires only when the post has an ID, but the local count and
					// status change either way.
					if (!_Tool.isNull(newsID)) {
						callBack.onNearPointOnClickListener(newsID);
					}

					// Re-binds the visible rows so the button state and the count text pick up the
					// edited item.
					notifyDataSetChanged(); // 刷新 适配器
				} 
			}
		});
		//评论
		hendler.friendComment.setTag(position);
		hendler.friendComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				String newsID = listObj.get(index).getShoutID();
				// An empty post ID makes the comment tap do nothing.
				if (!_Tool.isNull(newsID)) {
					callBack.onNearCommentOnClickListener(newsID);
				}
			}
		});
		
		//设置tag
		hendler.findImageView.setTag(bean.getUserID()+"=="+bean.getUserName());
		// The tag joins user ID and user name with "==", and the tap splits it back, so the
		// callback gets the ID first and the name second.
		hendler.findImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String []content = v.getTag().toString().split("==");
				callBack.onClickHeadShout(content[0], content[1]);
			}
		});
		//加载头像
		loadBitmapRound(hendler.findImageView, bean.getUserImage(),true);
		
		//加载附近话题的图片或视频
		String shotPath = "";
		// Only the first attachment is shown, and it is read as a NearShoutImageBean.
		if(bean.getNewsImageList()!= null && bean.getNewsImageList().size()>0){
			 shotPath  = bean.getNewsImageList().get(0).getUrl();
		}
		
		// Pictures are chosen by file extension. For .mp4 and .3gp only the play icon is shown and
		// no frame is loaded; other extensions show nothing.
		hendler.iv_play.setVisibility(View.GONE);
		// The play icon and the attachment image are reset before choosing, because the row may be
		// recycled; otherwise a post without a picture would keep the previous post's image.
		hendler.newsImage.setImageDrawable(null);
		if(!_Tool.isNull(shotPath) && (shotPath.endsWith(".jpg") || shotPath.endsWith(".jpeg"))){
			loadBitmapRound(hendler.newsImage, shotPath,false);
		}else 
			if(!_Tool.isNull(shotPath) && (shotPath.endsWith(".mp4") || shotPath.endsWith(".3gp"))){
			hendler.iv_play.setVisibility(View.VISIBLE);
		}
		
		//设置图片路径
		hendler.newsImage.setTag(shotPath);
		
		// .mp4 and .3gp paths open the player with a one-element list under "vieoPath". Every other
		// path, including an empty one, opens the image page under "imageurl".
		hendler.newsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = v.getTag().toString();
				Intent intent ;
				if(path.endsWith(".mp4") || path.endsWith(".3gp")){
					intent = new Intent(context,PlayerActivity.class);
					ArrayList<String>array = new ArrayList<>();
					array.add(path);
					intent.putStringArrayListExtra("vieoPath", array);
				}else{
					intent = new Intent(context,ImagePageActivity.class);
					intent.putExtra("imageurl", path);
				}
				context.startActivity(intent);
			}
		});
		
		hendler.newsUserNmae.setText(bean.getUserName());
		hendler.newsDetail.setText(bean.getShoutContent());
		// This view shows the agree count, the same value the point button increments.
		hendler.commentCount.setText(bean.getShoutAgreeCount());
		
		// The second counter is the number of top-level comments; replies are not counted.
		hendler.tv_info_num.setText(bean.getComments().size()+"");
	

		// 设置 时间
		String time = Tools.minToTime(bean.getShoutTime(), context);
		hendler.newsTime.setText(time);

		// 评论 对象
		list_dis = bean.getComments();

		// Cleared on every bind because the container is reused and returnDis only adds views, so
		// old comments would otherwise pile up.
		hendler.ll_dis_content.removeAllViews();
		if (list_dis != null && list_dis.size() > 0) {
			// Relies on list_dis and bean having just been set for this row.
			returnDis(hendler.ll_dis_content);

		}
		return convertView;
	}

	// 处理回复
	private void returnDis(LinearLayout ll_dis_content) {
		// Each comment adds one row and then one row per reply, all into the same container in
		// order, so the result is flat rather than nested.
		for (int i = 0; i < list_dis.size(); i++) {
			NearShoutCommentBean be = list_dis.get(i);
			View dis_view = layoutInflater.inflate(R.layout.item_near_shout_re,
					null);

			TextView tv_name = (TextView) dis_view
					.findViewById(R.id.tv_near_name);
			TextView tv_content = (TextView) dis_view
					.findViewById(R.id.tv_near_content);
			ImageView iv_head = (ImageView) dis_view
					.findViewById(R.id.iv_near_hear);
			TextView tv_send_time = (TextView) dis_view
					.findViewById(R.id.tv_send_time);
			
			
			loadBitmapRound(iv_head, be.getShoutCommentImageUrl(), true);
			
			String time = be.getTime();
			tv_name.setText(be.getShoutCommentName());
			// The time is set only when present; otherwise the freshly inflated row keeps the
			// layout's own text.
			if (!_Tool.isNull(time)) {
				tv_send_time.setText(Tools.minToTime(time, context));
			}
			tv_content.setText(be.getContent());
			
			//设置tag
			dis_view.setTag(be.getShoutCommentID()+"=="+bean.getShoutID()+"=="+be.getShoutCommentName());
			dis_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] tag = ((String)v.getTag()).split("==");
					String newId = tag[1];
					String reNewId = tag[0];
					callBack.onNearReturnDiscuss(newId, reNewId,tag[2]);
				}
			});
			
			ll_dis_content.addView(dis_view);
			// 回复内容
			if (be.getReList() != null && be.getReList().size() > 0) {
				for (int j = 0; j < be.getReList().size(); j++) {
					CommentReplyBean b = be.getReList().get(j);
					View re_view = layoutInflater.inflate(
							R.layout.item_near_shout_re, null);

					TextView tv_re_name = (TextView) re_view
							.findViewById(R.id.tv_near_name);
					TextView tv_re_receved = (TextView) re_view
							.findViewById(R.id.tv_near_rv_content);
					TextView tv_re_conten = (TextView) re_view
							.findViewById(R.id.tv_near_content);

					// Only reply rows turn on this line; comment rows leave it as the layout
					// defines it.
					tv_re_receved.setVisibility(View.VISIBLE);

					ImageView iv_re_head = (ImageView) re_view
							.findViewById(R.id.iv_near_hear);
					TextView tv_receive_time = (TextView) re_view
							.findViewById(R.id.tv_send_time);

					// The text is the replier's name, the reply string, then the comment author;
					// the range given to changeStringClor starts right after the replier's name
					// and covers three characters, e.g. a 3-letter name gives 3 to 6.
					String reContent = b.getUserName()+context.getString(R.string.reply)
							+be.getShoutCommentName();
					SpannableStringBuilder conte = Tools.changeStringClor(reContent, context.getResources().getColor(R.color.black),
							b.getUserName().length(), b.getUserName().length()+3);
					tv_re_receved.setText(conte);
					tv_re_name.setText(b.getUserName());
					tv_receive_time
							.setText(Tools.minToTime(b.getTime(), context));

					tv_re_conten.setText(b.getComment());
					
					
					loadBitmapRound(iv_re_head, b.getImageUrl(), true);
					// Reply rows carry the parent comment's tag, so tapping a reply answers the
					// top-level comment and its author, not the replier.
					re_view.setTag(be.getShoutCommentID()+"=="+bean.getShoutID()+"=="+be.getShoutCommentName());
					re_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] id = ((String)v.getTag()).split("==");
							String newId = id[1];
							String reNewId = id[0];
							callBack.onNearReturnDiscuss(newId, reNewId,id[2]);
						}
					});

					ll_dis_content.addView(re_view);

				}
			}

		}
	}
	
	
	
	/**
	 * An empty path loads nothing and leaves the view as it was. Round mode is used for avatars:
	 * the loaded bitmap is rounded by BitmapUtil and a failure shows mypet_icon. Otherwise the
	 * bitmap is shown as loaded and a failure shows pet_loading_fial. The loading image is set on
	 * the shared instance right before each display, so it carries over to later loads.
	 */
	private void loadBitmapRound(ImageView iv,String path,boolean is_round){
		if(!_Tool.isNull(path)){
			
			if(is_round){
				bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
				bitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
						container.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
					}
					@Override
					public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
						container.setImageResource(R.drawable.mypet_icon);
						
					}
				});
			}else{
				
				bitmapUtils.configDefaultLoadingImage(R.drawable.invisible_image);
				bitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
						container.setImageBitmap(bitmap);
					}
					@Override
					public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
						container.setImageResource(R.drawable.pet_loading_fial);
						
					}
				});
			}
		}
	}

	@Override
	public int getCount() {
		return listObj.size();
	}

	@Override
	public Object getItem(int position) {
		return listObj.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item IDs are plain positions, so they change when items are inserted or removed.
		return position;
	}

	/**
	 * View holder cached in each row's tag so that getView avoids repeated findViewById calls.
	 */
	private class Hendler {
		private ImageView findImageView, iv_leve; //头像   是否VIP
		private ImageView newsImage; //发布的照片
		private TextView newsUserNmae, newsDetail, newsTime; //用户名  详细信息  时间
		private TextView commentCount;//点赞数目
		private TextView tv_info_num; //评论的数目
		private Button friendpoint, friendComment; //点赞   评论button
		private LinearLayout ll_dis_content;//评论容器
		private ImageView iv_play;
	}
	/**
	 * 返回用户最后登陆时间
	 * @param userLastLogin  用户最后登录时间（分钟）
	 * @return 用户最后登陆时间
	 */
	private String userLastLoginTime(String userLastLogin) {
		String sHours = null;
		int time = Integer.parseInt(userLastLogin);
		// Minutes are cut into whole hours: under one hour shows minutes, 1 to 23 hours shows
		// hours, 24 or more shows whole days, and remainders are dropped. E.g. 45 gives "45" plus
		// minutes, 150 gives "2" plus hourss, and 3000 is 50 hours, so "2" plus tian.
		int hours = time / 60;
		int minute = time % 60;
		if (hours > 0) {
			if (hours < 24) {
				sHours = hours + "";
				sHours = String.valueOf(sHours) + context.getString(R.string.hourss);
			} else {
				int day = hours / 24;
				if (hours > 0) {
					sHours = day + "";
					sHours = String.valueOf(sHours) + context.getString(R.string.tian);
				}
			}

		} else {
			sHours = minute + "";
			sHours = String.valueOf(sHours) + context.getString(R.string.minutes);
		}

		return sHours;
	}
}
