/*
 * Lists a group's members, one Map of string fields per member, and splits them into sections by
 * the map's "titel" value. A row shows its section header only when its title differs from the row
 * just above, so equal titles share one header only when they are adjacent. setSection chooses the
 * header icon from the title and styles the member count text. Every row except the first shows an
 * action button, and its taps go, as the button view, to the GroupManageOnListener given at
 * construction. Pet and owner images load through the given BitmapUtils.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;

import java.util.List;
import java.util.Map;

public class GroupManageAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the previous row's title while getView decides whether to show a header; it is set
	 * again on every call.
	 */
	private String before_name;

	// 定义回调方法
	public interface GroupManageOnListener {
		/**
		 * Receives the tapped action button view itself, not a row position.
		 */
		public void OnClickListener(View v);
	}

	GroupManageOnListener groupManageOnListener;

	public GroupManageAdapter(Context context, List<Map<String, String>> roominfos, BitmapUtils bitmapUtils,
			GroupManageOnListener groupManageOnListener) {
		this.context = context;
		this.list = roominfos;
		this.bitmapUtils = bitmapUtils;
		this.groupManageOnListener = groupManageOnListener;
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
		return position;
	}

	// view
	private class Hendler {
		private TextView groupinfoPetName, groupinfoPetType, groupinfouserName, groupinfoUserSign, groupinfouserAge,
				groupinfopetAge, groupMemberNumber;
		private ImageView groupinfoOwnerImage, owner_sex_image, pet_sex_image, petWantedType, petgroupInfoImage,
				groupHeadTitleImage;
		private RelativeLayout layout;
		private TextView headLine;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Holder fields are filled only when a row is inflated; a recycled row gets them back from
		// the tag.
		Hendler hendler = null;
		if (v == null) {
			hendler = new Hendler();
			v = LayoutInflater.from(context).inflate(R.layout.group_manage_item, null);
			hendler.groupinfoPetName = (TextView) v.findViewById(R.id.groupinfoPetName);
			hendler.groupinfoPetType = (TextView) v.findViewById(R.id.groupinfoPetType);
			hendler.groupinfouserName = (TextView) v.findViewById(R.id.groupinfomainUserName);
			hendler.groupinfoUserSign = (TextView) v.findViewById(R.id.groupinfoUserSign);
			hendler.groupinfoOwnerImage = (ImageView) v.findViewById(R.id.groupinfoOwnerImage);
			hendler.groupinfouserAge = (TextView) v.findViewById(R.id.roupinfouserAge);
			hendler.groupinfopetAge = (TextView) v.findViewById(R.id.groupinfopetAge);
			hendler.owner_sex_image = (ImageView) v.findViewById(R.id.owner_sex_image);
			hendler.pet_sex_image = (ImageView) v.findViewById(R.id.pet_sex_image);
			hendler.petWantedType = (ImageView) v.findViewById(R.id.petWantedType);
			hendler.petgroupInfoImage = (ImageView) v.findViewById(R.id.petgroupInfoImage);
			hendler.layout = (RelativeLayout) v.findViewById(R.id.group_head_layout);
			hendler.groupMemberNumber = (TextView) v.findViewById(R.id.groupMemberNumber);
			hendler.groupHeadTitleImage = (ImageView) v.findViewById(R.id.group_head_title_image);
			hendler.headLine = (TextView) v.findViewById(R.id.group_head_textLine);
			v.setTag(hendler);
		} else {
			hendler = (Hendler) v.getTag();
		}
		// Every key read below must be present in the map, since a missing one makes toString()
		// throw NullPointerException.
		Map<String, String> map = list.get(position);
		hendler.groupinfoPetName.setText(map.get("petName").toString());
		hendler.groupinfoPetType.setText(map.get("petSubType").toString());
		hendler.groupinfouserName.setText(map.get("userName").toString());
		hendler.groupinfoUserSign.setText(map.get("userSign").toString());
		hendler.groupinfouserAge.setText(map.get("userBirthday").toString());
		hendler.groupinfopetAge.setText(map.get("petAge").toString() + context.getString(R.string.monthh));
		String titel = map.get("titel").toString();
		String number = map.get("number").toString();

		// 按钮设置
		Button button = (Button) v.findViewById(R.id.group_manage_button);
		// 表头
		if (position == 0) {
			// The first row has no divider line and no action button, and it always starts a
			// section.
			hendler.headLine.setVisibility(View.GONE);
			setSection(hendler.groupHeadTitleImage, titel, hendler.groupMemberNumber, number);
			button.setVisibility(View.GONE);
			// No row above: the first section always shows its header.
			before_name = null;
		} else {
			before_name = list.get(position - 1).get("titel").toString();
			button.setVisibility(View.VISIBLE);
		}

		// With no row above, before_name is null, so the header shows. Example: titles owner,
		// admin, admin, member show headers on rows 0, 1 and 3, and row 2 hides its header layout.
		boolean is_show = titel.equals(before_name);
		if (!is_show) {
			setSection(hendler.groupHeadTitleImage, titel, hendler.groupMemberNumber, number);
		}
		hendler.layout.setVisibility(is_show ? View.GONE : View.VISIBLE);
		before_name = titel;

		String sex = map.get("userSex").toString();
		// If userSex matches neither R.string.ms nor R.string.men, the image is left as it was.
		if (sex.equals(context.getString(R.string.ms))) {
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		}
		if (sex.equals(context.getString(R.string.men))) {
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);
		}

		String petType = map.get("petType").toString();
		String petGender = map.get("petSex").toString();

		// The boolean is true only when petSex equals the R.string.gong resource.
		Tools.setPetStype(hendler.pet_sex_image, petType, petGender.equals(context.getString(R.string.gong)));

		String petWantedType = map.get("petWantedType").toString();

		// The codes "1", "2" and "3" each pick a drawable; any other value sets none.
		if (petWantedType.equals("1")) {
			hendler.petWantedType.setImageResource(R.drawable.xiangqing);
		}

		if (petWantedType.equals("2")) {
			hendler.petWantedType.setImageResource(R.drawable.shouyyang);
		}

		if (petWantedType.equals("3")) {
			hendler.petWantedType.setImageResource(R.drawable.jiyang);
		}

		// A new listener is set on every bind and replaces the one from this row's earlier use.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				groupManageOnListener.OnClickListener(v);
			}
		});

		// This is the same view as hendler.petgroupInfoImage, looked up again; the loaded bitmap
		// is passed through createFramedPhoto with 25.
		final ImageView imageView = (ImageView) v.findViewById(R.id.petgroupInfoImage);
		String url = map.get("petImageUrl").toString();
		bitmapUtils.display(imageView, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}

			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
					BitmapLoadFrom arg4) {
				imageView.setImageBitmap(BitmapUtil.createFramedPhoto(bitmap, 25));
			}
		});

		String userImage_url = map.get("userImageUrl").toString();
		bitmapUtils.display(hendler.groupinfoOwnerImage, userImage_url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
			}

			@Override
			public void onLoadCompleted(View view, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3,
					BitmapLoadFrom arg4) {
				// The owner's image is shown with rounded corners.
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
			}
		});
		return v;

	}

	// 设置分组
	private void setSection(ImageView header, String titel, TextView name, String number) {
		// The title is compared with three string resources, each with its own icon; a title that
		// matches none leaves the icon unchanged.
		if (titel.equals(context.getString(R.string.gourp_ower))) {
			header.setImageResource(R.drawable.group_master);
		}

		if (titel.equals(context.getString(R.string.administrator))) {
			header.setImageResource(R.drawable.group_manage);
		}

		if (titel.equals(context.getString(R.string.group_members))) {
			header.setImageResource(R.drawable.group_member);
		}

		// The styling is applied again on every call because the text view is reused from row to
		// row.
		name.setTextColor(Color.WHITE);
		name.setText(number);
		name.setTextSize(20);
		name.setPadding(5, 0, 0, 0);
		name.setGravity(Gravity.CENTER_VERTICAL);
	}
}
