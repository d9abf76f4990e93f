/*
 * Shows a paged news feed in one of two modes, friend news or nearby shouts, chosen by the is_near
 * flag. The mode picks the endpoint URL, JSON key, adapter, header button styling and cache key.
 * Requests go out through onRequsetViewDateList with a numeric task id, and replies come back
 * through onTaskRequestSuccess or onTaskRequestFailure, which switch on that id. Adapter callbacks
 * store the target ids in newId and reNewId, set is_return_discuss and show the send bar; the send
 * button then posts a comment or reply. A successful post reloads the feed with the last request
 * string kept in value.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.NearShoutItemBean;
import com.syvilin.Bean.NearShoutBean;
import com.syvilin.Bean.PetFriendNewsBean;
import com.syvilin.Bean.PetFriendBean;
import com.syvilin.abstractactivity.AbstractPullToRefreshActivity;
import com.syvilin.adapter.FriendEnventAdapter;
import com.syvilin.adapter.NearShoutAdapter;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.FriendEnventRq;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LookNewUpdateActivity extends AbstractPullToRefreshActivity
		implements FriendEnventAdapter.CallBackFriend, NearShoutAdapter.CallBackNear {
	private List<PetFriendNewsBean> list = new ArrayList<PetFriendNewsBean>();// 好友集合对象
	private List<NearShoutItemBean> list_near = new ArrayList<NearShoutItemBean>();// 附近喊话集合对象
	private TextView tv_stype, tv_num, tv_user_name;
	private ImageView iv_haed;// 用户头像
	/**
	 * Endpoint and response key of the current list load, set by getServiceData; the send methods
	 * use locals with the same names, so these fields keep the list endpoint.
	 */
	private String key, url;
	private FriendEnventAdapter adapter;// 好友喊话适配器
	private NearShoutAdapter nearAdapter;// 附近喊话适配器
	private FriendEnventRq api = null;
	/**
	 * Last feed request string, reused by onResume and by the reload after a comment succeeds, so
	 * that reload asks for the same page again.
	 */
	private String value;
	private boolean is_return_discuss = false;// 是否是回复评论
	private Button btn_friend, btn_near;
	/**
	 * newId and reNewId are filled by the adapter callbacks before the send bar is shown; userId
	 * comes from the last parsed response and gates the avatar tap.
	 */
	private String newId, reNewId, userId, userName;
	private LinearLayout layoutSend;// 发送控件
	private Button buttonSend;// 提交评论
	private boolean is_near = false;// 是否是附近喊话
	/**
	 * Zero-based page number; only onLoadMore raises it, and onRefresh and clickType reset it to
	 * 0.
	 */
	private int indexPage = 0;
	private EditText sendContent;// 编辑评论控件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = new FriendEnventRq(getPContext());
		Intent intent = getIntent();
		String time = intent.getStringExtra("time");
		userName = intent.getStringExtra("userName");
		is_near = intent.getBooleanExtra("is_near", false);
		// The publish button appears unless the caller passes isSend=false.
		boolean is_send = intent.getBooleanExtra("isSend", true);
		if (is_send) {
			setHeadRight(R.drawable.group_space_publish);
		}
		api.setType("1");
		api.setTime(time);
		api.setUserID("");
		// Starts the first load, which uses tv_stype, the header buttons, mainListView and both
		// adapters, so these must already be built by this point.
		clickType(is_near);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after load-more has moved past page 0, re-requesting the current page when
		// the screen returns to the foreground.
		if (indexPage > 0) {
			api.setPageIndex(indexPage);
			value = api.getRequestValue();
			showLoadingDialog();
			getServiceData(value);//加载网络数据
		}

	}

	/**
	 * 初始化界面数据
	 */
	@Override
	public void initView() {
		setContentView(R.layout.find_friend);
		initParentView();
		layoutSend = (LinearLayout) findViewById(R.id.layout_send);
		buttonSend = (Button) findViewById(R.id.button_send);
		sendContent = (EditText) findViewById(R.id.send_content);
		// This activity is the click listener, so presses reach the onClick switch below.
		buttonSend.setOnClickListener(this);

	}

	@Override
	protected void RightBtnClick() {
		Intent intent = new Intent(this, GroupPublishActivity.class);
		intent.putExtra("is_near", is_near);
		startActivity(intent);
	}

	/*
	 * 初始化页面的一些控件和值
	 */
	@Override
	public void initListView() {
		super.initListView();
		View headView = LayoutInflater.from(this).inflate(
				R.layout.find_friend_headview, null);
		tv_user_name = (TextView) headView.findViewById(R.id.friendUserNmae);
		tv_stype = (TextView) headView.findViewById(R.id.tv_pet_friend_stype);
		iv_haed = (ImageView) headView.findViewById(R.id.userImage);
		headView.findViewById(R.id.ll_look_new_update).setVisibility(View.INVISIBLE);
		// Header strip background at alpha 150 of 255, about 59% opaque.
		headView.findViewById(R.id.ll_sytpe).getBackground().setAlpha(150);
		btn_friend = (Button) headView.findViewById(R.id.tv_add_atten);
		btn_near = (Button) headView.findViewById(R.id.tv_sub);
		// Starts with friend-mode styling: the friend button has an opaque background and the near
		// button is selected with a transparent one; getServiceData swaps these per mode.
		btn_friend.setSelected(false);
		btn_near.setSelected(true);
		btn_friend.getBackground().setAlpha(255);
		btn_near.getBackground().setAlpha(0);
		btn_friend.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		tv_num = (TextView) headView.findViewById(R.id.tv_num);
		// Any exception from adding the header is caught and ignored, so the rest of the setup
		// still runs.
		try {
			mainListView.getRefreshableView().addHeaderView(headView);
		} catch (Exception e) {
		}
		// 判断是否是宠物好友明星
		String isMember = SaveData.getUserisMember(getPContext());
		findViewById(R.id.iv_pet_firend_star).setVisibility(
				isMember.equals("1") ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_pet_cirel).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						layoutSend.setVisibility(View.GONE);
						// Returning false hides the send bar without consuming the touch, so
						// normal touch handling of the area continues.
						return false;
					}
				});
		iv_haed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user's details only when isNull(userId) is false; userId is set by
				// loadingDate from the response header data.
				if (!isNull(userId)) {
					// 跳到看TA
					Intent intent = new Intent(LookNewUpdateActivity.this,
							PetDetailsActivity.class);
					intent.putExtra("userName", userName);
					intent.putExtra("petId", "");
					intent.putExtra("userid", userId);
					startActivity(intent);
					goAcivity();
				}
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	@Override
	public void initAdapter() {
		adapter = new FriendEnventAdapter(this, list, this, bitmapUtils);
		// The friend adapter is the starting current adapter; getServiceData swaps nearAdapter in
		// when is_near is set.
		listPullToRefreshAdaper = adapter;
		nearAdapter = new NearShoutAdapter(getPContext(), list_near, this,
				bitmapUtils);
	}

	/**
	 * 从网络上加载数据
	 */
	private void getServiceData(String value) {
		if (is_near) {
			url = CommonConfig.petCallUrlInfo;
			key = "shoutInfo";
			btn_near.setSelected(false);
			btn_friend.setSelected(true);
			btn_friend.getBackground().setAlpha(0);
			btn_near.getBackground().setAlpha(255);
			// Clears whichever adapter is current before switching, so the list shown never mixes
			// old rows with the new mode. For example, in near mode the request goes to
			// petCallUrlInfo under key "shoutInfo".
			listPullToRefreshAdaper.clearList();
			listPullToRefreshAdaper = nearAdapter;
			mainListView.setAdapter(nearAdapter);

		} else {
			url = CommonConfig.petFriendUrl;
			key = "pet_news";
			btn_near.setSelected(true);
			btn_friend.setSelected(false);
			btn_near.getBackground().setAlpha(0);
			btn_friend.getBackground().setAlpha(255);
			listPullToRefreshAdaper.clearList();
			listPullToRefreshAdaper = adapter;
			mainListView.setAdapter(adapter);
		}
		showLoadingDialog();
		_L.d("------------" + value + "====" + key);
		// Task id 7 marks a feed load; both success and failure handling key off it.
		onRequsetViewDateList(7, url,
				key, value);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		switch (taskId) {
		// A failed feed load falls back to the cached copy under a per-user key. For example, user
		// id "42" in friend mode reads "friendList42". The cached JSON comes back as task 22.
		case 7: // 好友喊话失败时加载数据库
			mainListView.onRefreshComplete();
			hideLoadingDialog();
			adapter.notifyDataSetChanged();
			// 加載網絡失敗時，阅读缓存数据
			if (!is_near) {
				onRequsetViewDateListCache(
						22, "friendList"
								+ SaveData.getUserId(getPContext()));
			} else {
				onRequsetViewDateListCache(
						22, "nearList"
								+ SaveData.getUserId(getPContext()));
			}
			break;
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		super.onTaskRequestSuccess(taskId, jsonObject);
		// A reply that comes after onDestroy finds list null and is dropped.
		if (list == null)
			return;

		switch (taskId) {
		case 7:
			mainListView.onRefreshComplete();
			hideLoadingDialog();
			_L.d("-----/网络数据-----------" + jsonObject);
			// Parses first, then replaces the cache entry by deleting and saving the full JSON
			// text. Because each successful load overwrites the entry, the cache holds only the
			// most recent response.
			loadingDate(jsonObject);
			if (is_near) {
				deleteTable_Cache("nearList"
						+ SaveData.getUserId(getPContext()));
				saveDataSqlite("nearList" + SaveData.getUserId(getPContext()),
						jsonObject.toString());
			} else {
				deleteTable_Cache("friendList"
						+ SaveData.getUserId(getPContext()));
				saveDataSqlite("friendList" + SaveData.getUserId(getPContext()),
						jsonObject.toString());
			}
			break;
		case 22:// 阅读好友喊话缓存数据
			loadingDate(jsonObject);
			break;
		// Task 20 serves both friend and nearby praise; result "0" means success, and any other
		// value or a missing field shows the failure toast.
		case 20:// 好友喊话点赞
			_L.d("----点赞--------" + jsonObject.toString());
			String code_point;
			try {
				code_point = jsonObject.getString("result");
				if ("0".equals(code_point)) {
					toast(getString(R.string.point_praise_sucess));
				} else {
					toast(getString(R.string.point_praise_fail));
				}
			} catch (JSONException e) {
				toast(getString(R.string.point_praise_fail));
				e.printStackTrace();
			}
			break;
		// Task 0 is a friend reply and task 21 a friend comment. On result "0" the friend list is
		// emptied and the feed re-requested with value. A missing result field is only logged.
		case 0: // 好友喊话回复评论
			_L.d("----好友回复评论--------" + jsonObject.toString());
			String code_return;
			try {
				code_return = jsonObject.getString("result");
				if ("0".equals(code_return)) {
					list.clear();
					getServiceData(value);
				} else {
					toast(getString(R.string.comment_fail));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 21: // 好友喊话评论
			_L.d("----发送评论--------" + jsonObject.toString());
			try {
				String code = jsonObject.getString("result");
				if ("0".equals(code)) {
					list.clear();
					getServiceData(value);
				} else {
					toast(getString(R.string.comment_fail));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Nearby comments and replies share task 5; only success is acted on, with no toast on
		// failure.
		case 5:// 附近喊话评论和回复评论
			_L.d("----附近喊话回复评论和评论--------" + jsonObject.toString());
			try {
				if ("0".equals(jsonObject.getString("result"))) {
					list_near.clear();
					getServiceData(value);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 加载数据
	 */
	protected void loadingDate(JSONObject jsonTokener) {
		// number is the count of items in this one response, not a running total. For example, ten
		// petList entries show "10", and a null list shows "0".
		String number = "";
		String pet_user_name = "";
		String userImage = "";
		if (is_near) {
			NearShoutBean bean_near = StringToObject(jsonTokener.toString(),
					new NearShoutBean());
			// If the text can't be turned into a bean, the method returns before touching the list
			// or the header.
			if (bean_near == null) {
				return;
			}
			userId = bean_near.getUserID();
			number = (bean_near.getPetList() == null ? 0 : bean_near.getPetList().size()) + "";
			pet_user_name = bean_near.getUserName();
			userImage = bean_near.getUserImage();
			if (bean_near.getPetList() != null
					&& bean_near.getPetList().size() > 0) {
				// New rows are appended to the accumulated list, and the whole list is then handed
				// to the current adapter, so load-more pages add on rather than replace.
				list_near.addAll(bean_near.getPetList());
			}
			listPullToRefreshAdaper.addListObj(list_near);
			listPullToRefreshAdaper.notifyDataSetChanged();
		} else {
			PetFriendBean bean = StringToObject(
					jsonTokener.toString(), new PetFriendBean());
			if (bean == null) {
				return;
			}
			userId = bean.getUserID();
			number = (bean.getNewsDetail() == null ? 0 : bean.getNewsDetail().size()) + "";
			pet_user_name = bean.getUserName();
			userImage = bean.getUserImage();
			if (bean.getNewsDetail() != null && bean.getNewsDetail().size() > 0) {
				list.addAll(bean.getNewsDetail());
			}
			listPullToRefreshAdaper.addListObj(list);
			listPullToRefreshAdaper.notifyDataSetChanged();
			

		}

		tv_num.setText(number);
		tv_user_name.setText(pet_user_name);
		// Creates a BitmapUtils on demand if none was supplied.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(getApplication());
		}

		// icon_invate_pet_friend shows while the avatar loads; a loaded bitmap is shown with
		// rounded corners, and a failed load shows mypet_icon.
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
		bitmapUtils.display(iv_haed, userImage,
				new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						container.setImageBitmap(BitmapUtil
								.getRoundedCornerBitmap(bitmap));
					}

					@Override
					public void onLoadFailed(ImageView container,
							String uri, Drawable drawable) {
						container.setImageResource(R.drawable.mypet_icon);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_send:
			// 发送评论
			if (!sendContent.getText().toString().equals("")) {
				layoutSend.setVisibility(View.GONE);
				String sendConten = sendContent.getText().toString().trim();
				if (is_near) {
					sendNearInfo(sendConten);
				} else {
					sendFiendInfo(sendConten);
				}
				sendContent.setText("");
				_Tool.HideSoftInput(this);
			} else {
				toast(getString(R.string.content_comments));
			}
			break;
		}
	}

	/**
	 * 将好友和附近发生的动态喊话点击事件封装
	 */
	private void clickType(boolean isNear) {
		// Both branches reset the page to 0, clear the friend list and rebuild value from api
		// before loading. They differ only in the mode flag and the header label.
		if (isNear) {
			is_near = true;
			tv_stype.setText(getString(R.string.slide_call));
			list.clear();
			indexPage = 0;
			value = api.getRequestValue();
			getServiceData(value);
		} else {
			is_near = false;
			tv_stype.setText(getString(R.string.atten_friend));
			indexPage = 0;
			list.clear();
			value = api.getRequestValue();
			getServiceData(value);
		}
	}

	/*** 发送好友的评论 */

	private void sendFiendInfo(String content) {
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jObject = new JSONObject();
			// A reply carries the comment id in newId and the replied-to id in reNewId under
			// "shoutCommentsReInfo". A new comment carries the news id under "petNewsCommentInfo".
			// The two are then sent as task 0 and task 21.
			if (is_return_discuss) {
				jObject.put("petNewsComments", content);
				jObject.put("petNewsCommentsReID", reNewId);
				jObject.put("petNewsCommentsID", newId);
				api.addJsonObject("shoutCommentsReInfo", jObject);
			} else {
				jObject.put("comments", sendContent.getText().toString()
						.trim());
				jObject.put("petNewsID", newId);
				api.addJsonObject("petNewsCommentInfo", jObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (is_return_discuss) {
			onRequsetViewDateList(
					0,
					CommonConfig.petNewsAndroidReturnAdd,
					"petNews_return_add", api.getRequestValue());
			_L.d("=====" + api.getRequestValue() + "======="
					+ CommonConfig.petNewsAndroidReturnAdd);
		} else {
			onRequsetViewDateList(
					21,
					CommonConfig.petFriendCommentUrl, "petNewsComment_add",
					api.getRequestValue());
			_L.d("===" + api.getRequestValue() + "=========="
					+ CommonConfig.petFriendCommentUrl);
		}

	}

	/*** 附近喊话的评论 */
	private void sendNearInfo(String content) {
		int taskid = 0;
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		String key;
		String url;
		// Both branches use task 5. A reply goes to SHOUTINFO with comment and reply ids, and a
		// new comment goes to petCallUrlAdd with the shout id.
		if (is_return_discuss) {
			taskid = 5;
			url = CommonConfig.SHOUTINFO;
			key = "shoutInfo_return_add";
			try {
				jObject.put("shoutComments", content);
				jObject.put("shoutCommentsReID", reNewId);
				jObject.put("shoutCommentsID", newId);
				api.addJsonObject("shoutCommentsReInfo", jObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			_L.d("====喊话话发布动态===========" + api.getRequestValue()
					+ "===================" + url);
			// 请求网络
			onRequsetViewDateList(taskid, url, key, api.getRequestValue());
		} else {
			taskid = 5;
			url = CommonConfig.petCallUrlAdd;
			key = "shoutInfo_add";
			try {
				jObject.put("comments", content);
				jObject.put("shoutID",newId);
				api.addJsonObject("shoutCommentsInfo", jObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			_L.d("======喊话话发布动态=========" + api.getRequestValue()
					+ "===================" + url);
			// 请求网络
			onRequsetViewDateList(taskid, url, key, api.getRequestValue());
		}
	}

	/**
	 * 点赞
	 */
	@Override
	public void onFiendPointOnClickListener(String petNewsId) {
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jObject = new JSONObject();
			// Appending "" turns a null id into the text "null".
			jObject.put("petNewsID", petNewsId + "");
			api.addJsonObject("petNewsInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestHttpKey = "petNews_agree";
		_L.d("=======onFiend===========" + value + "=====" + CommonConfig.petFriendPiontUrl);
		onRequsetViewDateList(20,
				CommonConfig.petFriendPiontUrl, requestHttpKey,api.getRequestValue());
	}

	/**
	 * 点击评论按钮
	 */
	@Override
	public void onFiendCommentOnClickListener(String newId) {
		// 用户点击评论对应的idnew
		this.newId = newId;
		// Clearing the reply flag makes the next send build a new comment instead of a reply to an
		// earlier one.
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		sendContent.setFocusableInTouchMode(true);
		layoutSend.setVisibility(View.VISIBLE);
	}

	/**
	 * 回复评论
	 */

	@Override
	public void onFiendReturnDiscuss(String newId, String reNewId,
			String receName) {
		this.newId = newId;
		this.reNewId = reNewId;
		// Hint reads the reply label followed by the receiver's name; the send then takes the
		// reply branch.
		is_return_discuss = true;
		sendContent.setHint(getString(R.string.reply) + receName);
		layoutSend.setVisibility(View.VISIBLE);
	}

	/**
	 * 下拉刷新
	 */

	@Override
	public void onRefresh() {
		// Pull-to-refresh always goes back to the first page.
		indexPage = 0;
		api.setPageIndex(indexPage);
		value = api.getRequestValue();
		getServiceData(value);

	}

	/**
	 * 加载更多
	 */

	@Override
	public void onLoadMore() {
		// Pre-increment: from page 0 the first load-more asks for page 1.
		api.setPageIndex(++indexPage);
		value = api.getRequestValue();
		getServiceData(value);
	}

	@Override
	protected void onDestroy() {
		// Nulling the list before super lets late replies detect the destroyed screen.
		list.clear();
		list = null;
		super.onDestroy();
	}

	/**
	 * 附近喊话点赞
	 */

	@Override
	public void onNearPointOnClickListener(String newsId) {
		// Uses task 20 like friend praise, so the same success and failure toasts apply.
		String url = CommonConfig.petCallPiontUrlInfo;
		String key = "shoutInfo_agree";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("shoutID", newsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestApi api = new RequestApi(getPContext());
		api.addJsonObject("shoutAgreeInfo", jsonObject);
		String value = api.getRequestValue();
		_L.d("=======NearPoint===========" + value + "=====" + url);
		onRequsetViewDateList(20, url, key,
				value);
	}

	/**
	 * 点击评论
	 */

	@Override
	public void onNearCommentOnClickListener(String newsId) {
		// 用户点击评论对应的idnew
		newId = newsId;
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setFocusableInTouchMode(true);
	}

	/**
	 * 回复评论
	 */

	@Override
	public void onNearReturnDiscuss(String newId, String reNewId,
			String recveName) {
		this.newId = newId;
		this.reNewId = reNewId;
		// Sets reply mode like the friend version, and also makes the input focusable on touch.
		is_return_discuss = true;
		sendContent.setHint(getString(R.string.reply) + recveName);
		layoutSend.setVisibility(View.VISIBLE);

		sendContent.setFocusableInTouchMode(true);
	}

	/**
	 * 处理点击返回键，取消发送框
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the send bar is showing, Back only hides it and returns false without reaching the
		// base handler, so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& layoutSend.getVisibility() != View.GONE) {
			layoutSend.setVisibility(View.GONE);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClickHeadFriend(String userFriendId, String friendName) {
		openUserDetails(userFriendId, friendName);
	}

	/**
	 * Shared by both header-tap callbacks. It opens the details screen with an empty pet id, the
	 * same way the avatar tap does.
	 */
	private void openUserDetails(String friendId, String name) {
		Intent intent = new Intent(LookNewUpdateActivity.this,
				PetDetailsActivity.class);
		intent.putExtra("userName", name);
		intent.putExtra("petId", "");
		intent.putExtra("userid", friendId);
		startActivity(intent);
		goAcivity();
	}

	@Override
	public void onClickHeadShout(String friendId, String name) {
		openUserDetails(friendId, name);
	}
}
