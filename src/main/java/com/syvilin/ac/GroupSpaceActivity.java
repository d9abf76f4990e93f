/*
 * Shows a feed of posts and their comments below a header of two image grids, and lets the user
 * like a post, comment on it or reply to a comment. onCreate builds the header, then
 * getServiceData issues task 7 from the "friendList" cache and from the server. Each task-7
 * success runs loadingDate, which rebuilds list and rewrites the cache, and then initView, which
 * binds a new adapter and the send box. Adapter callbacks store the target post's id and list
 * index in fields that the send button later reads. Likes go out as task 20 and comments as task
 * 21, and neither response is handled.
 */
package com.syvilin.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.FriendListItemAdapter;
import com.syvilin.adapter.GroupSpaceListAdapter;
import com.syvilin.adapter.PetDetailImageAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header toggles and the send button, and is also the
 * callback target that initView hands to the list adapter.
 */
public class GroupSpaceActivity extends AbstractBaseActivity implements
		GroupSpaceListAdapter.CallBackFriend, FriendListItemAdapter.FriendItemCallBack {

	private ListView find_ListView;
	/**
	 * One map per post, built by loadingDate. Its "item" entry is that post's list of comment
	 * maps, which the send button appends to in place. It stays null until the first task-7
	 * success.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * Entries for the always-visible header grid; gridviewListDown feeds the lower grid that
	 * groupSpace_down expands.
	 */
	private List<Map<String, String>> gridviewList=null;
	private List<Map<String, String>> gridviewListDown=null;
	private GridView gridView, gridViewDown;
	private LinearLayout groupSpace_down, groupSpace_up;
	private LinearLayout layoutSend;
	private EditText sendContent;
	private Button buttonSend;
	private LinearLayout gridviewlayout;
	private GroupSpaceListAdapter adapter;
	private int newId;//评论的动态ID
	private int position;//评论的位置
	private String userName;//评论用户名称
	/**
	 * Name of the comment author being answered, set by onReplyComment. The send button stores it
	 * as "replyauthor", or "" while it is null.
	 */
	private String replyUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_space);
		initParentView();
		initGridView();
		// After the views exist: the cache replay reaches initView at once. The list adapter and the
		// send box are set up in initView, which runs when task 7 succeeds.
		getServiceData();
	}

	/** The header's publish button. */
	@Override
	protected void RightBtnClick() {
		startActivity(new Intent(GroupSpaceActivity.this, GroupPublishActivity.class));
		overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		setHeadRight(R.drawable.group_space_publish);
		setHeadTitle(R.string.groupspace);
	}

	private void initGridView() {
		// The lists are filled before the adapters are built, so both grids start with their
		// entries.
		initGridviewList();
		find_ListView = (ListView) findViewById(R.id.group_space_ListView);

		View headView = LayoutInflater.from(this).inflate(
				R.layout.group_space_headview, null);

		gridView = (GridView) headView.findViewById(R.id.group_head_gridview);
		PetDetailImageAdapter imageAdapters = new PetDetailImageAdapter(this,
				gridviewList, bitmapUtils);
		gridView.setAdapter(imageAdapters);
		PetDetailImageAdapter imageAdaptersDown = new PetDetailImageAdapter(this,
				gridviewListDown, bitmapUtils);
		gridViewDown = (GridView) headView.findViewById(R.id.group_head_gridview_down);
		gridViewDown.setAdapter(imageAdaptersDown);
		// The header is added here in onCreate, before initView calls setAdapter, because on older
		// platform versions addHeaderView throws once an adapter is set.
		find_ListView.addHeaderView(headView);
		
		groupSpace_down = (LinearLayout)headView.findViewById(R.id.groupSpace_down);
		groupSpace_down.setOnClickListener(this);
		groupSpace_up = (LinearLayout)headView.findViewById(R.id.groupSpace_up);
		groupSpace_up.setOnClickListener(this);
		// This layout wraps the lower grid; onClick shows and hides it.
		gridviewlayout = (LinearLayout)headView.findViewById(R.id.gridviewDownlayout);
	}

	private void initView() {
		// Runs on every task-7 success, so each response gets a fresh adapter over the list that
		// loadingDate just built, replacing any earlier adapter.
		adapter = new GroupSpaceListAdapter(this ,list ,this,this,bitmapUtils);
		find_ListView.setAdapter(adapter);

		find_ListView
				.setOnItemClickListener(this.findOnItemOnClickListener);
		
		// The send box is looked up only here, so layoutSend and sendContent stay null until the
		// first task-7 success, and the adapter callbacks that show the box depend on that.
		layoutSend = (LinearLayout)findViewById(R.id.layout_send);
		buttonSend = (Button)layoutSend.findViewById(R.id.button_send);
		sendContent = (EditText)layoutSend.findViewById(R.id.send_content);
		buttonSend.setOnClickListener(this);
	}

	private android.widget.AdapterView.OnItemClickListener findOnItemOnClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row positions count the header view as row 0, so only later rows map to a post. The
			// map is read but not used further.
			ListView listView = (ListView) parent;
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) listView
					.getItemAtPosition(position);

		}
	};

	protected void getServiceData() {
		String requestHttpKey = "pet_news";
		String value = getValue();
		// Both calls use task id 7, so the cached JSON and the fresh response are parsed by the
		// same branch of onTaskRequestSuccess.
		onRequsetViewDateListCache(7 ,"friendList");
		onRequsetViewDateList(7,CommonConfig.petFriendUrl, requestHttpKey,
				value);
	}

	private String getValue() {
		RequestApi api = new RequestApi(getPContext());
		return api.getRequestValue();
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		case 7:
			// loadingDate must run first because initView wraps the list it builds.
			loadingDate(jsonObject);
			initView();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Expands the lower grid: it is shown, the two toggles swap, and gridViewDown slides in
		// from one full height above its place (y from -1.0 to 0.0 of its own height) over 500 ms.
		case R.id.groupSpace_down:
			gridviewlayout.setVisibility(View.VISIBLE);
			groupSpace_up.setVisibility(View.VISIBLE);
			groupSpace_down.setVisibility(View.GONE);
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(500);
			gridViewDown.startAnimation(mShowAction);
			break;
		// Collapses at once, with no animation.
		case R.id.groupSpace_up:
			gridviewlayout.setVisibility(View.GONE);
			groupSpace_up.setVisibility(View.GONE);
			groupSpace_down.setVisibility(View.VISIBLE);
			break;

		case R.id.head_right_button:
			Intent intent = new Intent(GroupSpaceActivity.this ,GroupPublishActivity.class);
			startActivity(intent);
			 overridePendingTransition(R.anim.in_from_righ,R.anim.out_center);
			break;
			
		case R.id.button_send:
			// Empty text only shows a toast and sends nothing; text made only of whitespace counts
			// as content.
			if (!sendContent.getText().toString().equals("")) {
				layoutSend.setVisibility(View.GONE);
				// The position comes from onCommentOnClickListener, which a post's comment button
				// and a reply tapped under a post both call.
				List<Map<String, String>> listitem = (List<Map<String, String>>) list
						.get(position).get("item");

				// The new comment is shown at once, before the server answers. Its author is the
				// saved user name, its time is empty and its image field holds a fixed string.
				Map<String, String> mapItem = new HashMap<String, String>();
				mapItem.put("commentauthor", SaveData.getUserName(this));
				mapItem.put("replyauthor", replyUserName == null ? "" : replyUserName);
				mapItem.put("commentContent",  sendContent.getText().toString());
				mapItem.put("commentTime", "");
				mapItem.put("imageUrl", "chongle");
				listitem.add(mapItem);

				list.get(position).put("item", listitem);
				// 通知适配器，数据有更改
				adapter.notifyDataSetChanged(); 
				
				String requestHttpKey = "petNewsComment_add";
				RequestApi api = new RequestApi(getPContext());
				try {
					// The text is read here, before setText("") below clears it. newId is the post
					// id from the last onCommentOnClickListener call. If put throws, the api is
					// left without the comment object and the request is still sent.
					api.addJsonObject("petNewsCommentInfo", new JSONObject().put("petNewsID", newId).put("comments", sendContent.getText().toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String value = api.getRequestValue();

				onRequsetViewDateList(21,CommonConfig.petFriendCommentUrl, requestHttpKey, value);
				sendContent.setText("");
				// toggleSoftInput flips the keyboard's current state instead of setting it.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,   
				        InputMethodManager.HIDE_NOT_ALWAYS);  
				
			}else {
				toast(getString(R.string.content_comments));
			}
			break;
		}
	}
	
	@Override
	public void onPointOnClickListener(int petNewsId) {
		// The list is redrawn before the request goes out. The task-20 response falls to the
		// default branch and is ignored.
		adapter.notifyDataSetChanged(); 
		
		String requestHttpKey = "petNews_agree";
		
		RequestApi api = new RequestApi(getPContext());
		try {
			api.addJsonObject("petNewsInfo", new JSONObject().put("petNewsID", petNewsId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value = api.getRequestValue();
		onRequsetViewDateList(20,CommonConfig.petFriendPiontUrl, requestHttpKey, value);
		
	}

	@Override
	public void onCommentOnClickListener(int position ,int newId) {
		// position must be an index into list, because the send button passes it to list.get. This
		// needs initView to have run, since layoutSend is assigned there.
		this.newId = newId;
		 this.position = position;
		 layoutSend.setVisibility(View.VISIBLE);
	}
	@Override
	public void onReplyComment(String userName) {
		// Only the hint and replyUserName change here; the target post is whatever newId and
		// position already hold.
		layoutSend.setVisibility(View.VISIBLE);
		sendContent.setHint(getString(R.string.reply)+ userName);
		this.replyUserName = userName;
	}
	
	private void loadingDate(JSONObject jsonObject){
		try {
			// list is replaced before parsing. A JSONException partway through leaves only the
			// posts parsed so far and leaves the cache untouched; the exception is only printed.
			list = new ArrayList<Map<String, Object>>();
			JSONArray jsonArray = jsonObject.getJSONArray("newsDetail");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				String name = json.getString("userName");
				String userImage = json.getString("userImage");
				String newsImage = json.getString("newsImage");
				String newsDetail = json.getString("newsDetail");
				String time = json.getString("newsTime");
				// "agreeCount" is stored below under the key "piontCount", and "newsID" stays a
				// string in the map.
				String pointCount = json.getString("agreeCount");
				String newsID = json.getString("newsID");

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("newsUserName", name);
				map.put("userImage", userImage);
				map.put("newsDetail", newsDetail);
				map.put("newsTime", time);
				map.put("newsImage", newsImage);

				List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
				Map<String, String> mapItem = null;
				JSONArray array = json.getJSONArray("comments");
				for (int j = 0; j < array.length(); j++) {
					mapItem = new HashMap<String, String>();
					JSONObject object = (JSONObject) array.get(j);
					String commentContent = object.getString("content");
					String commentTime = object.getString("time");
					String userImageUrl = object.getString("userImageUrl");

					// Loaded comments get empty author fields; only comments added by the send
					// button carry a name.
					mapItem.put("commentauthor","");
					mapItem.put("replyauthor","");
					mapItem.put("commentContent", commentContent);
					mapItem.put("commentTime", commentTime);
					mapItem.put("imageUrl", userImageUrl);

					listitem.add(mapItem);

				}
				map.put("item", listitem);
				map.put("piontCount", pointCount);
				map.put("newsID", newsID);

				list.add(map);
			}
			// The cache is rewritten only after every post has parsed, so it keeps the last
			// response that parsed without error. A cache replay rewrites it with the same
			// content.
			CommonConfig.dbHelper.deleteTable_Cache("friendList");
			CommonConfig.dbHelper.insertTable_Cache("friendList", jsonObject.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initGridviewList() {
		gridviewList = new ArrayList<Map<String, String>>();
		gridviewListDown=new  ArrayList<Map<String, String>>();
		// Both grids get the same image path under CommonConfig.getUrl(), stored under the key
		// "gridviewIamge": 8 entries for the top grid and 5 for the lower one.
		for (int i = 0; i < 8; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("gridviewIamge", CommonConfig.getUrl() + "/p/20110923/20110923201826-1347223277.jpg");
			gridviewList.add(map);
		}
		for (int i = 0; i < 5; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("gridviewIamge", CommonConfig.getUrl() + "/p/20110923/20110923201826-1347223277.jpg");
			gridviewListDown.add(map);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
