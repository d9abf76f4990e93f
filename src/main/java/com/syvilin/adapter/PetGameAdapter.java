/*
 * Lists games, with each row showing a name and a sentence built from two string resources around
 * a member count. The constructor hands the data to the inherited addListObj, and getView reads
 * entries back from the inherited listObj by position. The inflater kept here also supplies the
 * Context used to resolve those strings.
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

public class PetGameAdapter extends AbBaseAdapter<Map<String, String>> {
	private LayoutInflater layoutInflater;

	public PetGameAdapter(Context context, List<Map<String, String>> datalist) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
		this.addListObj(datalist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hendler hendler;
		// Only a newly inflated row gets a new Hendler stored as its tag; a recycled row returns
		// the holder it already has.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(R.layout.pet_game_item, null);
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}
		hendler.findImageView = (ImageView) convertView
				.findViewById(R.id.pet_chat_Image);
		hendler.findTextView = (TextView) convertView
				.findViewById(R.id.pet_game_textView);
		hendler.gameMembers = (TextView) convertView
				.findViewById(R.id.game_members);

		hendler.findTextView.setText(this.listObj.get(position).get("name")
				.toString());
		// The text is the have string, then members, then friends_play, joined with no added
		// spaces. For example, members "5" puts 5 between the two resource strings.
		hendler.gameMembers.setText(getString(R.string.have)
				+ this.listObj.get(position).get("members").toString()
				+ getString(R.string.friends_play));
		return convertView;
	}

	/**
	 * Resolves strings through the inflater's Context, so the adapter needs no separate Context
	 * field.
	 */
	private String getString(int resId) {
		return layoutInflater.getContext().getString(resId);
	}

	class Hendler {
		private ImageView findImageView;
		private TextView findTextView;
		private TextView gameMembers;
	}
}
