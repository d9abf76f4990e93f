/*
 * Base FragmentActivity with helpers shared by screens: a title bar, a photo capture, pick and
 * crop flow, a key–value cache, a loading dialog and a login check. Title-bar views are looked up
 * lazily by initParentView, and each setter calls it while its view is still null. In the photo
 * flow, takePhotoDailog starts the camera or the gallery. onActivityResult sends the chosen image
 * path to cropImage, and the crop result comes back as CROPIMAGE and reaches the takePhotoBack
 * hook. cuur_image_path carries the camera file name from takePiture to the camera result, and
 * later holds the cropped path.
 */
package com.syvilin.abstractactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvilin.ac.LoginActivity;
import com.syvilin.ac.R;
import com.syvilin.dialog.LoginDialog;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.dialog.TwoButtonBack;
import com.syvilin.imagge.view.CropImage;
import com.syvilin.utils.DBHelper;
import com.syvilin.utils.GetPhotoImage;
import com.syvilin.utils.MyStatic;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.TakePicture;
import com.seldanix.listview.XListView;
import com.seldanix.tool._L;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.io.File;

import org.json.JSONObject;

/** *********************通用方法定义********************************** */

public class ParentActivity extends FragmentActivity {

	private TextView tv_title, tv_title_left;
	private Button btn_left; // 返回、取消
	private Button btn_right; // 确定、编辑
	private Dialog dialog;
	private DBHelper db;
	/**
	 * Bare file name (current millis plus ".jpg") while the camera runs. After cropping it holds
	 * the path returned by CropImage.
	 */
	protected String cuur_image_path;

	/**
	 * 在子类实例化标题头，先调用改方法
	 */
	protected void initParentView() {

		// The current layout must contain all four title-bar ids; the listeners below are attached
		// without null checks.
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_title_left);
		btn_right = (Button) findViewById(R.id.btn_title_right);

		tv_title_left = (TextView) findViewById(R.id.tv_title_left);

