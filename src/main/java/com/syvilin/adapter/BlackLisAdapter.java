/*
 * Fills one blacklist row from a BakcListPetBean, using a view holder so a recycled row skips its
 * view lookups. The row shows the owner's name, sign, age, VIP mark and sex icon. It also shows
 * the pet's name, age, type and sex icon, four wanted-type markers and two images. Both images
 * load through the shared BitmapUtils from ParentAdapter: the pet photo is framed and the owner
 * avatar is rounded, each with its own placeholder and failure image.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.seldanix.tool._Tool;

import java.util.List;

/**
 * Renders one blacklist row per BakcListPetBean.
 */
public class BlackLisAdapter extends ParentAdapter<BakcListPetBean> {

	public BlackLisAdapter(Context mContext, List<BakcListPetBean> mPList,
			final BitmapUtils bitmapUtils) {
		super(mContext, mPList, bitmapUtils);

	}
	

	/**
	 * On first inflation every view is found once and stored in a Hendler set as the view's tag.
	 * Recycled views get the Hendler back from the tag.
	 */
	@Override
	public View getView(int position, View convertView) {
		// The row's data comes from the inherited bean field; the position argument is not used.
		BakcListPetBean mMap = bean;
		Hendler hendler = null;
		if (convertView == null) {
			hendler = new Hendler();
			convertView = getInflateView(R.layout.activity_main_list_item);
			hendler.ll_information = (LinearLayout) convertView
					.findViewById(R.id.ll_information);
			hendler.textName = (TextView) convertView
					.findViewById(R.id.textName);
			hendler.textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			
			hendler.userName = (TextView)convertView.findViewById(R.id.mainUserName);
			hendler.miaoshu = (TextView)convertView.findViewById(R.id.miaoshu);
			hendler.userAge = (TextView)convertView.findViewById(R.id.userAge);
			hendler.petAge = (TextView)convertView.findViewById(R.id.petAge);
			hendler.userLastLocation = (TextView)convertView.findViewById(R.id.userLastLocation);
			hendler.iv_leve = (ImageView)convertView.findViewById(R.id.img_game_fight);
			hendler.owner_sex_image = (ImageView)convertView.findViewById(R.id.owner_sex_image);
			hendler.pet_sex_image = (ImageView)convertView.findViewById(R.id.pet_sex_image);
			hendler.petWantedType = (ImageView)convertView.findViewById(R.id.petWantedType);
			hendler.petWantedType2 = (ImageView)convertView.findViewById(R.id.petWantedType1);
			hendler.petWantedType3 = (ImageView)convertView.findViewById(R.id.petWantedType2);
			hendler.petWantedType4 = (ImageView)convertView.findViewById(R.id.petWantedType3);
			
			convertView.setTag(hendler);
		} else {
			hendler = (Hendler) convertView.getTag();
		}
		
		// This view is looked up on every call rather than kept in the Hendler. An alpha of 70 out
		// of 255 makes its background about 27% opaque.
		TextView ts = (TextView)convertView.findViewById(R.id.textWhiteBg);
		ts.getBackground().setAlpha(70);
		
		
		String userStar = mMap.getUserStar().trim(); 										//用户星座
		// The trimmed sign value chooses the background of ll_information through
		// Tools.setBackgroud.
		Tools.setBackgroud(userStar, hendler.ll_information);
		
		hendler.textName.setText(mMap.getPetName());										//宠物名
		hendler.textTitle.setText(mMap.getSubName());
			
		String userName = mMap.getUserName();												//主人 名
		// Names longer than six characters are cut and marked; for example, Alexander (9
		// characters) becomes Alexan....
		if(userName.length() > 6){
			hendler.userName.setText(userName.substring(0, 6) + "...");		
		}else{
			hendler.userName.setText(userName);
		}
		
		hendler.miaoshu.setText(mMap.getUserSign());										//描述
		
		String birthday = mMap.getUserBirthday();											//用户出生年月日
		// The age that _Tool.birthdayToAge derives from the birthday is shown with the annum
		// string appended.
		hendler.userAge.setText(_Tool.birthdayToAge(birthday) + Pcontext.getString(R.string.annum));
		
		
		String pet_year = mMap.getPetAge();														//宠物年龄
		// A blank pet age, or one equal to the month string, is hidden and cleared. INVISIBLE
		// keeps the space the view takes up.
		if(_Tool.isNull(pet_year) || pet_year.equals(getString(R.string.month))){
			hendler.petAge.setVisibility(View.INVISIBLE);
			hendler.petAge.setText("");
		}else{
			hendler.petAge.setVisibility(View.VISIBLE);
			hendler.petAge.setText(pet_year);
		}
		
		
		hendler.userLastLocation.setText(mMap.getUserLastLogin());		  										//上次登录位置
		
		// The location text is still set, but the view stays hidden while keeping its space.
		hendler.userLastLocation.setVisibility(View.INVISIBLE);													//上次登录位置不显示
		
		//判断是否是vip会员
		int memberVisibility = mMap.getIsMember().equals("1") ? View.VISIBLE : View.INVISIBLE;	//会员等级标识第一点 
		hendler.iv_leve.setVisibility(memberVisibility);
		
		String userSex = mMap.getUserSex();													//性别显示
		// The owner's sex is matched against the ms and men string resources to pick the icon.
		if(userSex.equals(Pcontext.getString(R.string.ms))){
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		}
		if(userSex.equals(Pcontext.getString(R.string.men))){
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);
		}
		
		
		String petType = mMap.getPetType();						//宠物类型显示 			
		String petSex = mMap.getPetSex();		
		// is_boy is true only when petSex equals the gong string. Tools.setPetStype uses it
		// together with the pet type to set the pet sex icon.
		boolean is_boy = petSex.equals(Pcontext.getString(R.string.gong)) ? true : false;
		Tools.setPetStype(hendler.pet_sex_image, petType, is_boy);
		
		
		//宠物需求类型标识
		String petWantedType = mMap.getPetWantedType();				
		String petWantedType1 = mMap.getPetWantedType2();				
		String petWantedType2 = mMap.getPetWantedType3();				
		String petWantedType3 = mMap.getPetWantedType4();
		// Each flag shows its marker only for "1"; any other value makes it GONE, which frees its
		// space. For example, the flags "1", "0", "1", "0" show only the first and third markers.
		int vt0 = petWantedType.equals("1") ? View.VISIBLE : View.GONE;
		int vt1 = petWantedType1.equals("1") ? View.VISIBLE : View.GONE;
		int vt2 = petWantedType2.equals("1") ? View.VISIBLE : View.GONE;
		int vt3 = petWantedType3.equals("1") ? View.VISIBLE : View.GONE;
		hendler.petWantedType.setVisibility(vt0);
		hendler.petWantedType2.setVisibility(vt1);
		hendler.petWantedType3.setVisibility(vt2);
		hendler.petWantedType4.setVisibility(vt3);

