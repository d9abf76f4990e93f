/*
 * Fills a grid with media cells taken from maps whose "gridviewIamge" value chooses how each cell
 * looks. The add-image marker shows a fixed drawable, and a path containing "owner" is loaded as a
 * local picture. Any other path is treated as a video whose frame thumbnail is shown with a play
 * icon.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;

import java.util.List;
import java.util.Map;

public class GridViewImageAdapter extends BaseAdapter {

	private BitmapUtils bitmapUtils;
	private List<Map<String, String>> list;
	private LayoutInflater layoutInflater;

	public GridViewImageAdapter(Context context,
			List<Map<String, String>> list, BitmapUtils bitmapUtils) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// The list must not be null here. An empty list gives 0, the same as size.
		return this.list.isEmpty() ? 0 : list.size();
	}

	/**
	 * Empties the caller's list in place. The adapter does not notify the grid itself.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
		}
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
		if (convertView == null) {
			hendler = new Hendler();
			convertView = layoutInflater.inflate(
					R.layout.activity_pet_details_image_item, null);
			convertView.setTag(hendler);

		} else {
			hendler = (Hendler) convertView.getTag();
		}
		// Both image views are looked up on every bind.
		ImageView iv_image = (ImageView) convertView
				.findViewById(R.id.petdetailImageItem);
		ImageView iv_play = (ImageView) convertView
				.findViewById(R.id.play_mediaImage);
		String imagrUrl = list.get(position).get("gridviewIamge").toString();
		// The marker is compared as exact text, so only that string shows the add-image drawable.
		if (imagrUrl.equals("edite_add_image_press")) {
			iv_play.setVisibility(View.GONE);
			iv_image.setImageResource(R.drawable.edite_add_image_press);
		} else {
			if (imagrUrl.contains("owner")) {
				Bitmap bitmap = BitmapUtil
						.loadImageFromLocal(imagrUrl);
				iv_image.setImageBitmap(bitmap);
				iv_play.setVisibility(View.GONE);
			} else {
				// The play icon is set visible explicitly because reused cells may have had it
				// hidden.
				iv_play.setVisibility(View.VISIBLE);
				
				// The video frame is taken as a MICRO_KIND thumbnail, then cropped and scaled to
				// 360 by 360.
				iv_image.setImageBitmap(getVideoThumbnail(imagrUrl, 360, 360,
						Images.Thumbnails.MICRO_KIND));
			}
		}
		return convertView;
	}

	/**
	 * 获取视频的缩略图
	 * 先通过ThumbnailUtils来创建一个视频的缩略图，然后再利用ThumbnailUtils来生成指定大小的缩略图。
	 * 
	 * 如果想要的缩略图的宽和高都小于MICRO_KIND，则类型要使用MICRO_KIND作为kind的值，这样会节省内存。
	 * 
	 * @param videoPath
	 *            视频的路径
	 * @param width
	 *            指定输出视频缩略图的宽度
	 * @param height
	 *            指定输出视频缩略图的高度度
	 * @param kind
	 *            参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
	 *            其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
	 * @return 指定大小的视频缩略图
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// A null thumbnail is returned as is, so setImageBitmap clears the cell image.
		if (bitmap == null) {
			return null;
		}
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		// OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the source bitmap, so only the
		// returned bitmap is used afterwards.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	class Hendler {
		private ImageView findImageView;
	}

}
