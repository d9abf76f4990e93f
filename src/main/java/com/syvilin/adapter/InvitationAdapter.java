/*
 * Binds a list of string maps, one map per row, to rows that show pet and owner text, sex and
 * wanted-type icons, two remotely loaded pictures and a selection checkbox. Selection lives in a
 * position-to-Boolean map that is filled with false at construction and flipped by each row's
 * checkbox. Callers can read or swap that map through the getter and setter. Rows are recycled
 * through a holder stored as the view tag. Pictures are fetched with xUtils BitmapUtils, then
 * framed or rounded by BitmapUtil before being set.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvitationAdapter extends BaseAdapter {

	private List<Map<String, String>> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the selection flag for each row position; initDate creates the entries, and after that
	 * they change only through put calls or setIsSelected.
	 */
	private HashMap<Integer, Boolean> isSelected = null;
	InvitationOnListener invitationOnListener;
	
	
	public InvitationAdapter(Context context, List< Map<String, String>> roominfos, BitmapUtils bitmapUtils,InvitationOnListener invitationOnListener) {
		this.context = context;
		this.list = roominfos;
		this.bitmapUtils = bitmapUtils;
		this.invitationOnListener=invitationOnListener;
		// The map must exist before initDate runs, because initDate writes through
		// getIsSelected().
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	 // 初始化数据
    private void initDate(){
 
        // For a list of 3 items this stores {0:false, 1:false, 2:false}, and an empty list leaves
        // the map empty; items added to the list later get no entry.
        for(int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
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

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		Hendler hendler = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in a Hendler kept as the tag; a recycled row reuses that cached
		// Hendler.
		if (convertView == null) {
			hendler = new Hendler();
			convertView = LayoutInflater.from(context).inflate(R.layout.invitation_item, null);
			hendler.groupinfoPetName = (TextView) convertView.findViewById(R.id.groupinfoPetName);
			hendler.groupinfoPetType = (TextView) convertView.findViewById(R.id.groupinfoPetType);
			hendler.groupinfouserName = (TextView) convertView.findViewById(R.id.groupinfomainUserName);
			hendler.groupinfoUserSign = (TextView) convertView.findViewById(R.id.groupinfoUserSign);
			hendler.groupinfoOwnerImage = (ImageView) convertView.findViewById(R.id.groupinfoOwnerImage);
			hendler.groupinfouserAge=(TextView)convertView.findViewById(R.id.roupinfouserAge);
			hendler.groupinfopetAge=(TextView)convertView.findViewById(R.id.groupinfopetAge);
			hendler.owner_sex_image = (ImageView) convertView.findViewById(R.id.owner_sex_image);
			hendler.pet_sex_image = (ImageView) convertView.findViewById(R.id.pet_sex_image);
			hendler.petWantedType =(ImageView) convertView.findViewById(R.id.petWantedType);
			convertView.setTag(hendler);
		}else{
			hendler = (Hendler)convertView.getTag();
		}
		// Every key read below must be present and non-null, because toString() is called on each
		// value; a missing key throws NullPointerException.
		Map<String, String> item = list.get(position);
		hendler.groupinfoPetName.setText(item.get("petName").toString());
		hendler.groupinfoPetType.setText(item.get("petSubType").toString());
		hendler.groupinfouserName.setText(item.get("userName").toString());
		hendler.groupinfoUserSign.setText(item.get("userSign").toString());
		hendler.groupinfouserAge.setText(item.get("userBirthday").toString());
		// The pet age gets the monthh string appended, so a value of 4 shows as 4 followed by that
		// suffix.
		hendler.groupinfopetAge.setText(item.get("petAge").toString()+context.getString(R.string.monthh));
		CheckBox  checkbox=(CheckBox)convertView.findViewById(R.id.invitation_button);
		// Unboxing the stored Boolean needs an entry for this position; if there is none, this
		// throws NullPointerException.
		checkbox.setChecked(getIsSelected().get(position));
		// A new listener replaces the old one on each bind, so a recycled row always toggles the
		// flag of the position it currently shows. The checkbox changes its own checked state on
		// click, and the handler only copies that change into the map.
		checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	                boolean cur = getIsSelected().get(position);
	                if(cur){
	                    getIsSelected().put(position, false);
	                }else{
	                    getIsSelected().put(position, true);
	                }			
			}
		});
		
		
		
		
		// Only exact matches against the ms and men strings change the icon; any other value
		// leaves the icon the view already had, which on a recycled row belongs to the previous
		// item.
		String owner_sex = item.get("userSex").toString();
		if (owner_sex.equals(context.getString(R.string.ms))) {
			hendler.owner_sex_image.setImageResource(R.drawable.woman_icon);
		}
		if (owner_sex.equals(context.getString(R.string.men))) {
			hendler.owner_sex_image.setImageResource(R.drawable.man_icon);
		}
		String petDefaultType =item.get("petType").toString();
		String pet_sex = item.get("petSex").toString();
		// is_gong is true only when petSex equals the gong string; Tools.setPetStype receives it
		// together with petType.
		boolean is_gong = false;
		if (pet_sex.equals(context.getString(R.string.gong))) {
			is_gong = true;
		}
		Tools.setPetStype(hendler.pet_sex_image, petDefaultType, is_gong);
		String petwantedType = item.get("petWantedType").toString();
		// Values 1, 2 and 3 each select one drawable; any other value leaves the current image in
		// place.
		if(petwantedType.equals("1")){
			hendler.petWantedType.setImageResource(R.drawable.xiangqing);
		}
		if(petwantedType.equals("2")){
			hendler.petWantedType.setImageResource(R.drawable.shouyyang);
		}
		if(petwantedType.equals("3")){
			hendler.petWantedType.setImageResource(R.drawable.jiyang);
		}
	
		
		final ImageView imageView =(ImageView) convertView.findViewById(R.id.petgroupInfoImage);
		String petImageUrl = item.get("petImageUrl").toString();
		// On completion the loaded bitmap is framed with 25.0F before being set, and the failure
		// callback sets nothing.
		bitmapUtils.display(imageView, petImageUrl, new BitmapLoadCallBack<View>() {
			
			@Override
			public void onLoadFailed(View v, String str, Drawable d) {
				
			}
			
			@Override
			public void onLoadCompleted(View v, String str, Bitmap b, BitmapDisplayConfig c, BitmapLoadFrom f) {
				imageView.setImageBitmap(BitmapUtil.createFramedPhoto(b, 25.0F));
			}
		});
		
		
		
		
		
		String ownerImageUrl = item.get("userImageUrl").toString();
		// This callback casts the view it is given instead of capturing it, and sets a
		// rounded-corner copy of the loaded bitmap.
		bitmapUtils.display(hendler.groupinfoOwnerImage, ownerImageUrl, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View v, String str, Drawable d) {

			}

			@Override
			public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig c,
					BitmapLoadFrom from) {
				ImageView imageView = (ImageView)view;
				imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
			}
		});
		return convertView;
	}
	
	
	public interface InvitationOnListener {
		public void OnClickListener(View view);
	}
	
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the selection map; the new map must hold an entry for every position that getView
	 * will show.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * View holder kept as each row's tag, so recycled rows skip the findViewById lookups for these
	 * fields.
	 */
	private class Hendler {
		private TextView groupinfoPetName;
		private TextView groupinfoPetType;
		private TextView groupinfouserName;
		private TextView groupinfoUserSign;
		private ImageView groupinfoOwnerImage;
		private TextView  groupinfouserAge;
		private TextView  groupinfopetAge;
		private ImageView owner_sex_image;
		private ImageView pet_sex_image;
		private ImageView petWantedType;
	}
}
