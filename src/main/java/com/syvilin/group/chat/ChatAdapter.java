/*
 * Renders one chat message per list row, picking a left or right bubble from the message's from
 * field and showing either an image or text with expression tags. Rows are recycled through a
 * ViewHolder kept in the view tag, so setData resets every visibility and listener it touches,
 * because a reused row may still carry the other side's or the other content type's state. Avatar
 * taps go to the owner's Handler as message codes 17 and 16, and image taps open ImagePageActivity
 * with the image address.
 */
package com.syvilin.group.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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

public class ChatAdapter extends ParentAdapter<ChatMsg> {
	/**
	 * Supplied by the owner and used only by the avatar listeners, so it must be non-null by the
	 * time an avatar is tapped.
	 */
	private Handler handler;

	public ChatAdapter(Context context, List<ChatMsg> list, BitmapUtils bitmapUtils, Handler handler) {
		super(context, list, bitmapUtils);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView) {
		// A new row inflates item_chat and stores its looked-up views in a holder kept as the view
		// tag; a recycled row reuses that holder, so findViewById runs once per row view.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = getInflateView(R.layout.item_chat);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// p_list is the list held by ParentAdapter; the holder reads the entry at this position
		// straight from it.
		holder.setData(p_list, position);
		return convertView;
	}

	/**
	 * Holds the views for both sides of one row; setData shows only one side at a time.
	 */
	private class ViewHolder {
		LinearLayout ll_left, ll_right;
		TextView tv_left_content, tv_chat_time, tv_right_content;
		ImageView iv_left_content, iv_left_head, iv_left_leve, iv_right_content, iv_right_head, iv_right_leve;

		public ViewHolder(View convertView) {
			ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
			tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
			iv_left_content = (ImageView) convertView.findViewById(R.id.iv_left_contetn);
			iv_left_head = (ImageView) convertView.findViewById(R.id.iv_left_head);
			iv_left_leve = (ImageView) convertView.findViewById(R.id.iv_left_leve);
			iv_right_content = (ImageView) convertView.findViewById(R.id.iv_right_contetn);
			iv_right_head = (ImageView) convertView.findViewById(R.id.iv_right_head);
			iv_right_leve = (ImageView) convertView.findViewById(R.id.iv_right_leve);
		}

		public void setData(List<ChatMsg> listMsg, int position) {
			String from = listMsg.get(position).from;
			String time = listMsg.get(position).date;
			final String message = listMsg.get(position).msg;
			String userName = listMsg.get(position).userName;
			String userImage = listMsg.get(position).userImage;
			// Only the exact string "1" counts as a member; any other value hides the level badge.
			boolean isMember = listMsg.get(position).isMember.equals("1");
			// Any from value other than exactly "LEFT" is drawn on the right side.
			boolean is_left = from.equals("LEFT");
			// Both sides are set on every bind because a recycled row may have shown the other
			// side.
			ll_left.setVisibility(is_left ? View.VISIBLE : View.GONE);
			ll_right.setVisibility(!is_left ? View.VISIBLE : View.GONE);
			 // The default loading and failure images are set on the shared bitmap utility on
			 // every bind, before the display calls below use them.
			 PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
			 PbitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
			// Listeners are reassigned on every bind, replacing whatever a recycled row carried.
			iv_left_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(17).sendToTarget();
				}
			});
			iv_right_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(16).sendToTarget();
				}
			});
			tv_chat_time.setText(time);
			if (is_left) {
				iv_left_leve.setVisibility(isMember ? View.VISIBLE : View.GONE);
				 // The avatar is cropped to rounded corners only when loading completes;
				 // onLoadFailed does nothing here.
				 PbitmapUtils.display(iv_left_head, userImage, new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {

						}

						@Override
						public void onLoadCompleted(ImageView arg0, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							Bitmap pbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
							arg0.setImageBitmap(pbitmap);
						}
					});
				// A message counts as an image address whenever it contains ".jpg" anywhere, so
				// text that merely mentions such a file is also shown as an image.
				if (message.contains(".jpg")) {
					 PbitmapUtils.display(iv_left_content, message);
					iv_left_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Pcontext, ImagePageActivity.class);
							intent.putExtra("imageurl", message);
							// Position 0 because only this single image address is passed to the
							// viewer.
							intent.putExtra("position", 0);
							Pcontext.startActivity(intent);
						}
					});
					tv_left_content.setVisibility(View.GONE);
					iv_left_content.setVisibility(View.VISIBLE);
				} else {
					tv_left_content.setVisibility(View.VISIBLE);
					iv_left_content.setVisibility(View.GONE);
					// Matches tags made of "</f", word characters and ">", for example "</f12>",
					// which getExpressionString uses together with the message.
					String zhengze = "</f(\\w+)>";
					try {
						SpannableString spannableString = ChatCliendOnther.getExpressionString(Pcontext, message, zhengze);
						tv_left_content.setText(spannableString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Mirrors the left branch for the right-hand views.
				iv_right_leve.setVisibility(isMember ? View.VISIBLE : View.GONE);
				 PbitmapUtils.display(iv_right_head, userImage,  new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {

						}

						@Override
						public void onLoadCompleted(ImageView arg0, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							Bitmap pbitmap = BitmapUtil.getRoundedCornerBitmap(bitmap);
							arg0.setImageBitmap(pbitmap);
						}
					});
				if (message.contains(".jpg")) {
					 PbitmapUtils.display(iv_right_content, message );
					tv_right_content.setVisibility(View.GONE);
					iv_right_content.setVisibility(View.VISIBLE);
					iv_right_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Pcontext, ImagePageActivity.class);
							intent.putExtra("imageurl", message);
							intent.putExtra("position", 0);
							Pcontext.startActivity(intent);
						}
					});
				} else {
					String zhengze = "</f(\\w+)>";
					try {
						SpannableString spannableString = ChatCliendOnther.getExpressionString(Pcontext, message, zhengze);
						tv_right_content.setText(spannableString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Visibility is set after the text so the text view is shown even when the
					// conversion threw.
					tv_right_content.setVisibility(View.VISIBLE);
					iv_right_content.setVisibility(View.GONE);
				}
			}
		}

	}
}
