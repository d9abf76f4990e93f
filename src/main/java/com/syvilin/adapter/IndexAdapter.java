/*
 * Binds pet-and-owner rows for the main list, with view lookups done once at inflation. getView
 * fills texts, sex and type icons, breeding flags and a star-based background from the inherited
 * bean, then calls loadBitmap for the pet picture and, when a URL exists, the owner picture.
 * loadBitmap sets a placeholder on the shared PbitmapUtils before each asynchronous display and
 * turns the result into a rounded or framed bitmap.
 */
package com.syvilin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._Tool;

import java.util.List;

/**
 * Binds BakcListPetBean rows into activity_main_list_item and caches the view lookups in the Hendler
 * tag.
 */
public class IndexAdapter extends ParentAdapter<BakcListPetBean> {

	/**
	 * View references found once when a row is inflated and reused through the tag for every later
	 * bind.
	 */
	class Hendler {
		private TextView miaoshu, petAge, userAge, textTitle, textName,
				userLastLocation;
		private ImageView pet_sex_image, pet_birthday;
		private TextView userName;
		private ImageView iv_leve, iv_ower_image;
		private ImageView iv_pet_image;
		private LinearLayout ll_information;
		private ImageView owner_sex_image;
		private ImageView petWantedType, petWantedType2, petWantedType3,
				petWantedType4;
	}

	public IndexAdapter(Context context, List<BakcListPetBean> list,
			BitmapUtils bitmapUtils) {
		super(context, list, bitmapUtils);
	}

	@Override
	public View getView(int position, View convertView) {
		Hendler hendler;
		if (convertView == null) {
			hendler = new Hendler();
			convertView = getInflateView(R.layout.activity_main_list_item);

			hendler.ll_information = (LinearLayout) convertView
					.findViewById(R.id.ll_information);
			hendler.textName = (TextView) convertView
					.findViewById(R.id.textName);
			hendler.textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			hendler.userName = (TextView) convertView
					.findViewById(R.id.mainUserName);
			hendler.miaoshu = (TextView) convertView
					.findViewById(R.id.miaoshu);
			hendler.userAge = (TextView) convertView
					.findViewById(R.id.userAge);
			hendler.petAge = (TextView) convertView.findViewById(R.id.petAge);
			hendler.userLastLocation = (TextView) convertView
					.findViewById(R.id.userLastLocation);
			hendler.iv_pet_image = (ImageView) convertView
					.findViewById(R.id.imageview);
			hendler.iv_leve = (ImageView) convertView
					.findViewById(R.id.img_game_fight);
			hendler.iv_ower_image = (ImageView) convertView
					.findViewById(R.id.imageviewpeople);
			hendler.owner_sex_image = (ImageView) convertView
					.findViewById(R.id.owner_sex_image);
			hendler.pet_birthday = (ImageView) convertView
					.findViewById(R.id.iv_pet_birthday);
			hendler.pet_sex_image = (ImageView) convertView
					.findViewById(R.id.pet_sex_image);
			hendler.petWantedType = (ImageView) convertView
					.findViewById(R.id.petWantedType);
			hendler.petWantedType2 = (ImageView) convertView
					.findViewById(R.id.petWantedType1);
			hendler.petWantedType3 = (ImageView) convertView
					.findViewById(R.id.petWantedType2);
			hendler.petWantedType4 = (ImageView) convertView
					.findViewById(R.id.petWantedType3);
			TextView textWhiteBg = (TextView) convertView
					.findViewById(R.id.textWhiteBg);
			// Drawable alpha runs from 0 to 255, so 70 leaves the white strip mostly transparent;
			// it is set only once, at inflation.
			textWhiteBg.getBackground().setAlpha(70);
			convertView.setTag(hendler);
		} else
			hendler = (Hendler) convertView.getTag();

		/*
		 * 根据宠主星级设置背景
		 */
		String ower_star = bean.getUserStar();
		// The star value is trimmed so spaces around the number do not change the background
		// chosen.
		Tools.setBackgroud(ower_star.trim(), hendler.ll_information);
		hendler.iv_leve.setVisibility(bean.getIsMember().equals("1") ? View.VISIBLE
				: View.INVISIBLE);
		hendler.textName.setText(bean.getPetName());// 得到并设置宝贝名称
		hendler.textTitle.setText(bean.getSubName());// 得到并设置宝贝副名称
		String name = bean.getUserName();
		// Owner names over 6 characters are cut: "Alexander" becomes "Alexan...".
		if (name.length() > 6) {
			hendler.userName.setText(name.substring(0, 6) + "...");
		} else
			hendler.userName.setText(name);
		hendler.miaoshu.setText(bean.getUserSign());// 设置宠主个性签名

		String userBirthday = bean.getUserBirthday();
		// The age comes from the birthday through _Tool.birthdayToAge and is shown with the 岁
		// suffix.
		int uage = _Tool.birthdayToAge(userBirthday);
		hendler.userAge.setText(uage + "岁");
		String pet_year = bean.getPetAge();
		// An empty pet age hides the birthday icon but leaves the petAge text as it was.
		if (_Tool.isNull(pet_year)) {
			hendler.pet_birthday.setVisibility(View.INVISIBLE);
		} else {
			hendler.pet_birthday.setVisibility(View.VISIBLE);
			hendler.petAge.setText(pet_year);
		}
		// The last-login text is written into the location view, which is then always hidden.
		hendler.userLastLocation.setText(bean.getUserLastLogin());
		hendler.userLastLocation.setVisibility(View.INVISIBLE);
		String userSex = bean.getUserSex();
		// The second check decides the result: men gives man_icon, and every other value, ms
		// included, ends with woman_icon.
		if (userSex.equals(Pcontext.getString(R.string.ms))) {
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		}
		if (userSex.equals(getString(R.string.men))) {
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);
		} else
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		/*
		 * 显示宝贝类型
		 */
		String petType = bean.getPetType();
		String petSex = bean.getPetSex();
		// An empty pet sex leaves is_boy false; with no pet type the type icon is hidden instead
		// of set.
		boolean is_boy = false;
		if (!_Tool.isNull(petSex))
			is_boy = petSex.contains(getString(R.string.gong)) ? true : false;
		if (!_Tool.isNull(petType)) {
			Tools.setPetStype(hendler.pet_sex_image, petType, is_boy);
		} else {
			hendler.pet_sex_image.setVisibility(View.INVISIBLE);
		}
		String petWantedType = bean.getPetWantedType();
		String petWantedType1 = bean.getPetWantedType2();
		String petWantedType2 = bean.getPetWantedType3();
		String petWantedType3 = bean.getPetWantedType4();

