/*
 * Fills a recycled list row from a map of string fields: pet and owner names, ages, distance and
 * last login, a member badge, sex icons and up to four wanted-type icons. getView is the
 * ParentAdapter hook. It reads values from the inherited bean map and uses the inherited context,
 * inflater, string lookup and BitmapUtils instance. Pictures go through loadBitmap, which sets a
 * default loading image on the shared BitmapUtils before each display call and then processes the
 * result. The owner avatar gets rounded corners and the pet photo gets a frame.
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
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._Tool;

import java.util.List;
import java.util.Map;

public class MainListAdapter extends ParentAdapter<Map<String, String>> {

	/**
	 * The arguments go straight to the ParentAdapter constructor; getView and loadBitmap rely on
	 * the inherited bean, Pcontext and PbitmapUtils fields.
	 */
	public MainListAdapter(Context context, List<Map<String, String>> list,BitmapUtils bitmapUtils) {
		super(context, list,bitmapUtils);
	}

	/**
	 * Holds one row's views; it is stored as the row's tag, but its fields are filled again on
	 * every getView call.
	 */
	class Hendler {
		private TextView textName;
		private TextView textTitle;
		private TextView userName;
		private TextView miaoshu;
		private TextView userAge;
		private TextView petAge;
		private TextView userLastLocation;
		private ImageView owner_sex_image;
		private ImageView img_game_fight;
		private ImageView pet_birthday;
		private ImageView pet_sex_image;
		private ImageView petWantedType;
		private ImageView petWantedType2;
		private ImageView petWantedType3;
		private ImageView petWantedType4;
		private LinearLayout ll_information;
	}

	@Override
	public View getView(int position, View childView) {
		Hendler hendler = null;
		// A new row gets a fresh holder set as its tag before any lookups, and a recycled row
		// returns the holder it already carries.
		if (childView == null) {
			hendler = new Hendler();
			childView = getInflateView(R.layout.activity_main_list_item);
			childView.setTag(hendler);
		} else {
			hendler = (Hendler) childView.getTag();
		}
		// These lookups run for new and recycled rows alike, so the holder always points at the
		// views of the current childView.
		hendler.ll_information=(LinearLayout)childView.findViewById(R.id.ll_information);
		hendler.textName = (TextView) childView.findViewById(R.id.textName);
		hendler.textTitle = (TextView) childView.findViewById(R.id.textTitle);
		hendler.userName = (TextView) childView.findViewById(R.id.mainUserName);
		hendler.miaoshu = (TextView) childView.findViewById(R.id.miaoshu);
		hendler.userAge = (TextView) childView.findViewById(R.id.userAge);
		hendler.petAge = (TextView) childView.findViewById(R.id.petAge);
		hendler.userLastLocation=(TextView)childView.findViewById(R.id.userLastLocation);
		hendler.owner_sex_image=(ImageView)childView.findViewById(R.id.owner_sex_image);
		hendler.img_game_fight=(ImageView)childView.findViewById(R.id.img_game_fight);
		hendler.pet_birthday =(ImageView)childView.findViewById(R.id.iv_pet_birthday);
		hendler.pet_sex_image=(ImageView)childView.findViewById(R.id.pet_sex_image);
		hendler.petWantedType=(ImageView)childView.findViewById(R.id.petWantedType);
		hendler.petWantedType2=(ImageView)childView.findViewById(R.id.petWantedType1);
		hendler.petWantedType3=(ImageView)childView.findViewById(R.id.petWantedType2);
		hendler.petWantedType4=(ImageView)childView.findViewById(R.id.petWantedType3);
		
		TextView tv_bg = (TextView) childView.findViewById(R.id.textWhiteBg);
		//是否是会员：1 是
		String  isMember = bean.get("isMember").toString();
		// Using INVISIBLE rather than GONE keeps the badge's space in the row when the user is not
		// a member.
		hendler.img_game_fight.setVisibility(isMember.equals("1")?View.VISIBLE:View.INVISIBLE);
		// The trimmed userStar is passed with the info layout to Tools.setBackgroud.
		Tools.setBackgroud(bean.get("userStar").trim(),hendler.ll_information);
		// setAlpha takes 0 to 255, so 70 makes this background about 27 percent opaque.
		tv_bg.getBackground().setAlpha(70);
		String petName =  bean.get("petName").toString();
		// Names longer than six characters are cut to their first six plus an ellipsis, so
		// Marshmallow becomes Marshm...; names of six or fewer characters are shown whole.
		if(petName.length()>6){
			hendler.textName.setText(petName.substring(0, 6)+"...");
		}else{
			hendler.textName.setText(petName);
		}
		
		hendler.textTitle.setText(bean.get("petSubName").toString());
		String userName =  bean.get("userName").toString();
		// The same six-character cut is applied to the owner name.
		if(userName.length()>6){
			hendler.userName.setText(userName.substring(0, 6)+"...");
		}else{
			hendler.userName.setText(userName);
		}
		hendler.miaoshu.setText(bean.get("miaoshu").toString());
		hendler.userAge.setText(bean.get("userAge").toString());
		String pet_year = bean.get("petAge").toString();
		// When _Tool.isNull flags petAge, or petAge equals the month string alone, the birthday
		// icon is hidden and the text cleared; otherwise both are shown.
		if(_Tool.isNull(pet_year) || pet_year.equals(getString(R.string.month))){
			 hendler.pet_birthday.setVisibility(View.INVISIBLE);
			 hendler.petAge.setText("");
		}else{
			hendler.pet_birthday.setVisibility(View.VISIBLE);
			 hendler.petAge.setText(pet_year);
		}
	
		String distance = bean.get("userLocation").toString();
		String time = bean.get("userLastLogin").toString();
		// The text is the result of Tools.mToKm(distance), a pipe, and then the last login text.
		hendler.userLastLocation.setText(Tools.mToKm(distance)+"|"+time);
		String owner_sex =bean.get("userSex").toString();
		// contains is used rather than equals, so any userSex text that holds the girl or boy
		// string matches. If both match, the boy icon wins because it is set last; if neither
		// matches, the icon is left unchanged.
		if(owner_sex.contains(getString(R.string.girl))){
		  hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);	
		}
		if(owner_sex.contains(getString(R.string.boy))){
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);	
		}
		
		boolean is_gong = false;
		String  petDefaultType =bean.get("petType").toString();
		String pet_sex = bean.get("petSex").toString();
		if(pet_sex.equals(getString(R.string.gong))){
			is_gong = true;
		}
		// The pet icon is set only when petType is present, and the same test hides the icon
		// otherwise, so a recycled row does not show the previous pet's icon.
		if(!_Tool.isNull(petDefaultType)){
			Tools.setPetStype(hendler.pet_sex_image, petDefaultType, is_gong);	
		}
		hendler.pet_sex_image.setVisibility(_Tool.isNull(petDefaultType)?View.INVISIBLE:View.VISIBLE);
		
		/**
		 * 设置玩法需求类型是显示还是隐藏
		 */
		String petWantedType=bean.get("petWantedType").toString();
		// Local names are offset by one from the keys: petWantedType1 holds key petWantedType2 and
		// drives hendler.petWantedType2, and the same pattern holds for the next two.
		String petWantedType1=bean.get("petWantedType2").toString();
		String petWantedType2=bean.get("petWantedType3").toString();
		String petWantedType3=bean.get("petWantedType4").toString();
		// Each of the four flags is checked on its own: exactly 1 shows its icon, and any other
		// value removes it with GONE.
		if(petWantedType.equals("1")){
			hendler.petWantedType.setVisibility(View.VISIBLE);
		}else{
			hendler.petWantedType.setVisibility(View.GONE);
		}
		if(petWantedType1.equals("1")){
			hendler.petWantedType2.setVisibility(View.VISIBLE);
		}else{
			hendler.petWantedType2.setVisibility(View.GONE);
		}
		if(petWantedType2.equals("1")){
			hendler.petWantedType3.setVisibility(View.VISIBLE);
		}else{
			hendler.petWantedType3.setVisibility(View.GONE);
		}
		if(petWantedType3.equals("1")){
			hendler.petWantedType4.setVisibility(View.VISIBLE);
		}else{
			hendler.petWantedType4.setVisibility(View.GONE);
		}
		final ImageView imageView =(ImageView) childView.findViewById(R.id.imageview);
		String path = bean.get("imageview").toString();
		ImageView iv_people = (ImageView) childView.findViewById(R.id.imageviewpeople);
		String people_path = bean.get("imageviewpeople").toString();
		//宠物主人的头像
		loadBitmap(people_path, iv_people, true);
		//宠物的图片
		if(_Tool.isNull(path)){
			// With no pet image path, the failure drawable is framed with 20.0F; if drawToBitmap
			// returns null, the drawable is set as the background instead.
			Bitmap b = BitmapDeal.drawToBitmap(Pcontext, R.drawable.pet_loading_fial);
			if(b!=null){
				imageView.setImageBitmap(BitmapUtil.createFramedPhoto(b, 20.0F));
			}else{
				imageView.setBackgroundResource(R.drawable.pet_loading_fial);
			}
		
		}else{
			loadBitmap(path, imageView, false);
		}
		return childView;
	}

	/**
	 * 加载宠物和主人头像
	 * 
	 * @param path
	 *            图片的地址
	 * @param iv
	 *            显示的view
	 * @param is_round
	 *            是否加载主人的头像：主人的为圆角，宠物的为相框
	 */
	private void loadBitmap(String path, ImageView iv, boolean is_round) {
		if (is_round) {
			// configDefaultLoadingImage changes the shared PbitmapUtils, so each branch sets its
			// own default right before its display call.
			PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
			PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {

				@SuppressLint("NewApi")
				@Override
				public void onLoadCompleted(ImageView view, String url, Bitmap image, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					// Owner avatars get rounded corners; on failure the icon becomes the
					// background, behind any image the view already holds.
					view.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(image));
				}

				@Override
				public void onLoadFailed(ImageView view, String url, Drawable drawable) {
					view.setBackgroundResource(R.drawable.mypet_icon);
				}
			});
		} else {
			PbitmapUtils.configDefaultLoadingImage(R.drawable.pet_title_bg);
			PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView view, String url, Bitmap image, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					// Pet photos are framed with 25.0F, while the failure image uses 20.0F,
					// matching the empty-path case in getView.
					view.setImageBitmap(BitmapUtil.createFramedPhoto(image, 25.0F));
				}

				@Override
				public void onLoadFailed(ImageView view, String url, Drawable drawable) {
					view.setImageBitmap(BitmapUtil.createFramedPhoto(BitmapDeal.drawToBitmap(Pcontext, R.drawable.pet_loading_fial), 20.0F));
				}
			});
		}
	}
}
