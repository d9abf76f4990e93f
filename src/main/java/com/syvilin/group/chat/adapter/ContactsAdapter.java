/*
 * Binds each User of the roster to a two-line system row, with the name above the status.
 */
package com.syvilin.group.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvilin.adapter.ParentAdapter;
import com.syvilin.entity.User;

import java.util.List;

/**
 * Roster list of ContactsActivity: each row shows the contact's name (or JID) and presence status;
 * getItem returns the User.
 */
public class ContactsAdapter extends ParentAdapter<User> {

	public ContactsAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@Override
	public Object getItem(int position) {
		return p_list.get(position);
	}

	@Override
	public View getView(int position, View convertView) {
		// A recycled row is reused when one is passed in; only a missing one is inflated from
		// simple_list_item_2.
		if (convertView == null)
			convertView = getInflateView(android.R.layout.simple_list_item_2);
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		TextView status = (TextView) convertView.findViewById(android.R.id.text2);
		// Falls back to getUser() when there is no name and to an empty status, so neither line is
		// set from null.
		name.setText(bean.getName() != null ? bean.getName() : bean.getUser());
		status.setText(bean.getStatus() != null ? bean.getStatus() : "");
		return convertView;
	}
}
