/*
 * Shows one user's pet feed as a pull-to-refresh list that switches between friend news and nearby
 * shouts, and lets the viewer praise, comment on and reply to rows. The is_near flag picks the
 * mode. clickType resets paging and calls getServiceData, which swaps the active adapter, restyles
 * the two header buttons and sends request task 7. Replies come back by task id: a task 7 reply
 * fills the list through loadingDate and caches the JSON, and a failed task 7 reloads that cache
 * as task 22. Row callbacks from either adapter store the target ids, then the send button posts
 * the text; a successful comment or reply reloads the current page.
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
import com.syvilin.ac.R;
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
import com.pulltorefresh.library.PullToRefreshBase;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapters' callback interfaces, so row actions from whichever list is showing all
 * land in this activity.
 */
public class FriendEnventActivity extends AbstractPullToRefreshActivity
		implements FriendEnventAdapter.CallBackFriend, NearShoutAdapter.CallBackNear {

	// 宠物朋友集合
	private List<PetFriendNewsBean> list = new ArrayList<PetFriendNewsBean>();
	/**
	 * Nearby shout rows. Like list, it is cleared when a mode is chosen and grows by appending
	 * each loaded page.
	 */
	private List<NearShoutItemBean> list_near = new ArrayList<NearShoutItemBean>();
	private FriendEnventAdapter adapter;
	private NearShoutAdapter nearAdapter;
	private TextView tv_user_name, tv_stype, tv_num;
	private Button btn_friend, btn_near;
	private ImageView iv_haed;
	private LinearLayout layoutSend;
	private Button buttonSend;
	private EditText sendContent;
	/**
	 * Header labels written into tv_stype by clickType; nearShout gets a fixed text when the feed
	 * belongs to the signed-in user.
	 */
	private String friendAndAtten, nearShout;
	/**
	 * The commented item's id, set by the comment and reply callbacks and read by sendFiendInfo
	 * and sendNearInfo.
	 */
	private String newId;
	private String reNewId;
	private FriendEnventRq api = null;
	private String url;
	private String key;
	/**
	 * Set by the comment callbacks (false) and the reply callbacks (true); the send methods use it
	 * to choose payload keys, URL and task id.
	 */
	private boolean is_return_discuss = false;
	private String userId, userName;// 好友id,名称
	/**
	 * Request body for the last feed load; after a comment succeeds it is sent again so the same
	 * page reloads.
	 */
	private String value;
	private boolean is_near = false;
	/**
	 * Page index of the last feed request. Refresh and mode switches reset it to 0, and onLoadMore
	 * pre-increments it, so the first load-more asks for page 1.
	 */
	private int indexPage = 0;
	private LinearLayout ll_new_infoLayout;// 新事件和粉丝红点
	/**
	 * Only adds a toast when the friend button is pressed; the switch to the friend feed happens
	 * anyway.
	 */
	private boolean is_block = false;
	/**
	 * Taken from the last loaded bean and passed to LookNewUpdateActivity as "time".
	 */
	private String newTime;
	private boolean is_new_envet = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = new FriendEnventRq(getPContext());
		Intent intent = getIntent();
		// The friendId extra goes into a local variable that shadows the field; the userId field
		// is filled only from loaded data in loadingDate.
		String userId = intent.getStringExtra("friendId");
		is_near = intent.getBooleanExtra("is_near", false);
		is_block = intent.getBooleanExtra("is_block", false);
		is_new_envet = intent.getBooleanExtra("is_new_envet", true);
		ll_new_infoLayout.setVisibility(is_new_envet ? View.VISIBLE
				: View.INVISIBLE);
		boolean is_send = intent.getBooleanExtra("isSend", true);
		if (is_send) {
			setHeadRight(R.drawable.group_space_publish);
		}
		// The type and user id are set once here; each request later changes only the page index.
		api.setType("1");
		api.setUserID(userId);

		setHeadTitle(R.string.friend_activity);
		friendAndAtten = getString(R.string.atten_friend);
		// Compares against the signed-in user's id from SaveData to pick the label for the nearby
		// mode.
		if (userId.equals(SaveData.getUserId(getPContext()))) {
			nearShout = "我的喊话";
		} else {
			nearShout = getString(R.string.slide_call);
		}

		indexPage = 0;
		list.clear();

		// Sends the first feed request for the mode given by the "is_near" extra.
		clickType(is_near);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A value of 0 means only the first page has been loaded, so nothing is reloaded. If the
		// user had paged to 2, for example, page 2 alone is requested again.
		if (indexPage != 0) {
			api.setPageIndex(indexPage);
			value = api.getRequestValue();
			showLoadingDialog();
			getServiceData(value);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.find_friend);
		initParentView();
		layoutSend = (LinearLayout) findViewById(R.id.layout_send);
		buttonSend = (Button) findViewById(R.id.button_send);
		sendContent = (EditText) findViewById(R.id.send_content);
		// The send button is handled by this activity's onClick(View), in the button_send case.
		buttonSend.setOnClickListener(this);

	}

	@Override
	protected void RightBtnClick() {
		Intent intent = new Intent(FriendEnventActivity.this,
				GroupPublishActivity.class);
		// Tells the publish screen which feed the user is currently viewing.
		intent.putExtra("is_near", is_near);
		startActivity(intent);

	}

	@Override
	public void initListView() {
		super.initListView();
		View headView = LayoutInflater.from(FriendEnventActivity.this).inflate(
				R.layout.find_friend_headview, null);
		tv_user_name = (TextView) headView.findViewById(R.id.friendUserNmae);
		tv_stype = (TextView) headView.findViewById(R.id.tv_pet_friend_stype);
		iv_haed = (ImageView) headView.findViewById(R.id.userImage);
		ll_new_infoLayout = (LinearLayout) headView
				.findViewById(R.id.ll_look_new_update);
		// Alpha is on a 0–255 scale, so 150 makes these header backgrounds partly see-through.
		ll_new_infoLayout.getBackground().setAlpha(150);
		headView.findViewById(R.id.ll_sytpe).getBackground().setAlpha(150);
		btn_friend = (Button) headView.findViewById(R.id.tv_add_atten);
		btn_near = (Button) headView.findViewById(R.id.tv_sub);
		// Starts with the friend feed styled as active: its button is unselected with an opaque
		// background, while the nearby button is selected and transparent. getServiceData applies
		// the same pattern in both modes.
		btn_friend.setSelected(false);
		btn_near.setSelected(true);
		btn_friend.getBackground().setAlpha(255);
		btn_near.getBackground().setAlpha(0);
		btn_friend.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		tv_num = (TextView) headView.findViewById(R.id.tv_num);
		tv_num.setText("0");
		try {
			mainListView.getRefreshableView().addHeaderView(headView);
		} catch (Exception e) {
		}
		// Any touch on this area hides the comment box. Returning false lets the touch still reach
		// the normal handlers.
		findViewById(R.id.ll_pet_cirel).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						layoutSend.setVisibility(View.GONE);
						return false;
					}
				});
		iv_haed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// userId is filled by loadingDate, so the head opens the details of the user whose
				// feed was last loaded.
				if (!isNull(userId)) {
					Intent intent = new Intent(FriendEnventActivity.this,
							PetDetailsActivity.class);
					intent.putExtra("userName", userName);
					intent.putExtra("petId", "");
					intent.putExtra("userid", userId);
					startActivity(intent);
					goAcivity();
				}

			}
		});
		ll_new_infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A count of "0" means there is nothing new, so the tap does nothing.
				if (tv_num.getText().toString().trim().equals("0")) {
					return;
				}
				Intent intent = new Intent(FriendEnventActivity.this,
						LookNewUpdateActivity.class);
				intent.putExtra("is_near", is_near);
				intent.putExtra("time", newTime);
				intent.putExtra("userName", userName);
				intent.putExtra("isSend", true);
				startActivity(intent);
				goAcivity();
			}
		});

		// Only the pull-from-end gesture is enabled, which drives onLoadMore.
		mainListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

	}

	@Override
	public void initAdapter() {

		adapter = new FriendEnventAdapter(FriendEnventActivity.this, list,
				FriendEnventActivity.this, bitmapUtils);

		// The friend adapter is active first; getServiceData swaps nearAdapter in when is_near is
		// set. Both adapters share bitmapUtils.
		listPullToRefreshAdaper = adapter;
		nearAdapter = new NearShoutAdapter(getPContext(), list_near,
				FriendEnventActivity.this, bitmapUtils);
	}

	/**
	 * Runs every feed load, including load-more. It first restyles the buttons and sets the
	 * adapter for the current mode, then requests the page given in value.
	 */
	private void getServiceData(String value) {
		if (is_near) {
			url = CommonConfig.petCallUrlInfo;
			key = "shoutInfo";
			btn_near.setSelected(false);
			btn_friend.setSelected(true);
			btn_friend.getBackground().setAlpha(0);
			btn_near.getBackground().setAlpha(255);
			// clearList runs on the outgoing adapter on every call, even when the mode is
			// unchanged. loadingDate then passes the whole accumulated list back through
			// addListObj.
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
		_L.d("------------" + value);
		// Task id 7 routes the reply to case 7 of onTaskRequestSuccess or onTaskRequestFailure.
		onRequsetViewDateList(7, url, key, value);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		switch (taskId) {
		case 7:
			mainListView.onRefreshComplete();
			hideLoadingDialog();
			adapter.notifyDataSetChanged();
			if (!is_near) {
				// Falls back to the JSON saved by the last successful task 7, keyed by mode plus
				// the signed-in user's id. Task 22 only feeds loadingDate and does not cache
				// again.
				onRequsetViewDateListCache(22, "friendList"
						+ SaveData.getUserId(getPContext()));
			} else {
				onRequsetViewDateListCache(22, "nearList"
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
		String code_point;
		String code_return;
		String code;

		switch (taskId) {
		// 好友回复评论
		case 0:
			_L.d("----好友回复评论--------" + jsonObject.toString());
			try {
				code_return = jsonObject.getString("result");

				// A "result" of "0" counts as success. The list is cleared before reloading
				// because loadingDate appends to it.
				if ("0".equals(code_return)) {
					list.clear();
					getServiceData(value);
				} else {
					toast(getString(R.string.comment_fail));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Task 5 covers both comments and replies on nearby shouts.
		case 5:
			// 附近喊话评论和回复评论
			_L.d("----附近喊话回复评论和评论--------" + jsonObject.toString());
			try {
				code_return = jsonObject.getString("result");

				if ("0".equals(code_return)) {
					list_near.clear();
					getServiceData(value);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Deleting before saving keeps one cached copy per mode and user, for the task 22
		// fallback.
		case 7: // 刷新列表
			mainListView.onRefreshComplete();
			hideLoadingDialog();
			_L.d("-----/网络数据-----------" + jsonObject);
			loadingDate(jsonObject);
			if (is_near) {
				deleteTable_Cache("nearList"
						+ SaveData.getUserId(getPContext()));
				saveDataSqlite("nearList"
						+ SaveData.getUserId(getPContext()), jsonObject
						.toString());
			} else {
				deleteTable_Cache("friendList"
						+ SaveData.getUserId(getPContext()));
				saveDataSqlite("friendList"
						+ SaveData.getUserId(getPContext()), jsonObject
						.toString());
			}
			break;
		// Task 20 is shared by friend praise and shout praise, so both show the same toasts and
		// neither reloads the list.
		case 20:
			// 点赞
			_L.d("----点赞--------" + jsonObject.toString());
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
		// 发送评论
		case 21:
			_L.d("----发送评论--------" + jsonObject.toString());
			try {
				code = jsonObject.getString("result");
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
		// Cached JSON goes through the same parsing path as a live reply.
		case 22:

			loadingDate(jsonObject);
			break;
		}

	}

	/**
	 * Parses the JSON into the bean for the current mode and returns without changing the UI if
	 * parsing yields null. Otherwise it stores newTime, userId and userName, appends the rows,
	 * refreshes the active adapter and loads the header avatar.
	 */
	protected void loadingDate(JSONObject jsonTokener) {

		NearShoutBean bean_near = null;
		PetFriendBean bean = null;

		if (is_near) {
			bean_near = StringToObject(jsonTokener.toString(),
					new NearShoutBean());

			if (bean_near == null)
				return;
			newTime = bean_near.getNewTime();
			userId = bean_near.getUserID();

			userName = bean_near.getUserName();
			String userImage = bean_near.getUserImage();
			findViewById(R.id.iv_pet_firend_star).setVisibility(
					"1".equals(bean_near.getIsMember()) ? View.VISIBLE
							: View.GONE);
			if (bean_near.getPetList() != null
					&& bean_near.getPetList().size() > 0) {
				// The page's rows are appended to rows already loaded, so load-more accumulates
				// pages until a mode switch or refresh clears the list.
				list_near.addAll(bean_near.getPetList());
			}

			listPullToRefreshAdaper.addListObj(list_near);
			listPullToRefreshAdaper.notifyDataSetChanged();
			tv_user_name.setText(userName);
			// bitmapUtils is created here if no instance was set up earlier, so the avatar load
			// below always has one.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(getApplication());
			}
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);

			bitmapUtils.display(iv_haed, userImage,
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							// Loaded avatars are shown as rounded-corner bitmaps.
							container.setImageBitmap(BitmapUtil
									.getRoundedCornerBitmap(bitmap));

						}

						@Override
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {
							// Failed avatar loads fall back to the fixed default head.
							showDefaultHead(container);

						}
					});
		} else {
			bean = StringToObject(jsonTokener.toString(), new PetFriendBean());

			if (bean == null)
				return;
			newTime = bean.getNewTime();
			userId = bean.getUserID();
			userName = bean.getUserName();
			String userImage = bean.getUserImage();

			if (bean.getNewsDetail() != null && bean.getNewsDetail().size() > 0) {
				list.addAll(bean.getNewsDetail());
			}
			// The member star is shown only when isMember is exactly "1"; any other value,
			// including null, hides it.
			findViewById(R.id.iv_pet_firend_star).setVisibility(
					"1".equals(bean.getIsMember()) ? View.VISIBLE : View.GONE);

			listPullToRefreshAdaper.addListObj(list);
			listPullToRefreshAdaper.notifyDataSetChanged();
			tv_user_name.setText(userName);
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(getApplication());
			}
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
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {
							showDefaultHead(container);

						}
					});
		}
	}

	// 头像加载失败时显示默认图
	private void showDefaultHead(ImageView container) {
		container.setImageResource(R.drawable.mypet_icon);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Always switches to the friend feed; when is_block is set, a toast is shown first.
		case R.id.tv_add_atten:
			if (is_block) {
				toast("你还么有关注他");
			}
			clickType(false);
			break;
		case R.id.tv_sub:
			clickType(true);

			break;
		case R.id.button_send:
			// The emptiness check uses the untrimmed text, so input of only spaces passes it and
			// the trimmed, empty text is what gets sent.
			if (!sendContent.getText().toString().equals("")) {
				layoutSend.setVisibility(View.GONE);
				String sendConten = sendContent.getText().toString().trim();
				if (is_near) {
					// 宠物附近喊话评论
					sendNearInfo(sendConten);
				} else {
					// 宠物朋友评论
					sendFiendInfo(sendConten);
				}
				// Clearing comes after the send call because the comment branch of sendFiendInfo
				// reads sendContent itself.
				sendContent.setText("");
				_Tool.HideSoftInput(FriendEnventActivity.this);

			} else {
				toast(getString(R.string.content_comments));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Both branches set the mode, the label and page 0 before building value. Page 0 is put on api
	 * first so the built body asks for the first page.
	 */
	private void clickType(boolean isNear) {
		api.setPageIndex(0);
		if (isNear) {
			is_near = true;
			tv_stype.setText(nearShout);
			list_near.clear();
			indexPage = 0;
			value = api.getRequestValue();
			getServiceData(value);

		} else {
			is_near = false;
			tv_stype.setText(friendAndAtten);
			indexPage = 0;
			list.clear();
			value = api.getRequestValue();
			getServiceData(value);
		}
	}

	// 朋友回复评论
	private void sendFiendInfo(String content) {
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jObject = new JSONObject();
			// A reply carries both the comment id and the reply target id; a plain comment carries
			// only the news id.
			if (is_return_discuss) {// 回复评论
				jObject.put("petNewsComments", content);
				jObject.put("petNewsCommentsReID", reNewId);
				jObject.put("petNewsCommentsID", newId);

				api.addJsonObject("shoutCommentsReInfo", jObject);
			} else {// 评论
				jObject.put("comments", sendContent.getText().toString()
						.trim());
				jObject.put("petNewsID", newId);
				api.addJsonObject("petNewsCommentInfo", jObject);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replies use task 0 and comments use task 21; on a "0" result both clear list and reload
		// the same page.
		if (is_return_discuss) {
			onRequsetViewDateList(0,
					CommonConfig.petNewsAndroidReturnAdd,
					"petNews_return_add", api.getRequestValue());
			_L.d("====="+api.getRequestValue()+"======="+CommonConfig.petNewsAndroidReturnAdd);
		} else {
			onRequsetViewDateList(21,
					CommonConfig.petFriendCommentUrl, "petNewsComment_add",
					api.getRequestValue());
			_L.d("==="+api.getRequestValue()+"=========="+CommonConfig.petFriendCommentUrl);
		}

	}

	// 宠物附近喊话发表评论回复评论
	private void sendNearInfo(String content) {
		// Both branches use task 5 and differ only in URL, request key and payload.
		String key;
		String url;
		int taskid;
		RequestApi api = new RequestApi(getPContext());

		JSONObject jObject = new JSONObject();
		if (is_return_discuss) {// 回复评论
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
			onRequsetViewDateList(taskid, url, key, api.getRequestValue());
		} else {// 评论

			taskid = 5;
			url = CommonConfig.petCallUrlAdd;
			key = "shoutInfo_add";
			try {
				jObject.put("comments", content);
				jObject.put("shoutID", newId);

				api.addJsonObject("shoutCommentsInfo", jObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			_L.d("======喊话话发布动态=========" + api.getRequestValue()
					+ "===================" + url);
			onRequsetViewDateList(taskid, url, key, api.getRequestValue());
		}

	}

	// 点赞
	@Override
	public void onFiendPointOnClickListener(String petNewsId) {
		String requestHttpKey;
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jObject = new JSONObject();
			// String concatenation turns a null id into the text "null" rather than failing.
			jObject.put("petNewsID", petNewsId + "");

			api.addJsonObject("petNewsInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestHttpKey = "petNews_agree";
		_L.d("=======onFiend===========" + value + "====="
				+ CommonConfig.petFriendPiontUrl);

		// Task 20 only leads to a success or failure toast.
		onRequsetViewDateList(20, CommonConfig.petFriendPiontUrl,
				requestHttpKey, api.getRequestValue());
	};

	// 评论
	@Override
	public void onFiendCommentOnClickListener(String newId) {
		// Only prepares the box; the comment is sent when the send button is pressed.
		this.newId = newId;
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		sendContent.setFocusableInTouchMode(true);
		layoutSend.setVisibility(View.VISIBLE);
	}

	// 回复评论
	@Override
	public void onFiendReturnDiscuss(String newId, String reNewId,
			String receName) {
		this.newId = newId;
		this.reNewId = reNewId;
		is_return_discuss = true;
		// The hint is the localized reply prefix followed by the name of the person being replied
		// to.
		sendContent.setHint(getString(R.string.reply) + receName);
		layoutSend.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		// Reloads from page 0; getServiceData clears the adapter, but list itself keeps its
		// earlier rows before loadingDate appends.
		indexPage = 0;
		api.setPageIndex(indexPage);
		value = api.getRequestValue();
		getServiceData(value);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: starting from 0, this requests page 1.
		api.setPageIndex(++indexPage);
		value = api.getRequestValue();
		getServiceData(value);
	}

	@Override
	protected void onDestroy() {
		list.clear();
		// list is null from here on; onTaskRequestSuccess drops replies that come after destroy.
		list = null;
		super.onDestroy();
	}

	@Override
	public void onNearPointOnClickListener(String newsId) {
		String url;
		String key;
		url = CommonConfig.petCallPiontUrlInfo;
		key = "shoutInfo_agree";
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
		// Uses task 20, the same as friend praise, so shout praise gets the same toasts.
		onRequsetViewDateList(20, url, key, value);

	}

	@Override
	public void onNearCommentOnClickListener(String newsId) {// 喊话评论
		// Stores the shout id for sendNearInfo and opens the box as a plain comment.
		newId = newsId;
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setFocusableInTouchMode(true);
	}

	@Override
	public void onNearReturnDiscuss(String newId, String reNewId,
			String recveName) {
		this.newId = newId;// 某个喊话评论id
		this.reNewId = reNewId;
		is_return_discuss = true;
		sendContent.setHint(getString(R.string.reply) + recveName);
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setFocusableInTouchMode(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the comment box open, Back only hides it and the activity stays open.
			int selected = layoutSend.getVisibility();
			if (selected == View.GONE) {
				return super.onKeyDown(keyCode, event);
			} else {
				// 返回键先收起评论输入框
				layoutSend.setVisibility(View.GONE);
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击宠物朋友头像
	 * 
	 * @param userFriendId
	 * @param friendName
	 */
	@Override
	public void onClickHeadFriend(String userFriendId, String friendName) {
		onClick(userFriendId, friendName);
	}

	/**
	 * An overload, separate from onClick(View). It opens pet details with an empty petId, the same
	 * way the header avatar does.
	 */
	private void onClick(String friendId, String name) {

		Intent intent = new Intent(FriendEnventActivity.this,
				PetDetailsActivity.class);
		intent.putExtra("userName", name);
		intent.putExtra("petId", "");
		intent.putExtra("userid", friendId);
		startActivity(intent);
		goAcivity();
	}

	/**
	 * 点击附近喊话头像
	 * 
	 * @param friendId
	 * @param Name
	 */
	@Override
	public void onClickHeadShout(String friendId, String Name) {
		onClick(friendId, Name);
	};
}
