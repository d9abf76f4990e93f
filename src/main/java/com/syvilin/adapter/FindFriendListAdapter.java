/*
 * Renders a feed of PetFriendNewsBean posts: author avatar, member badge, a picture or play icon,
 * like and comment buttons, and a flattened list of comments and replies built into a
 * LinearLayout. User actions leave through CallBackFriend. A like is first applied to the bean in
 * listObj and then reported. The field bean holds the post being bound and is read by
 * returnDiscess when it builds comment tags, so returnDiscess must run inside getView after bean
 * is assigned. All images go through one shared BitmapUtils whose default loading image is reset
 * on each load call.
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

public class FindFriendListAdapter extends
		ListPullToRefreshAdaper<PetFriendNewsBean> {

	/**
	 * Holds the comment list of the post most recently bound; each getView overwrites it.
	 */
	private List<PetFriendCommentBean> list_dis;
	private CallBackFriend callBack;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Set at the start of every getView; returnDiscess takes the news ID for its row tags from
	 * here, not from its arguments.
	 */
	private PetFriendNewsBean bean = null;
	private LayoutInflater layoutInflater;

	/**
	 * listObj is kept by reference, so the like handler's changes to its beans are seen by whoever
	 * owns the list.
	 */
	public FindFriendListAdapter(Context context, List<PetFriendNewsBean> listObj,
			CallBackFriend callBack, BitmapUtils bitmapUtils) {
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

		// Only a new row is inflated and looked up; a recycled row reuses the Hendler stored in
		// its tag.
		if (convertView == null) {
			hendler=new Hendler();
		convertView = layoutInflater.inflate(R.layout.find_friend_item, null);

		hendler.findImageView = (ImageView) convertView
				.findViewById(R.id.find_userImage);
		hendler.newsImage = (ImageView) convertView
				.findViewById(R.id.newsImage);
		hendler.iv_leve = (ImageView) convertView
				.findViewById(R.id.iv_friend_leve);

		hendler.newsTime = (TextView) convertView.findViewById(R.id.newsTime);
		hendler.newsUserNmae = (TextView) convertView
				.findViewById(R.id.userName);
		hendler.newsDetail = (TextView) convertView
				.findViewById(R.id.newsDetail);
		hendler.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);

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
		
		}else{
			hendler=(Hendler) convertView.getTag();
		}

		// getIsMember must not be null, since equals is called on it. Only "1" shows the badge;
		// any other value hides it with INVISIBLE, which keeps its space in the layout.
		hendler.iv_leve.setVisibility(bean.getIsMember().equals("1") ? View.VISIBLE
				: View.INVISIBLE);

		// The tag joins ID and name with "==", and the click splits them back: "42==Tom" gives
		// onClickHeadFriend("42", "Tom").
		hendler.findImageView.setTag(bean.getUserID() + "==" + bean.getUserName());
		hendler.findImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] content = v.getTag().toString().split("==");
				callBack.onClickHeadFriend(content[0], content[1]);
			}
		});

		// The like button is drawn selected whenever _Tool.isNull reports the agree status as set.
		hendler.friendpoint.setSelected(!_Tool.isNull(bean.getAgreeStatus()));

		// Both buttons carry their row position so the listeners can look up the bean in listObj
		// at click time.
		hendler.friendComment.setTag(position);
		hendler.friendpoint.setTag(position);
		hendler.friendpoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A like only counts while the status is unset: an agree count of "7" becomes "8"
				// and the status becomes "1", so a second click does nothing. getAgreeCount must
				// hold an integer string or parseInt throws NumberFormatException.
				int index = (Integer) v.getTag();
				String statue = listObj.get(index).getAgreeStatus();

				if (_Tool.isNull(statue)) {

					int piontCount = Integer.parseInt(listObj.get(index)
							.getAgreeCount()) + 1;
					listObj.get(index)
							.setAgreeCount(piontCount + "");
					listObj.get(index).setAgreeStatus("1");
					String newsID = listObj.get(position).getNewsID();
					if (!_Tool.isNull(newsID)) {
						callBack.onFiendPointOnClickListener(newsID);
					}

					// Redrawing the list is what turns the button selected and shows the new
					// count.
					notifyDataSetChanged();
				}
			}
		});

		hendler.friendComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				String newsID = listObj.get(index).getNewsID();
				if (!_Tool.isNull(newsID)) {
					callBack.onFiendCommentOnClickListener(newsID);
				}
			}
		});

		loadBitmapRound(hendler.findImageView, bean.getUserImage(), true);

		String shotPath = bean.getNewsImage();

		// The file extension picks the media type. .jpg and .jpeg load as a picture, .mp4 and .3gp
		// only show the play icon, and any other path shows neither.
		hendler.iv_play.setVisibility(View.GONE);
		// A recycled row may still show the previous post's picture or play icon, so both are
		// cleared before the new path is checked.
		hendler.newsImage.setImageDrawable(null);
		if (!_Tool.isNull(shotPath) && (shotPath.endsWith(".jpg")
				|| shotPath.endsWith(".jpeg"))) {
			loadBitmapRound(hendler.newsImage, shotPath, false);
		} else if (!_Tool.isNull(shotPath) && (shotPath.endsWith(".mp4")
				|| shotPath.endsWith(".3gp"))) {
			hendler.iv_play
					.setVisibility(View.VISIBLE);
		}

		// On click, .mp4 and .3gp open the player, any other path goes to the image page, and a
		// post without a media path opens nothing.
		hendler.newsImage.setTag(shotPath);
		hendler.newsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() == null)
					return;
				String path = v.getTag().toString();

				Intent intent = null;

				if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
					intent = new Intent(context, PlayerActivity.class);
					ArrayList<String> array = new ArrayList<String>();
					array.add(path);
					// The player receives the path as a one-element list under "vieoPath"; the
					// image page receives it as a plain string under "imageurl".
					intent.putStringArrayListExtra("vieoPath", array);

				} else {
					intent = new Intent(context, ImagePageActivity.class);
					intent.putExtra("imageurl", path);
				}
				context.startActivity(intent);
			}
		});

		hendler.newsUserNmae.setText(bean.getUserName());
		hendler.newsDetail.setText(bean.getNewsDetail());
		// commentCount shows the like count, while tv_info_num shows the number of comments;
		// getComments must not be null here because size() is called on it.
		hendler.commentCount.setText(bean.getAgreeCount());
		hendler.tv_info_num.setText(bean.getComments().size() + "");
		String time = Tools.minToTime(bean.getNewsTime(), context);

		hendler.newsTime.setText(time);
		list_dis = bean.getComments();
		// The comment block is rebuilt on every bind.
		returnDiscess(list_dis, hendler.ll_dis_content);

		return convertView;
	}

	//添加评论
	private void returnDiscess(List<PetFriendCommentBean> list_dis,
			LinearLayout ll_dis_content) {
		// The container comes from a recycled row, so without clearing it the comments of earlier
		// posts would pile up under this one.
		ll_dis_content.removeAllViews();// 移除所有子Views

		if (list_dis == null || list_dis.size() <= 0)
			return;
		for (int i = 0; i < list_dis.size(); i++) {
			// Each comment adds one row and is followed directly by one row per reply, so the tree
			// is flattened to two levels in order: comment, its replies, next comment.
			final PetFriendCommentBean be = list_dis.get(i);

			View dis_view = layoutInflater.inflate(R.layout.item_friend_event, null);

			TextView tv_name = (TextView) dis_view
					.findViewById(R.id.tv_friend_name);// 人名
			TextView tv_send_time = (TextView) dis_view
					.findViewById(R.id.tv_send_time); // 发送时间
			TextView tv_content = (TextView) dis_view
					.findViewById(R.id.tv_friend_content); // 发送内容
			ImageView iv_head = (ImageView) dis_view
					.findViewById(R.id.iv_friend_hear);

			loadBitmapRound(iv_head, be.getPetNewsCommentUserImageUrl(), true);
			tv_name.setText(be.getPetNewsCommentUserName());
			tv_send_time.setText(Tools.minToTime(be.getTime(), context));
			tv_content.setText(be.getContent());

			// The tag is "commentID==newsID==commenterName"; for example "5==12==Ann" is split
			// back into onFiendReturnDiscuss("12", "5", "Ann").
			dis_view.setTag(be.getPetNewsCommentID() + "==" + bean.getNewsID()
					+ "==" + be.getPetNewsCommentUserName());
			dis_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String[] id = ((String) v.getTag()).split("==");
					String commentID = id[0];
					String newID = id[1];
					String userName = id[2];

					callBack.onFiendReturnDiscuss(newID, commentID, userName);
				}
			});
			ll_dis_content.addView(dis_view);

			if (be.getReList() == null || be.getReList().size() <= 0) {
				continue;
			}

			for (int j = 0; j < be.getReList().size(); j++) {

				CommentReplyBean b = be.getReList().get(j);

				View re_view = layoutInflater.inflate(
						R.layout.item_friend_event, null);

				TextView tv_re_name = (TextView) re_view
						.findViewById(R.id.tv_friend_name);// 人名
				TextView tv_re_content = (TextView) re_view
						.findViewById(R.id.tv_friend_content); // 发送内容
				TextView tv_receive = (TextView) re_view
						.findViewById(R.id.tv_friend_rv_content); // 回复对象

				ImageView iv_re_head = (ImageView) re_view
						.findViewById(R.id.iv_friend_hear);
				// Only reply rows show the tv_friend_rv_content line; comment rows leave it as the
				// layout inflates it.
				tv_receive.setVisibility(View.VISIBLE);

				TextView tv_receive_time = (TextView) re_view
						.findViewById(R.id.tv_send_time); // 发送时间

				tv_re_name.setText(b.getUserName());
				tv_receive_time.setText(Tools.minToTime(b.getTime(), context));
				// The line reads replier, the reply string, then the commenter's name. The span
				// passed to changeStringClor starts at the replier name's length and ends three
				// characters later, so a replier named "Bob" gives 3 and 6.
				String reContent = b.getUserName()
						+ context.getString(R.string.reply)
						+ be.getPetNewsCommentUserName();

				SpannableStringBuilder conte = Tools.changeStringClor(reContent,
						context.getResources().getColor(R.color.black), b.getUserName().length(), b.getUserName()
								.length() + 3);
				tv_receive.setText(conte);

				tv_re_content.setText(b.getComment());

				loadBitmapRound(iv_re_head, b.getImageUrl(), true);

				// Reply rows carry their parent comment's tag, so clicking a reply answers the
				// parent comment and its author, not the replier.
				re_view.setTag(be.getPetNewsCommentID() + "=="
						+ bean.getNewsID() + "=="
						+ be.getPetNewsCommentUserName());
				re_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String[] id = ((String) v.getTag()).split("==");
						String commentID = id[0];
						String newID = id[1];
						String userName = id[2];
						callBack.onFiendReturnDiscuss(newID, commentID,
								userName);
					}

				});
				ll_dis_content.addView(re_view);
			}
		}
	}

	/**
	 * is_round 是否圆角
	 * */
	private void loadBitmapRound(final ImageView iv, String path,
			boolean is_round) {
		
		// Round loads are used for avatars and crop the bitmap with BitmapUtil, showing mypet_icon
		// on failure. Square loads are used for post pictures and show pet_loading_fial on
		// failure. Both branches reset the loading image first, because bitmapUtils is shared and
		// keeps its last configuration.
		if (is_round) {
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
			bitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView imageView, String url,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					imageView.setImageBitmap(BitmapUtil
							.getRoundedCornerBitmap(bitmap));
				}

				@Override
				public void onLoadFailed(ImageView imageView, String url,
						Drawable drawable) {
					imageView.setImageResource(R.drawable.mypet_icon);
				}
			});
		} else {
			bitmapUtils.configDefaultLoadingImage(R.drawable.invisible_image);
			bitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView imageView, String url,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					imageView.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(ImageView imageView, String url,
						Drawable drawable) {
					imageView.setImageResource(R.drawable.pet_loading_fial);
				}
			});

		}
	}

	/**
	 * View holder stored as the row tag so that getView looks the views up only once per inflated
	 * row.
	 */
	private class Hendler {
		private ImageView iv_leve;
		private ImageView findImageView;
		private TextView newsUserNmae;
		private TextView newsDetail;
		private TextView newsTime;
		private ImageView iv_dis;
		private ImageView newsImage;
		private Button friendpoint;
		private Button friendComment;
		private TextView commentCount;
		private LinearLayout ll_dis_content;
		private TextView tv_info_num;
		private ImageView iv_play;
	}

	/**
	 * Implemented by the host screen. onFiendReturnDiscuss takes the news ID first, while the row
	 * tags store the comment ID first.
	 */
	public interface CallBackFriend {
		void onClickHeadFriend(String userId, String userName);

		void onFiendPointOnClickListener(String newsId);

		void onFiendCommentOnClickListener(String newsId);

		void onFiendReturnDiscuss(String newsId, String commentId,
				String userName);
	}
}
