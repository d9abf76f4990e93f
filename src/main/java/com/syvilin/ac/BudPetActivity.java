/*
 * Shows a paged pet contest ranking list, filtered by sex and by one of three ranking kinds, plus
 * a search, a join flow, a daily vote counter and a shake counter. Each server call goes through
 * onRequsetViewDateList with a numeric task id. The reply comes back to onTaskRequestSuccess or
 * onTaskRequestFailure, which switch on that id: 0 for the list, 1 for join status, 2 for today's
 * tickets, 18 for the shake count, 45 for joining and 46 for search. The list, indexPage, rq's sex
 * and search fields, and requestKey/requsetUrl are shared between the filter buttons and the reply
 * handler. A background thread posts alternating messages to handler every 1.5 s until onDestroy
 * stops it.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvilin.Bean.BudPetItemBean;
import com.syvilin.Bean.PetBudBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.PetBudAdapter;
import com.syvilin.dialog.BudPetDailog;
import com.syvilin.dialog.PetBudJoinDialog;
import com.syvilin.request.BudPetRq;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.MyGameActivity;
import com.seldanix.listview.XListView;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 豆萌萌宠
 */
public class BudPetActivity extends AbstractBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 控件
	private EditText et_search; // 搜索框
	private ImageView iv_search ;// 搜索按钮
	private Button btn_boy; // 看帅哥
	private Button btn_girl; // 看美女
	private Button btn_join; // 我要参赛
	private Button btn_week; // 本周冠军
	private Button btn_new; // 新星上升
	private Button btn_hot; // 人气狂热
	private Button btn_shark; //摇一摇
	private TextView tv_ticket_num;// 剩余票数

	private XListView lv; // 列表

	// 数据
	private List<BudPetItemBean> list = new ArrayList<BudPetItemBean>();
	private PetBudAdapter adapter;
	/**
	 * Carries the sex filter, search text and page index that getServiceData turns into the
	 * request body.
	 */
	private BudPetRq rq; // 取萌啊棒数据
	/**
	 * requestKey and requsetUrl are chosen by setLookRanking and reused by every getServiceData
	 * call until another ranking button is pressed.
	 */
	private String requestKey;// 表示对象
	private String requsetUrl;// 链接
	private String userId;
	/**
	 * Raw shakeCount string from the task 18 reply, replaced by "0" when empty, and handed to the
	 * shake screen.
	 */
	private String shakeOunt; //摇一摇次数
	/**
	 * Set only by takePartResult for status codes 2 to 5; onClick treats null as "status not known
	 * yet".
	 */
	private String take_part_prompt; // 参赛提示信息
	/**
	 * Next page to request; reset to 0 before a fresh load and advanced only when a petList reply
	 * contains items.
	 */
	private int indexPage = 0; // 当前加载页码
	/**
	 * Set only by takePartResult: true for status codes 0 and 1, false for 2 to 5.
	 */
	private boolean is_info_over = false; // true 完善信息 false 未完善信息
	/**
	 * Read by the blink thread started in initParentView on each pass of its loop; onDestroy sets
	 * it false to end that loop.
	 */
	private boolean is_loop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pet_pamper);
		initParentView();
		// Ticket count is requested only for a logged-in user whose member flag is not "1";
		// everyone else gets both ticket views hidden. initParentView must run first because it
		// binds tv_ticket_num.
		if(!SaveData.getUserisMember(this.getPContext()).equals("1") && !this.isNull(SaveData.getUserId(this.getPContext()))){
			this.getTodayTicket();
		}else{
			this.findViewById(R.id.tv_ticket_prompt).setVisibility(View.INVISIBLE);
			this.tv_ticket_num.setVisibility(View.INVISIBLE);
		}
		// rq must exist before setBoyGril and setLookRanking run below, since both write to it.
		// setLookRanking(0) also sends the first request: the week-winner list with the male
		// filter.
		rq = new BudPetRq(this.getPContext());
		this.setHeadTitle(this.getString(R.string.pet_parmept));
		this.setHeadRight(R.drawable.icon_share);
		adapter = new PetBudAdapter(this.getPContext(), list, bitmapUtils);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		this.setBoyGril(true);
		this.setLookRanking(0);
		userId = SaveData.getUserId(BudPetActivity.this);
		// Shows 0 until the task 18 reply replaces the count.
		btn_shark.setText(getString(R.string.yao)+"("+0+")");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume of a logged-in user, so returning from the join or shake
		// screens refreshes the shake label and the join button.
		if(!isNull(SaveData.getUserId(getPContext()))){
			 this.shakeCount();
			 this.getPatyStatu();
		}
	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		// 绑定控件
		this.lv = (XListView) this.findViewById(R.id.lv_pet_bud);
		this.iv_search = (ImageView) this.findViewById(R.id.iv_search);
		this.et_search = (EditText) this.findViewById(R.id.et_bud_search);
		this.btn_boy = (Button) this.findViewById(R.id.btn_bud_boy);
		this.btn_girl = (Button) this.findViewById(R.id.btn_bud_girl);
		this.btn_join = (Button) this.findViewById(R.id.btn_bud_join);
		this.btn_week = (Button) this.findViewById(R.id.btn_look_week_win);
		this.btn_new = (Button) this.findViewById(R.id.btn_new_ranking);
		this.btn_hot = (Button) this.findViewById(R.id.btn_hot_ranking);
		this.btn_shark = (Button)this.findViewById(R.id.btn_shark);
		this.tv_ticket_num = (TextView) this.findViewById(R.id.tv_surplus_ticket);
		// 设置监听
		this.iv_search.setOnClickListener(this);
		this.btn_boy.setOnClickListener(this);
		this.btn_girl.setOnClickListener(this);
		this.btn_join.setOnClickListener(this);
		this.btn_week.setOnClickListener(this);
		this.btn_new.setOnClickListener(this);
		this.btn_hot.setOnClickListener(this);
		this.btn_shark.setOnClickListener(this);
		
		// Alpha 150 of 255 makes the five filter buttons' backgrounds partly transparent.
		this.btn_boy.getBackground().setAlpha(150);
		this.btn_girl.getBackground().setAlpha(150);
		this.btn_week.getBackground().setAlpha(150);
		this.btn_new.getBackground().setAlpha(150);
		this.btn_hot.getBackground().setAlpha(150);
		// Each loop pass posts message 0, waits 1500 ms, posts message 1 and waits again, giving a
		// 3 s blink cycle. The handler applies the UI changes on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(is_loop){
					try {
						BudPetActivity.this.handler.sendEmptyMessage(0);
						Thread.sleep(1500);
						BudPetActivity.this.handler.sendEmptyMessage(1);
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	private void shakeCount(){
		RequestApi api = new RequestApi(this.getPContext());
		String requsetStr = api.getRequestValue();
		// Task 18; the reply sets shakeOunt and the shake button label.
		this.onRequsetViewDateList(18,CommonConfig.shakeCount,"eventTopMaleFemale_shakeCount", requsetStr);
	}
	
	@Override
	protected void RightBtnClick() {
		// Sharing needs a login; the same check also hides or shows the shake button.
		if(_Tool.isNull(this.userId)){
			this.toast(R.string.plase_login);
			this.btn_shark.setVisibility(View.GONE);
		}else{
			this.showShare();
			this.btn_shark.setVisibility(View.VISIBLE);
		}
	}
	
	/**服务交互*/
	private void getServiceData() {
		// The page index is copied into rq before its request value is built, so the body always
		// carries the current indexPage. Task id 0 is shared by all three ranking lists.
		rq.setPageIndex(indexPage);
		showLoadingDialog();
		_L.d("--------------------"+rq.getRequestValue());
		onRequsetViewDateList(0, this.requsetUrl,this.requestKey,rq.getRequestValue());
	}
	
	//判断用户参赛状态
	private void getPatyStatu(){
		this.showLoadingDialog();
		RequestApi api = new RequestApi(this.getPContext());
		// Task 1; the reply goes to takePartResult, which hides the loading dialog first.
		this.onRequsetViewDateList(1,CommonConfig.eventTopMaleIsMember,"eventTopMaleFemale_isMember",api.getRequestValue());
	}
	
	//参加活动
	private void myJoinGame(){
		RequestApi api = new RequestApi(this.getPContext());
		// Task 45; a reply with result "0" opens the join dialog, and any other result shows a
		// failure toast.
		this.onRequsetViewDateList(45, CommonConfig.eventTopMaleAttend, "eventTopMaleFemale_attend", api.getRequestValue());
	}
	
	//今日可用
	private void getTodayTicket(){
		RequestApi api = new RequestApi(this.getPContext());
		// Task 2; the reply writes the raw currVoteCount string into tv_ticket_num, which the
		// blink handler compares with "0".
		this.onRequsetViewDateList(2, CommonConfig.CURRVOTECOUNT, "eventTopMaleFemale_currVoteCount", api.getRequestValue());
	}
	
	//搜索
	private void search(){
		String searchName = this.et_search.getText().toString().trim();
		if(this.isNull(searchName)){
			this.toast(R.string.search_content_is_not_null);
		}else{
			RequestApi api = new RequestApi(this.getPContext());
			try {
				JSONObject jObject = new JSONObject();
				JSONObject jObject2 = new JSONObject();
				// The search sends the typed text as ownerID together with the current page in a
				// separate pageInfo object.
				jObject.put("ownerID", searchName);
				jObject2.put("page", this.indexPage+"");
				api.addJsonObject("userInfo", jObject);
				api.addJsonObject("pageInfo", jObject2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Search results match none of the filters, so all five filter buttons are shown in
			// the unselected color.
			this.setAllDefalut();
			showLoadingDialog();
			this.onRequsetViewDateList(46,CommonConfig.eventTopMaleFemaleSearchList,"eventTopMaleFemale_searchList", api.getRequestValue());
		}
	}
	
	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		switch (taskId) {
		case 0:
			hideLoadingDialog();
			toast(R.string.service_happen_error);
			break;
		case 1:
			this.toast(R.string.service_happen_error);
			break;
		case 2:
			_L.d("今日可用票数异常-----------------");
			// If the ticket request fails, both the count and its label are hidden, matching the
			// non-member layout from onCreate.
			tv_ticket_num.setVisibility(View.INVISIBLE);
			this.findViewById(R.id.tv_ticket_prompt).setVisibility(View.INVISIBLE);
			break;
		case 45:
			_L.d("---我要参赛-----error----");
			break;
		case 46:
			hideLoadingDialog();
			this.toast(R.string.get_data_fail);
			break;
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		// List and search replies share one branch. Which keys appear in the reply text picks the
		// path: petList, then searchList, otherwise a single-pet result.
		case 0:
		case 46:
			this.hideLoadingDialog();
			_L.d("=====数据列表========" + jsonObject.toString());
			if (indexPage == 0)
				this.list.clear();
			String conetn = jsonObject.toString();
			// This is a substring test on the whole JSON text, so a petList key anywhere in the
			// reply selects the ranking path.
			if(conetn.contains("petList")){
				PetBudBean bean = this.StringToObject(jsonObject.toString(),new PetBudBean());
				List<BudPetItemBean> list_bean = bean.getPetList();
				if (list_bean != null && list_bean.size() > 0) {
					// Example: page 0 returning 10 items sets indexPage to 1; an empty page leaves
					// indexPage unchanged.
					indexPage++;
					this.list.addAll(list_bean);
				}
			}else if(conetn.contains("searchList")){
				try {
					// Search hits are appended one by one and do not advance indexPage.
					JSONArray array = jsonObject.getJSONArray("searchList");
					for(int i=0;i<array.length();i++){
						BudPetItemBean bea = this.StringToObject(array.getJSONObject(i).toString(), new BudPetItemBean());
						this.list.add(bea);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					// A reply with result "0" and neither list opens that pet's detail screen
					// directly, with an empty userid.
					if (conetn.contains("result") && jsonObject.getString("result").equals("0")) {
						Intent intent = new Intent(this,PetDetailsActivity.class);
						intent.putExtra("userName", jsonObject.getString("userName"));
						intent.putExtra("petId", jsonObject.getString("petID"));
						intent.putExtra("userid", "");
						this.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			break;
		case 1:
			this.hideLoadingDialog();
			_L.d("------- 赛况--------" + jsonObject.toString());
			this.takePartResult(jsonObject);
			break;
		case 2: //今日可用
				try {
					_L.d("-----今日可用票数-------"+jsonObject.toString());
					String count = jsonObject.getString("currVoteCount");
					tv_ticket_num.setText(count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case 45: //从新参赛提交
			_L.d("---我要参赛---------"+jsonObject.toString());
			try {
				// A missing result key is treated the same as a failed join.
				if("0".equals(jsonObject.getString("result"))){
					this.showDialog();
				}else{
					this.toast(R.string.take_part_fail);
				}
			} catch (JSONException e) {
				this.toast(R.string.take_part_fail);
				e.printStackTrace();
			}
			break;
		case 18: // 摇事件
			_L.d("-------摇一摇次数--------------"+ jsonObject.toString());
			try {
				shakeOunt= jsonObject.getString("shakeCount");
				if(this.isNull(shakeOunt)){
					shakeOunt="0";
				}
				this.btn_shark.setText(getString(R.string.yao)+"("+shakeOunt+")");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/****
	 * 提示框信息
	 */
	public void showDialogInfo() {
		// now() opens the group publish screen when the prompt is the video_no text; every other
		// prompt opens the info editor. later() does nothing.
		BudPetDailog dailog = new BudPetDailog(this.getPContext(),new BudPetDailog.BudPetBack() {
			@Override
			public void now() {
				Intent intent = new Intent();
				if (BudPetActivity.this.take_part_prompt.equals(BudPetActivity.this.getString(R.string.video_no))) {
					intent.setClass(BudPetActivity.this,GroupPublishActivity.class);
				} else {
					intent.setClass(BudPetActivity.this,SetInfoEditeActivity.class);
				}
				BudPetActivity.this.startActivity(intent);
				BudPetActivity.this.goAcivity();
			}

			@Override
			public void later() {
				
			}
		});
		dailog.show();
		// The title and first button are set after show(), using the prompt stored by
		// takePartResult.
		dailog.setTitle(take_part_prompt);
		if (take_part_prompt.equals(this.getString(R.string.video_no))) {
			dailog.setFirstButton("现在去宠友圈拍摄");
		}
	}

	// 判断赛况
	private void takePartResult(JSONObject jsonObject) {
		try {
			// When result is "0", isMember 0 or 1 mark the info as complete, and only 1 changes
			// the button text to the status label. Codes 2 to 5 mark it incomplete and store a
			// matching prompt. Any other value leaves the earlier state as it was.
			String code = jsonObject.getString("result");
			if ("0".equals(code)) {
				String result = jsonObject.getString("isMember");
				if ("0".equals(result)) {
					is_info_over = true;
					this.btn_join.setText(this.getString(R.string.me_join_party));
				} else if ("1".equals(result)) {
					is_info_over = true;
					btn_join.setText(this.getString(R.string.me_join_party_statue));
				} else if ("2".equals(result)) {
					is_info_over = false;
					this.btn_join.setText(this.getString(R.string.me_join_party));
					take_part_prompt = this.getString(R.string.you_have_no_pet);
				} else if ("3".equals(result)) {
					is_info_over = false;
					this.btn_join.setText(this.getString(R.string.me_join_party));
					take_part_prompt = this.getString(R.string.you_pet_iamge_no);
				} else if ("4".equals(result)) {
					is_info_over = false;
					this.btn_join.setText(this.getString(R.string.me_join_party));
					take_part_prompt = this.getString(R.string.ower_iamge_no);
				} else if ("5".equals(result)) {
					is_info_over = false;
					this.btn_join.setText(this.getString(R.string.me_join_party));
					take_part_prompt = this.getString(R.string.video_no);
				}
			} else {
				this.toast(R.string.take_part_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_search: // 点击搜索
			// The login toast does not stop the search that follows.
			if(_Tool.isNull(this.userId)){
				this.toast(R.string.plase_login);
			}
			indexPage = 0;
			this.search();
			break;
		case R.id.btn_bud_join: // 点击我要参赛
			if(_Tool.isNull(this.userId)){
				this.toast(R.string.plase_login);
			}else{
				// The button's current text decides the action: the me_join_party text sends a
				// join request, and any other text opens MyGameActivity.
				if (is_info_over) {
					if(this.btn_join.getText().toString().trim().equals(this.getString(R.string.me_join_party))){
						this.myJoinGame();
					}else{
						intent.setClass(this, MyGameActivity.class);
						startActivity(intent);
					}
				} else if (take_part_prompt == null) {
					// No status reply yet (or it failed): ask again instead of showing an empty prompt.
					this.getPatyStatu();
				} else {
					this.showDialogInfo();
				}
			}
			break;
		case R.id.btn_bud_boy: // 点击看帅哥
			// setBoyGril resets the page and the search but sends no request, so getServiceData
			// must follow it.
			this.setBoyGril(true);
			this.getServiceData();
			break;
		case R.id.btn_bud_girl: // 点击看美女
			this.setBoyGril(false);
			this.getServiceData();
			break;
		case R.id.btn_look_week_win: // 本周冠军
			// The ranking setters load data themselves, so no extra request is needed here.
			this.setLookRanking(0);
			break;
		case R.id.btn_new_ranking: // 新星上升
			this.setLookRanking(1);
			break;
		case R.id.btn_hot_ranking: // 人气狂热
			this.setLookRanking(2);
			break;
		case R.id.btn_shark:
			Intent intent1 = new Intent(BudPetActivity.this,ShakeEventActivity.class);
			if(this.isNull(shakeOunt)){
				shakeOunt="0";
			}
			// The shake screen receives the count as a string, with "0" when none has arrived.
			intent1.putExtra("count", shakeOunt);
			this.startActivity(intent1);
			this.goAcivity();
			break;
		}
	}
	
	private void setAllDefalut(){
		int color_false = this.getResources().getColor(R.color.text_boy_girl_false);
		this.btn_boy.setTextColor(color_false);
		this.btn_girl.setTextColor(color_false);
		this.btn_week.setTextColor(color_false);
		this.btn_new.setTextColor(color_false);
		this.btn_hot.setTextColor(color_false);
	}
	
	/**参数为true表示看帅哥*/
	private void setBoyGril(boolean is_boy){
		// The selected button gets color_true and the other one color_false. The sex value itself
		// comes from the men or ms string resources.
		int color_false = this.getResources().getColor(R.color.bud_boy_girl_true);
		int color_true = this.getResources().getColor(R.color.bud_boy_girl_false);
		if (is_boy) {
			rq.setSex(this.getString(R.string.men));
			this.btn_boy.setTextColor(color_true);
			this.btn_girl.setTextColor(color_false);
		} else {
			this.btn_girl.setTextColor(color_true);
			this.btn_boy.setTextColor(color_false);
			rq.setSex(this.getString(R.string.ms));
		}
		// Clears any search filter and restarts at page 0 for the next getServiceData call.
		rq.setSearch("");
		indexPage = 0;
	}

	/**0:本周冠军1:新星上升2:热狂热*/
	private void setLookRanking(int num){
		int color_false = this.getResources().getColor(R.color.bud_boy_girl_true);
		int color_true = this.getResources().getColor(R.color.bud_boy_girl_false);
		// Each ranking kind has a fixed pair of request key and URL. num 0 is the week winners, 1
		// the new list, and any other value the hot list.
		if (num==0) { // 本周赢家顺序
			this.requestKey="eventTopMaleFemale_winnerList";
			this.requsetUrl = CommonConfig.eventTopMaleFemalewinnerList;
			this.btn_week.setTextColor(color_true);
			this.btn_new.setTextColor(color_false);
			this.btn_hot.setTextColor(color_false);
		} else if (num == 1) { // 新萌星
			this.requestKey="eventTopMaleFemale_newList";
			this.requsetUrl = CommonConfig.eventTopMaleNewList;
			this.btn_new.setTextColor(color_true);
			this.btn_week.setTextColor(color_false);
			this.btn_hot.setTextColor(color_false);
		} else {
			this.requestKey = "eventTopMaleFemale_hotList";
			this.requsetUrl = CommonConfig.eventTopMaleHotList;
			this.btn_hot.setTextColor(color_true);
			this.btn_week.setTextColor(color_false);
			this.btn_new.setTextColor(color_false);
		}
		rq.setSearch("");
		indexPage = 0;
		// Unlike setBoyGril, this always triggers a first-page load with the current sex filter.
		this.getServiceData();
	}

	private void showDialog() {
		PetBudJoinDialog dialog = new PetBudJoinDialog(this,new PetBudJoinDialog.PetBackListion() {
			@Override
			public void back(){
				// After the join dialog closes, the first page is reloaded and the join status is
				// refetched, so the list and the button reflect the new entry.
				BudPetActivity.this.indexPage = 0;
				BudPetActivity.this.getServiceData();
				BudPetActivity.this.getPatyStatu();
			}
		});
		dialog.show();
		// The dialog can be closed only through its callback, not by a touch outside it or by the
		// back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	private void showShare() {
		// The share SDK is initialised on each share before the one-key share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		String path="http://www.sharehost.example/xampp/petAPI/parasMgr/images/topMan_Woman.png";
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setImageUrl(path);
		oks.setNotification(R.drawable.logo_80,this.getString(R.string.app_name));
		// title标题
		oks.setTitle(this.getString(R.string.app_name));
		oks.setTitleUrl(path);
		// text是分享文本
		oks.setText(Tools.getSharePetDetail(this.getPContext(), 2));
		oks.setImagePath(path);
		oks.setUrl(path);
		// comment是我对这条分享的评论
		oks.setComment(Tools.getSharePetDetail(this.getPContext(), 2));
		oks.setSite(this.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(path);
		
		// 启动分享GUI
		oks.show(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter position is shifted by one; for example, position 1 maps to list index 0.
		BudPetItemBean ben = list.get(position-1);
		String petId = ben.getPetID();
		String userName = ben.getUserName();
		String userid = ben.getUserid();
		Intent intent = new Intent(BudPetActivity.this,PetDetailsActivity.class);
		intent.putExtra("petId", petId);
		intent.putExtra("userName", userName);
		intent.putExtra("userid", userid);
		this.startActivity(intent);
		this.goAcivity();
	}
	
	/**
	 * Message 0 and message 1 alternate. When the ticket text is exactly "0", the header's right
	 * button background flips between alpha 100 and 240. Otherwise the ticket number flips between
	 * its two text colors.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==0){
				if(tv_ticket_num.getText().equals("0")){
					BudPetActivity.this.getRightButton().getBackground().setAlpha(100);
				}else{
					tv_ticket_num.setTextColor(getResources().getColor(R.color.text_ticke_num));
				}
			}else{
				if(tv_ticket_num.getText().equals("0")){
					BudPetActivity.this.getRightButton().getBackground().setAlpha(240);
				}else{
					tv_ticket_num.setTextColor(getResources().getColor(R.color.text_ticke_num1));
				}
			}
			
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the blink loop; the thread leaves it after the pass it is currently in.
		this.is_loop = false;
		super.onDestroy();
	}
}