		ImageView  imageview  =   (ImageView)convertView.findViewById(R.id.imageview );
		String  path  = mMap.getPetImageUrl();
		// true selects the pet branch of doadingBitmap: a framed photo with pet placeholders.
		doadingBitmap(path, imageview , true);

		ImageView  imageviewpeople  =   (ImageView)convertView.findViewById(R.id.imageviewpeople);
		String  imageviewUrl  = mMap.getUserImageUrl();
		// false selects the avatar branch: a rounded image with avatar placeholders.
		doadingBitmap(imageviewUrl, imageviewpeople, false);
		return convertView;
	}
	
	private void doadingBitmap(String path,ImageView iv, boolean is_pet){
		if(is_pet){
			// The default loading image is set on the shared PbitmapUtils just before each
			// display. This way each branch gets its own placeholder.
			PbitmapUtils.configDefaultLoadingImage(R.drawable.pet_title_bg);
			PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// A loaded pet photo passes through BitmapUtil.createFramedPhoto with the
					// argument 20 before it is shown.
					container.setImageBitmap(BitmapUtil.createFramedPhoto(bitmap, 20));
				}
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable failureDrawable) {
					// The failure drawable that xUtils supplies is replaced by the bitmap of
					// pet_loading_fial. The cast needs that resource to be a BitmapDrawable.
					Drawable drawable = Pcontext.getResources().getDrawable(R.drawable.pet_loading_fial);
					Bitmap mBitmap = ((BitmapDrawable)drawable).getBitmap();
					container.setImageBitmap(mBitmap);	
				}
			});		
		}else{
			PbitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
			PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					container.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
				}
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable failureDrawable) {
					// A failed avatar falls back to mypet_icon and is not rounded.
					container.setImageResource(R.drawable.mypet_icon);
				}
			});		
		}
	}

	private class Hendler {
		 private LinearLayout ll_information;
		 private TextView textName;
		 private TextView textTitle;
		 private TextView userName;
		 private ImageView iv_leve;
		 private TextView miaoshu;
		 private TextView userAge;
		 private TextView petAge;
		 private TextView userLastLocation;
		
		 private ImageView owner_sex_image;
		 private ImageView pet_sex_image;
		 private ImageView petWantedType;
		 private ImageView petWantedType2;
		 private ImageView petWantedType3;
		 private ImageView petWantedType4;
	}

}
