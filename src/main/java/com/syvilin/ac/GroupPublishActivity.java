/*
 * Builds and sends a pet-circle post made of text, a visibility type and one photo or video file,
 * or a shout when the screen is opened with the "is_near" extra. onCreate wires the views and a
 * live character counter, then initParentView reads is_near and shows the visibility rows that fit
 * that mode. The add button and the preview open a chooser whose results come back through
 * onActivityResult or takePhotoBack; these set imageOrVideoPath and redraw the preview. The
 * header's right button checks that text and media exist and uploads both under task id 51, and
 * onTaskRequestSuccess reports the outcome and closes the screen on success.
 */
package com.syvilin.ac;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.PhotoVedioDilaog;
import com.syvilin.entity.Parameter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.MyStatic;
import com.syvilin.utils.Tools;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note 宠物圈发表动态;
 */
public class GroupPublishActivity extends AbstractBaseActivity {
	/** 我的位置 **/
	private LinearLayout ll_you_location;

	/** 把我发表的说说同步到哪里 **/
	private LinearLayout ll_send;

	/** 朋友和粉丝可见 **/
	private LinearLayout ll_friend_fans;
	/** 点动态来源 **/
	private LinearLayout ll_friend;
	/** 所有人可见 **/
	private LinearLayout ll_all_opend;

	/** 添加图片,也可以添加视频文件 */
	private LinearLayout ll_add_content;
	/** 点击添加图片或视频 **/
	private Button btn_add;
	/** 朋友和粉丝可见 **/
	private Button btn_frind_fans;
	/** 点动态来源 **/
	private Button btn_friend;
	/** 所有人可见 **/
	private Button btn_all_opend;
	/** 编辑内容框 **/
	private EditText et_send_conent;
	/** 输入文本提示 **/
	private TextView tv_count_prompt;

	private Button tv_sub;

	/**
	 * Sent as the "type" field of the request; friend-and-fans and all-open set "1", friend-only
	 * sets "0", so near mode and the default friend-and-fans choice both send "1".
	 */
	private String type = "1"; // 0.是点动态的来源 公开1 非公开0

	private Button tv_add_atten;

	/**
	 * Path of the chosen photo or video; RightBtnClick refuses to send while it is empty, and it
	 * is uploaded as the file part.
	 */
	private String imageOrVideoPath;

	/**
	 * Set from the intent in initParentView; it chooses the title, the visible options, the
	 * endpoint and keys, and the result messages.
	 */
	private boolean is_near=false; //是否是附近的人发布摇一摇; 默认是朋友圈栏目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_space_publish);

		ll_you_location = (LinearLayout) findViewById(R.id.mylocationlayout);

		ll_send = (LinearLayout) findViewById(R.id.tongbu_send_layout);

		ll_friend_fans = (LinearLayout) findViewById(R.id.ll_friend_fans);
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		ll_all_opend = (LinearLayout) findViewById(R.id.ll_all_opend);

		ll_add_content = (LinearLayout) findViewById(R.id.ll_group_space_add);

		btn_add = (Button) findViewById(R.id.btn_add_iamge_video);

		btn_frind_fans = (Button) findViewById(R.id.btn_frind_fans);
		btn_friend = (Button) findViewById(R.id.btn_friend);
		btn_all_opend = (Button) findViewById(R.id.btn_all_opend);

		et_send_conent = (EditText) findViewById(R.id.et_send_conetn);
		tv_count_prompt = (TextView) findViewById(R.id.tv_send_conetn_count);

		ll_you_location.setOnClickListener(this);
		ll_send.setOnClickListener(this);
		ll_friend_fans.setOnClickListener(this);
		ll_friend.setOnClickListener(this);
		ll_all_opend.setOnClickListener(this);

		btn_add.setOnClickListener(this);
		btn_all_opend.setOnClickListener(this);
		btn_frind_fans.setOnClickListener(this);
		btn_friend.setOnClickListener(this);
		
