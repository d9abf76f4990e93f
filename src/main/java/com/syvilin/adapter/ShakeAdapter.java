/*
 * Builds rows for shake results, where each map describes a pet and its owner. getView fills
 * names, pet type, the owner's signature, ages, sex icons, a wanted-type icon and two remote
 * images. Views are looked up once per inflated row and cached in a Hendler kept as the tag. Two
 * BitmapUtils go to the parent: the inherited PbitmapUtils loads the pet picture, which is framed,
 * and circlePbitmapUtils loads the owner avatar, which is rounded. Sex icons come from comparing
 * map values with localized string resources, so the data must use exactly the same text as those
 * resources.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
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

public class ShakeAdapter extends ParentAdapter<Map<String, String>> {

	/**
	 * 摇一摇Adpter
	 * 
	 * @param context
	 * @param robotinfos
	 * @param bitmapUtils
	 * @param CbitmapUtils
	 */
	public ShakeAdapter(Context context, List<Map<String, String>> robotinfos,
			BitmapUtils bitmapUtils, BitmapUtils CbitmapUtils) {
		// Passes both loaders up the chain so that pet pictures and avatars each use their own
		// BitmapUtils instance.
		super(context, robotinfos, bitmapUtils, CbitmapUtils);

	}

	@Override
	public View getView(int position, View convertView) {
		Hendler hendler;
		if (convertView == null) {
			hendler = new Hendler();
			convertView = getInflateView(R.layout.shake_item);
			hendler.groupinfoPetName = (TextView) convertView
					.findViewById(R.id.groupinfoPetName);// 宠物名字
			hendler.groupinfoPetType = (TextView) convertView
					.findViewById(R.id.groupinfoPetType);// 宠物种别
			hendler.groupinfouserName = (TextView) convertView
					.findViewById(R.id.groupinfomainUserName);// 用户名字
			hendler.groupinfoUserSign = (TextView) convertView
					.findViewById(R.id.groupinfoUserSign);// 用户个性签名
			hendler.groupinfoOwnerImage = (ImageView) convertView
					.findViewById(R.id.groupinfoOwnerImage); // 用户头像
			hendler.groupinfouserAge = (TextView) convertView
					.findViewById(R.id.roupinfouserAge); // 用户年龄
			hendler.groupinfopetAge = (TextView) convertView
					.findViewById(R.id.groupinfopetAge); // 宠物年龄
			hendler.owner_sex_image = (ImageView) convertView
					.findViewById(R.id.owner_sex_image); // 用户性别图片
			hendler.pet_sex_image = (ImageView) convertView
					.findViewById(R.id.pet_sex_image); // 宠物性别图片
			hendler.petWantedType = (ImageView) convertView
					.findViewById(R.id.petWantedType); // 宠物需求类型图片
			hendler.petgroupInfoImage = (ImageView) convertView
					.findViewById(R.id.petgroupInfoImage); // 宠物图片
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}

		// Every key read below must be present in the map; a missing key gives null, and toString
		// then throws NullPointerException.
		Map<String, String> bean = p_list.get(position);
		hendler.groupinfoPetName.setText(bean.get("petName").toString());
		hendler.groupinfoPetType.setText(bean.get("petSubType").toString());
		hendler.groupinfouserName.setText(bean.get("userName").toString());
		hendler.groupinfoUserSign.setText(bean.get("userSign").toString());
		hendler.groupinfouserAge.setText(bean.get("userBirthday").toString());
		// The age is the raw petAge text followed by the monthh string; for example, "4" becomes 4
		// with that suffix appended.
		hendler.groupinfopetAge.setText(bean.get("petAge").toString()
				+ getString(R.string.monthh));

		String distance = bean.get("number").toString();
		String owner_sex = bean.get("userSex").toString();

		// userSex is compared by exact text with the ms and men resources; a value that matches
		// neither sets no icon in this call.
		if (owner_sex.equals(getString(R.string.ms))) {
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);

		}
		if (owner_sex.equals(getString(R.string.men))) {
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);

		}

		String pet_type = bean.get("petType").toString();
		String pet_sex = bean.get("petSex").toString();
		// Only a petSex equal to the gong resource gives true; any other value is passed as false
		// to Tools.setPetStype together with petType.
		boolean isman = false;
		if (pet_sex.equals(getString(R.string.gong))) {
			isman = true;
		}
		Tools.setPetStype(hendler.pet_sex_image, pet_type, isman);

		String mate = bean.get("petWantedType").toString();
		// The codes "1", "2" and "3" each select one drawable; any other code sets no image in
		// this call.
		if (mate.equals("1")) {
			hendler.petWantedType.setImageResource(R.drawable.xiangqing);
		}

		if (mate.equals("2")) {
			hendler.petWantedType.setImageResource(R.drawable.shouyyang);
		}
		if (mate.equals("3")) {
			hendler.petWantedType.setImageResource(R.drawable.jiyang);
		}

		String petImageUrl = bean.get("petImageUrl").toString();

		// This callback takes over display, so the pet picture appears only after loading and is
		// framed by createFramedPhoto with 25; onLoadFailed sets nothing.
		PbitmapUtils.display(hendler.petgroupInfoImage, petImageUrl,
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom arg4) {
						container.setImageBitmap(BitmapUtil
								.createFramedPhoto(bitmap, 25));

					}

					@Override
					public void onLoadFailed(ImageView arg0, String arg1,
							Drawable arg2) {

					}

				});

		String userImagePath = bean.get("userImageUrl").toString();
		// Avatars load through the separate circlePbitmapUtils instance rather than PbitmapUtils;
		// onLoadFailed again sets nothing.
		circlePbitmapUtils.display(hendler.groupinfoOwnerImage, userImagePath,
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom arg4) {
						// 将下载到的图片圆角化
						container.setImageBitmap(BitmapUtil
								.getRoundedCornerBitmap(bitmap));

					}

					@Override
					public void onLoadFailed(ImageView arg0, String arg1,
							Drawable arg2) {

					}
				});

		return convertView;
	}

	// 列表每一项的控件
	private class Hendler {
		private TextView groupinfoPetName;
		private TextView groupinfoPetType;
		private TextView groupinfouserName;
		private TextView groupinfoUserSign;
		private TextView groupinfouserAge;
		private TextView groupinfopetAge;
		private ImageView pet_sex_image;
		private ImageView owner_sex_image;
		private ImageView petWantedType;
		private ImageView petgroupInfoImage;
		private ImageView groupinfoOwnerImage;
	}
}
