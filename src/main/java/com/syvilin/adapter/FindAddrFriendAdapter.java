/*
 * Binds each list element, cast to FindAddrBookFriendBean, onto a row inflated from
 * item_find_addr_friend, reusing recycled rows through a HoldViw stored as the view tag. The four
 * text fields come from the bean, but the button's label and background are chosen only from the
 * row position. The button click passes its stored position to _T.show.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.Bean.FindAddrBookFriendBean;
import com.syvilin.ac.R;
import com.seldanix.tool._T;

import java.util.List;

public class FindAddrFriendAdapter<T> extends ParentAdapter<T> {

	public FindAddrFriendAdapter( Context context, List<T> list) {
		super(context, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView) {

		// p_list and Pcontext come from ParentAdapter; the cast assumes every element of the list
		// is a FindAddrBookFriendBean, and any other type throws ClassCastException here.
		final FindAddrBookFriendBean bean = (FindAddrBookFriendBean) p_list
				.get(position);
		HoldViw holdViw = null;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
		// its HoldViw back from the tag set on first inflation.
		if (convertView == null) {
			holdViw = new HoldViw();
			convertView = LayoutInflater.from(Pcontext).inflate(R.layout.item_find_addr_friend,
					null);

			holdViw.tv_pet_name = (TextView) convertView
					.findViewById(R.id.tv_item_pet_name);
			holdViw.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holdViw.tv_look_name = (TextView) convertView
					.findViewById(R.id.tv_item_find_name);
			holdViw.tv_pet_stype = (TextView) convertView
					.findViewById(R.id.tv_item_pet_stype);
			holdViw.btn_state = (Button) convertView
					.findViewById(R.id.btn_item_find);
			holdViw.iv_pet = (ImageView) convertView
					.findViewById(R.id.iv_item_find);
			holdViw.iv_pet_stype = (ImageView) convertView
					.findViewById(R.id.iv_find_pet_stype);
			holdViw.iv_user = (ImageView) convertView
					.findViewById(R.id.iv_item_ower_find);
			convertView.setTag(holdViw);
		} else {
			holdViw = (HoldViw) convertView.getTag();
		}

		holdViw.tv_pet_name.setText(bean.getPetName());
		holdViw.tv_pet_stype.setText(bean.getPetStype());
		holdViw.tv_look_name.setText(bean.getLookName());
		holdViw.tv_user_name.setText(bean.getUserName());

		// The cycle repeats every three rows: position 4 gives 4 % 3 = 1 (sended, red), 5 gives 2
		// (added, gray), and 0, 3 and 6 give add and blue. Every branch sets both text and
		// background so a recycled row never keeps the previous row's state.
		if (position % 3 == 1) {
			holdViw.btn_state.setText(R.string.sended);
			holdViw.btn_state.setBackgroundResource(R.drawable.btn_red_bg_find);
		} else if (position % 3 == 2) {
			holdViw.btn_state.setText(R.string.added);
			holdViw.btn_state.setBackgroundResource(R.drawable.btn_gray_bg_find);
		} else {
			holdViw.btn_state.setText(R.string.add);
			holdViw.btn_state.setBackgroundResource(R.drawable.btn_blue_bg_find);
		}

		// The listener reads the position back from the tag, and a new listener is set on each
		// bind, so the value shown always matches the row now displayed.
		holdViw.btn_state.setTag(position);

		holdViw.btn_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_T.show(Pcontext, "--------" + v.getTag());			}
		});
		return convertView;
	}

	class HoldViw {
		TextView tv_pet_name, tv_user_name, tv_look_name, tv_pet_stype;
		ImageView iv_pet, iv_user, iv_pet_stype;
		Button btn_state;
	}

}
