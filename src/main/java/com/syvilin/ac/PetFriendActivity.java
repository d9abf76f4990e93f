/*
 * Shows a pull-to-refresh feed in one of two modes chosen by is_near: friends' news, backed by
 * list and adapter, or nearby shouts, backed by list_near and nearAdapter. Switching modes swaps
 * listPullToRefreshAdaper and the list view's adapter, resets the page index and requests the
 * first page as task 7. Each successful task 7 reply is parsed by loadingDate, appended to the
 * current mode's list and saved to a per-user cache; a failed first page is filled from that cache
 * instead. Adapter callbacks store the target ids and the reply flag and open the send bar, whose
 * button posts a comment or reply that reloads the feed on success.
 */
package com.syvilin.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.syvilin.adapter.FindFriendListAdapter;
import com.syvilin.adapter.FriendListItemAdapter;
import com.syvilin.adapter.NearShoutAdapter;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.PetFriendRq;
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

public class PetFriendActivity extends AbstractPullToRefreshActivity implements
		FindFriendListAdapter.CallBackFriend, FriendListItemAdapter.FriendItemCallBack,
		NearShoutAdapter.CallBackNear {

	/**
	 * Friend news rows shown by adapter; loadingDate appends each parsed page here.
	 */
	private List<PetFriendNewsBean> list = new ArrayList<PetFriendNewsBean>();

	/**
	 * Nearby shout rows shown by nearAdapter, filled the same way as list in near mode.
	 */
	private List<NearShoutItemBean> list_near = new ArrayList<NearShoutItemBean>();

	/**
	 * Builds the feed request strings; setPageIndex must be called before getRequestValue or
	 * getShout so the page goes into the string.
	 */
	private PetFriendRq api = null;

	/**
	 * Last feed request string, rebuilt before every feed load.
	 */
	private String value;

	/**
	 * Feed endpoint for task 7; set to the friend URL here and in onCreate, and to the shout URL
	 * when near mode is chosen.
	 */
	private String url;

	private String key;

	/**
	 * Set from the last parsed response; until one arrives the header avatar click does nothing.
	 */
	private String userId;

	/**
	 * Saved user name from onCreate; loadingDate uses a local of the same name, so this field
	 * keeps the saved value and is what the avatar and update screens receive.
	 */
	private String userName;

	private Button btn_friend;

	private Button btn_near;

	private TextView tv_stype;

	/**
	 * True when the next send is a reply to a comment (newId plus reNewId), false when it is a new
	 * comment on item newId.
	 */
	private boolean is_return_discuss = false;

	/**
	 * Mode flag read by every load, parse, cache and send step; false (friends) at start.
	 */
	private boolean is_near = false;

	private TextView tv_user_name;

	private ImageView iv_haed;

	/**
	 * Zero-based page number: raised by onLoadMore, lowered again when that load fails, reset to 0
	 * by refresh, resume and mode switch.
	 */
	private int indexPage = 0;

	/**
	 * Item or comment id the next send targets, set by the adapter callbacks.
	 */
	private String newId;
	private String reNewId;

	/**
	 * Header counter of new updates; getBroadcastData parses it as an int, and the update screen
	 * only opens when it is not "0".
	 */
	private TextView tv_num;

	/**
	 * Time from the last parsed response, passed to LookNewUpdateActivity.
	 */
	private String newTime;

	private LinearLayout layoutSend;
	private Button buttonSend;
	private EditText sendContent;

	private FindFriendListAdapter adapter;
	private NearShoutAdapter nearAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = new PetFriendRq(getPContext());
		url = CommonConfig.petFriendUrl;
		key = "pet_news";
		registBroadcast("petfriendactivity");
		userName = SaveData.getUserName(getPContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume clears the current mode's rows and reloads page 0, so both adapters must
		// already exist by then.
		indexPage = 0;

		if (is_near) {
			// 清除缓存
			list_near.clear();
			nearAdapter.clearList();

		} else {
			list.clear();
			adapter.clearList();
		}
		api.setPageIndex(indexPage + "");
		// Near mode requests shouts, friends mode requests news; both strings carry the page set
		// just above.
		value = is_near ? api.getShout() : api.getRequestValue();
		showLoadingDialog();
		getServiceData(value);
	}

	@Override
	public void initView() {
		setContentView(R.layout.find_friend);
		initParentView();
		layoutSend = (LinearLayout) findViewById(R.id.layout_send);
		buttonSend = (Button) findViewById(R.id.button_send);
		sendContent = (EditText) findViewById(R.id.send_content);
		// Send clicks reach onClick below under R.id.button_send.
		buttonSend.setOnClickListener(this);

	}

	@Override
	protected void initParentView() {
		super.initParentView();
		setHeadRight(R.drawable.group_space_publish);
		setHeadTitle(R.string.friend_activity);
	}

	@Override
	protected void RightBtnClick() {
		Intent intent = new Intent(PetFriendActivity.this,
				GroupPublishActivity.class);
		intent.putExtra("is_near", is_near);
		startActivity(intent);
	}

	@Override
	public void initListView() {
		super.initListView();

		View view = LayoutInflater.from(PetFriendActivity.this).inflate(
				R.layout.find_friend_headview , null);
		tv_user_name = (TextView) view.findViewById(R.id.friendUserNmae);
		tv_stype = (TextView) view.findViewById(R.id.tv_pet_friend_stype);
		iv_haed = (ImageView) view.findViewById(R.id.userImage);
		LinearLayout ll_new_infoLayout = (LinearLayout) view
				.findViewById(R.id.ll_look_new_update);
		// Alpha 150 of 255 makes these header backgrounds partly transparent over the header.
		ll_new_infoLayout.getBackground().setAlpha(150);
		View ll_pet_stypeLayout = view
				.findViewById(R.id.ll_sytpe);
		ll_pet_stypeLayout.getBackground().setAlpha(150);

		btn_friend = (Button) view.findViewById(R.id.tv_add_atten);

		btn_near = (Button) view.findViewById(R.id.tv_sub);
		// The active tab is the one left unselected with an opaque background; here that is the
		// friend tab, matching is_near false. onClick flips the same four settings.
		btn_friend.setSelected(false);
		btn_near.setSelected(true);
		btn_friend.getBackground().setAlpha(255);
		btn_near.getBackground().setAlpha(0);

		btn_friend.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_num.setText("0");

		try {
			mainListView.getRefreshableView().addHeaderView(view);
		} catch (Exception e) {

		}
		
		// Any touch on this area hides the send bar; returning false lets the touch still reach
		// other handlers.
		findViewById(R.id.ll_pet_cirel).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutSend.setVisibility(View.GONE);
                return false;
            }
        });

		iv_haed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isNull(userId)) {
					Intent intent = new Intent(PetFriendActivity.this,
							FriendEnventActivity.class);
					intent.putExtra("friendId", userId);
					intent.putExtra("friendName", userName);
					intent.putExtra("is_near", is_near);
					intent.putExtra("isSend", false);
					startActivity(intent);

					goAcivity();
				}
			}
		});

		ll_new_infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example "3" opens the update list, while "0" does nothing.
				String num = tv_num.getText().toString().trim();
				if (!num.equals("0")) {
					Intent intent = new Intent(PetFriendActivity.this,
							LookNewUpdateActivity.class);
					intent.putExtra("is_near", is_near);
					intent.putExtra("time", newTime);
					intent.putExtra("userName", userName);
					intent.putExtra("isSend",true);
					startActivity(intent);
					goAcivity();
				}
			}
		});
		// Enables both pull directions: pull-down refresh and pull-up load more.
		mainListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void initAdapter() {
		// adapter starts as the active one because friends mode is the default; nearAdapter only
		// becomes active when near mode is chosen.
		adapter = new FindFriendListAdapter(PetFriendActivity.this, list, this,
				bitmapUtils);
		listPullToRefreshAdaper = adapter;
		nearAdapter = new NearShoutAdapter(getPContext(), list_near, this,
				bitmapUtils);

	}

	/**
	 * Every feed load uses task 7 with the current url and key, so its reply lands in case 7 of
	 * the success or failure handler.
	 */
	private void getServiceData(String value) {
		showLoadingDialog();
		_L.d("------------" + value + "====" + url);
		onRequsetViewDateList(7, url, key, value);
	}

	/**
	 * When a first-page feed load (task 7) fails, the cached JSON for the current mode and user is
	 * loaded instead and comes back as task 22. A failed load-more keeps the rows shown and asks
	 * for the same page next time.
	 */
	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		switch (taskId) {

		case 7:
			mainListView.onRefreshComplete();
			hideLoadingDialog();
			adapter.notifyDataSetChanged();
			// The cache key is the mode prefix plus the user id, the same keys written by the
			// success branch for task 7.
			if (indexPage > 0)
				indexPage--;
			else if (!is_near)
				onRequsetViewDateListCache(22,
						"friendList" + SaveData.getUserId(getPContext()));
			else
				onRequsetViewDateListCache(22,
						"nearList" + SaveData.getUserId(getPContext()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		super.onTaskRequestSuccess(taskId, jsonObject);
		switch (taskId) {
		// After a successful reply, the feed is loaded again from the first page.
		case 0:// 回复评论
			_L.d("----好友回复评论--------" + jsonObject.toString());
			try {
				String code_return = jsonObject.getString("result");
				if ("0".equals(code_return)) {
					list.clear();
					onRefresh();
				} else {
					toast(getString(R.string.comment_fail));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		// New comment on friend news; result "0" clears the rows and reloads from page 0, anything
		// else shows a failure toast.
		case 21:// 评论
			_L.d("----发送评论--------" + jsonObject.toString());
			try {
				String code = jsonObject.getString("result");
				if ("0".equals(code)) {
					list.clear();
					onRefresh();
				} else {
					toast(getString(R.string.comment_fail));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		// Likes from both modes report under task 20, so they share these toasts and never reload
		// the feed.
		case 20://点赞
			_L.d("----点赞--------" + jsonObject.toString());
			try {
				String code_point = jsonObject.getString("result");
				if ("0".equals(code_point)) {
					toast(getString(R.string.point_praise_sucess));
				}else{
					toast(getString(R.string.point_praise_fail));
				}
			} catch (JSONException e) {
				toast(getString(R.string.point_praise_fail));
				e.printStackTrace();
			}

			break;
		// Nearby comments and replies both use task 5; only a "0" result clears the rows and
		// reloads.
		case 5:// 附近的人回复discuss 和评论discuss
			_L.d("----附近喊话回复评论和评论--------" + jsonObject.toString());
			try {
				if ("0".equals(jsonObject.getString("result"))) {
					list_near.clear();
					onRefresh();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// The mode is read when the reply arrives, so the rows and cache go to whichever mode is
		// active then.
		case 7:// 请求成功

			mainListView.onRefreshComplete();
			hideLoadingDialog();
			_L.d("-----/网络数据-----------" + jsonObject);
			loadingDate(jsonObject);

			// /缓存
			if (is_near) {
				// Deleting before saving leaves one entry per mode and user, holding the most
				// recently received page, load-more pages included.
				deleteTable_Cache("nearList" + SaveData.getUserId(getPContext()));
				saveDataSqlite("nearList" + SaveData.getUserId(getPContext()),
						jsonObject.toString());
			} else {
				deleteTable_Cache("friendList" + SaveData.getUserId(getPContext()));
				saveDataSqlite("friendList" + SaveData.getUserId(getPContext()),
						jsonObject.toString());
			}
			break;

		case 22:// 缓存
			// Cached JSON is parsed exactly like a network reply but is not saved again.
			loadingDate(jsonObject);
			break;
		}
	}

	/**
	 * Parses the JSON into the mode's bean, appends its items to that mode's list, hands the whole
	 * list to the active adapter and refreshes the header. A null parse result returns early,
	 * leaving the rows and header unchanged.
	 */
	protected void loadingDate(JSONObject jsonTokener) {
		String isMember = "";
		String userName = "";
		String userImage = "";
		if (is_near) {
			NearShoutBean bean_near = StringToObject(
					jsonTokener.toString(), new NearShoutBean());
			if (bean_near == null)
				return;

			userId = bean_near.getUserID();

			isMember = bean_near.getIsMember();
			newTime = bean_near.getNewTime();

			userName = bean_near.getUserName();
			userImage = bean_near.getUserImage();
			if (bean_near.getPetList() != null
					&& bean_near.getPetList().size() > 0)
				list_near.addAll(bean_near.getPetList());
			listPullToRefreshAdaper.addListObj(list_near);
		} else {
			PetFriendBean bean = StringToObject(
					jsonTokener.toString(), new PetFriendBean());
			if (bean == null)
				return;

			isMember = bean.getIsMember();
			newTime = bean.getNewTime();
			userId = bean.getUserID();

			userName = bean.getUserName();
			userImage = bean.getUserImage();

			if (bean.getNewsDetail() != null && bean.getNewsDetail().size() > 0)
				list.addAll(bean.getNewsDetail());
			listPullToRefreshAdaper.addListObj(list);
		}

		// The member star is shown only when isMember is "1"; any other value, including the empty
		// default, hides it.
		listPullToRefreshAdaper.notifyDataSetChanged();
		findViewById(R.id.iv_pet_firend_star).setVisibility(
				"1".equals(isMember) ? View.VISIBLE : View.INVISIBLE);
		tv_user_name.setText(userName);
		// The shared loader is created here if none was supplied yet, since the header avatar
		// needs one.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(getApplication());
		}
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
		// The default image shows while loading; a loaded avatar is drawn with rounded corners,
		// and a failed load falls back to mypet_icon.
		bitmapUtils.display(iv_haed, userImage, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container, String uri,
							Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						container.setImageBitmap(BitmapUtil
								.getRoundedCornerBitmap(bitmap));
					}

					@Override
					public void onLoadFailed(ImageView container,
							String uri,
							Drawable drawable) {
						container.setImageResource(R.drawable.mypet_icon);
					}

				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Switches to friends mode. clearList runs on the adapter that was active before the swap,
		// and indexPage and the api page are both reset to 0 before the new request.
		case R.id.tv_add_atten:
			url = CommonConfig.petFriendUrl;
			key = "pet_news";
			is_near = false;
			tv_stype.setText(getString(R.string.atten_friend));
			btn_near.setSelected(true);
			btn_friend.setSelected(false);
			btn_near.getBackground().setAlpha(0);
			btn_friend.getBackground().setAlpha(255);
			indexPage = 0;
			api.setPageIndex("0");
			list.clear();
			listPullToRefreshAdaper.clearList();
			value = api.getRequestValue();
			showLoadingDialog();
			listPullToRefreshAdaper = adapter;
			mainListView.setAdapter(adapter);
			getServiceData(value);

			break;
		// Switches to near mode, mirroring the friend branch with the shout URL, key and adapter.
		case R.id.tv_sub:
			url = CommonConfig.petCallUrlInfo;
			key = "shoutInfo";
			is_near = true;
			tv_stype.setText(getString(R.string.slide_call));
			btn_near.setSelected(false);
			btn_friend.setSelected(true);
			btn_friend.getBackground().setAlpha(0);
			btn_near.getBackground().setAlpha(255);
			list_near.clear();
			indexPage = 0;
			api.setPageIndex("0");
			listPullToRefreshAdaper.clearList();
			showLoadingDialog();
			listPullToRefreshAdaper = nearAdapter;
			mainListView.setAdapter(nearAdapter);
			value = api.getShout();
			getServiceData(value);
			break;
		// Only an exactly empty field is rejected; text with spaces passes this check and is sent
		// trimmed. The field is cleared only after the send call returns.
		case R.id.button_send:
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
				this.toast(getString(R.string.content_comments));
			}

			break;

		}
	}
	
	/**
	 * A reply (is_return_discuss) sends newId as the comment and reNewId as the target, as task 0;
	 * a new comment sends newId as the news item, as task 21.
	 */
	private void sendFiendInfo(String content){
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject;
		try {
			jObject = new JSONObject();
			if (is_return_discuss) {
				jObject.put("petNewsComments", content);
				jObject.put("petNewsCommentsReID", reNewId);
				jObject.put("petNewsCommentsID", newId);
				api.addJsonObject("shoutCommentsReInfo", jObject);
			} else {
				// Reads the field directly instead of content; it still holds the same text
				// because onClick clears it only after this method returns.
				jObject.put("comments", sendContent.getText().toString().trim());
				jObject.put("petNewsID", newId);
				api.addJsonObject("petNewsCommentInfo", jObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (is_return_discuss) {
			onRequsetViewDateList(0, CommonConfig.petNewsAndroidReturnAdd,
					"petNews_return_add", api.getRequestValue());
			_L.d("=====" + api.getRequestValue() + "======="
					+ CommonConfig.petNewsAndroidReturnAdd);
		} else {
			onRequsetViewDateList(21, CommonConfig.petFriendCommentUrl,
					"petNewsComment_add", api.getRequestValue());
			_L.d("===" + api.getRequestValue() + "=========="
					+ CommonConfig.petFriendCommentUrl);
		}
	}
	
	/**
	 * Both branches use task 5, so success handling is shared. The local url and key hide the
	 * fields, leaving the feed endpoint unchanged.
	 */
	private void sendNearInfo(String content){
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();

		int taskid;
		String url;
		String key;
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
			onRequsetViewDateList(taskid, url, key, api.getRequestValue());
		} else {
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
	
	@Override
	public void onFiendPointOnClickListener(String petNewsId) {
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject;
		try {
			jObject = new JSONObject();
			// Concatenating with "" turns a null id into the text "null" instead of throwing.
			jObject.put("petNewsID", "" + petNewsId);
			api.addJsonObject("petNewsInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String requestHttpKey = "petNews_agree";
		_L.d("=======onFiend===========" + value + "====="
				+ CommonConfig.petFriendPiontUrl);
		onRequsetViewDateList(20, CommonConfig.petFriendPiontUrl, requestHttpKey,
				api.getRequestValue());
	}

	/**
	 * Sets up a new comment on newId: clearing the reply flag routes the next send to the comment
	 * branch.
	 */
	@Override
	public void onFiendCommentOnClickListener(String newId) {
		this.newId = newId;
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		sendContent.setFocusableInTouchMode(true);
		layoutSend.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets up a reply: both ids are stored and the flag makes the next send use the reply branch.
	 */
	@Override
	public void onFiendReturnDiscuss(String newId, String reNewId,
			String receName) {
		this.newId = newId;
		this.reNewId = reNewId;
		is_return_discuss = true;
		sendContent.setHint(getString(R.string.reply) + receName);
		layoutSend.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the bar and toggles the keyboard but changes neither newId nor the reply flag, so the
	 * next send uses whatever target was set last.
	 */
	@Override
	public void onReplyComment(String userName) {
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setHint(getString(R.string.reply) + userName);
		sendContent.setFocusable(true);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onRefresh() {
		// Same reset as onResume: clears the current mode's rows and requests page 0;
		// getServiceData shows the loading dialog.
		indexPage = 0;
		if (is_near) {
			// 清除缓存
			list_near.clear();
			nearAdapter.clearList();

		} else {
			// 清除缓存
			list.clear();
			adapter.clearList();
		}
		api.setPageIndex(indexPage + "");
		value = is_near ? api.getShout() : api.getRequestValue();
		getServiceData(value);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; the task 7 failure branch lowers it again so the same page is
		// asked for next time.
		indexPage++;
		api.setPageIndex(indexPage + "");
		value = is_near ? api.getShout() : api.getRequestValue();
		getServiceData(value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.clear();
		list_near.clear();
	}

	/**
	 * Shares task 20 with the friend like, so its result shows the same toasts; local url, key and
	 * value hide the fields.
	 */
	@Override
	public void onNearPointOnClickListener(String newsId) {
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
		onRequsetViewDateList(20, url, key, value);
	}

	/**
	 * Same setup as onFiendCommentOnClickListener, here for a shout id.
	 */
	@Override
	public void onNearCommentOnClickListener(String newsId) {
		this.newId = newsId;
		is_return_discuss = false;
		sendContent.setHint(getString(R.string.send_content));
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setFocusableInTouchMode(true);
	}

	/**
	 * Same setup as onFiendReturnDiscuss, for a shout comment.
	 */
	@Override
	public void onNearReturnDiscuss(String newId, String reNewId, String recveName) {
		this.newId = newId;
		this.reNewId = reNewId;
		is_return_discuss = true;
		sendContent.setHint(getString(R.string.reply) + recveName);
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setFocusableInTouchMode(true);
	}

	/**
	 * With the send bar open, Back only closes it; otherwise keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layoutSend.getVisibility() != View.GONE) {
				layoutSend.setVisibility(View.GONE);
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the tapped user's event screen, passing the current mode, with sending off.
	 */
	@Override
	public void onClickHeadFriend(String userFriendId, String friendName) {
		Intent intent = new Intent(PetFriendActivity.this,
				FriendEnventActivity.class);
		intent.putExtra("friendId", userFriendId);
		intent.putExtra("friendName", friendName);
		intent.putExtra("is_near", is_near);
		intent.putExtra("isSend", false);
		startActivity(intent);

		goAcivity();
	}

	/**
	 * Adds the broadcast count to the header counter only when the type matches the mode:
	 * "shoutInfo" in near mode, "petfriendactivity" (the type registered in onCreate) otherwise.
	 * For example "2" plus "3" shows "5"; non-numeric text throws, is caught, and leaves the
	 * counter unchanged.
	 */
	@Override
	protected void getBroadcastData(String type, String content) {
		String count = tv_num.getText().toString().trim();
		try{
			int num = Integer.parseInt(count);
			int num_get = Integer.parseInt(content);
			if (is_near) {
				if (type.equals("shoutInfo")) {
					tv_num.setText((num + num_get) + "");
				}
			} else {
				if (type.equals("petfriendactivity")) {
					tv_num.setText((num + num_get) + "");
				}
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Same as onClickHeadFriend, for the author of a shout.
	 */
	@Override
	public void onClickHeadShout(String friendId, String name) {
		Intent intent = new Intent(PetFriendActivity.this,
				FriendEnventActivity.class);
		intent.putExtra("friendId", friendId);
		intent.putExtra("friendName", name);
		intent.putExtra("is_near", is_near);
		intent.putExtra("isSend", false);
		startActivity(intent);
		goAcivity();
	}

}
