/*
 * Binds a list of member records, each a map of string fields, to rows of a grouped list, with a
 * section header wherever the title field differs from the previous row's. getView inflates a row
 * or reuses one through the Hendler view holder, fills its text from the map, decides header and
 * button visibility, then starts asynchronous image loads through the shared BitmapUtils. Binding
 * row 0 records in a field whether the stored user owns the group, and later rows read that field
 * to decide whether to show their member-settings button. A button tap posts the row position to
 * the supplied Handler.
 */
package com.syvilin.group.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.seldanix.bitmap.BitmapDeal;

import java.util.List;
import java.util.Map;

public class MemberAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	/**
	 * Title of the row above the one being bound; getView assigns it before each comparison, so
	 * its value carries nothing between calls.
	 */
	private String before_name;
	/**
	 * Shared loader whose default loading and failure images are reset just before every pet or
	 * user load, so the two load methods overwrite each other's defaults.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Receives a message with what 0 and arg1 set to the tapped row's position when a
	 * member-settings button is pressed.
	 */
	private Handler handler;

	public MemberAdapter(Context cxt, List<Map<String, String>> roominfos,
			BitmapUtils bitmapUtil, Handler haler) {
		this.context = cxt;
		this.list = roominfos;
		this.handler = haler;
		bitmapUtils = bitmapUtil;
	}

	/**
	 * Only swaps the backing list; the list view redraws once notifyDataSetChanged is called.
	 */
	public void setList(List<Map<String, String>> roominfos) {

		this.list = roominfos;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows, so getView is never asked for a position while no data is
		// set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {

		// Returns the position itself rather than the map; callers wanting the record must index
		// the list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		Hendler hendler;
		// The holder caches every child lookup on first inflation, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_room_item, null);
			hendler.groupinfoPetName = (TextView) convertView
					.findViewById(R.id.groupinfoPetName);
			hendler.groupinfoPetType = (TextView) convertView
					.findViewById(R.id.groupinfoPetType);
			hendler.groupinfouserName = (TextView) convertView
					.findViewById(R.id.groupinfomainUserName);
			hendler.groupinfoUserSign = (TextView) convertView
					.findViewById(R.id.groupinfoUserSign);
			hendler.groupinfoOwnerImage = (ImageView) convertView
					.findViewById(R.id.groupinfoOwnerImage);
			hendler.groupinfouserAge = (TextView) convertView
					.findViewById(R.id.roupinfouserAge);
			hendler.groupinfopetAge = (TextView) convertView
					.findViewById(R.id.groupinfopetAge);
			hendler.owner_sex_image = (ImageView) convertView
					.findViewById(R.id.owner_sex_image);
			hendler.pet_sex_image = (ImageView) convertView
					.findViewById(R.id.pet_sex_image);
			hendler.petWantedType = (ImageView) convertView
					.findViewById(R.id.petWantedType);

			hendler.petgroupInfoImage = (ImageView) convertView
					.findViewById(R.id.petgroupInfoImage);
			hendler.layout = (RelativeLayout) convertView
					.findViewById(R.id.group_head_layout);
			hendler.groupMemberNumber = (TextView) convertView
					.findViewById(R.id.groupMemberNumber);
			hendler.groupHeadTitleImage = (ImageView) convertView
					.findViewById(R.id.group_head_title_image);
			hendler.headLine = (TextView) convertView
					.findViewById(R.id.group_head_textLine);
			hendler.btn_memebr = (Button) convertView
					.findViewById(R.id.btn_group_member_set);
			convertView.setTag(hendler);

		} else {
			hendler = (Hendler) convertView.getTag();

		}

		// Each field is read through toString, so a map lacking any of these keys throws for that
		// row.
		Map<String, String> map = list.get(position);
		hendler.groupinfoPetName.setText(map.get("petName").toString());
		hendler.groupinfoPetType.setText(map.get("petSubType").toString());
		hendler.groupinfouserName.setText(map.get("userName").toString());
		hendler.groupinfoUserSign.setText(map.get("userSign").toString());
		hendler.groupinfouserAge.setText(map.get("userBirthday").toString());
		// The stored pet age is shown followed by the month unit string, e.g. "6" plus the unit.
		hendler.groupinfopetAge.setText(map.get("petAge").toString()
				+ context.getString(R.string.monthh));

		// titel picks the section a row belongs to; number is the count shown beside the section
		// icon.
		String firstGroupNmae = map.get("titel").toString();
		String number = map.get("number").toString();
		if (position == 0) {
			hendler.headLine.setVisibility(View.GONE);
			setSection(hendler.groupHeadTitleImage, firstGroupNmae,
					hendler.groupMemberNumber, number);
			hendler.btn_memebr.setVisibility(View.GONE);

			// Ownership is decided only from row 0's userID compared with the saved user id; rows
			// bound before row 0 ever was see the default false.
			String userId = map.get("userID");
			is_group_ower = userId.equals(SaveData.getUserId(context));
			// No row above, so the header below always shows.
			before_name = null;
		} else {
			// The position is put in the button tag so the listener reads the row the button is
			// currently bound to.
			hendler.btn_memebr.setTag(position);
			before_name = list.get(position - 1).get("titel").toString();

			hendler.btn_memebr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					handler.obtainMessage(0, position, -1).sendToTarget();
				}
			});
		}
		// Shown only on rows after the first when the saved user owns the group, e.g. row 3 with
		// is_group_ower true shows it, while row 0 always hides it.
		hendler.btn_memebr.setVisibility(position == 0 || !is_group_ower ? View.GONE
				: View.VISIBLE);

		// Show the section header only when the group title changes
		boolean is_show = firstGroupNmae.equals(before_name);
		if (!is_show) {
			setSection(hendler.groupHeadTitleImage, firstGroupNmae,
					hendler.groupMemberNumber, number);
		}
		hendler.layout.setVisibility(is_show ? View.GONE : View.VISIBLE);

		before_name = firstGroupNmae;

		// Sex is compared with localized strings; a value matching neither sets no icon, so the
		// view keeps whatever it last showed.
		String userSex = map.get("userSex").toString();

		if (userSex.equals(context.getString(R.string.ms))) {

			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		}
		if (userSex.equals(context.getString(R.string.men))) {

			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);
		}

		String petType = map.get("petType").toString();
		String petSex = map.get("petSex").toString();
		// Male when the value matches the gong string; Tools.setPetStype picks the icon from the
		// pet type and this flag.
		boolean is_male = petSex.equals(context.getString(R.string.gong));
		Tools.setPetStype(hendler.pet_sex_image, petType, is_male);

		String petWantedType = map.get("petWantedType").toString();
		// Codes 1, 2 and 3 each select an icon; any other code sets none.
		if (petWantedType.equals("1")) {
			hendler.petWantedType.setImageResource(R.drawable.xiangqing);
		}
		if (petWantedType.equals("2")) {
			hendler.petWantedType.setImageResource(R.drawable.shouyyang);
		}
		if (petWantedType.equals("3")) {
			hendler.petWantedType.setImageResource(R.drawable.jiyang);
		}

		// Found again from the row, this is the same view the holder keeps in petgroupInfoImage.
		ImageView iv_pet = (ImageView) convertView
				.findViewById(R.id.petgroupInfoImage);
		String PetImage = map.get("petImageUrl").toString();
		String OwnerImage = map.get("userImageUrl").toString();
		loadPetBitmap(iv_pet, PetImage);
		loadUserBitmap(hendler.groupinfoOwnerImage, OwnerImage);
		return convertView;

	}

	/**
	 * Loaded pets are framed with 25 and the fallback drawable with 20; the loading and failure
	 * defaults are applied to the shared loader right before display.
	 */
	private void loadPetBitmap(ImageView iv_pet, String path) {
		bitmapUtils.configDefaultLoadingImage(R.drawable.pet_loading_fial);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pet_loading_fial);
		bitmapUtils.display(iv_pet, path,
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView iv,
							String arg1,
							Bitmap bitmap,
							BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						iv.setImageBitmap(BitmapUtil.createFramedPhoto(
								bitmap, 25));
					}

					@Override
					public void onLoadFailed(ImageView iv, String path, Drawable arg2) {

						iv.setImageBitmap(BitmapUtil.createFramedPhoto(
								BitmapDeal.drawToBitmap(context,
										R.drawable.pet_loading_fial),
								20));
					}
				});

	}

	/**
	 * Loaded owner images are shown with rounded corners; on failure the plain mypet_icon resource
	 * is shown without rounding.
	 */
	private void loadUserBitmap(ImageView iv_ower, String path) {
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
		bitmapUtils.display(iv_ower, path,
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView iv,
							String arg1,
							Bitmap bitmap,
							BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						iv.setImageBitmap(BitmapUtil
								.getRoundedCornerBitmap(bitmap));

					}

					@Override
					public void onLoadFailed(ImageView iv, String path,
							Drawable arg2) {
						iv.setImageResource(R.drawable.mypet_icon);

					}
				});
	}

	/**
	 * Picks the section icon by matching the label against the owner, administrator and members
	 * strings, so an unmatched label keeps the previous icon; the count text is always restyled
	 * white, size 20, left padding 5, vertically centred.
	 */
	private void setSection(ImageView header, String lable, TextView textView,
			String number) {

		if (lable.equals(context.getString(R.string.gourp_ower))) {
			header.setImageResource(R.drawable.group_master);

		}
		if (lable.equals(context.getString(R.string.administrator))) {
			header.setImageResource(R.drawable.group_manage);

		}
		if (lable.equals(context.getString(R.string.group_members))) {
			header.setImageResource(R.drawable.group_member);

		}
		textView.setTextColor(Color.WHITE);
		textView.setText(number);
		textView.setTextSize(20);
		textView.setPadding(5, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Set only while binding row 0 and read by every row, so it lasts across getView calls.
	 */
	private boolean is_group_ower;

	/**
	 * View holder kept as the row's tag so a recycled row reuses its child lookups.
	 */
	private class Hendler {
		private TextView groupinfoPetName;
		private TextView groupinfoPetType;
		private TextView groupinfouserName;
		private TextView groupinfoUserSign;
		private ImageView groupinfoOwnerImage;
		private TextView groupinfouserAge;
		private TextView groupinfopetAge;
		private ImageView owner_sex_image;
		private ImageView pet_sex_image;
		private ImageView petWantedType;
		private ImageView petgroupInfoImage;

		private RelativeLayout layout;
		private Button btn_memebr;
		private ImageView groupHeadTitleImage;
		private TextView groupMemberNumber;
		private TextView headLine;
	}
}
