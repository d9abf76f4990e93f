/*
 * Shows the signed-in user's contest status: today's vote counts, their join time, the finals
 * time, a numbered list of contest updates and a paged list of contestants. onCreate wires the
 * views, then fires five requests. Each request passes an integer code that onTaskRequestSuccess
 * switches on to fill the matching view. The contestant list is shared by the adapter, the share
 * flow and the row-click handler. The handler turns row messages into chat or pet-detail screens.
 */
package com.syvilin.yijun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvilin.Bean.MyGameItemBean;
import com.syvilin.Bean.MyGamebean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.PetDetailsActivity;
import com.syvilin.ac.R;
import com.syvilin.chat.ChatClientActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.listview.XListView;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGameActivity extends AbstractBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private TextView tv_vote_count;
	private TextView tv_vote_number;
	private TextView tv_take_party_time;
	private TextView tv_finals_time;
	private XListView lv_vote_info;
	private VoteInfoAdapter adapter;
	/**
	 * Page number sent with each contestant request. It starts at 0, onLoadMore increments it
	 * before requesting, and onRefresh resets it.
	 */
	private int pegeIndex = 0;// 分页查询
	/**
	 * The one backing list handed to the adapter. Pages are appended to it, onRefresh clears it,
	 * showShare reads its first item, and the handler indexes it by row position.
	 */
	private List<MyGameItemBean> list = new ArrayList<MyGameItemBean>(); // 赛选选手
	private LinearLayout ll_action_change; // 赛况变化

	/**
	 * Holds the most recently parsed contestant page; case 3 replaces it on every response.
	 */
	private MyGamebean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);
		// Runs before any request because every response branch writes to the views and adapter
		// assigned here.
		initParentView();
		setHeadTitle(this.getString(R.string.me_join_party_statue));
		getServiceData(); // 当前选手参与数据
		actionChange(); // 赛况变化
		getTodayTicket(); //获取今日可用票数
		takeParyTime(); // 获取参赛时间
	}


	/** 获取参赛选手**/
	private void getServiceData() {
		String key = "eventTopMaleFemale_electionList";
		String action = CommonConfig.myAction;
		RequestApi request = new RequestApi(getPContext());
		JSONObject json = new JSONObject();
		try {
			// The page goes out as a string, so pegeIndex 2 is sent as "2".
			json.put("page", pegeIndex + "");
			request.addJsonObject("pageInfo", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestStr = request.getRequestValue();
		_L.d("---获取列表-------" + requestStr);
		// The code 3 here matches case 3 in onTaskRequestSuccess.
		this.onRequsetViewDateList(3, action, key, requestStr);
	}
	/***
	 * 分享参赛详情，内容来自接口
	 */
	private void shareContent(){
		RequestApi request = new RequestApi(getPContext());
		JSONObject json = new JSONObject();
		try {
			// Asks for the rule with id "14"; its reply is handled in case 49, where the rule
			// contents become the share text.
			json.put("id", "14");
			request.addJsonObject("ruleInfo", json);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		this.onRequsetViewDateList(49	, CommonConfig.gameRules, "ruleInfo", request
				.getRequestValue());
	}
	
	
	/** 参赛时间 */
	private void takeParyTime() {
		RequestApi request = new RequestApi(getPContext());
		JSONObject json = new JSONObject();
		try {
			// Asks for the rule with id "16"; case 10 puts the first returned rule's content into
			// tv_finals_time.
			json.put("id", "16");
			request.addJsonObject("ruleInfo", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.onRequsetViewDateList(10, CommonConfig.gameRules, "ruleInfo", request
				.getRequestValue());
	}

	/** 获取今日可用票数 */
	private void getTodayTicket() {
		RequestApi request = new RequestApi(getPContext());
		JSONObject json = new JSONObject();
		try {
			// The stored user id selects whose counts come back in case 2.
			json.put("userID", SaveData.getUserId(getPContext()));
			request.addJsonObject("userInfo", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.onRequsetViewDateList(2, CommonConfig.votedCount,
				"eventTopMaleFemale_votedCount", request.getRequestValue());

	}

	/** 赛况变化 */
	private void actionChange() {
		RequestApi request = new RequestApi(getPContext());
		// Sends only what RequestApi builds itself; the reply's petList is rendered in case 52.
		this.onRequsetViewDateList(52, CommonConfig.actionChange,
				"eventTopMaleFemale_messageList", request.getRequestValue());

	}

	@Override
	public void onTaskRequestFailure(int methon) {
		// Any failed request, whatever its code, stops both list indicators.
		lv_vote_info.stopLoadMore();
		lv_vote_info.stopRefresh();
	}

	@Override
	public void onTaskRequestSuccess(int methon, JSONObject obj) {
		switch (methon) {
		/*** 获取今日可用票数 **/
		case 2:
			_L.d("-0-------今日可用票数------" + obj.toString());
			// Nothing is updated unless the reply text contains electUserCount.
			if (obj.toString().contains("electUserCount")) {
				try {
					String electUserCount = obj.getString("electUserCount");
					String votedCount = obj.getString("votedCount");
					// Only the first ten characters of attendTime are shown.
					tv_take_party_time.setText("你的参赛时间："
							+ obj.getString("attendTime").subSequence(0, 10));
					setVoteCount(votedCount);
					setVoteNumber(electUserCount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		/**
		 * 选手
		 */
		case 3:
			// The indicators stop before parsing, so they stop even when the page is empty.
			lv_vote_info.stopLoadMore();
			lv_vote_info.stopRefresh();
			_L.d("我的赛况===>" + obj.toString());
			bean = StringToObject(obj.toString(),
					new MyGamebean());
			// A non-empty page shows the share button and is appended to the list. An empty page
			// turns off load-more only when nothing was loaded before, so an empty later page
			// leaves it on.
			if (bean != null && bean.getGameList().size() > 0) {
				this.setHeadRight(R.drawable.icon_share);
				list.addAll(bean.getGameList());
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} else {
				if (list.size() == 0) {
					lv_vote_info.setPullLoadEnable(false);
				}
			}
			break;
		case 10:
			_L.d("-0-------赛况时间------" + obj.toString());
			try {
				JSONArray datas = obj.getJSONArray("ruleList");
				// Only the first ruleList entry is shown.
				if (datas != null && datas.length() > 0)
					tv_finals_time.setText(datas.getJSONObject(0).getString(
							"content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 49:
				_L.d("-0-------分享内容------" + obj.toString());
				if (obj.toString().contains("ruleList")) {
					try {
						JSONArray jsonArr = obj.getJSONArray("ruleList");
						// All rule contents are joined in order with no separator; for example "A"
						// and "B" give "AB".
						String content = "";
						for (int i = 0; i < jsonArr.length(); i++) {
							content += jsonArr.getJSONObject(i).getString(
									"content");
						}
						showShare(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		case 52:
			_L.d("jsonObject==赛况变化========>>>>>" + obj);
			try {
				// Each petList entry inflates one row, numbered from 1. Rows are added, not
				// replaced, so another call would append after the existing ones.
				JSONArray arr = obj.getJSONArray("petList");
				for (int i = 0; i < arr.length(); i++) {
					String content = arr.getJSONObject(i).getString("content");
					View v = LayoutInflater.from(getPContext()).inflate(
							R.layout.item_game_case, null);
					TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
					TextView tv_content = (TextView) v
							.findViewById(R.id.tv_content);
					tv_content.setText(content);
					tv_num.setText((i + 1) + ""); // 设置为序号
					ll_action_change.addView(v);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		ll_action_change = (LinearLayout) findViewById(R.id.ll_action_change);
		// The adapter gets the shared list and the handler; the handler's messages carry row
		// positions into that list.
		adapter = new VoteInfoAdapter(getPContext(), list, bitmapUtils,handler);
		tv_vote_count = (TextView) findViewById(R.id.vote_count);
		tv_vote_number = (TextView) findViewById(R.id.tv_vote_number);
		tv_take_party_time = (TextView) findViewById(R.id.tv_take_party_time);
		tv_finals_time = (TextView) findViewById(R.id.tv_finals_time);
		lv_vote_info = (XListView) findViewById(R.id.lv_pet_bud);
		lv_vote_info.setAdapter(adapter);
		lv_vote_info.setXListViewListener(this);
		// Only load-more is enabled; pull-to-refresh is turned off.
		lv_vote_info.setPullLoadEnable(true);
		lv_vote_info.setPullRefreshEnable(false);
	}

	@Override
	protected void RightBtnClick() {// 分享
		// The share button first fetches the share text; sharing itself starts in case 49.
		shareContent();
	}

	/**
	 * 分享界面
	 * 
	 * @param contetn
	 */
	private void showShare(String contetn) {
		// Without any contestants there is no image to share, so nothing is shown.
		if (list.isEmpty()) {
			return;
		}
		// The first contestant's image URL is used as the image, the title link, the URL and the
		// site URL.
		String path = list.get(0).getUserImageUrl();
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setImageUrl(path);
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo_80,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl 标题的网络链接
		oks.setTitleUrl(path);
		// text是分享文本 (rule 14)
		oks.setText(contetn);
		oks.setImagePath(path);
		oks.setUrl(path);
		// comment是我对这条分享的评论
		oks.setComment(getString(R.string.app_name));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(path);
		// 启动分享GUI
		oks.show(this);
	}

	/** 设置今日可用票数 */
	private void setVoteCount(String voteCount) {
		// The span covers only the appended count. For example, a 4-character label plus "12"
		// gives a 6-character string, so numStart is 4 and numEnd is 6.
		String x = this.getString(R.string.ticket) + voteCount;
		int numStart = x.length() - voteCount.length();
		int numEnd = x.length();
		SpannableString sp = new SpannableString(x);
		sp.setSpan(new ForegroundColorSpan(0xffff0000), numStart, numEnd,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// The count is drawn in opaque red at 32 pixels.
		sp.setSpan(new AbsoluteSizeSpan(32), numStart, numEnd,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_vote_count.setText(sp);
	}

	/** 设置投票数 */
	private void setVoteNumber(String voteNumber) {
		String x = this.getString(R.string.vote_number) + voteNumber;
		int numStart = x.length() - voteNumber.length();
		int numEnd = x.length();
		SpannableString sp = new SpannableString(x);
		sp.setSpan(new ForegroundColorSpan(0xffff0000), numStart, numEnd,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// Same layout as setVoteCount, but at 22 pixels.
		sp.setSpan(new AbsoluteSizeSpan(22), numStart, numEnd,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_vote_number.setText(sp);
	}

	@Override
	public void onRefresh() {
		// Clearing the list before requesting page 0 makes the fresh page replace the old rows
		// instead of following them.
		pegeIndex = 0;
		list.clear();
		getServiceData();
	}

	@Override
	public void onLoadMore() {
		// The next page is appended to the list through case 3.
		pegeIndex++;
		getServiceData();
	}



	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj holds a row position that indexes list. A what of 0 opens chat with that
			// contestant's name, id and image; a what of 1 opens pet details with an empty petId.
			int p = Integer.parseInt(msg.obj.toString());
			if (msg.what == 0) {
				Intent it = new Intent(MyGameActivity.this,
						ChatClientActivity.class);
				it.putExtra("userName", list.get(p).getUserName());
				it.putExtra("userId", list.get(p).getUserID());
				it.putExtra("userImage", list.get(p).getUserImageUrl());
				startActivity(it);
				goAcivity();
			} else if (msg.what == 1) {
				Intent it = new Intent(MyGameActivity.this,
						PetDetailsActivity.class);
				it.putExtra("userName", list.get(p).getUserName());
				it.putExtra("userid", list.get(p).getUserID());
				it.putExtra("petId", "");
				startActivity(it);
				goAcivity();
			}
		}
	};
}