		// The left text view and the left button both lead to leftBtnClick, so either can serve as
		// the back control.
		tv_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				leftBtnClick();

			}
		});

		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leftBtnClick();
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RightBtnClick();

			}
		});

	}

	/**
	 * 选择拍照或相册
	 */

	protected void takePhotoDailog() {
		TakePhotoDialog takePhotoDialog = new TakePhotoDialog(getPContext(),
				new ThreeButtonBack() {

					@Override
					public void takePiture() {
						// Timestamp names keep successive shots from overwriting each other, e.g.
						// "1700000000000.jpg".
						cuur_image_path = System.currentTimeMillis() + ".jpg";
						TakePicture
								.getImage(ParentActivity.this, cuur_image_path,
										MyStatic.TAKE_CAMERA);
					}

					@Override
					public void takePhoto() {
						GetPhotoImage.getImage(ParentActivity.this, MyStatic.TAKE_PHOTO);
					}

					@Override
					public void cancel() {

					}
				});
		takePhotoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The crop activity returns the result file path in the "path" extra; an empty path
			// skips takePhotoBack.
			case MyStatic.CROPIMAGE:
				cuur_image_path = data.getStringExtra("path");
				if (null != data && !_Tool.isNull(cuur_image_path)) {
					takePhotoBack(cuur_image_path);
				}
				break;

			case MyStatic.TAKE_CAMERA:// 拍照

				// The file lies under the external storage root in syvilin/image/, named by the
				// value saved in takePiture.
				File m_image_file = new File(
						Environment.getExternalStorageDirectory()
								+ "/syvilin/image/" + cuur_image_path);
				String path = m_image_file.getAbsolutePath();
				if (_Tool.isNull(path)) {
					toast(getString(R.string.pictures_failed));
					return;
				}
				cropImage(path);
				break;

			case MyStatic.TAKE_PHOTO:// 相册
				if (null != data && null != data.getData()) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// 好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = null;
					// 安卓版本高的话用api11以后的接口
					if (Build.VERSION.SDK_INT < 11) {
						cursor = managedQuery(originalUri, proj, null, null,
								null);
					} else {
						CursorLoader cursorLoader = new CursorLoader(
								this, originalUri, proj,
								null, null, null);
						cursor = cursorLoader.loadInBackground();
					}
					// A null cursor ends the gallery case silently, with neither a crop nor a
					// toast.
					if (cursor != null) {
						// 按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String photo_path = cursor.getString(column_index);
						cursor.close();
						if (_Tool.isNull(photo_path)) {
							toast(getString(R.string.failed_picture));
							return;
						}

						cropImage(photo_path);
					}
				}
				break;

			}
		}

	}

	/**
	 * 拍照回来后的结果
	 * 
	 */
	protected void takePhotoBack(String path) {

	}

	/**
	 * 获得右按钮对象
	 * 
	 * @return
	 */
	protected Button getRightButton() {
		// Lets a subclass fetch the button before it has called initParentView itself.
		if (null == btn_right) {
			initParentView();
		}
		return btn_right;
	}

	protected Context getPContext() {
		return this;
	}

	/**
	 * Swaps the left button for the text view. tv_title_left is used without a null check, so
	 * initParentView must have run first.
	 */
	protected void setHeadLeftTextView(String contetn) {
		if (null != btn_left) {
			btn_left.setVisibility(View.INVISIBLE);
		}
		if (null != tv_title_left) {
			tv_title_left.setVisibility(View.VISIBLE);
		}

		tv_title_left.setText(contetn);

	}

	/**
	 * 显示标题头内容信息
	 * 
	 * @param title
	 */
	protected void setHeadTitle(String title) {
		if (null == tv_title) {
			initParentView();
		}
		if (tv_title != null && !isNull(title)) {
			// Titles longer than 8 characters drop to size 18, e.g. a 9-character title. This
			// method only ever lowers the size.
			if (title.length() > 8) {
				tv_title.setTextSize(18);
			}
			tv_title.setText(title);
		}
	}

	/**
	 * 显示标题头内容信息
	 * 
	 * @param title
	 */
	protected void setHeadTitle(int title) {
		if (null == tv_title) {
			initParentView();
		}
		// 0 is treated as "no resource" and leaves the title as it is.
		if (tv_title != null && title != 0) {
			setHeadTitle(getString(title));
		}
	}

	protected String getHeadTitle() {

		// Returns an empty string when the title view was never looked up.
		if (tv_title != null) {
			return tv_title.getText().toString();
		}

		return "";
	}

	/**
	 * 隐藏右边按钮
	 */
	protected void setHeadRightHide() {
		if (null == btn_right) {
			initParentView();
		}
		if (btn_right != null) {
			btn_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制右边按钮的名称，是否显示
	 */
	protected void setHeadRight(String RButton_name) {
		if (null == btn_right) {
			initParentView();
		}
		if (btn_right != null) {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(RButton_name);
		}
	}

	/**
	 * 控制右边按钮的图标，是否显示
	 */
	protected void setHeadRight(int RButton_Ico) {
		if (null == btn_right) {
			initParentView();
		}
		if (btn_right != null) {
			btn_right.setVisibility(View.VISIBLE);
			// The text is cleared so only the background icon shows.
			btn_right.setText("");
			btn_right.setBackgroundResource(RButton_Ico);
		}
	}

	/**
	 * 控制左边按钮的名称
	 */
	protected void setHeadLeft(String LButton_name) {
		if (null == btn_left) {
			initParentView();
		}
		if (btn_left != null) {
			btn_left.setText(LButton_name);
		}
	}

	/**
	 * 控制左边按钮的背景
	 */
	protected void setHeadLeft(int LButton_Ico) {
		if (null == btn_left) {
			initParentView();
		}
		if (btn_left != null) {
			btn_left.setBackgroundResource(LButton_Ico);
		}
	}

	/**
	 * 控制左边按钮是否隐藏
	 */
	protected void setHeadLeftButtonHide() {

		if (null == btn_left) {
			initParentView();
		}
		if (btn_left != null) {
			btn_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 左按钮点击事件
	 */
	protected void leftBtnClick() {

		// The transition must be applied right after finish to animate this screen's exit.
		finish();
		backActivity();
	}

	/**
	 * 右按钮点击事件
	 */
	protected void RightBtnClick() {
	}

	/**
	 * 显示一个简单的 toast
	 * 
	 * @param msg
	 */
	protected void toast(String msg) {
		_T.show(this, msg);

	}

	/**
	 * 显示一个简单的 toast
	 * 
	 * @param msg
	 */
	protected void toast(int msg) {
		_T.show(this, getString(msg));

	}

	/**
	 * (将json字符串转化为实体类对象)
	 * 
	 * @param content
	 * @param object
	 * @return
	 */
	protected <T> T StringToObject(String content, T object) {
		try {
			Gson gson = new Gson();
			// The target type is the runtime class of the passed object. On a parse error the
			// passed object is returned unchanged, and a null object yields null after the error
			// is logged.
			object = gson.fromJson(content, (Class<T>) object.getClass());
		} catch (Exception e) {

			_L.e(getString(R.string.parse_error));
		}

		return object;
	}

	/**
	 * 保存对象
	 * 
	 * @param key
	 * @param value
	 */
	protected void saveDataSqlite(String key, String value) {
		// 缓存数据
		initDbhelp();
		db.insertTable_Cache(key, value);
	}

	/**
	 * 保存JSONobject 对象
	 * 
	 * @param key
	 * @param value
	 */
	protected void saveDataSqlite(String key, JSONObject value) {
		// Unlike the String overload, this one skips a null or empty key and a null value.
		if (!_Tool.isNull(key) && null != value) {
			// 缓存数据
			initDbhelp();
			db.insertTable_Cache(key, value.toString());
		}

	}

	/**
	 * 获得保存的缓存
	 * 
	 * @param key
	 * @return
	 */
	protected String getDataSqlite(String key) {
		// 缓存数据
		initDbhelp();
		// Stays null when the lookup throws, so callers must handle a missing cache entry and a
		// failed read the same way.
		String dataSqlite = null;
		String key_array[] = { key };
		try {
			dataSqlite = db.queryTable_Cache(key_array);
		} catch (IllegalArgumentException e) {
			_L.e(getString(R.string.cache_failed) + key);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return dataSqlite;
	}

	/**
	 * 删除缓存、键值对象
	 * 
	 * @param titleName
	 */

	protected void deleteTable_Cache(String titleName) {
		// 缓存数据
		initDbhelp();
		db.deleteTable_Cache(titleName);
	}

	/**
	 * 实例化DB
	 */
	private void initDbhelp() {
		if (null == db) {
			// Built at most once per activity, using the application context.
			db = DBHelper.getInstance(getApplicationContext());
		}
	}

	/**
	 * 判断字符串是否为null 或""
	 * 
	 * @param object
	 * @return
	 */
	public boolean isNull(String... object) {

		// Hands the varargs array to _Tool.isNull.
		return _Tool.isNull(object);
	}

	/**
	 * 刷新列表
	 */
	protected void refreshSet(int stype, XListView xListView) {

		// 参数 0 为无footer 1
		// 有footer -1.刷新 无footer 无footer

		if (stype == 0) {
			// stype 0 allows pull-to-refresh only, 1 allows refresh and load-more, and any other
			// value disables both.
			xListView.setPullLoadEnable(false);
			xListView.setPullRefreshEnable(true);
		} else if (stype == 1) {
			xListView.setPullLoadEnable(true);
			xListView.setPullRefreshEnable(true);

		} else {
			xListView.setPullLoadEnable(false);
			xListView.setPullRefreshEnable(false);
		}

		// Both indicators are stopped whatever stype is, so this also ends a refresh or load-more
		// in progress.
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}

	/**
	 * 显示进度条
	 */
	protected void showLoadingDialog() {
		showLoadingDialog(null);
	}

	/**
	 * 显示进度条
	 * 
	 * @param msg
	 */
	protected void showLoadingDialog(String msg) {
		if (isNull(msg)) {
			msg = getString(R.string.is_loading);
		}
		View view = getLayoutInflater().inflate(
				R.layout.loading, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// The loading animation is started from the background drawable before the dialog shows.
		img.setBackgroundResource(R.anim.loading);
		AnimationDrawable ad = (AnimationDrawable) img.getBackground();
		ad.start();
		// An existing dialog is reused and given the fresh content view; hideLoadingDialog clears
		// the field so the next call builds a new one.
		if (null == dialog) {
			dialog = new Dialog(getPContext(), R.style.CustomProgressDialog);
		}

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);// 设置点击外部是否可以取消
		dialog.show();

	}

	/**
	 * 失败取消进度条
	 */
	protected void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Dropping the reference even when the dialog was not showing makes the next
		// showLoadingDialog create a new dialog.
		dialog = null;
	}

	/**
	 * 判断是否登录，没登录显示登录dialog
	 */
	protected boolean isLogin() {
		// An empty or missing saved user id counts as logged out. In that case the login dialog is
		// shown and false is returned.
		boolean logged_out = isNull(SaveData.getUserId(this));

		if (logged_out) {
			showDialogLogin();
		}

		return !logged_out;
	}

	/**
	 * 显示登录dialog
	 */
	protected void showDialogLogin() {

		LoginDialog loginDialog = new LoginDialog(getPContext(),
				new TwoButtonBack() {

					@Override
					public void succes() {
						// 跳转到登录页面
						Intent intent = new Intent(getPContext(),
								LoginActivity.class);
						// Opens the login screen without finishing this one, then applies the
						// forward transition.
						startActivity(intent);

						goAcivity();

					}

					@Override
					public void cancle() {

					}
				});
		loginDialog.show();

	}

	/**
	 * 裁剪图片
	 */
	protected void cropImage(String bitmapurl) {
		Intent intent = new Intent(getPContext(), CropImage.class);
		intent.putExtra("bitmap", bitmapurl);
		// Passes the source path under "bitmap" together with a size value of 40. The result
		// returns to onActivityResult as CROPIMAGE.
		intent.putExtra("bitmapSize", 40);
		startActivityForResult(intent, MyStatic.CROPIMAGE);
	}

	protected void goAcivity() {
		// Must be called right after startActivity for the forward animation to take effect.
		overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);

	}

	protected void backActivity() {
		// Reverse of goAcivity, used after finish in leftBtnClick.
		overridePendingTransition(R.anim.in_center, R.anim.out_from_righ);
	}
}
