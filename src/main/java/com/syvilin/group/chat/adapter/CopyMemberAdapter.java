/*
 * Shows group members as a sectioned list, each row taking its section title from the map key
 * "titel" and its count label from "number". getView inflates a new group_room_item for every row.
 * A section header shows only on the first row of a run of equal titles, and setSection picks the
 * header image and styles the count text. Equal titles that are not next to each other each get
 * their own header.
 */
package com.syvilin.group.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.ac.R;

import java.util.List;
import java.util.Map;

/**
 * 按分组显示群成员
 */
public class CopyMemberAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held, not copied, so changes to the caller's list appear on the next refresh.
	 */
	private List<Map<String, String>> list;

	public CopyMemberAdapter(Context context, List<Map<String, String>> roominfos) {
		this.context = context;
		this.list = roominfos;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Hendler hendler = new Hendler();
		// convertView is ignored, and inflating with no parent means the root layout params of
		// group_room_item are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.group_room_item,null);
		// Each row is inflated afresh, so it has no holder yet.
		if (view.getTag() == null) {
			hendler = new Hendler();
			// textview与控件绑定
			hendler.groupinfoPetName = (TextView) view.findViewById(R.id.groupinfoPetName);
			hendler.groupinfoPetType = (TextView) view.findViewById(R.id.groupinfoPetType);
			hendler.groupinfouserName = (TextView) view.findViewById(R.id.groupinfomainUserName);
			hendler.groupinfoUserSign = (TextView) view.findViewById(R.id.groupinfoUserSign);
			// imageview与控件绑定
			hendler.groupinfoOwnerImage = (ImageView) view.findViewById(R.id.groupinfoOwnerImage);
			hendler.groupinfouserAge = (TextView) view.findViewById(R.id.roupinfouserAge);
			hendler.groupinfopetAge = (TextView) view.findViewById(R.id.groupinfopetAge);
			// 标签设置
			hendler.owner_sex_image = (ImageView) view.findViewById(R.id.owner_sex_image);
			hendler.pet_sex_image = (ImageView) view.findViewById(R.id.pet_sex_image);
			hendler.petWantedType = (ImageView) view.findViewById(R.id.petWantedType);
			hendler.petgroupInfoImage = (ImageView) view.findViewById(R.id.petgroupInfoImage);
			view.setTag(hendler);
		} else {
			hendler = (Hendler) view.getTag();
		}
		hendler.layout = (RelativeLayout) view.findViewById(R.id.group_head_layout);
		// 下面的条数
		hendler.groupMemberNumber = (TextView) view.findViewById(R.id.groupMemberNumber);
		// 设置标题
		hendler.groupHeadTitleImage = (ImageView) view.findViewById(R.id.group_head_title_image);
		hendler.headLine = (TextView) view.findViewById(R.id.group_head_textLine);
		// 获取分组的名称
		String firstGroupNmae = list.get(position).get("titel").toString();
		// Every map needs both keys; a missing one makes toString throw.
		String number = list.get(position).get("number").toString();
		// 第一条要设置
		if (position == 0) {
			// The first row always gets a header and hides headLine.
			hendler.headLine.setVisibility(View.GONE);
			// 设置标题
			setSection(hendler.groupHeadTitleImage, firstGroupNmae,
					hendler.groupMemberNumber, number);
		} else {
			// 获取前一个值
			String preGroupNmae = list.get(position - 1).get("titel").toString();
			// 与前一个分组不同时才显示标题
			if (!firstGroupNmae.equals(preGroupNmae)) {
				// 设置标题
				setSection(hendler.groupHeadTitleImage, firstGroupNmae,
						hendler.groupMemberNumber, number);
			} else {
				// Example: titles 群主, 管理员, 管理员, 群成员 give headers on rows 0, 1 and 3, and row 2
				// hides its header layout. Because every row is a fresh view, a hidden layout
				// never carries over to another row.
				hendler.layout.setVisibility(View.GONE);
			}

		}

		return view;

	}

	private void setSection(ImageView header, String groupTitle,
			TextView text, String label) {
		// A title other than these three leaves the header image as the layout defines it; the
		// count text is styled the same in every case, at size 20 in scaled pixels.
		if (groupTitle.equals("群主")) {
			header.setImageResource(R.drawable.group_master);
		}
		if (groupTitle.equals("管理员")) {
			header.setImageResource(R.drawable.group_manage);
		}
		if (groupTitle.equals("群成员")) {
			header.setImageResource(R.drawable.group_member);
		}
		text.setTextColor(Color.WHITE);
		text.setText(label);
		text.setTextSize(20);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
	}

	
	/**
	 * Holds one row's view references and is stored in that row's tag.
	 */
	class Hendler {

		private TextView groupinfoPetName;
		private TextView groupinfoPetType; 
		private TextView groupinfouserName;
		private TextView groupinfoUserSign;
		private TextView groupinfouserAge;
		private TextView groupinfopetAge;
		private ImageView groupinfoOwnerImage; // 主人
		// 标签
		private ImageView owner_sex_image;
		private ImageView pet_sex_image;
		private ImageView petWantedType;
		private ImageView petgroupInfoImage;
		private RelativeLayout layout;
		// 下面的条数
		private TextView groupMemberNumber;
		// 设置标题
		private ImageView groupHeadTitleImage;
		private TextView headLine;
		}

	private class ViewHolder {
		TextView name;
	}
}
