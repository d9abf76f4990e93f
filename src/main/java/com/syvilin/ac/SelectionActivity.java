/*
 * Runs a search-filter screen: taps fill a SelectionRq, and the confirm button returns its request
 * value to the caller as the "data" extra with result code 1. onResume fires five status requests
 * (tasks 53 to 57), and onTaskRequestSuccess stores each response's "result" string in a back_
 * field. onClick reads those fields so that a gated filter opens its picker on "0", asks for login
 * on "8", or otherwise shows a prompt leading to profile editing or publishing. The pickers share
 * one list dialog: a method fills dialogList, showAnimalDialog opens it with a task id, and
 * onItemClickListener uses that id to route the pick into rq and the matching label. Button groups
 * act like radio groups: every button in the group is cleared before the tapped one is selected.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractSearchActivity;
import com.syvilin.dialog.LoginDialog;
import com.syvilin.dialog.TwoButtonBack;
import com.syvilin.request.RequestApi;
import com.syvilin.request.SelectionRq;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SelectionActivity extends AbstractSearchActivity {
	/** 选择标签 */
	private RelativeLayout selectTypelayout;
	/**
	 * Opens the subtype dialog, which is only available once a pet type has loaded subtypes into
	 * groups.
	 */
	private RelativeLayout selectPetTypelayout;
	/** 选中的标签内容 */
	private TextView typetext;
	/**
	 * Shows the subtype name parsed in onChildClickListener.
	 */
	private TextView petTypetext;
	/** 确认按钮 */
	private Button selectSureButton;
	/** 全部 */
	private ImageView iv_all;
	/** 相亲 */
	private ImageView iv_xq;
	/** 寄养 */
	private ImageView iv_jy;
	/** 领养 */
	private ImageView iv_sy;
	/**
	 * Fourth pet-want toggle; its state drives PetWanty4 the way iv_xq, iv_jy and iv_sy drive
	 * PetWanty1 to 3.
	 */
	private ImageView iv_hy;
	/** 男生 */
	private Button btn_boy;
	/** 女生 */
	private Button btn_girl;
	/** 全部 */
	private Button btn_sex_all;
	/** 宠物是公 */
	private Button btn_user_boy;
	/** 宠物是母 */
	private Button btn_user_girl;
	/** 一刻钟 */
	private Button btn_min;
	/** 一小时 */
	private Button btn_hour;
	/** 一天 */
	private Button btn_day;
	/** 三天 */
	private Button btn_more_day;
	
	/** 主人星座 */
	private TextView ownerSignText;
	/** 主人年龄 */
	private TextView ownerAgeText;
	/** 宠物年龄*/
	private TextView petAgeText;
	/** 养宠用户 */
	private TextView tv_pet_user;
	/** 请求实体 */
	private SelectionRq rq;
	
	/**
	 * Picker ids passed to showAnimalDialog and returned as taskId in onItemClickListener, so one
	 * shared dialog can tell which filter a pick belongs to.
	 */
	private final int DIALOG_PET_TYPE_TASK = 1;
	private final int DIALOG_PETAGE_TASK = 2;
	private final int DIALOG_OWNERAGE_TASK = 3;
	private final int DIALOG_OWNERSIGN_TASK = 4;
	
	/**
	 * Gate statuses from tasks 53, 54, 55, 56 and 57, in field order. Each is null until its first
	 * successful response and "" when the response has no "result" key. Every gated click case
	 * breaks early while isNull holds.
	 */
	private String back_pet_user;
	private String back_user_year;
	private String back_user_xz;
	private String back_pet_year;
	private String back_pet_sex;
	
	private boolean is_login = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);
		// All layouts and buttons register this activity, so every tap lands in the single onClick
		// switch.
		selectTypelayout = (RelativeLayout) findViewById(R.id.selectTypelayout);
		selectPetTypelayout=(RelativeLayout)findViewById(R.id.selectPetTypelayout);
		selectTypelayout.setOnClickListener(this);
		selectPetTypelayout.setOnClickListener(this);
		// 确定按钮
		selectSureButton = (Button) this.findViewById(R.id.select_sure_button);
		selectSureButton.setOnClickListener(this);
		
		RelativeLayout ownerSignLayout=(RelativeLayout)findViewById(R.id.owner_sign_layout);
		ownerSignLayout.setOnClickListener(this);
		RelativeLayout ownerAgeLayout=(RelativeLayout)findViewById(R.id.owner_age_layout);
		ownerAgeLayout.setOnClickListener(this);
		RelativeLayout petAgeLayout=(RelativeLayout)findViewById(R.id.pet_age_layout);
		petAgeLayout.setOnClickListener(this);
		
		ownerSignText = (TextView) findViewById(R.id.owner_sign_text);
		ownerAgeText = (TextView) findViewById(R.id.owner_age_text);
		petAgeText = (TextView) findViewById(R.id.pet_age_text);
		typetext = (TextView) findViewById(R.id.typeTextview);
		petTypetext = (TextView) findViewById(R.id.petTypetext);
		tv_pet_user = (TextView) findViewById(R.id.pet_kook_pet);
		
		initParentView();
		setHeadLeftTextView(getString(R.string.cancels));
		setHeadTitle(R.string.shuai_line);	
		init();
		// rq is created here and then only changed by clicks and picks, so the returned filter
		// holds every choice made since the screen opened.
		rq = new SelectionRq(getPContext());
		
		findViewById(R.id.ll_time_one_moment).setVisibility(View.GONE);
	}
	
	private void init(){
		btn_boy = (Button) findViewById(R.id.btn_sex_boy);
		btn_sex_all = (Button) findViewById(R.id.btn_sex_all);
		btn_girl = (Button) findViewById(R.id.btn_sex_girl);
		btn_hour = (Button) findViewById(R.id.btn_one_hour);
		btn_min = (Button) findViewById(R.id.btn_one_carve);
		btn_more_day = (Button) findViewById(R.id.btn_three_day);
		btn_user_boy = (Button) findViewById(R.id.btn_user_boy);
		btn_user_girl = (Button) findViewById(R.id.btn_user_girl);
		btn_day = (Button) findViewById(R.id.btn_one_day);
		
		iv_all= (ImageView) findViewById(R.id.iv_all);
		iv_hy = (ImageView) findViewById(R.id.iv_heyang);
		iv_jy = (ImageView) findViewById(R.id.iv_jiyang);
		iv_sy = (ImageView) findViewById(R.id.iv_shouyang);
		iv_xq = (ImageView) findViewById(R.id.iv_xiangqing);
	
		btn_sex_all.setOnClickListener(this);
		btn_girl.setOnClickListener(this);
		btn_hour.setOnClickListener(this);
		btn_min.setOnClickListener(this);
		btn_more_day.setOnClickListener(this);
		btn_user_boy.setOnClickListener(this);
		btn_user_girl.setOnClickListener(this);
		btn_boy.setOnClickListener(this);
		btn_day.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These requests run on every resume, so the gates refresh when the user comes back from
		// the login or profile screens that dialogPrompt starts.
		filterAdCheck(55,CommonConfig.filterAdCheck4,"filterAdCheck4");
		filterAdCheck(54,CommonConfig.filterAdCheck5,"filterAdCheck5");
		filterAdCheck(56,CommonConfig.filterAdCheck2,"filterAdCheck2");
		filterAdCheck(57,CommonConfig.filterAdCheck1,"filterAdCheck1");
		filterAdCheck(53,CommonConfig.filterAdCheck3,"filterAdCheck3");
	}
	
	private void filterAdCheck(int task,String url,String filName){
		// Each call builds a fresh RequestApi value, so all five requests send the same parameters
		// and differ only in URL and task id.
		String value = new RequestApi(getPContext()).getRequestValue();
		this.onRequsetViewDateList(task, url,filName, value);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		// A gate failure is only logged, so the back_ field keeps whatever it held before.
		super.onTaskRequestFailure(taskId);
		_L.d("-----------" + taskId);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		super.onTaskRequestSuccess(taskId, jsonTokener);
		// The task id matches the number passed to filterAdCheck; for example 54 (filterAdCheck5)
		// fills back_user_year, which the owner age, pet age and pet user rows all read.
		switch (taskId) {
		case 53:
			// 养宠用户
			_L.d("-----养宠用户------"+jsonTokener.toString());
			try {
				back_pet_user = jsonTokener.getString("result");
			} catch (JSONException e) {
				back_pet_user = "";
				e.printStackTrace();
			}
			break;
		case 54:
			// 年龄
			_L.d("-----主人年龄------"+jsonTokener.toString());
			try {
				back_user_year = jsonTokener.getString("result");
			} catch (JSONException e) {
				back_user_year = "";
				e.printStackTrace();
			}
			break;
		case 55:
			// 星座
			_L.d("----主人星座-------"+jsonTokener.toString());
			try {
				back_user_xz = jsonTokener.getString("result");
			} catch (JSONException e) {
				back_user_xz = "";
				e.printStackTrace();
			}
			break;	
		case 56:
			// 年龄
			_L.d("---宠物年龄--------"+jsonTokener.toString());
			try {
				back_pet_year = jsonTokener.getString("result");
			} catch (JSONException e) {
				back_pet_year = "";
				e.printStackTrace();
			}
			break;
		case 57:
			// 宠物性别
			_L.d("-----宠物性别------"+jsonTokener.toString());
			try {
				back_pet_sex = jsonTokener.getString("result");
			} catch (JSONException e) {
				back_pet_sex = "";
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 	提示框，确认后 type 0 跳转登录，type 1 跳转资料编辑，type 2 跳转发布
	 */
	private void dialogPrompt(String prmpt,final String type){
		// The callback handles only types "0", "1" and "2"; any other type, such as the "3" used
		// for level prompts, shows the text, but confirming starts nothing. Cancel does nothing
		// either.
		LoginDialog loginDialog = new LoginDialog(getPContext(),new TwoButtonBack() {
			
			@Override
			public void succes() {
				Intent intent = new Intent();
				if(type.equals("0")){
						intent.setClass(SelectionActivity.this,LoginActivity.class);
						startActivity(intent);
						goAcivity();
					}else if(type.equals("1")){
						intent.setClass(SelectionActivity.this,SetInfoEditeActivity.class);
						startActivity(intent);
						goAcivity();
					}else if(type.equals("2")){
						intent.setClass(SelectionActivity.this, GroupPublishActivity.class);
						startActivity(intent);
						goAcivity();
					}
				}
			@Override
			public void cancle() {
				
			}
		});
		loginDialog.show();
		loginDialog.setText(prmpt);
	}
	private void Members(){
		if(!isLogin()){
			is_login=false;
		}else{
			is_login=true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pet_pet_user:
			// "8" in the owner age status means not logged in, so login comes first whatever the
			// pet user status is; otherwise the tap waits for the pet user status.
			if(isNull(back_user_year)) break;
				String petUser = "亲~你的功能还未解锁哦  完善所有主人宠物信息，并拥有六张以上主人宠物图片和两段视频";
				if (back_user_year.equals("8")) {
						dialogPrompt(petUser, "0");
				} else if (!isNull(back_pet_user)) {
					if (back_pet_user.equals("0")) {
						tv_pet_user.setText("是");
					} else if (back_pet_user.equals("15")) {
						dialogPrompt(petUser,"1");
						tv_pet_user.setText("否");
					} else if (back_pet_user.equals("17")) {
						tv_pet_user.setText("否");
						dialogPrompt(petUser,"1");
					} else if (back_pet_user.equals("16")) {
						dialogPrompt(petUser,"2");
						tv_pet_user.setText("否");
					}
			}
		break;
		case R.id.pet_age_layout:
			// Pet age opens its picker only on "0". Otherwise the owner age status, once in, decides
			// between the login and profile-edit prompts.
			if(isNull(back_pet_year)) break;
				if (back_pet_year.equals("0")) {
					// The age list always holds 1 to 100, whatever number is passed.
					initListAgeDate(200);
					showAnimalDialog(DIALOG_PETAGE_TASK);
				} else if (!isNull(back_user_year)) {
					if (back_user_year.equals("8")) {
						dialogPrompt(getString(R.string.please_first_login), "0");
					} else {
						dialogPrompt(getString(R.string.image_is_sixe), "1");
					}
				} 
				break;
			case R.id.owner_age_layout:
				if(isNull(back_user_year)) break;
				String userAge = "亲~你的功能还未解锁哦   LV6级用户才能使用";
				// "0" opens the age picker. "2" shows the level prompt with type "3", so
				// confirming it goes nowhere. "8" asks for login. Other codes do nothing.
				if (back_user_year.equals("0")) {
					initListAgeDate(100);
					showAnimalDialog(DIALOG_OWNERAGE_TASK);
				} else if (back_user_year.equals("2")) {
					dialogPrompt(userAge,"3");
				} else if(back_user_year.equals("8")) {
					dialogPrompt(getString(R.string.please_first_login), "0");
				}
				break;
			case R.id.owner_sign_layout:
				if(isNull(back_user_xz)) break;
				String sign = "亲~你的功能还未解锁哦   LV5级用户才能使用";
				// The same scheme as owner age, gated on back_user_xz: "0" opens the twelve-sign
				// picker.
				if (back_user_xz.equals("0")) { 
					initListDate();
					showAnimalDialog(DIALOG_OWNERSIGN_TASK);
				} else if (back_user_xz.equals("2")) {
					dialogPrompt(sign,"3");
				} else if(back_user_xz.equals("8")) {
					dialogPrompt(getString(R.string.please_first_login), "0");
				}
				break;
			case R.id.selectTypelayout:
				// dialogList is shared by every picker, so it must be reassigned before each
				// showAnimalDialog call; here it takes the base class's pet list.
				this.dialogList = petList;
				showAnimalDialog(DIALOG_PET_TYPE_TASK);
				break;
			case R.id.selectPetTypelayout:
				// groups holds the subtypes of the picked type (task 27).
				if (groups != null && groups.length > 0) {
					showAnimalTypeDialog();
				} else {
					toast(R.string.no_data);
				}
				break;
			case R.id.btn_sex_all:
				// Owner sex: the group is cleared first, then one string resource is stored in rq
				// and the tapped button is selected.
				setPetSexDefault();
				rq.setUserSex(getString(R.string.all));
				btn_sex_all.setSelected(true);
				break;
			case R.id.btn_sex_boy:
				setPetSexDefault();
				rq.setUserSex(getString(R.string.men));
				btn_boy.setSelected(true);
				break;
			case R.id.btn_sex_girl:
				setPetSexDefault();
				rq.setUserSex(getString(R.string.ms));
				btn_girl.setSelected(true);
				break;
			case R.id.btn_one_carve:
				this.setTimeDefault();
				// Last-login windows are written in hours: a quarter hour is "0.25", then "1",
				// "24" and "72" for one hour, one day and three days.
				rq.setLastLogin("0.25");
				btn_min.setSelected(true);
				break;
			case R.id.btn_one_hour:
				this.setTimeDefault();
				rq.setLastLogin("1");
				btn_hour.setSelected(true);
				break;
			case R.id.btn_one_day:
				this.setTimeDefault();
				rq.setLastLogin("24");
				btn_day.setSelected(true);
			break;
			case R.id.btn_three_day:
				this.setTimeDefault();
				rq.setLastLogin("72");
				btn_more_day.setSelected(true);
				break;
			case R.id.select_sure_button:
				// 确认
				Intent intent = new Intent();
				// rq's request value travels back through setResult; the caller reads it under
				// "data" with result code 1.
				intent.putExtra("data",rq.getRequestValue());
				this.setResult(1, intent);
				finish();
				backActivity();
				break;
			case R.id.btn_user_boy:
				if(isNull(back_pet_sex)) break;
				// Pet sex is only selectable on "0". "8" leads to login, and any other code leads
				// to profile editing, with the message chosen by lookPetSexPrompt.
				if (back_pet_sex.equals("0")) {
					setUserSexDefault();
					rq.setPetSex(getString(R.string.gong));
					btn_user_boy.setSelected(true);
				} else if (back_pet_sex.equals("8")) {
					dialogPrompt(lookPetSexPrompt(back_pet_sex), "0");
				} else {
					dialogPrompt(lookPetSexPrompt(back_pet_sex), "1");
				}
				break;
			case R.id.btn_user_girl:
				if(isNull(back_pet_sex)) break;
				if (back_pet_sex.equals("0")) {
					setUserSexDefault();
					rq.setPetSex(getString(R.string.mu));
					btn_user_girl.setSelected(true);
				} else if(back_pet_sex.equals("8")){
					dialogPrompt(lookPetSexPrompt(back_pet_sex), "0");
				}else {
					dialogPrompt(lookPetSexPrompt(back_pet_sex), "1");
				}
				break;
			case R.id.ll_all:
				// All four individual wants are cleared first. The earlier state of iv_all decides
				// the values: if it was on, all four wants become the no-limit string; if it was
				// off, all four become "0". iv_all then flips.
				setSatueDefault();
				boolean is_all = iv_all.isSelected();
				if(is_all){
					rq.setPetWanty1(getString(R.string.no_limit));
					rq.setPetWanty2(getString(R.string.no_limit));
					rq.setPetWanty3(getString(R.string.no_limit));
					rq.setPetWanty4(getString(R.string.no_limit));
				}else{
					rq.setPetWanty1("0");
					rq.setPetWanty2("0");
					rq.setPetWanty3("0");
					rq.setPetWanty4("0");
				}		
				iv_all.setSelected(!is_all);
				break;
		case R.id.ll_xiangqin:
			boolean is_xq = iv_xq.isSelected();
			// Each want toggles on its own, "1" when turning on and "0" when turning off, and any
			// single change drops the "all" mark.
			rq.setPetWanty1(is_xq ? "0" : "1");
			iv_xq.setSelected(!is_xq);
			iv_all.setSelected(false);
			break;
		case R.id.ll_jiyang:
			boolean is_jy = iv_jy.isSelected();
			rq.setPetWanty2(is_jy ? "0" : "1");
			iv_jy.setSelected(!is_jy);
			iv_all.setSelected(false);
			break;
		case R.id.ll_lingyang:
			boolean is_sy = iv_sy.isSelected();
			rq.setPetWanty3(is_sy ? "0" : "1");
			iv_sy.setSelected(!is_sy);
			iv_all.setSelected(false);
			break;
		case R.id.ll_heyang:
			boolean is_hy = iv_hy.isSelected();
			rq.setPetWanty4(is_hy ? "0" : "1");
			iv_hy.setSelected(!is_hy);
			iv_all.setSelected(false);
			break;
		}
	}
	
	private void setSatueDefault(){
		iv_hy.setSelected(false);
		iv_jy.setSelected(false);
		iv_sy.setSelected(false);
		iv_xq.setSelected(false);	
	}
	/** 宠物性别 */
	private void setUserSexDefault() {
		btn_user_boy.setSelected(false);
		btn_user_girl.setSelected(false);
	}
	/** 时间 */
	private void setTimeDefault() {
		btn_min.setSelected(false);
		btn_hour.setSelected(false);
		btn_day.setSelected(false);
		btn_more_day.setSelected(false);
	}
	/** 性别 */
	private void setPetSexDefault() {
		btn_boy.setSelected(false);
		btn_girl.setSelected(false);
		btn_sex_all.setSelected(false);
	}

	@Override
	protected void onItemClickListener(AdapterView<?> parent, View view,int position, long id, int taskId) {
		ListView listView = (ListView) parent;
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) listView.getItemAtPosition(position);
		switch (taskId) {
		case DIALOG_PET_TYPE_TASK:
			petType = map.get("dialogItemName");
			typetext.setText(map.get("dialogItemName"));
			// sortID is parsed as an int to request the subtypes. A non-numeric id would throw
			// NumberFormatException before initRequestPetChildType runs.
			String animalType = map.get("sortID").toString();
			this.rq.setPetType(animalType);
			initRequestPetChildType(Integer.parseInt(animalType));
			break;
		case DIALOG_PETAGE_TASK:
			this.petAgeText.setText(map.get("dialogItemName"));
			// Age and constellation picks store the displayed text itself in rq, so the filter
			// value equals the list entry, e.g. "25".
			String petAge =  map.get("dialogItemName").toString();
			rq.setPetAge(petAge);
			break;
		case DIALOG_OWNERAGE_TASK:
			this.ownerAgeText.setText(map.get("dialogItemName"));
			String userAge = map.get("dialogItemName").toString();
			this.rq.setUserAge(userAge);
			break;
		case DIALOG_OWNERSIGN_TASK:
			this.ownerSignText.setText(map.get("dialogItemName"));
			String userConstellation =  map.get("dialogItemName").toString();
			this.rq.setUserConstellation(userConstellation);
			break;
		}
	}

	@Override
	protected void onChildClickListener(String petTypeContent) {
		try {
			// petTypeContent is a JSON object with sortID and sortName. On a parse failure the
			// label and rq keep their previous subtype.
			JSONObject jsonObject = new JSONObject(petTypeContent);
			String sortID = jsonObject.getString("sortID");
			String sortName = jsonObject.getString("sortName");
			petTypetext.setText(sortName);
			rq.setSubType(sortID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 初始化星座 */
	private void initListDate(){
		// Builds the twelve sign entries in display order, each as a one-key map under
		// "dialogItemName", the key onItemClickListener reads.
		this.dialogList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("dialogItemName", this.getApplicationContext().getString(R.string.Aries));
		this.dialogList.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("dialogItemName", this.getApplicationContext().getString(R.string.Taurus));
		this.dialogList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("dialogItemName", this.getApplicationContext().getString(R.string.Gemini));
		this.dialogList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("dialogItemName", this.getApplicationContext().getString(R.string.Cancer));
		this.dialogList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("dialogItemName", this.getApplicationContext().getString(R.string.Leo));
		this.dialogList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("dialogItemName", this.getApplicationContext().getString(R.string.Virgo));
		this.dialogList.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("dialogItemName", this.getApplicationContext().getString(R.string.Libra));
		this.dialogList.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("dialogItemName", this.getApplicationContext().getString(R.string.Scorpius));
		this.dialogList.add(map7);
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("dialogItemName", this.getApplicationContext().getString(R.string.Sagittarius));
		this.dialogList.add(map8);
		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("dialogItemName", this.getApplicationContext().getString(R.string.Capricoenus));
		this.dialogList.add(map9);
		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("dialogItemName", this.getApplicationContext().getString(R.string.Pisces));
		this.dialogList.add(map10);
		Map<String, String> map11 = new HashMap<String, String>();
		map11.put("dialogItemName", this.getApplicationContext().getString(R.string.Aquarius));
		this.dialogList.add(map11);
	}
	
	private void initListAgeDate(int year){
		this.dialogList = new ArrayList<Map<String, String>>();
		// Entries run from 1 up to 100, stored as text so that the picked label can go straight
		// into rq.
		for (int i = 1; i < 101; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dialogItemName", String.valueOf(i));
			this.dialogList.add(map);
		}
	}
	// 查看性别的提示
		private String lookPetSexPrompt(String type) {
			// Only reached with a non-"0" status. Codes 1 to 8 map to messages, any other number
			// gives "", and a non-numeric status throws NumberFormatException.
			int index = Integer.parseInt(type);
			String conten = "";
			switch (index) {
			case 1:
				conten = getString(R.string.please_edit_user_all_info_and_image);
				break;
			case 2:
				conten = getString(R.string.please_edit_user_name);
				break;
			case 3:
				conten = getString(R.string.please_edit_user_birthday);
				break;
			case 4:
				conten = getString(R.string.please_edit_user_constellation);
				break;
			case 5:
				conten = getString(R.string.please_edit_user_sign);
				break;
			case 6:
				conten = getString(R.string.please_edit_user_description);
				break;
			case 7:
				conten = getString(R.string.user_image_is_sixe);
				break;
			case 8:
				conten = getString(R.string.please_first_login);
				break;
			}
			return conten;
		}
	}