		// Starts at "0/120" so the label matches what afterTextChanged writes before any typing.
		tv_count_prompt.setText("0/"+120+getString(R.string.count_word));
		//输入框内容改变监听
		et_send_conent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					//改变文本长度提示
				   int count=s.length();
				   // The length is shown against 120 on every edit, e.g. 15 characters give
				   // "15/120" followed by the count_word text.
				   tv_count_prompt.setText(count+"/"+120+getString(R.string.count_word));
			}
		});
		
		// Runs after the views are bound, since it sets selection and visibility on them.
		initParentView();
		ll_you_location.setVisibility(View.GONE);

		ll_send.setVisibility(View.GONE);

	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		setHeadRight(getString(R.string.send));
       
		//有判断一下是否是地图页面过来的
		is_near=getIntent().getBooleanExtra("is_near", false);
		
		// Near mode shows only the all-open row and keeps the default type "1"; otherwise both
		// friend rows show and friend-and-fans starts selected, also matching "1".
		if(is_near)
		{    
			//附近的人过来的跳转过来的
			setHeadTitle(R.string.publishing_propaganda);
			//设置默认选中公开
			ll_all_opend.setSelected(true);
			ll_all_opend.setVisibility(View.VISIBLE);
			
			ll_friend_fans.setVisibility(View.GONE);
			ll_friend.setVisibility(View.GONE);
			
		}else
		{
			//设置默认选中朋友见
			btn_frind_fans.setSelected(true);
			//设置范围朋友可见和粉丝可见,其他隐藏
			ll_friend_fans.setVisibility(View.VISIBLE);
			ll_friend.setVisibility(View.VISIBLE);
			
			ll_all_opend.setVisibility(View.GONE);
			
			setHeadTitle(R.string.grouppublish);
		}
		
	}

	@Override
	protected void RightBtnClick() {
		// Trimmed first, so text of only spaces counts as empty.
		String content = et_send_conent.getText().toString().trim();
		// Text is checked before media, so with both missing only the text message appears.
		if (isNull(content)) {
			toast(R.string.send_conent_is_not_null);
			return;
		} else if (isNull(imageOrVideoPath)) {
			toast(R.string.change_one_image_viedo);
			return;
		}
        
		//动态地定义请求摇一摇接口和请求
		
		String url;
		String key;
		String imageKey;
		// Must equal the id onTaskRequestSuccess tests, or the reply is ignored.
		int taksid=51;
		
		// Posts go to petNewsInfoAdd and shouts to shoutAdd, each with its own text and file keys.
		if(!is_near)
		{  //非附近的人发布消息
			
			url = CommonConfig.petNewsInfoAdd;
			key="petNewsInfo_add";
			imageKey="news_uploadUrl";
		}else
		{
			url = CommonConfig.shoutAdd;
			key="shout_add";
			imageKey="shout_uploadUrl";
		}
		
		List<Parameter> list_string = new ArrayList<Parameter>();
		List<Parameter> list_file = new ArrayList<Parameter>();

		RequestApi api = new RequestApi(getPContext());
		// Content and type each go in their own JSONObject; a JSONException is only printed and
		// the request still goes out with what was added.
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("content", content);
			JSONObject jObject1 = new JSONObject();
			jObject1.put("type", type);
			api.addJsonObject("content", jObject);
			api.addJsonObject("type", jObject1);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The combined JSON value travels as a text field under the mode's key.
		Parameter p1 = new Parameter();
		p1.setRequestHttpKey(key);
		p1.setValue(api.getRequestValue());
		list_string.add(p1);

		// The media path travels as a file field under the mode's image key.
		Parameter p2 = new Parameter();
		p2.setRequestHttpKey(imageKey);
		p2.setValue(imageOrVideoPath);
		list_file.add(p2);

		// Shown before the upload; it is hidden on failure or on a task 51 reply.
		showLoadingDialog();

		_L.d("-----------" + (api.getRequestValue() + "--url--" + url+"====="+imageOrVideoPath));

		onRequestImageFile(taksid,url , list_string, list_file);

	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		hideLoadingDialog();

	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		
		// Replies with any other task id are ignored here and leave the loading dialog up.
		if(taskId==51)
		{
			hideLoadingDialog();
			
			_L.d("-----发布动态------" + jsonObject.toString());

			try {
				// A "result" of "0" means success; any other value keeps the screen open so the
				// user can retry.
				if ("0".equals(jsonObject.getString("result"))) {
					
					if(is_near)
					{
                        toast(R.string.send_shout_success);
					}else
					{
                        toast(R.string.send_acitivty_success);
					}

					finish();

				} else {
					
					if(is_near)
					{
                        toast(R.string.send_shout_fial);
					}else
					{
                        toast(R.string.send_acitivty_fial);
					}
				}

			} catch (JSONException e) {
				// A reply without "result" gets the post failure message even in near mode.
				toast(R.string.send_acitivty_fial);
				e.printStackTrace();
			}
			
		}

	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_add_iamge_video:
			showDialogSelect();

			break;
		case R.id.ll_friend_fans:
		case R.id.btn_frind_fans:
			
			// Clears both friend buttons first so only the clicked one stays selected.
			setNosameTime();
			if (!btn_frind_fans.isSelected()) {
				btn_frind_fans.setSelected(true);
				type = "1";
			}

			break;
		case R.id.ll_friend:
		case R.id.btn_friend:
			setNosameTime();
			if (!btn_friend.isSelected()) {
				btn_friend.setSelected(true);
				type = "0";
			}

			break;
		case R.id.ll_all_opend:
		case R.id.btn_all_opend:
			// The all-open button is selected but nothing here clears it, since it is the only
			// choice shown in near mode.
			type = "1";
			if(!btn_all_opend.isSelected())
			{
				btn_all_opend.setSelected(true);
			}

			break;

		case R.id.mylocationlayout:// 我的位置

			startActivity(new Intent(this, MyLocationActivity.class));
			goAcivity();

			break;

		case R.id.tongbu_send_layout:
			startActivity(new Intent(this, SysnSendActivity.class));
			goAcivity();

			break;
		default:
			break;
		}
	}

	/**
	 * Deselects the two friend visibility buttons; the all-open button is left alone.
	 */
	private void setNosameTime() {
		btn_frind_fans.setSelected(false);
		btn_friend.setSelected(false);
	}

	/**
	 * Replaces the preview with one thumbnail for path, hiding the add button; an empty path, or a
	 * thumbnail that cannot be made, leaves the container empty and the add button visible.
	 */
	private void showAddPhotoVideoView(String path, boolean is_photo) {

		_L.d("----------11111111-----------" + path);
		
		// The container holds at most one preview, so the old one is always dropped first.
		ll_add_content.removeAllViews();
		btn_add.setVisibility(View.VISIBLE);
		
	View chileView = LayoutInflater.from(getPContext()).inflate(
				R.layout.activity_pet_details_image_item, null);
		ImageView iv_photo = (ImageView) chileView
				.findViewById(R.id.petdetailImageItem);
		ImageView iv_viedo = (ImageView) chileView
				.findViewById(R.id.play_mediaImage);
		// With an empty path the old preview is still removed, nothing is added and the add button
		// shows again.
		if(!isNull(path))
		{
			if (is_photo) {
				
				// Scaled to 80 by 80; a null bitmap returns before the view is added.
				Bitmap bitmap = BitmapDeal.scaleImg(new File(path), 80,80);
				if (bitmap == null ) {
					return;
				}

				iv_photo.setImageBitmap(bitmap);
				

			} else {
				//视频
				if (path.endsWith(".3gp") || path.endsWith(".mp4")) {
					// A video path with another ending still adds the item and hides the add
					// button, but with no thumbnail or play icon.
					Bitmap bitmap = Tools.getVideoThumbnail(path,80,80);
					if (bitmap == null) {
						return;
					}
					iv_photo.setImageBitmap(bitmap);
					iv_viedo.setVisibility(View.VISIBLE);
				}

			}
			btn_add.setVisibility(View.GONE);
			ll_add_content.addView(chileView);
			
			
			// Tapping the preview reopens the chooser so the media can be replaced.
			iv_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					showDialogSelect();
				}
			});
			
		}

	}

	/**
	 * The four chooser callbacks start photo capture (102), gallery image (103), video capture
	 * (104) and video pick (105).
	 */
	private void showDialogSelect() {

		PhotoVedioDilaog dilaog = new PhotoVedioDilaog(getPContext(),
				new PhotoVedioDilaog.FiveBack() {

					@Override
					public void threed() {

						// 拍视频
						Intent intent = new Intent(
								MediaStore.ACTION_VIDEO_CAPTURE);
						// Low quality, at most 20 seconds and at most 10485760 bytes, which is 10
						// MiB.
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
								20);
						intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,
								10485760);
						// Only a name for the camera app: on RESULT_OK, case 104 takes the path read
						// from the returned content Uri, and a cancelled capture keeps the chosen media.
						String videoPath = _Tool.getCuurentTime() + "send.3gp";
						intent.putExtra("android.intent.extra.album",
								videoPath);

						intent.putExtra(MediaStore.EXTRA_OUTPUT, videoPath);
						startActivityForResult(intent,
								104);
					}

					@Override
					public void seconde() {
						// 从相册选择图片
						Intent intentChose = new Intent(
								Intent.ACTION_GET_CONTENT);
						intentChose.addCategory(Intent.CATEGORY_OPENABLE);
						intentChose.setType("image/*");
						intentChose.putExtra("return-data", true);
						startActivityForResult(intentChose,
								103);

					}

					@Override
					public void four() {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("video/*");
						intent.putExtra("return-data", true);
						startActivityForResult(intent,
								105);

					}

					@Override
					public void first() {
						
						// Photo capture needs mounted external storage; the image folder is
						// created if absent.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							try {
								File dir = new File(MyStatic.FILE_DIR
										+ "/syvilin/image");

								if (!dir.exists()) {
									dir.mkdirs();
								}
								Intent intentPhoto = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The photo is named from the current time plus ".jpg", and the
								// camera writes it to that file Uri.
								cuur_image_path = _Tool.getCuurentTime()
										+ ".jpg";

								File f = new File(dir, cuur_image_path);
								Uri u = Uri.fromFile(f);
								intentPhoto.putExtra("orientation",
										0);
								intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, u);
								startActivityForResult(intentPhoto,
										102);

							} catch (ActivityNotFoundException e) {

								// Thrown when no app handles the capture intent.
								toast(getString(R.string.storage_directory_not_found));
							}

						} else {
							toast(getString(R.string.no_storage_card));
						}
					}
				});

		dilaog.show();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; codes 102 and 103 have no case here and are
		// left to super.onActivityResult, which runs first.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case 104:
				// 拍摄的视频
				Uri videoUri = data == null ? null : data.getData();
				Cursor cursor2 = videoUri == null ? null : this.managedQuery(videoUri, null, null, null,
						null);

				// No Uri, no row or no file path column: no video to show or send.
				if (cursor2 == null || !cursor2.moveToFirst() || cursor2.getColumnIndex(MediaStore.Video.Media.DATA) < 0) {
					toast(R.string.get_video_fail);
					return;
				}
				String recordedVideoFilePath = cursor2.getString(cursor2
						.getColumnIndex(MediaStore.Video.Media.DATA));

				// The managed cursor is closed here only below API level 14.
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor2.close();
				}
				// A recorded video is accepted without an extension check.
				imageOrVideoPath = recordedVideoFilePath;
				showAddPhotoVideoView(imageOrVideoPath, false);

				break;
			case 105:

				// No result intent means no Uri to query.
				if (data == null) {
					toast(R.string.get_video_fail);
					return;
				}

				// 拿到视频
				Uri video_path = data.getData();
				// 创建游标以方便查询
				Cursor cursor_deo = getContentResolver().query(video_path,
						null, null, null, null);
				// A provider with no row or no file path column (a document) gives no path.
				int column = cursor_deo != null && cursor_deo.moveToFirst() ? cursor_deo
						.getColumnIndex(MediaStore.Video.Media.DATA) : -1;

				String cursor_path = column < 0 ? null : cursor_deo
						.getString(column);

				// The extension is taken from the last dot, e.g. "/dcim/clip.mp4" gives ".mp4"; no
				// path or no dot gives none.
				String endPath = cursor_path == null ? "" : cursor_path.substring(
						Math.max(cursor_path.lastIndexOf("."), 0), cursor_path.length());

				// Only .mp4 and .3gp are accepted; anything else clears the path so sending is
				// blocked until new media is chosen.
				if (endPath.contains(".mp4") || endPath.contains(".3gp")) {
					imageOrVideoPath = cursor_path;
				} else {
					imageOrVideoPath = "";
					toast("您的视频格式,暂不支持,请现在拍摄吧");
				}
				// Called in both branches, so an unsupported video also removes the previous
				// preview.
				showAddPhotoVideoView(imageOrVideoPath, false);

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void takePhotoBack(String path) {
	
		// An empty path keeps the previously chosen media.
		if (isNull(path)) {
			toast(R.string.get_photo_image_fail);
		} else {
			imageOrVideoPath = path;
			showAddPhotoVideoView(imageOrVideoPath,true);
		}

	}

}
