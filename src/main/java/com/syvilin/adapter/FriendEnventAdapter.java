/*
 * Builds the rows of a friends' news list, where each row shows the poster's avatar, member badge,
 * visibility label, text, time, like count, comment count, one picture or a video marker, and
 * every comment with its replies. getView reuses row views through a holder kept in the view tag,
 * and stores positions, IDs and names in child view tags so that click handlers can read them back
 * on recycled rows. Taps on the avatar, like button, comment button, comments and replies go to
 * the CallBackFriend passed in. Taps on the media open a player or an image viewer. A like changes
 * the list item locally and then redraws the list. All images load through the BitmapUtils
 * instance handed to the constructor.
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
import com.syvilin.Bean.CommentReplyBean;
import com.syvilin.Bean.PetFriendCommentBean;
import com.syvilin.Bean.PetFriendNewsBean;
import com.syvilin.ac.ImagePageActivity;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.PlayerActivity;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 猫友圈adapter
 * 
 * 
 */
public class FriendEnventAdapter extends
		ListPullToRefreshAdaper<PetFriendNewsBean> {
	/**
	 * This loader is shared by every row. loadBitmapRound resets its default loading image before
	 * each display, so the placeholder depends on which mode is loading.
	 */
	private BitmapUtils bitmapUtils;

	private Context context;
	private LayoutInflater layoutInflater;
	private CallBackFriend callBack;
	/**
	 * Holds the row currently being bound. getView sets it on each call, and returnDiscess reads
	 * its news ID for the comment tags, so returnDiscess must run after that assignment.
	 */
	private PetFriendNewsBean bean = null;

	/**
	 * Holds the comments of the row bound last and is overwritten on every getView call.
	 */
	private List<PetFriendCommentBean> list_dis;

	/**
	 * The caller's list object becomes listObj itself, so the like handler's changes to items are
	 * made on the caller's items.
	 */
	public FriendEnventAdapter(Context context, List<PetFriendNewsBean> list, CallBackFriend callBack,BitmapUtils bitmapUtils) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.listObj = list;
		this.callBack = callBack;
		this.bitmapUtils=bitmapUtils;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hendler hendler;
		bean = listObj.get(position);
		// Child views are inflated and looked up only for a new row. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(R.layout.find_friend_item,
					null);
			hendler.findImageView = (ImageView) convertView
					.findViewById(R.id.find_userImage);
			hendler.newsImage = (ImageView) convertView
					.findViewById(R.id.newsImage);
			hendler.newsTime = (TextView) convertView
					.findViewById(R.id.newsTime);
			hendler.tv_news_type = (TextView) convertView
					.findViewById(R.id.tv_news_type);
			hendler.iv_leve = (ImageView) convertView
					.findViewById(R.id.iv_friend_leve);
			hendler.newsUserNmae = (TextView) convertView
					.findViewById(R.id.userName);
			hendler.newsDetail = (TextView) convertView
					.findViewById(R.id.newsDetail);
			hendler.iv_play = (ImageView) convertView
					.findViewById(R.id.iv_play);
			hendler.friendpoint = (Button) convertView
					.findViewById(R.id.point_button);
			hendler.friendComment = (Button) convertView
					.findViewById(R.id.comment_button);
			hendler.commentCount = (TextView) convertView
					.findViewById(R.id.commentCount);
			hendler.ll_dis_content = (LinearLayout)convertView.findViewById(R.id.lv_dis_content);
			hendler.tv_info_num=(TextView) convertView.findViewById(R.id.tv_send_info_num);
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}
		// A type of "1" shows the friends-and-fans label, and any other non-empty value shows
		// friends-only. With an empty type, the label keeps whatever text the reused row had.
		if(!_Tool.isNull(bean.getNewsType())){
			if(bean.getNewsType().equals("1"))
				hendler.tv_news_type.setText("好友及粉丝");
			else
				hendler.tv_news_type.setText("仅好友");
		}
		
