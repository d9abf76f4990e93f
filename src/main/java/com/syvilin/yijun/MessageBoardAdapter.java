/*
 * Turns MessageInfo entries into list rows of two kinds: a null entry becomes a separator row, and
 * any other entry becomes a message row. getItemViewType picks the kind, and getView inflates a
 * row once per kind and keeps a holder in the view's tag. Recycled rows then reuse that holder.
 * Message rows show the name line, text and distance, and a reply is marked inside the name line.
 */
package com.syvilin.yijun;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.syvilin.adapter.ParentAdapter;

import java.util.List;

public class MessageBoardAdapter extends ParentAdapter<MessageInfo> {
	private MessageInfo msg_info;
	private final int TYPE_MESSAGE = 0;
	private final int TYPE_SEPARATOR = 1;
	/**
	 * Must equal the number of distinct values getItemViewType returns, so recycled views are only
	 * handed back for rows of the same kind.
	 */
	private final int TYPE_COUNT = 2;
	public MessageBoardAdapter(Context context, List<MessageInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView) {
		// msg_info is shared with getItemViewType, which overwrites it with the same position
		// right below, so it holds this row's entry during binding.
		msg_info = p_list.get(position);
		HoldView1 vh1 = null;
		HoldView2 vh2 = null;
		int type = getItemViewType(position);
		// A recycled convertView always has the same type as this position, so its tag holds the
		// matching holder.
		if (convertView == null) {
			switch (type) {
			case TYPE_MESSAGE:
				vh1 = new HoldView1();
				convertView = getInflateView(R.layout.activity_message_board_list_item);
				vh1.iv_avatar = (ImageView) convertView
						.findViewById(R.id.imageviewpeople);
				vh1.tv_name = (TextView) convertView.findViewById(R.id.name);
				vh1.tv_distance = (TextView) convertView
						.findViewById(R.id.distance);
				vh1.tv_message = (TextView) convertView
						.findViewById(R.id.message);
				convertView.setTag(vh1);
				break;
			case TYPE_SEPARATOR:
				vh2 = new HoldView2();
				convertView = getInflateView(R.layout.activity_message_board_list_item_sep);
				convertView.setTag(vh2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_MESSAGE:
				vh1 = (HoldView1) convertView.getTag();
				break;
			case TYPE_SEPARATOR:
				vh2 = (HoldView2) convertView.getTag();
				break;
			}
		}
		// Separator rows have nothing to bind, so only message rows are filled in.
		if (type == TYPE_MESSAGE) {
			vh1.setName(msg_info.user, msg_info.anotherUser);
			vh1.setMessage(msg_info.message);
			vh1.setDistance(msg_info.distance);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		msg_info = p_list.get(position);
		// A null entry in the list marks a separator. Every non-null entry is a message.
		return msg_info == null ? TYPE_SEPARATOR : TYPE_MESSAGE;
	}

	private class HoldView1 {
		ImageView iv_avatar;
		TextView tv_name;
		TextView tv_message;
		TextView tv_distance;

		public void setName(String user, String anotherUser) {
			// An empty anotherUser shows the plain name. A null value would throw here.
			if (anotherUser.length() == 0) {
				tv_name.setText(user);
			} else {
				String str = user + " 回复 " + anotherUser;
				// For user "蓝精灵" and anotherUser "丁丁", index is 3 and end is 7. That covers the
				// four characters of " 回复 ", which are grey and 18 px, while both names keep the
				// default style.
				int index = str.indexOf(" 回复 ");
				int end = index + 4;
				SpannableString sp = new SpannableString(str);
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#8d8d8d")),
						index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				sp.setSpan(
						new AbsoluteSizeSpan(18), index,
						end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				tv_name.setText(sp);
			}
		}

		public void setMessage(String message) {
			tv_message.setText(message);
		}

		public void setDistance(String distance) {
			tv_distance.setText(distance);
		}

	}

	/**
	 * Holds no views; separator rows keep it only as a tag.
	 */
	private class HoldView2 {

	}

}
