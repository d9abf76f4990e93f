/*
 * Binds ranking rows for pets from BudPetItemBean: rank number, user ID, pet and owner names, vote
 * count, entry date and two images. It reads the current item from the bean field, which
 * ParentAdapter.getView sets just before calling the two-argument getView here. Both images load
 * through the shared PbitmapUtils, with a different placeholder for each.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.syvilin.Bean.BudPetItemBean;
import com.syvilin.ac.R;

import java.util.List;

/**
 * 宠物排行榜适配器
 */
public class PetBudAdapter extends ParentAdapter<BudPetItemBean> {
	private LinearLayout ll_top;

	public PetBudAdapter(Context context, List<BudPetItemBean> list,
			BitmapUtils bitmapUtils) {
		super(context, list, bitmapUtils);
	}

	@Override
	public View getView(int position, View childView) {
		HoldVeiw hold = null;
		// A new row inflates item_pet_bud once and caches its views in a HoldVeiw kept as the tag;
		// recycled rows reuse them.
		if (childView == null) {
			hold = new HoldVeiw();
			childView = getInflateView(R.layout.item_pet_bud);
			hold.tv_id = (TextView) childView.findViewById(R.id.tv_id);
			hold.tv_num = (TextView) childView.findViewById(R.id.tv_num);
			hold.tv_ticket = (TextView) childView.findViewById(R.id.tv_ticket);
			hold.tv_time = (TextView) childView.findViewById(R.id.tv_time);
			hold.tv_user_name = (TextView) childView
					.findViewById(R.id.tv_user_name);
			hold.tv_pet_name = (TextView) childView
					.findViewById(R.id.tv_pet_name);

			hold.iv_pet = (ImageView) childView.findViewById(R.id.iv_pet);
			hold.iv_user = (ImageView) childView.findViewById(R.id.iv_user);

			hold.ll_first = (LinearLayout) childView
					.findViewById(R.id.ll_first);
			hold.rl_pet = (RelativeLayout) childView.findViewById(R.id.rl_pet);
			hold.rl_user = (RelativeLayout) childView
					.findViewById(R.id.rl_user);
			hold.ll_top = (LinearLayout) childView.findViewById(R.id.ll_top);
			childView.setTag(hold);
		} else {
			hold = (HoldVeiw) childView.getTag();
		}
		// The top banner shows only on the first row; on the other rows INVISIBLE hides it but
		// keeps its space.
		hold.ll_top.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		// Background alpha is set again on every bind, on the 0 to 255 scale: 60 for the banner
		// and the first block, 80 behind the ID.
		hold.ll_top.getBackground().setAlpha(60);
		hold.ll_first.getBackground().setAlpha(60);
		hold.tv_id.getBackground().setAlpha(80);
		hold.tv_id.setText("ID:" + bean.getUserid());
		// Rank is the position plus one, so position 0 shows 1.
		hold.tv_num.setText(Pcontext.getString(R.string.number_dot)+(position + 1)+"");
		hold.tv_pet_name.setText(bean.getPetName());
		hold.tv_ticket.setText(bean.getVoteCount());
		// Only the first ten characters (the date) are shown; a shorter or missing value is shown as
		// it is, or as nothing.
		String time = bean.getTopMaleFemale() == null ? "" : bean.getTopMaleFemale();
		hold.tv_time.setText(Pcontext.getString(R.string.take_part_time)+time.substring(0, Math.min(10, time.length())));
		hold.tv_user_name.setText(bean.getUserName());
		loadingBitmap(bean.getPetImageUrl(), hold.iv_pet,true);
		loadingBitmap(bean.getUserImageUrl(), hold.iv_user,false);
		return childView;
	}

	/**
	 * Placeholders are set on the shared PbitmapUtils right before each display, so the pet image
	 * gets loading_pet and the avatar gets loading_user. The order matters because these settings
	 * carry over to the next load.
	 */
	private void loadingBitmap(String imagetPath, ImageView iv,boolean is_pet) {
		if(is_pet){
			PbitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_pet);
			PbitmapUtils.configDefaultLoadingImage(R.drawable.loading_pet);
		}else{
			PbitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_user);
			PbitmapUtils.configDefaultLoadingImage(R.drawable.loading_user);
		}
		PbitmapUtils.display(iv, imagetPath);
	}

	private class HoldVeiw {
		private TextView tv_id, tv_num, tv_ticket, tv_time, tv_user_name,
				tv_pet_name;
		private TextView tv_ticket_p;
		private ImageView iv_pet, iv_user;
		private RelativeLayout rl_pet, rl_user;
		private LinearLayout ll_first;
		public LinearLayout ll_top;

	}

}
