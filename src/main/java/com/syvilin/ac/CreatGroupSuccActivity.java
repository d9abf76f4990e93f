/*
 * Collects a new group's site, name and description, plus optional photos, then sends a create
 * request and uploads each photo to the new group. Photos come from the camera (request 1) or the
 * gallery (request 2). Both go through CropImage under request 101, and the returned path is shown
 * through addImage. The fields list, ll_add and index are kept in step, so thumbnail positions,
 * tags and paths match. When task 38 succeeds, the returned groupID is used for one task 39 upload
 * per photo, and then every activity in BaseApplication.list_ac is finished along with this one.
 */
package com.syvilin.ac;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.image.BitmapUtil;
import com.syvilin.imagge.view.CropImage;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._L;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatGroupSuccActivity extends AbstractBaseActivity {
	private EditText et_addr_name, et_group_name, et_intrudce;
	private Button btn_ok;
	/**
	 * Paths of the chosen images, in the same order as the thumbnails added to ll_add.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Number of thumbnails added so far; it is both the next insert position in ll_add and the tag
	 * given to the next thumbnail.
	 */
	private int index = 0;
	/**
	 * Only the file name of the pending camera photo; onActivityResult case 1 joins it back onto
	 * the image directory.
	 */
	private String cuur_image_path;
	private ImageView iv_add_image;
	private LinearLayout ll_add;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_creat_group_succ);
		btn_ok = (Button) this.findViewById(R.id.btn_cr_succ);
		et_addr_name = (EditText) this.findViewById(R.id.et_adrr_name);
		et_group_name = (EditText) this.findViewById(R.id.et_group_name);
		et_intrudce = (EditText) this.findViewById(R.id.et_group_intrd);
		// Hides the soft keyboard on a long press; returning false lets the default long-press
		// handling still run.
		et_intrudce.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				_Tool.HideSoftInput(CreatGroupSuccActivity.this);
				return false;
			}
		});

		btn_ok.setOnClickListener(this);
		// An alpha of 125 out of 255 makes this background about half transparent.
		findViewById(R.id.ll_create_white).getBackground().setAlpha(125);
		ll_add = (LinearLayout) findViewById(R.id.ll_content_image);
		initParentView();
		setHeadTitle(getResources().getString(R.string.create_group));
		// Prefills the site field from the "name" extra of the launching intent.
		et_addr_name.setText(getIntent().getStringExtra("name"));
		iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
		iv_add_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDilag();
			}
		});

		et_group_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only warns; the text is left as typed, and the name is not length-checked
				// again before submission.
				if (et_group_name.length() > 10) {
					toast("字数不能超过10个");
				}
			}
		});

	}

	/**
	 * 创建群聊
	 */
	private void createGroup() {
		// The trimmed name must be non-empty, and the description must be 15 to 300 characters
		// inclusive; for example, 14 is rejected and 300 is accepted.
		if (isNull(et_group_name.getText().toString().trim())) {
			toast(R.string.group_name_is_not_null);
		} else if (et_intrudce.length() >= 15 && et_intrudce.length() <= 300) {
			RequestApi api = new RequestApi(getPContext());
			JSONObject jObject = new JSONObject();
			Intent intent = getIntent();
			// type and subType are passed through from the launching intent into the request body.
			String type = intent.getStringExtra("type");
			String subType = intent.getStringExtra("subType");
			try {
				jObject.put("site", et_addr_name.getText().toString());
				jObject.put("name", et_group_name.getText().toString());
				jObject.put("description", et_intrudce.getText().toString());
				jObject.put("subType", subType);
				jObject.put("type", type);
				api.addJsonObject("chatTeamInfo", jObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String value = api.getRequestValue();
			_L.d("-0--------------" + value);
			// Task id 38 is matched in onTaskRequestSuccess to handle the reply.
			onRequsetViewDateList(38, CommonConfig.createGroup, "TeamInfo_add", value);
		} else {
			toast(R.string.group_intrudce_input_15_300_word);
		}

	}

	private void showDilag() {
		TakePhotoDialog dialog = new TakePhotoDialog(this, new ThreeButtonBack() {

			@Override
			public void takePiture() {
				// The camera is offered only when external storage is mounted, because the photo
				// is written there.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						File dir = new File(Environment.getExternalStorageDirectory() + "/syvilin/image");
						if (!dir.exists())
							dir.mkdirs();
						Intent intentPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
						// The name is derived from the current time in milliseconds and kept in
						// the field so that case 1 can reopen the same file.
						cuur_image_path = System.currentTimeMillis() + ".jpg";
						File f = new File(dir, cuur_image_path);
						Uri u = Uri.fromFile(f);
						intentPhoto.putExtra("orientation", 0);
						// With EXTRA_OUTPUT set, the camera writes the full image to this file
						// instead of returning it in the result intent.
						intentPhoto.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intentPhoto, 1);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(CreatGroupSuccActivity.this, getString(R.string.storage_directory_not_found),
								Toast.LENGTH_LONG).show();
					}
				} else {
					toast(getString(R.string.no_storage_card));
				}

			}

			@Override
			public void takePhoto() {
				// Opens a picker for any openable image; the result comes back under request code
				// 2.
				Intent intentChose = new Intent(Intent.ACTION_GET_CONTENT);
				intentChose.addCategory(Intent.CATEGORY_OPENABLE);
				intentChose.setType("image/*");
				intentChose.putExtra("return-data", true);

				startActivityForResult(intentChose, 2);
			}

			@Override
			public void cancel() {

			}

		});
		dialog.show();
	}

	/**
	 * Records the path, then shows a 150x150 thumbnail tagged with its position; a long press on
	 * it opens the delete dialog for that position.
	 */
	private void addImage(String path) {
		this.list.add(path);
		View childView = LayoutInflater.from(this).inflate(R.layout.imageview, null);
		ImageView iv_hide = (ImageView) childView.findViewById(R.id.imageview);
		ImageView iv_show = (ImageView) childView.findViewById(R.id.iv_small);
		iv_hide.setVisibility(View.GONE);
		iv_show.setVisibility(View.VISIBLE);
		iv_show.setTag(index);
		iv_show.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				int index = (Integer) v.getTag();
				delDilag(index);
				return false;
			}
		});
		Bitmap bm = BitmapDeal.scaleImg(new File(path), 150, 150);
		// Rotates by the degree read from the image file so that the thumbnail appears upright.
		int degree = BitmapDeal.readPictureDegree(path);
		bm = BitmapDeal.rotaingImageView(degree, bm);
		iv_show.setImageBitmap(bm);
		// Inserting at index keeps thumbnails in the order they were picked, ahead of any later
		// children of ll_add.
		ll_add.addView(childView, index);
		index++;
	}

	/**
	 * Reuses the photo dialog as a delete prompt; its labels are replaced after show(), and only
	 * the takePiture callback does anything.
	 */
	private void delDilag(final int indexs) {
		TakePhotoDialog dialog = new TakePhotoDialog(this, new ThreeButtonBack() {

			@Override
			public void takePiture() {
				toast("===" + index + "==path=" + list.get(indexs));
				// Removes by position, using the tag captured when the thumbnail was created.
				list.remove(indexs);
				// copy the remaining paths before the list is rebuilt
				List<String> list_l = new ArrayList<String>(list);
				// addImage appends to list and places views at index, so the list, the container
				// and the counter must all be empty before re-adding. Otherwise paths are
				// duplicated and views land at wrong positions. For example, with paths a, b, c,
				// deleting 1 rebuilds a, c with tags 0 and 1.
				list.clear();
				ll_add.removeAllViews();
				index = 0;
				for (int i = 0; i < list_l.size(); i++) {
					addImage(list_l.get(i));
				}
			}

			@Override
			public void takePhoto() {

			}

			@Override
			public void cancel() {

			}

		});
		dialog.show();
		dialog.setFisrtView(getString(R.string.delete));
		dialog.setSecondView(getString(R.string.tuxiang));

	}

	@Override
	public void onClick(View v) {
		// The button checks the untrimmed name and enforces a description of at least 15
		// characters; createGroup then repeats the checks with a trimmed name and the 300 upper
		// bound.
		switch (v.getId()) {
		case R.id.btn_cr_succ: {
			String groupName = et_group_name.getText().toString();
			if (isNull(groupName)) {
				et_group_name.setText("");
				toast("群名称不能为空！");
				break;
			}
			String groupIntrudce = et_intrudce.getText().toString();
			if (isNull(groupIntrudce)) {
				et_intrudce.setText("");
				toast("群介绍不能为空！");
				break;
			}
			if (groupIntrudce.length() < 15) {
				toast("群介绍最少十五个字！");
				break;
			}
			createGroup();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		switch (taskId) {
		case 38:
			try {
				// A "result" of "0" means the group was created; any other value, or a missing
				// key, shows the failure message.
				if (jsonTokener.getString("result").equals("0")) {
					toast(R.string.group_create_ok);
					// The photos picked here go to the new group, one upload (task 39) each.
					groupId = jsonTokener.getString("groupID");
					RequestApi api = new RequestApi(getPContext());
					// A single request value carrying the new groupID is reused for every photo
					// upload.
					api.addJsonObject("groupInfo", new JSONObject().put("groupID", groupId));
					for (String path : list) {
						uploadImage(39, CommonConfig.addImage, "add_groupImages", api.getRequestValue(), "group_images", path);
					}
					// Finishes every activity recorded in list_ac, then clears the list so that
					// none is finished twice later.
					for (int i = 0; i < BaseApplication.list_ac.size(); i++) {
						BaseApplication.list_ac.get(i).finish();
					}
					BaseApplication.list_ac.clear();
					finish();
					backActivity();
				} else {
					toast(R.string.group_create_fial);
				}
			} catch (JSONException e) {
				toast(R.string.group_create_fial);
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera and 2 is the gallery. Both pass through cropImage, which
		// returns under 101 with a "path" extra that is then shown via addImage.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101: {
				final String path = data.getStringExtra("path");
				// The image is added only when the crop screen returned a non-empty path.
				if (data != null && !_Tool.isNull(path)) {
					if (!_Tool.isNull(path)) {
						addImage(path);
					} else {
						_T.show(this, getString(R.string.failed_picture));
					}
				}
			}
				return;
			// Reloads the camera photo, shrinks it to an 800x1000 thumbnail, and overwrites the
			// same file as a JPEG at quality 80 before cropping.
			case 1:
				try {
					File f = new File(Environment.getExternalStorageDirectory() + "/syvilin/image/" + cuur_image_path);
					Bitmap mBitmap = ThumbnailUtils.extractThumbnail(
							BitmapUtil.loadImageFromLocal(f.toString()), 800, 1000);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f.toString()));
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
					mBitmap.recycle();
					cropImage(f.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				// Resolves the picked content Uri to a file path through the DATA column of the
				// first row returned.
				Uri selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
				cursor.moveToFirst();
				String imgNo = cursor.getString(0);
				cursor.close();
				if (isNull(imgNo)) {
					toast("获取图片失败");
				} else {
					cropImage(imgNo);
				}
				break;
			}
		}

	}

	@Override
	public void cropImage(String bitmapurl) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("bitmap", bitmapurl);
		intent.putExtra("bitmapSize", 80);
		startActivityForResult(intent, 101);
	}
}
