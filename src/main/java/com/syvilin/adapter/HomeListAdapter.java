/*
 * Fills the cell_stgv grid cell for one pet-owner row held as a string map, and makes the cell
 * open PetDetailsActivity for that row. getView reads its data from the inherited bean and
 * Pcontext, so bean must hold the current row before it runs. It sets texts, visibility flags and
 * backgrounds, sizes the main picture from imageHeigth and the screen density, then passes three
 * pictures to loadingBitmap. loadingBitmap sets a placeholder on the shared PbitmapUtils and
 * starts an asynchronous load whose callback rounds or frames the bitmap. Most keys are
 * dereferenced with toString, so a missing one throws NullPointerException.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.PetDetailsActivity;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._Tool;

import java.util.List;
import java.util.Map;

/**
 * Each list element maps field names to string values; the adapter reads keys such as petID,
 * userName, isMember and imageHeigth from it.
 */
public class HomeListAdapter extends ParentAdapter<Map<String, String>> {

	/**
	 * View references for one cell, kept as the convertView tag; getView looks them up again on
	 * every call, so the tag only marks a cell that was already inflated.
	 */
	class Holder {
		private TextView userSign;
		private TextView petName;
		TextView petAge;// 宠物年龄
		private RatingBar rb;
		private TextView userLastLogin, userLastLocation;

		private TextView petNickName;
		private TextView userName;
		private TextView ownerAge;
		RelativeLayout layout;
		private ImageView petWantedType, petWantedType2, petWantedType3,
				petWantedType4,
				// 配种头像
				home_imageview,
				// 圆头像
				ownerImagehome,
				// 圆头像
				petImageHome,

				petSexImage;
		ImageView img_content;
		private LinearLayout ll_home_sex;
	}

	public HomeListAdapter(Context context, List<Map<String, String>> p_list,
			BitmapUtils bitmapUtils) {
		super(context, p_list, bitmapUtils);
	}