//		首先判断是否是会员，然后才能显示会员标识
		hendler.iv_leve.setVisibility(bean.getIsMember().equals("1")? View.VISIBLE:View.INVISIBLE);
		// The user ID and name are joined with "==" into one tag string, and the handler splits
		// them back into the two callback arguments.
		hendler.findImageView.setTag(bean.getUserID()+"=="+bean.getUserName());
		hendler.findImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] content = v.getTag().toString().split("==");
				callBack.onClickHeadFriend(content[0],content[1]);
			}
		});
		
		// Any non-empty agree status marks the like button as selected.
		hendler.friendpoint.setSelected(!_Tool.isNull(bean.getAgreeStatus()));
		// Positions go into the button tags so the handlers know which item a recycled button
		// belongs to.
		hendler.friendComment.setTag(position);
		hendler.friendpoint.setTag(position);
		hendler.friendpoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				String statue = listObj.get(index).getAgreeStatus();
				// Only an item not yet liked changes. Its count goes up by one (for example "4"
				// becomes "5"), its status becomes "1", and the callback fires when a news ID
				// exists. A second tap does nothing. parseInt throws on a non-numeric count.
				if (_Tool.isNull(statue)) {
					int piontCount = (Integer.parseInt(listObj.get(index)
							.getAgreeCount())) + 1;
					listObj.get(index).setAgreeCount(piontCount + "");
					listObj.get(index).setAgreeStatus("1");
					String newsID = listObj.get(position).getNewsID();
					if (!_Tool.isNull(newsID))
						callBack.onFiendPointOnClickListener(newsID);
					// Redraws the list so the new count and the selected state appear.
					notifyDataSetChanged();
				}
			}

		});
		hendler.friendComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				String newsID = listObj.get(index).getNewsID();
				if (!_Tool.isNull(newsID))
					callBack.onFiendCommentOnClickListener(newsID);
			}
		});
		// 加载猫友圈头像
		loadBitmapRound(hendler.findImageView, bean.getUserImage(), true);
		String shotPath = bean.getNewsImage();
		// The checks are case-sensitive: only ".jpg" and ".jpeg" load as an image, and only ".mp4"
		// and ".3gp" show the play icon.
		hendler.iv_play.setVisibility(View.GONE);
		// The icon and picture are reset first so that a reused row does not keep the previous
		// row's media when this row has a video or nothing.
		hendler.newsImage.setImageDrawable(null);
		if (!_Tool.isNull(shotPath) && (shotPath.endsWith(".jpg")||shotPath.endsWith(".jpeg"))) {
			// 加载猫友圈图片信息
			loadBitmapRound(hendler.newsImage, shotPath, false);
		} else if (!_Tool.isNull(shotPath) && (shotPath.endsWith(".mp4") || shotPath.endsWith(".3gp"))) {
			// 视频显示播放标识
			hendler.iv_play.setVisibility(View.VISIBLE);
		}
		// The path is stored even when empty. The click handler returns early only when the tag is
		// null.
		hendler.newsImage.setTag(shotPath);
		hendler.newsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() == null)
					return;
				String path = v.getTag().toString();
				Intent intent=null;
				// Video paths open PlayerActivity with a one-item list under "vieoPath". Every
				// other path, including an empty one, opens ImagePageActivity under "imageurl".
				if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
					intent = new Intent(context, PlayerActivity.class);
								ArrayList<String> array= new ArrayList<String>();
								array.add(path);
								intent.putStringArrayListExtra("vieoPath", array);
				} else {
					intent = new Intent(context,ImagePageActivity.class);
					intent.putExtra("imageurl", path);
				}
				context.startActivity(intent);
			}
		});
		hendler.newsUserNmae.setText(bean.getUserName());
		hendler.newsDetail.setText(bean.getNewsDetail());
		hendler.commentCount.setText(bean.getAgreeCount());
		// The comment count is the size of the comment list, so getComments must not return null
		// for any item.
		hendler.tv_info_num.setText(bean.getComments().size()+"");
		
		String time = Tools.minToTime(bean.getNewsTime(), context);
		hendler.newsTime.setText(time);

		// 评论信息
		list_dis = bean.getComments();
		
		
		// Rebuilds the comment area for this row from its comment list.
		returnDiscess(list_dis,hendler.ll_dis_content);
		return convertView;
	}

	/**
	 * 显示评论及其回复
	 */
	private void returnDiscess(List<PetFriendCommentBean> list_dis,LinearLayout ll_dis_content) {
		// Old children are removed first so that a reused row shows none of the previous row's
		// comments; an empty or null list leaves the area empty.
		ll_dis_content.removeAllViews();
		if(list_dis!=null&&list_dis.size()>0){
			for (int i = 0; i < list_dis.size(); i++) {
				PetFriendCommentBean be = list_dis.get(i);
				View dis_view = layoutInflater.inflate(R.layout.item_friend_event, null);
				TextView tv_name=(TextView) dis_view.findViewById(R.id.tv_friend_name);
				TextView tv_content=(TextView) dis_view.findViewById(R.id.tv_friend_content);
				ImageView iv_head=(ImageView) dis_view.findViewById(R.id.iv_friend_hear);
				//加载头像
				loadBitmapRound(iv_head, be.getPetNewsCommentUserImageUrl(), true);
				tv_name.setText(be.getPetNewsCommentUserName()+"\t"+Tools.minToTime(be.getTime(), context));
				tv_content.setText(be.getContent());
				// The tag joins the comment ID, news ID and commenter name with "==". The handler
				// passes them on as news ID, comment ID, name.
				dis_view.setTag(be.getPetNewsCommentID()+"=="+bean.getNewsID()+"=="+be.getPetNewsCommentUserName());
				dis_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String[] id = ((String)v.getTag()).split("==");
						String newId = id[1];
						String reNewId = id[0];
						callBack.onFiendReturnDiscuss(newId, reNewId,id[2]);
					}
				});
				ll_dis_content.addView(dis_view);
				//回复评论
				if(be.getReList()!=null&&be.getReList().size()>0){
					for (int j = 0; j < be.getReList().size(); j++) {
						CommentReplyBean b = be.getReList().get(j);
						// Each reply follows the comment it answers.
						View re_view = layoutInflater.inflate(R.layout.item_friend_event, null);
						TextView tv_re_name=(TextView) re_view.findViewById(R.id.tv_friend_name);
						TextView tv_re_content=(TextView) re_view.findViewById(R.id.tv_friend_content);
						TextView tv_receive=(TextView) re_view.findViewById(R.id.tv_friend_rv_content);
						ImageView iv_re_head=(ImageView) re_view.findViewById(R.id.iv_friend_hear);
						// Only reply rows show the line naming who replied to whom.
						tv_receive.setVisibility(View.VISIBLE);
						tv_re_name.setText(b.getUserName()+ "\t"+Tools.minToTime(b.getTime(), context));
						//有字体颜色的转换
						String reContent=b.getUserName()+context.getString(R.string.reply)+be.getPetNewsCommentUserName();
						SpannableStringBuilder conte = Tools.changeStringClor(reContent, context.getResources().getColor(R.color.black), b.getUserName().length(), b.getUserName().length()+3);
						tv_receive.setText(conte);
						tv_re_content.setText(b.getComment());
						//加载头像
						loadBitmapRound(iv_re_head, b.getImageUrl(), true);
						// A reply row carries its parent comment's tag, so tapping a reply answers
						// the parent comment and its author.
						re_view.setTag(be.getPetNewsCommentID()+"=="+bean.getNewsID()+"=="+be.getPetNewsCommentUserName());
						re_view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String[] id = ((String)v.getTag()).split("==");
								String newId = id[1];
								String reNewId = id[0];
								callBack.onFiendReturnDiscuss(newId, reNewId,id[2]);
							}
						});
						ll_dis_content.addView(re_view);
					}
				}
			}
		}
	}


	/**
	 * Keeps a row's child views so that a reused row skips findViewById.
	 */
	private class Hendler {
		private ImageView findImageView;
		private ImageView newsImage;
		private ImageView iv_leve;
		private ImageView iv_play;
		private  ImageView iv_dis;
		private TextView newsTime;
		private TextView tv_news_type;
		private TextView newsUserNmae;
		private TextView newsDetail;
		private TextView commentCount;
		private TextView tv_info_num;
		private Button friendpoint;
		private Button friendComment;
		private LinearLayout ll_dis_content;

	}

	/**
	 * Round mode is used for avatars: it shows the invite icon while loading, a rounded bitmap on
	 * success and the pet icon on failure. Plain mode is used for news pictures: it shows an
	 * invisible placeholder while loading, the bitmap as loaded on success and a failure image
	 * otherwise. The placeholder is set on the shared loader just before each display call.
	 */
	private void loadBitmapRound(ImageView iv, String path, boolean is_round) {
		if (is_round) {
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);// 设置图片加载时默认的图片
			bitmapUtils.display(iv, path,new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
						}

						@Override
						public void onLoadFailed(ImageView container,String uri, Drawable drawable) {
							container.setImageResource(R.drawable.mypet_icon);
						}
					});
		} else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.invisible_image);// 设置图片加载时默认的图片
			bitmapUtils.display(iv, path,new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							container.setImageResource(R.drawable.pet_loading_fial);
						}
					});
		}

	}

	/**
	 * 定义猫友圈接口
	 * 
	 */
	public interface CallBackFriend {
		/**
		 * Receives the news ID after a like is recorded locally.
		 */
		void onFiendPointOnClickListener(String newsId);

		/**
		 * Receives the news ID when the comment button is tapped.
		 */
		void onFiendCommentOnClickListener(String newsId);

		/**
		 * Receives the poster's ID and name from the avatar tag.
		 */
		void onClickHeadFriend(String userId,String userName);

		/**
		 * newId is the news ID, reNewId the comment ID, and userName the commenter being answered.
		 */
		void onFiendReturnDiscuss(String newId,String reNewId,String userName);

	}
}
