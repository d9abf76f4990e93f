/*
 * Lists image folders, each row showing a folder name and, in brackets, how many images the folder
 * holds. Data goes in through the inherited addListObj and is read back from listObj, which also
 * backs getCount and getItem here. Rows reuse the item_select_file layout and its holder pattern.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.ac.R;

import java.util.List;
import java.util.Map;

public class SelectImageAdapter extends AbBaseAdapter<Map<String, Object>> {
	private LayoutInflater inflater;

	@SuppressWarnings({ "unused", "unchecked" })
	public SelectImageAdapter(Context context,
			List<Map<String, Object>> imageListOb) {
		this.inflater = LayoutInflater.from(context);
		this.addListObj(imageListOb);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView1 hole;
		if (convertView == null) {
			hole = new HoldView1();
			convertView = inflater.inflate(R.layout.item_select_file, null);
			hole.iv = (ImageView) convertView.findViewById(R.id.iv_select);
			hole.tv_name = (TextView) convertView
					.findViewById(R.id.tv_file_name);
			hole.tv_num = (TextView) convertView.findViewById(R.id.tv_file_num);
			convertView.setTag(hole);
		} else {
			hole = (HoldView1) convertView.getTag();

		}

		// An entry without filename leaves both texts untouched in this call, and the count is set
		// only when an images list is present.
		if (null != listObj.get(position).get("filename")) {
			hole.tv_name.setText(listObj.get(position).get("filename")
					.toString());

			// The images value is cast without a check to List<String>, and only its size is used;
			// for example, three paths show as "( 3 )".
			List<String> list = (List<String>) listObj.get(position).get(
					"images");
			if (null != list) {
				hole.tv_num.setText("( " + list.size() + " )");
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return this.listObj.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listObj.get(position);
	}

}