	@Override
	public View getView(int position, View convertView) {
		Holder holder;
		// A new cell is inflated only when there is none to recycle; a recycled one still shows
		// its previous row until each field below is overwritten.
		if (convertView == null) {
			holder = new Holder();
			convertView = getInflateView(R.layout.cell_stgv);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		holder.img_content = (ImageView) convertView
				.findViewById(R.id.home_imageview);
		holder.ll_home_sex=(LinearLayout) convertView.findViewById(R.id.ll_home_sex);
		holder.petName = (TextView) convertView.findViewById(R.id.petNamehome);
		holder.petNickName = (TextView) convertView
				.findViewById(R.id.petNickName);
		holder.userName = (TextView) convertView
				.findViewById(R.id.ownerNameHome);
		holder.userSign = (TextView) convertView.findViewById(R.id.userSign);
		holder.ownerAge = (TextView) convertView.findViewById(R.id.ownerAge);
		holder.petAge = (TextView) convertView.findViewById(R.id.petAge);
		holder.rb = (RatingBar) convertView.findViewById(R.id.rb_home);
		holder.userLastLocation = (TextView) convertView
				.findViewById(R.id.userLastLocation);
		holder.userLastLogin = (TextView) convertView
				.findViewById(R.id.userLastLogin);
		holder.petSexImage = (ImageView) convertView
				.findViewById(R.id.petSexImage);
		holder.petWantedType = (ImageView) convertView
				.findViewById(R.id.petSexImagehome);
		holder.petWantedType2 = (ImageView) convertView
				.findViewById(R.id.petSexImagehome1);
		holder.petWantedType3 = (ImageView) convertView
				.findViewById(R.id.petSexImagehome2);
		holder.petWantedType4 = (ImageView) convertView
				.findViewById(R.id.petSexImagehome3);
		holder.layout = (RelativeLayout) convertView.findViewById(R.id.home_list_timeLayout);

		// 保存当前行的数据，点击时使用该行而不是最后绑定的行
		final Map<String, String> item = bean;
		// The listener is replaced on each bind, so a recycled cell opens the row it now shows;
		// values are read at tap time, and the map's petID key is sent under the extra name petId.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String petId = item.get("petID").toString();

				String userName = item.get("userName").toString();
				String userid = item.get("userid").toString();
				Intent intent = new Intent(Pcontext,
						PetDetailsActivity.class);
				intent.putExtra("petId", petId);
				intent.putExtra("userName", userName);
				intent.putExtra("userid", userid);
				Pcontext.startActivity(intent);
			}
		});
		/*
		 * 根据该宠主是否是vip用户，以便于判断显示宠主的vip等级或星星数量。
		 * 
		 */
		String isMember = bean.get("isMember").toString();// 判断是否是vip用户
		// Only the exact string "1" counts as a member; any other value, including empty, shows
		// the rating bar and hides the level icon.
		holder.rb.setVisibility(isMember.equals("1") ? View.INVISIBLE
				: View.VISIBLE);
		ImageView iv_leve = (ImageView) convertView
				.findViewById(R.id.iv_ower_leve);
		iv_leve.setVisibility(isMember.equals("1") ? View.VISIBLE
				: View.INVISIBLE);

		// The age badge uses a contains test on the boy string, while the sex strip below uses
		// startsWith on the girl string, so the two checks are independent.
		holder.ownerAge.setBackgroundResource(bean.get("userSex").contains(
				getString(R.string.boy)) ? R.drawable.age_man_bg
				: R.drawable.age_woman_bg);
		/*
		 * 判断该宠主有无宝贝，如果无宝贝，则把宝贝的相关信息隐藏
		 */
		String petId = bean.get("petID").toString();
		// INVISIBLE rather than GONE keeps the age block's space, so cells with and without a pet
		// keep the same layout.
		convertView.findViewById(R.id.age_layout).setVisibility(
				_Tool.isNull(petId) ? View.INVISIBLE : View.VISIBLE);

		holder.rb.setIndeterminate(false);
		String star = bean.get("userStar").toString();
		// userStar must parse as a float, or parseFloat throws NumberFormatException.
		holder.rb.setRating(Float.parseFloat(star));
		String name = bean.get("petName").toString();// 宠物名称
		// Pet names over 7 characters are cut: "Bartholomew" becomes "Barthol...".
		if (name.length() > 7) {
			holder.petName.setText(name.substring(0, 7) + "...");
		} else
			holder.petName.setText(name);
		holder.petNickName.setText(bean.get("petSubName").toString());// 副名称
		String userName = bean.get("userName").toString(); // 主人名称
		// Owner names over 4 characters are cut: "Alexander" becomes "Alex...".
		if (userName.length() > 4) {
			holder.userName.setText(userName.substring(0, 4) + "...");
		} else
			holder.userName.setText(userName);

		holder.userSign.setText(bean.get("miaoshu").toString());// 个性签名
		holder.petAge.setText(bean.get("petAge").toString()); // 宝贝年龄
		String ownerAge = bean.get("userAge").toString();
		holder.ownerAge.setText(ownerAge); // 宠主年龄
		// userLocation is passed through Tools.mToKm before it is shown.
		holder.userLastLocation.setText(Tools.mToKm(bean.get("userLocation")
				.toString()));
		String userLastLogin = bean.get("userLastLogin").toString();
		// With an empty last-login value the text is left unchanged, so a recycled cell keeps the
		// text from its previous row.
		if (!_Tool.isNull(userLastLogin)) {
			holder.userLastLogin.setText(userLastLogin);
		}

		String petType = bean.get("petType").toString();// 宠物类型
		String petSex = bean.get("petSex").toString();

		String owner_sex = bean.get("userSex").toString();
		// Owner sex strings starting with the girl string get the female strip; every other value,
		// including empty, gets the male one.
		if (owner_sex.startsWith(getString(R.string.girl))) {
			holder.ll_home_sex.setBackgroundResource(R.drawable.buttom_female); // 宠主的背景图，也是区分宠主性别男女的
		} else {
			holder.ll_home_sex.setBackgroundResource(R.drawable.buttom_male);
		}

		// 判断显示宠物类型以及性别
		Tools.setPetStype(holder.petSexImage, petType,
				petSex.equals(getString(R.string.gong)));
		// The four breeding flags map one to one onto the four icons; any value but "1" uses GONE,
		// so hidden icons take no room and the shown ones close up.
		String petWantedType = bean.get("petWantedType").toString();
		String petWantedType1 = bean.get("petWantedType2").toString();
		String petWantedType2 = bean.get("petWantedType3").toString();
		String petWantedType3 = bean.get("petWantedType4").toString();

		holder.petWantedType.setVisibility(petWantedType.equals("1") ? View.VISIBLE
				: View.GONE);// 得到是否有配种标志提示
		holder.petWantedType2
				.setVisibility(petWantedType1.equals("1") ? View.VISIBLE
						: View.GONE);// 得到是否有配种标志提示
		holder.petWantedType3
				.setVisibility(petWantedType2.equals("1") ? View.VISIBLE
						: View.GONE);// 得到是否有配种标志提示
		holder.petWantedType4
				.setVisibility(petWantedType3.equals("1") ? View.VISIBLE
						: View.GONE);// 得到是否有配种标志提示
		holder.petAge.setText(bean.get("petAge").toString()); // 宝贝年龄
		// 获取图片并显示
		int imageHeigth = Integer.parseInt(bean.get("imageHeigth").toString());
		int dpi = _Tool.getDensityDpi(Pcontext);

		if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
			holder.img_content.getLayoutParams().height = imageHeigth + 500;
		}
		if (dpi == DisplayMetrics.DENSITY_XHIGH) {
			holder.img_content.getLayoutParams().height = imageHeigth + 400;
		}
		if (dpi == DisplayMetrics.DENSITY_HIGH) {
			holder.img_content.getLayoutParams().height = imageHeigth + 250;
		}
		if (dpi == DisplayMetrics.DENSITY_MEDIUM)
		{
			holder.img_content.getLayoutParams().height = imageHeigth + 200;
		}
		String imageUrl = bean.get("petImageIcon").toString();// 配种宠物图标
		ImageView ownerImagehome = (ImageView) convertView.findViewById(R.id.ownerImagehome);
		String imageviewUrl = bean.get("imageviewpeople").toString(); // 主人圆形图标
		ImageView petImageHome = (ImageView) convertView.findViewById(R.id.petImageHome); // 宠物圆形图标
		// Unlike the other keys, imageview is not dereferenced here, so a missing key passes a
		// null path on instead of throwing.
		String petImage = bean.get("imageview");
		// Owner and pet icons load as rounded images, the main picture as a framed one.
		loadingBitmap(ownerImagehome, imageviewUrl, true);

		loadingBitmap(holder.img_content, petImage, false);

		loadingBitmap(petImageHome, imageUrl, true);

		return convertView;
	}

	/**
	 * Sets the placeholder on the shared PbitmapUtils right before each display call, because
	 * round and framed loads use different placeholders and the setting persists for later calls.
	 * The callback runs when the asynchronous load ends and replaces the placeholder with the
	 * processed bitmap.
	 */
	private void loadingBitmap(ImageView iv, String path, boolean is_round) {
		if (is_round) {
			PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
			PbitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(BitmapUtil
									.getRoundedCornerBitmap(bitmap));
						}

						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							// A failed round load falls back to the same icon used as its
							// placeholder.
							container.setImageResource(R.drawable.mypet_icon);
						}
					});
		} else {
			PbitmapUtils.configDefaultLoadingImage(R.drawable.pet_loading_fial);
			PbitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							container.setImageBitmap(BitmapUtil
									.createFramedPhoto(bitmap, 20.0f));
						}

						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							// On failure the drawable handed to the callback is turned into a
							// bitmap and framed with the same 20.0f value as a success, so both
							// cases share one look.
							container.setImageBitmap(BitmapUtil
									.createFramedPhoto(
											BitmapDeal.drawToBitmap(drawable),
											20.0f));
						}
					});
		}
	}
}
