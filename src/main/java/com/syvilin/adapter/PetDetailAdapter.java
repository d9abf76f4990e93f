/*
 * Lists another user's pets: each row shows a rounded pet picture, a pet-type icon, the name, the
 * second name and the age in months. Rows come from the caller's list, which is kept by reference,
 * and child views are cached in a Hendler stored as each row's tag.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.OtherPetListInfoBean;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;
import com.seldanix.tool._Tool;

import java.util.List;

public class PetDetailAdapter extends BaseAdapter {
	
	private Context context;
	private List<OtherPetListInfoBean> list;
	private BitmapUtils bitmapUtils;
	private LayoutInflater layoutInflater;

	public PetDetailAdapter(Context context, List<OtherPetListInfoBean> otherPetLists, BitmapUtils bitmapUtils) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = otherPetLists;
		this.bitmapUtils = bitmapUtils;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hendler hendler = null;
		// Views are looked up only when a row is first inflated; recycled rows take them from the
		// tag.
		if(convertView == null){
			hendler = new Hendler();
			convertView = layoutInflater.inflate(R.layout.activity_pet_details_item, null);
			hendler.petOtherImage = (ImageView) convertView.findViewById(R.id.petOtherImage);
			
			hendler.iv_pet_type = (ImageView) convertView.findViewById(R.id.iv_pet_type);
			hendler.detailepetName = (TextView) convertView.findViewById(R.id.detailepetName);
			hendler.detailepetNameNick = (TextView) convertView.findViewById(R.id.detailepetNameNick);
			hendler.petdetailPetAge = (TextView) convertView.findViewById(R.id.petdetailPetAge);
			convertView.setTag(hendler); 
			
		}else{
			hendler = (Hendler) convertView.getTag();
		}
		//获取数据对象
		OtherPetListInfoBean bean = list.get(position);
		
		//设置宠物类型
		Tools.setPetStype(hendler.iv_pet_type,bean.getPetType(),true);
		
		hendler.detailepetName.setText(bean.getPetName()); //宠物名称
		hendler.detailepetNameNick.setText(bean.getPetSubName()); //宠物昵称
		String age = bean.getPetAge();
		// An empty age or "0" hides the age icon, found by ID on each bind, and clears the text.
		// Otherwise the icon shows and the month string is appended, e.g. "3" plus the month label.
		if(_Tool.isNull(age) || age.equals("0")){
			convertView.findViewById(R.id.iv_pet_age).setVisibility(View.GONE);
			hendler.petdetailPetAge.setText("");
		}else{
			convertView.findViewById(R.id.iv_pet_age).setVisibility(View.VISIBLE);
			hendler.petdetailPetAge.setText(age+context.getString(R.string.month)); //宠物年龄
		}
		
		String petImageUrl = bean.getPetImageUrl();
		//设置宠物图像
		bitmapUtils.display(hendler.petOtherImage, petImageUrl,
				new BitmapLoadCallBack<View>() {
					// Because a callback is passed, this code sets the bitmap itself: a loaded
					// image is rounded by BitmapUtil before it is shown.
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
								// The container is the row's petOtherImage passed to display, so
								// the cast holds.
								ImageView imageView = (ImageView) container;
								imageView.setImageBitmap(BitmapUtil
										.getRoundedCornerBitmap(bitmap));
							}

							// A failed load sets nothing here.
							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {

							}
						});
		return convertView;
	}
	
	/**
	 * View holder kept in each row's tag.
	 */
	class Hendler{
		private ImageView petOtherImage,iv_pet_type; //宠物头像 宠物类型
		private TextView detailepetName,detailepetNameNick,petdetailPetAge; //宠物名称 宠物昵称 宠物年龄
	}

}