		// Only "1" shows a breeding icon; other values use GONE and take no space.
		hendler.petWantedType.setVisibility(petWantedType.equals("1") ? View.VISIBLE
				: View.GONE);// 得到是否有配种标志提示
		hendler.petWantedType2.setVisibility(petWantedType1.equals("1") ? View.VISIBLE
				: View.GONE);// 得到是否有配种标志提示
		hendler.petWantedType3.setVisibility(petWantedType2.equals("1") ? View.VISIBLE
				: View.GONE);// 得到是否有配种标志提示
		hendler.petWantedType4.setVisibility(petWantedType3.equals("1") ? View.VISIBLE
				: View.GONE);// 得到是否有配种标志提示
		String url = bean.getPetImageUrl();// 得到宠物头像路径
		String url2 = bean.getUserImageUrl();// 拿到宠主头像路径
		loadBitmap(url, hendler.iv_pet_image, false);
		// The owner image is requested only for a non-empty URL; without one the row shows the
		// default, not a recycled row's owner. The pet image is always requested.
		if (!_Tool.isNull(url2)) {
			loadBitmap(url2, hendler.iv_ower_image, true);
		} else {
			hendler.iv_ower_image.setImageResource(R.drawable.mypet_icon);
		}
		return convertView;
	}

	/**
	 * Round loads use mypet_icon as placeholder and rounded corners; others use pet_loading_fial
	 * and a frame. The placeholder is set on the shared PbitmapUtils right before display because
	 * the setting persists for later calls.
	 */
	private void loadBitmap(String path, ImageView iv, boolean is_round) {
		if (is_round) {
			PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
			PbitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@SuppressLint("NewApi")
						@Override
						public void onLoadCompleted(ImageView arg0, String arg1,
								Bitmap image, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							arg0.setImageBitmap(BitmapUtil
									.getRoundedCornerBitmap(image));
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {
							// A failed round load sets mypet_icon as the view's background rather
							// than its image.
							arg0.setBackgroundResource(R.drawable.mypet_icon);
						}
					});
		} else {
			PbitmapUtils.configDefaultLoadingImage(R.drawable.pet_loading_fial);
			PbitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView arg0, String arg1,
								Bitmap image, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							// Successful framed loads use 25.0f, while the failure path below uses
							// 20.0f.
							arg0.setImageBitmap(BitmapUtil.createFramedPhoto(
									image, 25.0f));
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {
							// The failure path ignores the drawable given to the callback and
							// frames the pet_loading_fial resource instead.
							arg0.setImageBitmap(BitmapUtil.createFramedPhoto(
									BitmapDeal.drawToBitmap(Pcontext,
											R.drawable.pet_loading_fial), 20.0f));
						}
					});
		}
	}
}
