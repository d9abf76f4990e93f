/*
 * Binds group rows into pet_groupchat_child_item, with view lookups done once at inflation and
 * reused through the tag. getView takes the row from p_list by position, fills name, size,
 * description and category text, shows a special icon for group type "1", sets a rank image
 * through Tools.setGradeImage and starts a rounded head-image load through loadImage.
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
import com.syvilin.Bean.IndexGroupBean;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;

import java.util.List;

public class IndexGroupAdapter extends ParentAdapter<IndexGroupBean> {

	private class Heandle {
		private ImageView iv_grade, iv_head, iv_fensi;
		private TextView tv_grourp_scale, tv_group_name, tv_intrudce,
				tv_group_type;
	}

	public IndexGroupAdapter(Context context, List<IndexGroupBean> list,
			BitmapUtils bitmapUtils) {
		super(context, list, bitmapUtils);
	}

	@Override
	public View getView(int position, View childView) {
		Heandle hendle;
		if (childView == null) {
			hendle = new Heandle();
			childView = getInflateView(R.layout.pet_groupchat_child_item);
			hendle.iv_grade = (ImageView) childView
					.findViewById(R.id.syvilinGroupdengji);
			hendle.iv_fensi = (ImageView) childView
					.findViewById(R.id.iv_group_special);
			hendle.iv_head = (ImageView) childView
					.findViewById(R.id.pet_chatgroup_item_Image);
			hendle.tv_group_name = (TextView) childView
					.findViewById(R.id.pet_chat_textView);
			hendle.tv_grourp_scale = (TextView) childView
					.findViewById(R.id.groupSize);
			hendle.tv_group_type = (TextView) childView
					.findViewById(R.id.tv_group_type);
			hendle.tv_intrudce = (TextView) childView
					.findViewById(R.id.groupDescription);
			childView.setTag(hendle);
		} else
			hendle = (Heandle) childView.getTag();
		// The row is read from p_list here, so position must lie within the list's bounds.
		bean = p_list.get(position);
		hendle.tv_group_type.setText(bean.getGroupSortname());
		// Only "1" shows the icon; INVISIBLE keeps its space in the layout.
		hendle.iv_fensi
				.setVisibility(bean.getGroupType().equals("1") ? View.VISIBLE
						: View.INVISIBLE);
		loadImage(bean.getGroupImageUrl(), hendle.iv_head);
		Tools.setGradeImage(hendle.iv_grade, bean.getGroupRank());
		hendle.tv_group_name.setText(bean.getGroupName());
		hendle.tv_grourp_scale.setText(bean.getGroupSize());
		hendle.tv_intrudce.setText(bean.getGroupDescription());
		return childView;
	}

	private void loadImage(String path, ImageView iv) {
		// Both the failure and loading defaults on the shared PbitmapUtils become mypet_icon
		// before each display, so later loads through the same instance inherit them.
		PbitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
		PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
		PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView arg0, String arg1,
					Bitmap image, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				arg0.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(image));
			}

			@Override
			public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
			}
		});
	}

}
