/*
 * Hosts five tab activities in a TabHost and drives them from a RadioGroup, with tag holding the
 * chosen tab index across the launch intent, the radio listener and onResume. On creation it
 * registers an XMPP broadcast receiver, starts an XMPP connection when none is usable and starts a
 * background login service when a password is saved. Tabs 3 and 4 need a stored user id; without
 * one the login screen opens instead. A bar-info reply can replace each radio button's icon and
 * label, and onDestroy unregisters the receiver and closes the shared chat connection.
 */
package com.syvilin.ac;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.chat.XmppConnectInterfer;
import com.syvilin.chat.XmppConnectManege;
import com.syvilin.chat.XmppReceiveBroadCast;
import com.syvilin.chat.XmppTool;
import com.syvilin.entity.Parameter;
import com.syvilin.group.chat.ContactsActivity;
import com.syvilin.group.chat.LoginService;
import com.syvilin.httprequset.HttpRequestInterfer;
import com.syvilin.httprequset.HttpRequsetCallback;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.yijun.DiscoveryActivity;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TabMainActivity extends TabActivity implements HttpRequestInterfer, XmppConnectInterfer{
	private TabHost mTabHost;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private Dialog dialog = null;
	public EditText useridText;
	public EditText pwdText;
	private RadioGroup main_radio;
	private RadioButton tab_icon_find,tab_icon_fujin,tab_icon_chat,tab_icon_contact,tab_icon_set;

	private TextView tv_chat_info,tv_tel_red;
	private String userId;
	/**
	 * Index of the chosen tab, 0 to 4; set before the login screen opens so onResume can show that
	 * tab once a user id exists.
	 */
	private int tag=0;
	private XmppReceiveBroadCast xmppReceiveBroadCast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		
		userId = SaveData.getUserId(TabMainActivity.this);
		tv_chat_info = (TextView) findViewById(R.id.tv_info_red);
		tv_tel_red = (TextView) findViewById(R.id.tv_tel_red);
		tv_tel_red.setVisibility(View.GONE);
		tv_chat_info.setVisibility(View.GONE);
		
		// A missing or empty extra keeps 0 and a non-number resets to 0; an out-of-range number
		// such as "7" passes here but onResume turns it back into 0.
		String tg = getIntent().getStringExtra("tag");
		if(!_Tool.isNull(tg)){
			try {
				tag = Integer.parseInt(tg);
			} catch (Exception e) {
				tag=0;
			}
			
		}
		xmppReceiveBroadCast = new XmppReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		// Registered for the "com.chonglepet" action and unregistered in onDestroy, so each
		// instance pairs the two calls.
		intentFilter.addAction("com.chonglepet");
		registerReceiver(xmppReceiveBroadCast, intentFilter);
		
		//当前是否已登录xampp服务器 
		if(null == XmppTool.con || (!XmppTool.con.isConnected() && !_Tool.isNull(userId))){
			new XmppConnectManege(this, this);
		}
		// 有保存的账号时后台自动登录
		if (!_Tool.isNull(SaveData.getUserPwd(this)))
			startService(new Intent(this, LoginService.class));
		
		
		
		// 获取TabHost对象
		mTabHost = this.getTabHost();
		TabWidget tabWidget = mTabHost.getTabWidget();
		tabWidget.setStripEnabled(false);//去掉分割线
		// 新建一个newTabSpec(newTabSpec)
		// 设置其标签和图标(setIndicator)
		// 设置内容(setContent)
		 mTabHost.addTab(mTabHost
		 .newTabSpec("TAG1")
		 .setIndicator("0")
		 .setContent(new Intent(this, DiscoveryActivity.class)));// 加入第1个选项卡
		// Tab indices follow insertion order: 0 DiscoveryActivity, 1 MainActivity, 2
		// ContactsActivity, 3 IndexActivity, 4 SetInfoActivity; the radio listener and onResume
		// address tabs by these numbers.
		mTabHost.addTab(mTabHost.newTabSpec("TAG2").setIndicator("1")
				.setContent(new Intent(this, MainActivity.class)));// 加入第2个选项卡


		mTabHost.addTab(mTabHost.newTabSpec("TAG3").setIndicator("2")
				.setContent(new Intent(this, ContactsActivity.class)));// 加入第3个选项卡

		mTabHost.addTab(mTabHost.newTabSpec("TAG4").setIndicator("3")
				.setContent(new Intent(this, IndexActivity.class)));// 加入第4个选项卡

		mTabHost.addTab(mTabHost.newTabSpec("TAG5").setIndicator("4")
				.setContent(new Intent(this, SetInfoActivity.class)));// 加入第5个选项卡
		
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		tab_icon_fujin = (RadioButton) findViewById(R.id.tab_icon_fujin);
		tab_icon_find = (RadioButton) findViewById(R.id.tab_icon_find);
		tab_icon_chat = (RadioButton) findViewById(R.id.tab_icon_chat);
		tab_icon_contact = (RadioButton) findViewById(R.id.tab_icon_contact);
		tab_icon_set = (RadioButton) findViewById(R.id.tab_icon_set);
		

		main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// The button names do not follow the order: tab_icon_fujin selects tab 0
						// and tab_icon_find tab 1.
						if (id == tab_icon_fujin.getId()) {
							tag = 0;
							mTabHost.setCurrentTab(0); // 发现
						} else if (id == tab_icon_find.getId()) {
							tag = 1;
							mTabHost.setCurrentTab(1);
						} else if (id == tab_icon_chat.getId()) {
								tag =2;
								mTabHost.setCurrentTab(2);
						
						} else if (id == tab_icon_contact.getId()) {
							// The contact and settings tabs need a login. Without one, tag is set
							// to this tab (3) and the login screen opens, leaving the visible tab
							// unchanged; onResume shows tab 3 only once a user has logged in.
							if(_Tool.isNull(userId)){
								tag = 3;
								skipLoginActivity();
							}else{
								tag = 3;
								mTabHost.setCurrentTab(tag);
							}
							
						} else if (id == tab_icon_set.getId()) {
							if(_Tool.isNull(userId)){
								tag = 4;
								skipLoginActivity();
							}else{
								tag = 4;
								mTabHost.setCurrentTab(4);
							}
						}
					}
				});
		
		// Shows the tab from the intent; the matching radio button is checked later, in onResume.
		mTabHost.setCurrentTab(tag);
		
		// Gives each built-in tab indicator a fixed height of 45 pixels and no background, leaving
		// the RadioGroup as the tab bar the user sees.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View vv = tabWidget.getChildAt(i);
			vv.getLayoutParams().height = 45;
			vv.setBackgroundDrawable(null);
		}
		
	}
	
	
	/**
	 * Posts the Android value under "friends_status" and shows the tv_tel_red badge when
	 * "mygroups" is "1", hiding it for any other value; an empty reply, or one without that key,
	 * leaves the badge as it was.
	 */
	private void getIsRedDot(){
		String url = CommonConfig.friendsStatus;
		String key = "friends_status";
		RequestApi requestApi = new RequestApi(this);
		String value = requestApi.getAndroidValue();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		FastHttp.ajax(CommonConfig.getUrl()+url, map, new AjaxCallBack() {
			
			@Override
			public void callBack(ResponseEntity status) {
				_L.d("----/群组 --------"+status.getContentAsString());
				try {
					if(!_Tool.isNull(status.getContentAsString())){
						JSONObject jObject = new JSONObject(status.getContentAsString());
						if(jObject.getString("mygroups").equals("1")){
							tv_tel_red.setVisibility(View.VISIBLE);
						}else{
							tv_tel_red.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public boolean stop() {
				return false;
			}
		});
	}
	
	/**
	 * Sends ruleInfo {"id":"11"} under the key "barInfo" to the bar URL with task id 0; the reply
	 * is passed to onTaskRequestSuccess.
	 */
	private void getButtonData() {
		
		RequestApi requestApi  = new RequestApi(this);
		JSONObject jObject = new JSONObject();
		String id = "11";
		try {
			jObject.put("id", id);
			requestApi.addJsonObject("ruleInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String requestHttpKey = "barInfo";
		Parameter p = new Parameter();
		p.setRequestHttpKey(requestHttpKey);
		p.setValue(requestApi.getRequestValue());
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		
		String url = CommonConfig.getUrl()+CommonConfig.bar;
		HttpRequsetCallback httpRequsetCallback =  new HttpRequsetCallback(0, TabMainActivity.this,HttpRequsetCallback.RequestType.REQUEST_VIEW_LIST_DATE , url, params, null);
		httpRequsetCallback.execute();
		
	}


	/**
	 * what 1 shows layout1 and hides layout2, what 2 does the reverse and toasts a login failure,
	 * and what 3 dismisses the dialog and shows tab 2 only while userId is null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				
			} else if (msg.what == 2) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				
				String msg_text = getString(R.string.login_failed);
				Toast.makeText(TabMainActivity.this, msg_text, Toast.LENGTH_SHORT)
						.show();
				
			} else if (msg.what == 3) {
				
				// Tests for null only, unlike the _Tool.isNull checks elsewhere, so an empty id
				// does not count here.
				if(null == userId){
					dialog.dismiss();
					mTabHost.setCurrentTab(2);
				}
				
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a user id stored while another screen was in front takes
		// effect here.
		userId = SaveData.getUserId(TabMainActivity.this);
		
		// Example: tag 3 with no stored user id falls to the last branch, which resets tag to 0
		// and checks tab_icon_fujin; with an id, checking tab_icon_contact fires the radio
		// listener, which now finds userId set.
		if(tag == 0){
			tab_icon_fujin.setChecked(true);
			
		}else if(tag == 1){
			tab_icon_find.setChecked(true);
		}else if(tag == 2){
			tab_icon_chat.setChecked(true);
		}else if(tag == 3 && !_Tool.isNull(SaveData.getUserId(TabMainActivity.this))){
			tab_icon_contact.setChecked(true);
		}else if(tag == 4 && !_Tool.isNull(SaveData.getUserId(TabMainActivity.this))){
			tab_icon_set.setChecked(true);
		}else{
			tag = 0;
			tab_icon_fujin.setChecked(true);
		}
		// Needed because setChecked on a button that is already checked fires no listener, and the
		// tab would otherwise stay as it was.
		mTabHost.setCurrentTab(tag);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(xmppReceiveBroadCast);
		//关闭聊天连接
		if(null != XmppTool.con){
			Log.i("SystemXmpp",getString(R.string.destruction_connection)+ XmppTool.con);
			XmppTool.closeConnection();
		}
	}
	

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		
		_L.d("------tabmainacitivty------"+jsonObject.toString());
		try {
			
			// Task 0, the one getButtonData sends, returns without parsing; any other id reads
			// "barList".
			switch (taskId) {
			case 0:
				break;
				
			default:
				// A reply without "barList" throws JSONException and changes nothing; entries past
				// index 4 are skipped, and with three entries only the first three buttons change.
				JSONArray array = jsonObject.getJSONArray("barList");
				BitmapUtils btuBitmapUtils = new BitmapUtils(getApplicationContext());
				for(int i = 0 ;i<array.length();i++){
					JSONObject jObject = array.getJSONObject(i);
					String imgUrl = jObject.getString("imageUrl");
					String buttonName = jObject.getString("barName");
					switch (i) { 
					case 0:
						//发现
						setButton(btuBitmapUtils, tab_icon_fujin, R.drawable.tab_game_bg, imgUrl, buttonName);
						break;
					case 1:
						setButton(btuBitmapUtils, tab_icon_find, R.drawable.tab_near_bg, imgUrl, buttonName);
						break;
					case 2:
						setButton(btuBitmapUtils, tab_icon_chat, R.drawable.tab_chat_bg, imgUrl, buttonName);
						break;
					case 3:
						setButton(btuBitmapUtils, tab_icon_contact, R.drawable.tab_contact_bg, imgUrl, buttonName);
						break;
					case 4:
						setButton(btuBitmapUtils, tab_icon_set, R.drawable.tab_setting_bg, imgUrl, buttonName);
						break;
					}
					
					
				}
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the local drawable as both the loading and the failure image, then loads imgUrl; on
	 * success the button's top drawable and label are replaced, while a failed load leaves the
	 * text unchanged.
	 */
	private void setButton(BitmapUtils btuBitmapUtils,final RadioButton button ,int img,String imgUrl,final String name){
		btuBitmapUtils.configDefaultLoadingImage(img);
		btuBitmapUtils.configDefaultLoadFailedImage(img);
		 //下载并显示图片并设置回调函数
	     btuBitmapUtils.display(button, imgUrl,new BitmapLoadCallBack<RadioButton>(){
	          @Override
	          public void onLoadCompleted(RadioButton view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
	        	  @SuppressLint("NewApi")
				Drawable drawable = BitmapDeal.bitmapToDraw(bitmap);
	              // The relative setter needs API level 17, hence the NewApi suppression; the
	              // image goes into the top slot, above the label.
	              view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
	              view.setText(name);
	          }

	          @Override
	          public void onLoadFailed(RadioButton view, String uri, Drawable drawable) {
	          }
	      });
	}
	
	@Override
	public void onTaskRequestImageSuccess(int taskId, Bitmap bitmap) {
		
	}
	
	
	@Override
	public void onTaskRequestStart(int taskId) {
		
	}
	
	@Override
	public void onTaskRequestFailure(int taskId) {
		
	}
	
	@Override
	public void onTaskRequestProgress(int taskId, Integer... values) {
		
	}

	@Override
	public void onConnectSuccess() {
		// Static flag read outside this activity; set here once the connection started in onCreate
		// succeeds, and cleared on failure below.
		XmppTool.is_chat_connect = true;
	}

	@Override
	public void onConnectFailure() {
		XmppTool.is_chat_connect = false;
	}
	
	/**
	 * This activity is not finished, so its onResume runs again when the user comes back from
	 * login.
	 */
	private void skipLoginActivity(){
		Intent intent = new Intent(TabMainActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	 

}
