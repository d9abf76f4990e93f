/*
 * Shows a feed of posts, each with its comment list, and lets the reader like a post, comment on
 * it or reply to a commenter. getServiceData first replays the cached copy and then asks the
 * server. Both use request code 7, which onTaskRequestSuccess routes to loadingDate. loadingDate
 * rebuilds the shared list of row maps that VedioListAdapter renders. The adapter's callbacks
 * record which post and which user a comment targets. The send button then reads that state, adds
 * the comment to the row locally and posts it to the server.
 */
package com.syvilin.ac;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.FriendListItemAdapter;
import com.syvilin.adapter.VedioListAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VedioActivity extends AbstractBaseActivity implements
		 VedioListAdapter.CallBackFriend, FriendListItemAdapter.FriendItemCallBack {
	/**
	 * Each row map holds newsUserName, userImage, newsDetail, newsTime, newsImage, piontCount,
	 * newsID and item. The item value is that post's list of comment maps. The adapter receives
	 * this same list, so changes show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private VedioListAdapter adapter;
	private TextView tv_name;
	private ImageView iv_head;
	/**
	 * newId and position are set only by onCommentOnClickListener, and replyUserName only by
	 * onReplyComment. The send click reads all three, so one of those callbacks must run before a
	 * send.
	 */
	private int newId;
	private int position;
	private String replyUserName;
	/**
	 * Taken from the top-level userName of the feed response; it is the author of comments added
	 * locally.
	 */
	private String userName;
	private ListView vedioListView;
	private static Button buttonSend;
	private static EditText sendContent;
	private static LinearLayout layoutSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedio);
		initParentView();
		// The adapter is built after initParentView, so the header view added there is already on
		// the ListView when the adapter is set; the cached feed is replayed once it is there.
		adapter = new VedioListAdapter(this, list, this,this,this.bitmapUtils);
		vedioListView.setAdapter(adapter);
		getServiceData();
		vedioListView.setOnItemClickListener(findOnItemOnClickListener);
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		vedioListView = (ListView) findViewById(R.id.vedio_ListView);
		setHeadTitle(R.string.vedioList);
		setHeadRight(R.drawable.camera_icon);
		vedioListView = (ListView) findViewById(R.id.vedio_ListView);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.find_friend_headview, null);
		vedioListView.addHeaderView(headView);
		tv_name = (TextView) headView.findViewById(R.id.friendUserNmae);
		iv_head = (ImageView) headView.findViewById(R.id.userImage);
		
		layoutSend = (LinearLayout)findViewById(R.id.layout_send);
		buttonSend = (Button)layoutSend.findViewById(R.id.button_send);
		sendContent = (EditText)layoutSend.findViewById(R.id.send_content);
		// Send clicks reach the onClick override below, which passes every click to super first.
		buttonSend.setOnClickListener(this);
	}

	private AdapterView.OnItemClickListener findOnItemOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	protected void getServiceData() {
		try {
			String requestKey = "pet_news";
			JSONObject PetInfoJSON = new JSONObject();
			// Pages count from 0, as on the other feed screens.
			PetInfoJSON.put("page", 0);

			RequestApi Request = new RequestApi(getPContext());
			Request.addJsonObject("pageInfo", PetInfoJSON);
			// The listing request uses getRequestValue, while the like and comment requests below
			// use getNoLoctionJson.
			String volue = Request.getRequestValue();
			onRequsetViewDateListCache(7,
					"vedioList");
			onRequsetViewDateList(7,
					CommonConfig.petFriendUrl, requestKey, volue);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTaskRequestFailure(int taskId) {

	}

	@Override
	public void onTaskRequestSuccess(int requestCode, JSONObject result) {
		// Only code 7 rebuilds the list; the like (20) and comment (21) responses fall to default
		// and change nothing.
		switch (requestCode) {
		case 7:
			loadingDate(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == buttonSend){
			String content = sendContent.getText().toString();
			// Only an exactly empty string is rejected with a toast. The text is not trimmed, so
			// input made only of spaces is sent.
			if(!content.equals("")){
				try {
					layoutSend.setVisibility(View.GONE);
					@SuppressWarnings("unchecked")
					List<Map<String, String>> listitem = (List<Map<String, String>>) list.get(position).get("item");//取出指定评论列表
					Map<String, String> map = new HashMap<String, String>();
					map.put("commentauthor", userName);
					// A null reply target is stored as "", like the empty replyauthor of comments
					// loaded from the server.
					map.put("replyauthor", replyUserName == null ? "" : replyUserName);
					map.put("commentContent", sendContent.getText().toString());
					map.put("commentTime", "");
					map.put("imageUrl", "chongle");
					// The comment is added to the list object already held in the row map. The put
					// below stores that same reference again.
					listitem.add(map);
					list.get(position).put("item", listitem);//添加指定评论到此评论列表
					// The row is redrawn with the new comment before the server request is sent.
					adapter.notifyDataSetChanged();//刷新列表
				
					String requestKey = "petNewsComment_add";
					JSONObject PetInfoJSON = new JSONObject();
					PetInfoJSON.put("petNewsID", newId);
					PetInfoJSON.put("comments", sendContent.getText().toString());

					RequestApi Request = new RequestApi(getPContext());
					Request.addJsonObject("petNewsCommentInfo", PetInfoJSON);
					// The comment request carries the saved newId and the same text that was shown
					// locally, under request code 21.
					String volue = Request.getNoLoctionJson();
					onRequsetViewDateList(21,
							CommonConfig.petFriendCommentUrl, requestKey, volue);
					// The text is cleared only after it has been read for both the local row and
					// the request.
					sendContent.setText("");
					InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
					// toggleSoftInput flips the keyboard's state, so it hides the keyboard when
					// the keyboard is showing.
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				toast(getString(R.string.content_comments));
			}
		}
		
	}
	@Override
	public void onPointOnClickListener(int petNewsID) {
		// The like is sent by post ID only; the stored piontCount of the row is not changed here.
		adapter.notifyDataSetChanged();
		try {
			String requestKey = "petNews_agree";		
			JSONObject PetInfoJSON = new JSONObject();
			PetInfoJSON.put("petNewsID", petNewsID);

			RequestApi Request = new RequestApi(getPContext());
			Request.addJsonObject("petNewsInfo", PetInfoJSON);
			String volue = Request.getNoLoctionJson();
			onRequsetViewDateList(20,
					CommonConfig.petFriendPiontUrl, requestKey, volue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCommentOnClickListener(int positon,int petNewsID) {
		newId = petNewsID;
		position = positon;
		layoutSend.setVisibility(View.VISIBLE);
	}
	@Override
	public void onReplyComment(String replyUserName) {
		layoutSend.setVisibility(View.VISIBLE);
		// The hint is the reply string with the target name appended; for example, a target of Mia
		// gives that string followed by Mia.
		sendContent.setHint(getString(R.string.reply) + replyUserName);
		this.replyUserName = replyUserName;
	}
	/**
	 * 加载动态列表信息
	 */
	private void loadingDate(JSONObject result) {
		try {
			// A missing key in any entry throws. The catch then stops the loop, so the cache below
			// is written only when every entry parses. The feed's userName is the reader, the
			// author of the comments sent from here.
			list.clear();
			userName = result.optString("userName");
			JSONArray array = result.getJSONArray("newsDetail");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject petNewsInfo = array.getJSONObject(i);
				// This local variable shadows the field and holds the post's author, which is
				// stored as newsUserName.
				String userName = petNewsInfo.getString("userName");
				String userImage = petNewsInfo.getString("userImage");
				String newsImage = petNewsInfo.getString("newsImage");
				String newsDetail = petNewsInfo.getString("newsDetail");
				String newsTime = petNewsInfo.getString("newsTime");
				String agreeCount = petNewsInfo.getString("agreeCount");
				String petNewsID = petNewsInfo.getString("newsID");

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("newsUserName", userName);
				map.put("userImage", userImage);
				map.put("newsDetail", newsDetail);
				map.put("newsTime", newsTime);
				map.put("newsImage", newsImage);
				
				List<Map<String, String>> listitem = new ArrayList<Map<String,String>>();
				Map<String, String> map2 = new HashMap<String, String>();
				// The comments key is required, so a post without it ends parsing through the
				// catch.
				JSONArray array2 = petNewsInfo.getJSONArray("comments");
				int length2 = array2.length();
				for(int j=0; j<length2; j++){
					map2 = new HashMap<String, String>();
					JSONObject pt = (JSONObject)array2.get(j);
					String content = pt.getString("content");
					String commentTime = pt.getString("time");
					// optString turns a missing avatar URL into "" instead of throwing.
					String commentImageUrl = pt.optString("userImageUrl");
					// Comments from the server get empty author and reply-target fields.
					map2.put("commentauthor", "");//评论者
					map2.put("replyauthor", "");//回复哪位
					map2.put("commentContent", content);
					map2.put("commentTime", commentTime);
					map2.put("imageUrl", commentImageUrl);
					listitem.add(map2);					
				}
				map.put("item", listitem);
				
				// agreeCount is kept as a string under the key piontCount.
				map.put("piontCount", agreeCount);
				map.put("newsID", petNewsID);
				list.add(map);		
			}
			adapter.notifyDataSetChanged();
			CommonConfig.dbHelper.deleteTable_Cache("vedioList");
			// The raw response is stored, not the parsed list, under the vedioList key that
			// getServiceData replays.
			CommonConfig.dbHelper.insertTable_Cache("vedioList", result.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The rows are cleared and the field is nulled before super.onDestroy runs.
		if (list != null) {
			list.clear();
			list = null;
		}
		super.onDestroy();
	}

}
