/*
 * Shows one group's details, loaded by the "groupId" extra, and lets the user apply to join, chat
 * or add a photo. onCreate binds the views first and then sends the details request as task 26.
 * Success fills the screen through loadingDetailDate and stores the raw JSON under "groupDetails"
 * plus the id. Failure replays that stored copy as task 27 through the same renderer. The
 * membership code from the response, held in is_member, decides what the bottom bar and info row
 * do later; join requests go out as task 1 and photo uploads as task 2.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.PetDetailImageAdapter;
import com.syvilin.dialog.EditDialog;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.entity.Parameter;
import com.syvilin.group.chat.GroupMemberListActivity;
import com.syvilin.group.chat.MultiRoomActivity;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Tools;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsActivity extends AbstractBaseActivity {

	private LinearLayout groupMainLayout;
	private RelativeLayout groupInfoLayout;
	private RelativeLayout groupSpaceLayout;
	private LinearLayout groupActivitylayout;
	private LinearLayout groupaddresslayout;
	private LinearLayout groupDetail_down;
	private LinearLayout groupDetail_up;
	private LinearLayout groupGridviewLayout;
	private LinearLayout ll_buttom;
	private LinearLayout ll_group_place;
	private LinearLayout ll_group_dista;
	private View view;
	private LinearLayout ll_add_image;
	private ImageView groupRank;
	private ImageView iv_group_merber;
	private ImageView iv_group_merber2;
	private ImageView iv_group_merber3;
	private ImageView iv_group_merber4;
	private ImageView iv_add_bitmap;
	/**
	 * Page index last reported by MyOnPageChangeListener; the grid item listener treats each page
	 * as eight cells to turn a cell position into an index in the full image list.
	 */
	private int pageNumber;// 获取当前ImagegePage 的位置

	private GridView imageGridViews;
	private GridView gridView;
	private TextView groupID;
	private TextView groupFrequentLocation;
	private TextView groupLastLocation;
	private TextView groupDescription;
	private TextView groupRankDescription;
	private TextView groupCreateTime;
	private TextView groupSpaceCommentsCount;
	private TextView groupTotalMember;
	private TextView tv_member1;
	private TextView tv_member2;
	private TextView tv_member4;
	private TextView tv_member3;
	private PetDetailImageAdapter imageAdapter;
	private Button btn_add_group;
	private TextView tv_join_grounp;
	private String is_member;
	private String groupId;
	private String groupJid;
	/**
	 * Array handed to ImagePageActivity by the grid item listener, with the computed position as
	 * the index into it.
	 */
	private String[] imageurl;
	private String cuur_image_path;
	/**
	 * Filled by getDetailImages in thumbnail order, so the Integer tag on each thumbnail is also
	 * its index here.
	 */
	private String[] arrayImage;

	/**
	 * Task numbers tell the shared success and failure callbacks which request answered; the join
	 * request uses 1 and the image upload uses 2 directly.
	 */
	private final int TASK_GROUP_DETAIL_TASK_CACHE = 27;
	private final int TASK_GROUP_DETAIL_TASK = 26;

	/**
	 * Cleared on each photo upload; initGridViewforGroup and loadingDetailDate use their own lists
	 * of the same name, not this field.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Converts a tapped cell into an absolute image index: on page 2, cell 3 gives 2 * 8 + 3 = 19,
	 * which the viewer opens first.
	 */
	private AdapterView.OnItemClickListener myGridviewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			GridView gridView = (GridView) parent;
			Map itemAtPosition = (Map) gridView.getItemAtPosition(position);
			Intent intent = new Intent(GroupDetailsActivity.this, ImagePageActivity.class);
			intent.putExtra("imageurl", imageurl);
			intent.putExtra("position", pageNumber * 8 + position);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details);
		// Must run before getServiceData, because it reads groupId from the extras and getValue
		// puts that id in the request body.
		initParentView();
		getServiceData();
	}

	@Override
	protected void initParentView() {

		super.initParentView();
		Bundle bundle = getIntent().getExtras();
		// The caller must supply extras; if there are none, getExtras returns null and this call
		// throws before any view is bound.
		groupId = bundle.getString("groupId");
		groupID = (TextView) findViewById(R.id.groupID);
		groupFrequentLocation = (TextView) findViewById(R.id.groupFrequentLocation);
		groupLastLocation = (TextView) findViewById(R.id.groupLastLocation);
		groupDescription = (TextView) findViewById(R.id.groupDescription);
		groupRankDescription = (TextView) findViewById(R.id.groupRankDescription);
		groupCreateTime = (TextView) findViewById(R.id.groupCreateTime);
		groupTotalMember = (TextView) findViewById(R.id.groupTotalMember);
		groupSpaceCommentsCount = (TextView) findViewById(R.id.groupSpaceCommentsCount);
		tv_member1 = (TextView) findViewById(R.id.tv_group_member);
		tv_member2 = (TextView) findViewById(R.id.tv_gourp_member2);
		tv_member3 = (TextView) findViewById(R.id.tv_gourp_member3);
		tv_member4 = (TextView) findViewById(R.id.tv_gourp_member4);
		groupRank = (ImageView) findViewById(R.id.groupRank);
		iv_group_merber = (ImageView) findViewById(R.id.iv_gourp_member);
		iv_group_merber2 = (ImageView) findViewById(R.id.iv_gourp_member2);
		iv_group_merber3 = (ImageView) findViewById(R.id.iv_gourp_membe3);
		iv_group_merber4 = (ImageView) findViewById(R.id.iv_gourp_member4);
		groupDetail_down = (LinearLayout) findViewById(R.id.groupDetail_down);// 展开layout
		groupDetail_up = (LinearLayout) findViewById(R.id.groupDetail_up);// 收起
																			// layout
		groupGridviewLayout = (LinearLayout) findViewById(R.id.groupGridviewLayout);
		groupMainLayout = (LinearLayout) findViewById(R.id.groupMainLayout);
		groupInfoLayout = (RelativeLayout) findViewById(R.id.groupInfoLayout);
		groupSpaceLayout = (RelativeLayout) findViewById(R.id.groupSpaceLayout);
		groupActivitylayout = (LinearLayout) findViewById(R.id.groupActivitylayout);
		groupaddresslayout = (LinearLayout) findViewById(R.id.groupaddresslayout);
		ll_buttom = (LinearLayout) findViewById(R.id.groupLinearlayout);
		ll_group_place = (LinearLayout) findViewById(R.id.ll_group_place);
		ll_group_dista = (LinearLayout) findViewById(R.id.ll_group_dista);

		// These views share the activity as their click listener, and onClick tells them apart by
		// view id.
		ll_buttom.setOnClickListener(this);
		groupDetail_down.setOnClickListener(this);
		groupDetail_up.setOnClickListener(this);
		groupInfoLayout.setOnClickListener(this);
		groupSpaceLayout.setOnClickListener(this);
		groupActivitylayout.setOnClickListener(this);
		groupaddresslayout.setOnClickListener(this);

		btn_add_group = (Button) findViewById(R.id.btn_add_group);// 加入按钮
		// This activity listener stays only until membership becomes "0"; joinChat then replaces
		// it with one that opens the chat room.
		btn_add_group.setOnClickListener(this);

		iv_add_bitmap = (ImageView) findViewById(R.id.iv_add_bitmap);
		iv_add_bitmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				takePhotoDailog();
			}
		});

		ll_add_image = (LinearLayout) findViewById(R.id.ll_add_image);
		tv_join_grounp = (TextView) findViewById(R.id.tv_join_grounp);
		// The space, place and distance rows start hidden; loadingDetailDate shows the place row
		// again only for groupType "0".
		findViewById(R.id.ll_group_space).setVisibility(View.GONE);

		ll_group_place.setVisibility(View.GONE);
		ll_group_dista.setVisibility(View.GONE);
	}
	/**
	 * 选择是否是删除图片
	 */
	private void delDilag(){
		TakePhotoDialog dialog = new TakePhotoDialog(this, new ThreeButtonBack() {
			
			@Override
			public void takePiture() {
				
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
	
	
	
	/**
	 * Builds a multipart upload with two parts: a string part "add_groupImages" holding the
	 * envelope with this groupID, and a file part "group_images" holding the given image path.
	 */
	@Override
	protected  void takePhotoBack(String image_url){
  
		list.clear();
		RequestApi api = new RequestApi(getPContext());

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("groupID", groupId);
			api.addJsonObject("groupInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Parameter> list_string = new ArrayList<Parameter>();
		List<Parameter> list_file = new ArrayList<Parameter>();

		Parameter p_str = new Parameter();
		p_str.setRequestHttpKey("add_groupImages");
		p_str.setValue(api.getRequestValue());

		Parameter p_file = new Parameter();
		p_file.setRequestHttpKey("group_images");
		p_file.setValue(image_url);

		list_file.add(p_file);
		list_string.add(p_str);

		// Sent as task 2; the reply reaches onTaskRequestSuccess case 2, and a failure shows the
		// service error toast.
		onRequestImageFile(2, CommonConfig.addImage, list_string, list_file);
	}

	/**
	 * 申请加入群组
	 */
	private void addGroupDialog() {

		// The dialog returns the text the user typed, and success passes it straight to addGroup
		// as the application message.
		EditDialog dialog = new EditDialog(getPContext(),
				new EditDialog.EditDialogBack() {

					@Override
					public void success(String contetn) {
						addGroup(contetn);
					}
				});
		dialog.show();
	}

	/**
	 * 发送申请群组请求到网络
	 * 
	 * @param contetn
	 */
	private void addGroup(String contetn) {
		// Sends groupID and the typed message under "chatTeamInfo" as task 1; a reply with result
		// "0" moves the local state to pending.
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jObjec = new JSONObject();
			jObjec.put("groupID", groupId);
			jObjec.put("content", contetn);
			api.addJsonObject("chatTeamInfo", jObjec);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_L.d("-----加入群组-----------" + api.getRequestValue());
		onRequsetViewDateList(1, CommonConfig.teamMemberAdd,
				"TeamMember_add", api.getRequestValue());
	}

	/**
	 * 通过传过来的list 集合加载Grivview小图片
	 * 
	 * @param list
	 */

	private void initGridViewforGroup(List<String> list) {
		// Nothing is built for a null or empty list, and earlier adapters are left in place.
		if (list == null || list.size() == 0) {
			return;
		}
		List<Map<String, String>> topgroriviewone = new ArrayList<Map<String, String>>();
		List<Map<String, String>> topgroriview = new ArrayList<Map<String, String>>();
		// The first four URLs go to the top grid and the rest to the expandable grid; with six
		// URLs the top gets four and the lower grid two.
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("gridviewIamge", list.get(i));
			if (i < 4) {
				topgroriviewone.add(map);
			} else {
				topgroriview.add(map);
			}

		}

		// The second grid gets an adapter and the expand control becomes visible only when there
		// are more than four images.
		if (topgroriview.size() > 0) {

			imageGridViews = (GridView) findViewById(R.id.group_Image_gridviews);
			PetDetailImageAdapter imageAdapters = new PetDetailImageAdapter(
					this, topgroriviewone, bitmapUtils);
			imageGridViews.setAdapter(imageAdapters);

			gridView = (GridView) findViewById(R.id.groupImage_gridview);
			imageAdapter = new PetDetailImageAdapter(this, topgroriview,
					bitmapUtils);
			gridView.setAdapter(imageAdapter);
			groupDetail_down.setVisibility(View.VISIBLE);

		} else {

			imageGridViews = (GridView) findViewById(R.id.group_Image_gridviews);
			PetDetailImageAdapter imageAdapters = new PetDetailImageAdapter(
					this, topgroriviewone, bitmapUtils);
			imageGridViews.setAdapter(imageAdapters);
		}

	}

	protected void getServiceData() {
		// The loading dialog is hidden in both the success and the failure branch for task 26, so
		// it cannot stay up after either reply.
		showLoadingDialog();
		onRequsetViewDateList(TASK_GROUP_DETAIL_TASK,
				CommonConfig.petGroupInfoUrl, "pet_group_details", getValue());
	}

	/**
	 * Returns an empty string if building the JSON fails, so the request still goes out with an
	 * empty body.
	 */
	private String getValue() {
		String value = "";
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("groupID", groupId);
			RequestApi api = new RequestApi(getPContext());
			api.addJsonObject("groupInfo", jObject);
			value = api.getRequestValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void onTaskRequestFailure(int taskSumber) {
		if (taskSumber == TASK_GROUP_DETAIL_TASK) {
			hideLoadingDialog();
			toast(R.string.get_data_fail);
			// Uses the same key that the success branch saves under; the cached JSON comes back as
			// task 27 and is rendered but not stored again.
			onRequsetViewDateListCache(TASK_GROUP_DETAIL_TASK_CACHE, "groupDetails" + groupId);
		} else if (taskSumber == 1) {
			toast(R.string.add_group_fial);
		} else if (taskSumber == 2) {
			toast(R.string.service_happen_error);
		}

	}

	@Override
	public void onTaskRequestSuccess(int taskSumber, JSONObject json) {
		switch (taskSumber) {
		case 1:// 申请加入群组
			_L.d("------ 申请加入群组--------" + json.toString());
			String code;
			try {
				code = json.getString("result");
				// Result "0" means the application was accepted for review, so membership becomes
				// "1" (pending), which hides the bottom bar.
				if ("0".equals(code)) {
					toast(R.string.areadly_add_group);
					isMyJoinGroup("1");//判断是否是申请中还是申请失败
				} else {
					toast(R.string.add_group_fial);
				}
			} catch (JSONException e) {
				toast(R.string.add_group_fial);
				e.printStackTrace();
			}
			break;
		case 2:
			_L.d("------ 添加宠物图片--------" + json.toString());
			try {
				// Each entry in groupImageList carries an imageID and an imageUrl.
				JSONArray array = json.getJSONArray("groupImageList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					object.getString("imageID");
					object.getString("imageUrl");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case TASK_GROUP_DETAIL_TASK:// 群组详情
			hideLoadingDialog();
			_L.d("-----网络数据-------" + json.toString());
			// Rendering comes before saving; loadingDetailDate catches its own JSONException, so a
			// response with a missing field is still cached.
			loadingDetailDate(json);
			// The old stored copy is dropped before the fresh response is saved, so the cache path
			// only replays the latest successful response (the member list caches under the bare id).
			deleteTable_Cache("groupDetails" + groupId);
			saveDataSqlite("groupDetails" + groupId, json.toString());
			break;
		case TASK_GROUP_DETAIL_TASK_CACHE:// 群组详情\缓存
			loadingDetailDate(json);

			break;
		default:
			break;
		}

	}

	/**
	 * 从服务器获取群组详情填充数据
	 */
	private void loadingDetailDate(JSONObject json) {
		// getString throws on any missing key, and the catch at the end stops filling, so views
		// set before the missing field keep their new values and later ones keep their old values.
		try {
			if (json != null) {

				setHeadTitle(json.getString("groupName"));
				String is_members = json.getString("isMember");
				// Group type "0" shows the subtype text and the place row; any other type hides
				// both the type row and the place row.
				if (json.getString("groupType").equals("0")) {

					((TextView) findViewById(R.id.tv_group_type)).setText(json
							.getString("groupSubType"));

					ll_group_place.setVisibility(View.VISIBLE);
				} else {// 如果是非自然群类的话隐藏地址
					findViewById(R.id.ll_group_type).setVisibility(View.GONE);
					ll_group_place.setVisibility(View.GONE);
				}

				// Membership is applied before the other fields, so the bottom bar and click
				// behaviour are right even if a later field is missing.
				isMyJoinGroup(is_members);// 判断是否是我加入的

				groupJid = json.getString("groupJID");
				groupID.setText(json.getString("groupID"));
				groupFrequentLocation.setText(json
						.getString("groupFrequentLocation"));
				// The last-location value gets the R.string.rice unit appended.
				groupLastLocation.setText(json.getString("groupLastLocation")
						+ getString(R.string.rice));
				groupDescription.setText(json.getString("groupDescription"));
				groupRankDescription.setText(json
						.getString("groupRankDescription"));
				// Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows as
				// "yyyy-MM-dd"; a shorter string throws StringIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				groupCreateTime.setText(json.getString("groupCreateTime")
						.substring(0, 10));
				groupSpaceCommentsCount.setText(json
						.getString("groupSpaceCommentsCount"));
				Tools.setGradeImage(groupRank, json.getString("groupRank"));

				// get throws if "imageList" is missing, and the cast needs the value to be an
				// array.
				JSONArray jsonArray = (JSONArray) json.get("imageList");
				List<String> list = new ArrayList<String>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						String imageUrl = object.getString("groupImageUrl");
						list.add(imageUrl);
					}
					// Thumbnails are added only when the list has at least one URL.
					getDetailImages(list);
				}
				JSONArray array = json.getJSONArray("petList");
				// The member count is the full length of petList, even though only the first four
				// pets are shown; getJSONArray throws rather than returning null if the key is
				// missing.
				groupTotalMember.setText(array.length() + "");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						String petName = object.getString("petName");
						String petImageUrl = object.getString("petImageUrl");

						// The first four pets fill four fixed slots. The add-photo icon is shown
						// for the first pet and hidden again by any later pet, so it stays visible
						// only when exactly one pet is listed: with three pets, slots one to three
						// fill and the icon ends up hidden.
						if (i == 0) {
							findViewById(R.id.iv_group_head).setVisibility(
									View.VISIBLE);
							iv_group_merber.setVisibility(View.VISIBLE);
							tv_member1.setVisibility(View.VISIBLE);
							tv_member1.setText(petName);
							doalingImage(iv_group_merber, petImageUrl);
							iv_add_bitmap.setVisibility(View.VISIBLE);
						} else if (i == 1) {
							iv_group_merber2.setVisibility(View.VISIBLE);
							tv_member2.setVisibility(View.VISIBLE);
							tv_member2.setText(petName);
							doalingImage(iv_group_merber2, petImageUrl);

							iv_add_bitmap.setVisibility(View.GONE);
						} else if (i == 2) {
							tv_member3.setVisibility(View.VISIBLE);
							iv_group_merber3.setVisibility(View.VISIBLE);
							tv_member3.setText(petName);
							doalingImage(iv_group_merber3, petImageUrl);
							iv_add_bitmap.setVisibility(View.GONE);
						} else if (i == 3) {
							tv_member4.setVisibility(View.VISIBLE);
							iv_group_merber4.setVisibility(View.VISIBLE);
							tv_member4.setText(petName);
							doalingImage(iv_group_merber4, petImageUrl);
							iv_add_bitmap.setVisibility(View.GONE);
						} else {
							// A fifth pet ends the method; no code follows the loop, so this works
							// the same as breaking out of it.
							return;
						}
					}
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();

		}
	}

	/**
	 * 加载宠物头像
	 */

	private void doalingImage(final ImageView iv, final String imagePath) {

		// Loads the avatar through the circle-loading BitmapUtils; the callback puts a
		// rounded-corner copy into the view.
		getLoadingCircleImage().display(iv, imagePath,
				new MyBitmapLoadCallBack());
	}

	/**
	 * Rounds each loaded bitmap with BitmapUtil before display; on failure the view keeps whatever
	 * it showed before.
	 */
	class MyBitmapLoadCallBack extends
			BitmapLoadCallBack<View> {

		@Override
		public void onLoadCompleted(View container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			ImageView imageView = (ImageView) container;
			imageView
					.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
		}

		@Override
		public void onLoadFailed(View container, String uri, Drawable drawable) {

		}
	}

	/**
	 * 大图
	 */

	private void getDetailImages(List<String> list1) {
		if (list1 == null || list1.size() == 0) {
			return;
		}
		// Sized to the URL list so each thumbnail's tag index fits; the click listeners read this
		// array when tapped, after the loop has filled it.
		arrayImage = new String[list1.size()];
		for (int i = 0; i < list1.size(); i++) {
			// Inflates one item layout per URL, hides its large image and shows the small one,
			// then inserts it into ll_add_image at position i.
			View childView = LayoutInflater.from(this)
					.inflate(R.layout.imageview, null);
			final ImageView iv_hide = (ImageView) childView
					.findViewById(R.id.imageview);
			final ImageView iv_show = (ImageView) childView
					.findViewById(R.id.iv_small);

			iv_hide.setVisibility(View.GONE);
			iv_show.setVisibility(View.VISIBLE);
			BitmapUtils bitUtils = getloadingSquareImage();

			bitUtils.display(iv_show, list1.get(i));
			iv_show.setTag(i);
			iv_show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentImage = new Intent(GroupDetailsActivity.this,
							ImagePageActivity.class);
					intentImage.putExtra("imageurl", arrayImage);
					// Opens the viewer on the full URL array, starting at this thumbnail's index
					// taken from its tag.
					intentImage.putExtra("position", (Integer) v.getTag());
					startActivity(intentImage);

				}

			});
			iv_show.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// A long press opens the delete or avatar choice dialog; returning false
					// leaves the event unconsumed.
					delDilag();
					return false;
				}
			});
			arrayImage[i] = list1.get(i);

			ll_add_image.addView(childView, i);
		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.groupDetail_down:// 展开组图
			groupDetail_up.setVisibility(View.VISIBLE);
			groupDetail_down.setVisibility(View.GONE);
			groupGridviewLayout.setVisibility(View.VISIBLE);
			// Expanding slides the grid and the main layout down from one own-height above to
			// their resting place over 500 ms.
			TranslateAnimation showAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f);
			showAnimation.setDuration(500);
			groupGridviewLayout.setAnimation(showAnimation);
			groupMainLayout.setAnimation(showAnimation);
			break;

		case R.id.groupDetail_up:// 收缩组图
			groupDetail_down.setVisibility(View.VISIBLE);
			groupDetail_up.setVisibility(View.GONE);

			// Collapsing slides both layouts up by their own height. Fill-after holds them at the
			// end offset until onAnimationEnd clears the animations and hides the grid; without
			// the clear, both layouts would stay drawn shifted.
			TranslateAnimation hiddenAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1f);
			hiddenAnimation.setDuration(500);
			hiddenAnimation.setFillEnabled(true);
			hiddenAnimation.setFillAfter(true);
			groupGridviewLayout.startAnimation(hiddenAnimation);
			groupMainLayout.startAnimation(hiddenAnimation);
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					groupGridviewLayout.clearAnimation();
					groupMainLayout.clearAnimation();
					groupGridviewLayout.setVisibility(View.GONE);

				}
			});

			break;
		case R.id.groupInfoLayout:// 群组信息
			// Membership codes used throughout: "0" joined, "1" application pending, "2" not
			// joined; none yet (null) until the details arrive.
			if ("2".equals(is_member)) {// 自己未加入群组
				toast(R.string.please_first_add_group);
			} else if ("1".equals(is_member)) {// 自己还没有被加入群组
				toast(R.string.is_doing);
			} else if ("0".equals(is_member)) {// 已经加入群组

				Intent groupMemberIntent = new Intent(this,
						GroupMemberListActivity.class);
				groupMemberIntent.putExtra("groupId", groupId);
				startActivity(groupMemberIntent);
				goAcivity();
			}

			break;

		case R.id.groupActivitylayout:// 群组动态
		{

			Intent activityIntent = new Intent(this,
					GroupDynamicStatuActivity.class);
			activityIntent.putExtra("groupId", groupId);
			activityIntent.putExtra("groupName", getHeadTitle());
			startActivity(activityIntent);
			goAcivity();
		}

			break;
		case R.id.groupLinearlayout:// 聊天(跳转到群组聊天)
			// "2" opens the join application dialog and "0" opens the group chat by its JID; for
			// "1" the bar is hidden by isMyJoinGroup.
			if ("2".equals(is_member)) {
				addGroupDialog();// 通过类型判定是否是已申请加群
			} else if ("0".equals(is_member)) {
				Intent intent3 = new Intent(this, MultiRoomActivity.class);
				intent3.putExtra("roomId", groupJid);
				intent3.putExtra("groupName", getHeadTitle());

				startActivity(intent3);
				goAcivity();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 点击加入按钮进入群聊
	 */
	private void joinChat() {
		// Replaces the activity listener on the join button, so tapping it opens the chat room;
		// groupJid and the title are read at tap time, not when the listener is set.
		btn_add_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(GroupDetailsActivity.this,
						MultiRoomActivity.class);
				intent3.putExtra("roomId", groupJid);
				intent3.putExtra("groupName", getHeadTitle());
				startActivity(intent3);
				goAcivity();

			}
		});
	}

	/**
	 * 判断是否是我已加入这个群
	 */
	private void isMyJoinGroup(String is_members) {

		// Stores the code for later taps, since onClick branches on this field rather than on the
		// response.
		is_member = is_members;

		if ("0".equals(is_member)) {//我加入了
			tv_join_grounp.setText(R.string.join_chat);// 进群聊天
			joinChat();
		} else if ("2".equals(is_member)) {//未加入
			tv_join_grounp.setText(R.string.join_group);
		} else {
			// "1" (pending) hides the bottom bar, and any other unlisted code shows it.
			ll_buttom.setVisibility(is_member.equals("1") ? View.GONE : View.VISIBLE);
		}

	}

	/**
	 * Only records the selected page into pageNumber, which the grid item listener uses as its
	 * offset.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {// ViewPager的监听器

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			pageNumber = position;
		}
	}
}
