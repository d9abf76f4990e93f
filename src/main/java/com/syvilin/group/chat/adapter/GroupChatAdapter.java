/*
 * Binds ChatMsg entries to chat rows that each hold a left and a right bubble, only one of which
 * is shown. getView reuses a row's ViewHolder through its tag, and setData fills it from the
 * message at that position. Avatars and image messages load through the shared PbitmapUtils, and
 * text goes through ChatCliendOnther.getExpressionString. Tapping an image message opens
 * ImagePageActivity with the message as its image URL.
 */
package com.syvilin.group.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.ImagePageActivity;
import com.syvilin.ac.R;
import com.syvilin.adapter.ParentAdapter;
import com.syvilin.image.BitmapUtil;
import com.syvilin.onther.ChatCliendOnther;
import com.syvilin.onther.ChatMsg;

import java.util.List;

public class GroupChatAdapter extends ParentAdapter<ChatMsg> {

	public GroupChatAdapter(Context context, List<ChatMsg> listMessage,
			BitmapUtils b) {
		super(context, listMessage, b);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v) {
		ViewHolder holder;
		// A new row is inflated from item_chat and its views are looked up once; a recycled row
		// brings back its holder, so setData must set every view again.
		if (v == null) {
			v = getInflateView(R.layout.item_chat);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.setData(p_list, position);
		return v;
	}

	private class ViewHolder {

		LinearLayout ll_left, ll_right;
		TextView tv_chat_time, tv_left_content, tv_left_name, tv_right_content,
				tv_right_name;
		ImageView iv_left_content, iv_left_head, iv_right_content,
				iv_right_head, iv_left_leve, iv_right_leve;

		public ViewHolder(View v) {
			ll_left = (LinearLayout) v.findViewById(R.id.ll_left);
			ll_right = (LinearLayout) v.findViewById(R.id.ll_right);
			tv_left_content = (TextView) v.findViewById(R.id.tv_left_content);
			tv_chat_time = (TextView) v.findViewById(R.id.tv_chat_time);
			tv_left_name = (TextView) v.findViewById(R.id.tv_left_name);
			tv_right_content = (TextView) v.findViewById(R.id.tv_right_content);
			tv_right_name = (TextView) v.findViewById(R.id.tv_right_name);
			iv_left_content = (ImageView) v.findViewById(R.id.iv_left_contetn);
			iv_left_head = (ImageView) v.findViewById(R.id.iv_left_head);
			iv_left_leve = (ImageView) v.findViewById(R.id.iv_left_leve);
			iv_right_content = (ImageView) v
					.findViewById(R.id.iv_right_contetn);
			iv_right_head = (ImageView) v.findViewById(R.id.iv_right_head);
			iv_right_leve = (ImageView) v.findViewById(R.id.iv_right_leve);
		}

		/**
		 * Each path sets the visibility of both bubbles and both content views on the shown side,
		 * so a recycled row does not show the earlier message's layout.
		 */
		public void setData(List<ChatMsg> listMsg, int position) {
			final String from = listMsg.get(position).from;
			final String time = listMsg.get(position).date;
			final String message = listMsg.get(position).msg;
			String userName = listMsg.get(position).userName;
			String userImage = listMsg.get(position).userImage;
			// Only the exact string "1" marks a member, which shows the level icon on the shown
			// side.
			boolean isMember = listMsg.get(position).isMember.equals("1") ? true
					: false;
			// Only a from value of exactly "LEFT" uses the left bubble; anything else, including
			// "left", goes right.
			final boolean is_left = from.equals("LEFT");
			ll_left.setVisibility(is_left ? View.VISIBLE : View.GONE);
			ll_right.setVisibility(!is_left ? View.VISIBLE : View.GONE);
			// These defaults are set on the shared PbitmapUtils before every display call in this
			// row.
			PbitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
			PbitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
			tv_chat_time.setText(time);
			if (is_left) {
				iv_left_leve.setVisibility(isMember ? View.VISIBLE : View.GONE);
				PbitmapUtils.display(iv_left_head, userImage,
						new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(ImageView arg0,
									String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3,
									BitmapLoadFrom arg4) {
								// When an avatar loads, the plain bitmap is replaced by the
								// version returned from BitmapUtil.getRoundedCornerBitmap; a
								// failed load runs an empty callback.
								arg0.setImageBitmap(BitmapUtil
										.getRoundedCornerBitmap(arg2));

							}

							@Override
							public void onLoadFailed(ImageView arg0,
									String arg1, Drawable arg2) {

							}
						});

				// A body containing ".jpg" anywhere, not just at its end, is loaded as an image
				// from that string, and the text view is hidden.
				if (message.contains(".jpg")) {
					PbitmapUtils.display(iv_left_content, message);
					iv_left_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Pcontext,
									ImagePageActivity.class);
							intent.putExtra("imageurl", message);
							// The viewer receives the single URL in "imageurl" and opens at index
							// 0.
							intent.putExtra("position", 0);
							Pcontext.startActivity(intent);
						}
					});
					tv_left_content.setVisibility(View.GONE);
					iv_left_content.setVisibility(View.VISIBLE);
				} else {
					tv_left_content.setVisibility(View.VISIBLE);
					iv_left_content.setVisibility(View.GONE);
					// The pattern matches tags such as "</f12>", capturing "12"; if
					// getExpressionString throws, the stack trace is printed and setText is
					// skipped.
					String zhengze = "</f(\\w+)>";
					try {
						SpannableString spannableString = ChatCliendOnther
								.getExpressionString(Pcontext, message,
										zhengze);
						tv_left_content.setText(spannableString);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				tv_left_name.setText(userName);
			} else {
				iv_right_leve.setVisibility(isMember ? View.VISIBLE : View.GONE);
				PbitmapUtils.display(iv_right_head, userImage,
						new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(ImageView arg0,
									String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3,
									BitmapLoadFrom arg4) {
								arg0.setImageBitmap(BitmapUtil
										.getRoundedCornerBitmap(arg2));

							}

							@Override
							public void onLoadFailed(ImageView arg0,
									String arg1, Drawable arg2) {
							}
						});
				// Mirrors the left side with the same ".jpg" test, viewer launch and pattern; the
				// visibility calls come in a different order, with the same result.
				if (message.contains(".jpg")) {
					PbitmapUtils.display(iv_right_content, message);
					tv_right_content.setVisibility(View.GONE);
					iv_right_content.setVisibility(View.VISIBLE);
					iv_right_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Pcontext,
									ImagePageActivity.class);
							intent.putExtra("imageurl", message);
							intent.putExtra("position", 0);
							Pcontext.startActivity(intent);

						}
					});
				} else {
					String zhengze = "</f(\\w+)>";
					try {
						SpannableString spannableString = ChatCliendOnther
								.getExpressionString(Pcontext, message,
										zhengze);
						tv_right_content.setText(spannableString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_right_content.setVisibility(View.VISIBLE);
					iv_right_content.setVisibility(View.GONE);
				}
				tv_right_name.setText(userName);
			}
		}
	}
}
