/*
 * Fills a LinearLayout with one thumbnail per image bean and reports to the owning screen through
 * a Handler. Tapping a thumbnail opens ImagePageActivity with every image path and the tapped
 * position. A long press sends message 2 with the image ID unless only one image is left. After
 * each thumbnail is added, message 0 or 1 is sent depending on whether the container holds exactly
 * 20 children. Remote paths load through xUtils BitmapUtils with fixed placeholder and failure
 * icons, and local paths are decoded and scaled on the spot. A separate helper copies pet fields
 * from the edit bean into the save request.
 */
package com.syvilin.onther;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.SetInfoEditImageBean;
import com.syvilin.Bean.SetInfoEditPetBean;
import com.syvilin.ac.ImagePageActivity;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.SaveEditUserDataRq;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.io.File;
import java.util.List;

/** 
 * 宠物信息编辑
 */
public class SetInfoEditeOnther {

	/** 为LinearLayout动态显示图片列表 */
	public static void setPetOrUserImageList(final Context context,
			LinearLayout ll_image_conent, final List<SetInfoEditImageBean> list_image,
			BitmapUtils bitmapUtils, final Handler handler) {
		// Clearing first makes every call a full rebuild, so calling it again after the list
		// changes shows additions and removals.
		ll_image_conent.removeAllViews();
		if (context == null || ll_image_conent == null || list_image == null
				|| list_image.size() == 0) {
			return;
		} else {
			// Holds every path in list order and is captured by each tap listener; the loop fills
			// it completely before any tap can happen, so the pager always gets the whole list.
			final String[] image = new String[list_image.size()];
			for (int i = 0; i < list_image.size(); i++) {
				final SetInfoEditImageBean bean = list_image.get(i);
				final String path = bean.getPetOtherImageUrl();
				image[i] = path;
				View childView = LayoutInflater.from(context).inflate(
						R.layout.imageview, null);
				ImageView iv_hide = (ImageView) childView
						.findViewById(R.id.imageview);
				ImageView iv_show = (ImageView) childView
						.findViewById(R.id.iv_small);
				/** 添加新照片按钮必须隐藏掉 判断是否到20 */
				iv_hide.setVisibility(View.GONE);
				/** 显示照片 */
				iv_show.setVisibility(View.VISIBLE);
				// The image ID travels on the view tag, and both listeners read it back instead of
				// capturing the loop index.
				iv_show.setTag(bean.getPetOtherImageID());
				iv_show.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImagePageActivity.class);
						intent.putExtra("imageurl", image);
						
						// The position is found by matching the tag against IDs in the live list
						// at tap time, and it stays 0 if nothing matches; for example, IDs a, b, c
						// with tag b give position 1.
						String id = v.getTag().toString();
						int position=0;
						for (int i = 0; i < list_image.size(); i++) {
							if(id.equals(list_image.get(i).getPetOtherImageID())){
								position=i;
								break;
							}
						}
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});

				iv_show.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// With a single image the long press only shows a toast and sends nothing.
						if (list_image.size() == 1) {
							_T.show(context, context
									.getString(R.string.have_to_one_image));
							return true;
						}
						// Message what 2 carries the image ID. The long press is consumed, so the
						// tap handler does not also run when the finger lifts.
						handler.obtainMessage(2, v.getTag().toString())
								.sendToTarget();
						return true;
					}
				});
				// HTTP paths load asynchronously; any other non-empty path is read as a local
				// file, and an empty path leaves the view without an image.
				if (_Tool.isHttp(path)) {
					loadingImage(path, iv_show, false, bitmapUtils);
				} else if (!_Tool.isNull(path)) {
					// Decoded at 150 by 150 and then rotated by the angle BitmapDeal reads for
					// that path; if decoding returns null the view stays blank.
					Bitmap bm = BitmapDeal.scaleImg(new File(path), 150, 150);
					if (bm != null) {
						int degree = BitmapDeal.readPictureDegree(path);
						bm = BitmapDeal.rotaingImageView(degree, bm);
						iv_show.setImageBitmap(bm);
					}
				}
				ll_image_conent.addView(childView);
				// The container becomes visible as soon as it receives its first child.
				if (ll_image_conent.getVisibility() == View.GONE)
					ll_image_conent.setVisibility(View.VISIBLE);
				/** 数量达到20以后 需要将添加照片按钮隐藏 */
				if (ll_image_conent.getChildCount() == 20) {

					// Sent once per added child: message 0 when the count is exactly 20, otherwise
					// 1, so five images send five messages of 1 and twenty images end with a 0.
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}
	}

	public static void loadingImage(String path, ImageView iv,
			boolean is_round, BitmapUtils bitmapUtils) {
		// Both branches show a 120 by 120 bitmap and differ only in the placeholder, the failure
		// icon and whether the corners are rounded.
		if (is_round) {
			// configDefaultLoadingImage changes the passed BitmapUtils instance itself, so this
			// placeholder stays in effect for later display calls on it.
			bitmapUtils
					.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
			bitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView arg0,
								String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							arg0.setImageBitmap(BitmapUtil
									.getRoundedCornerBitmap(BitmapDeal
											.scaleImg(arg2, 120, 120)));
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {
							arg0.setImageResource(R.drawable.mypet_icon);
						}
					});
		} else {

			bitmapUtils
					.configDefaultLoadingImage(R.drawable.upload_title_bg_grey);
			bitmapUtils.display(iv, path,
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView arg0,
								String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							arg0.setImageBitmap(BitmapDeal.scaleImg(arg2, 120,
									120));
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {
							arg0.setImageResource(R.drawable.logo_80);
						}
					});

		}
	}

	public static void petInfoIntoSavepetInfo(SetInfoEditPetBean petInfo,
			SaveEditUserDataRq userData) {
		userData.setPetBirthday(petInfo.getPetBirthday());
		userData.setPetFavorite(petInfo.getPetFavorite());
		userData.setPetID(petInfo.getPetID());
		userData.setPetName(petInfo.getPetName());
		userData.setPetNickName(petInfo.getPetNickName());
		userData.setPetSex(petInfo.getPetSex());
		userData.setPetSite(petInfo.getPetSite());
		userData.setPetSubType(petInfo.getPetSubType());
		userData.setPetType(petInfo.getPetType());
		userData.setPetWantedType(petInfo.getPetWantedType());
		userData.setPetWantedType1(petInfo.getPetWantedType2());
		userData.setPetWantedType2(petInfo.getPetWantedType3());
		userData.setPetWantedType3(petInfo.getPetWantedType4());
	}
}
