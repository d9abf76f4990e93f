/*
 * Shows the general settings screen. initLayoutBackGroud hides most rows and wires the rest to
 * onClick. The visible actions are feedback, rating the app in a market app, an update row that
 * only toasts, password recovery and the logout button. The GPS switch saves its state through
 * SaveData as "true" or "". Logout closes the chat connection, clears the stored password and
 * replaces this screen with the login screen.
 */
package com.syvilin.ac;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.chat.XmppTool;
import com.syvilin.utils.OnChangedListener;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.SlipButton;
import com.seldanix.tool._PackInfo;

/**
 * 通用设置界面
 *
 */
public class SetTongyongActivity extends AbstractBaseActivity {
	
	private SlipButton slipBtn_gpsposition;
	private Button button;
	private TextView tv_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tongyong);
		// Both calls come after setContentView, because they look up views in the tongyong layout.
		initLayoutBackGroud();
		initParentView();
		setHeadTitle(R.string.tongyong);
		tv_version = (TextView)findViewById(R.id.tv_version);
		button = (Button) findViewById(R.id.drop_zhanghao);
		button.setOnClickListener(this);
		// The version name read by _PackInfo is shown with two tab characters after it.
		tv_version.setText(new _PackInfo(SetTongyongActivity.this).getVersionName()+"\t\t");
	}
	
	/**
	 * 初始化布局背景
	 */
	private void initLayoutBackGroud(){
		LinearLayout tongyongMainLayout = (LinearLayout) findViewById(R.id.tongyongMainLayout);
		// Alpha 125 of 255 makes the section background about half see-through.
		tongyongMainLayout.getBackground().setAlpha(125);
		RelativeLayout clear_cache_layout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		clear_cache_layout.setOnClickListener(this);
		// Hidden rows keep their listeners, but onClick has no case for them, so a tap would do
		// nothing.
		clear_cache_layout.setVisibility(View.GONE);
		
		RelativeLayout setPasswordlayout = (RelativeLayout) findViewById(R.id.setPasswordlayout);
		setPasswordlayout.setOnClickListener(this);
		setPasswordlayout.setVisibility(View.GONE);
		
		RelativeLayout gpspositionlayout = (RelativeLayout) findViewById(R.id.gpspositionlayout);
		gpspositionlayout.setOnClickListener(this);
		gpspositionlayout.setVisibility(View.GONE);
		
		RelativeLayout moreLaungelayout = (RelativeLayout) findViewById(R.id.moreLaungelayout);
		moreLaungelayout.setOnClickListener(this);
		moreLaungelayout.setVisibility(View.GONE);
		
		RelativeLayout fontSizelayout = (RelativeLayout) findViewById(R.id.fontSizelayout);
		fontSizelayout.setOnClickListener(this);
		fontSizelayout.setVisibility(View.GONE);
		
		RelativeLayout chatBgLayout = (RelativeLayout) findViewById(R.id.chatBgLayout);
		chatBgLayout.setOnClickListener(this);
		chatBgLayout.setVisibility(View.GONE);
		
		RelativeLayout biaoqingManageLayout = (RelativeLayout) findViewById(R.id.biaoqingManageLayout);
		biaoqingManageLayout.setOnClickListener(this);
		biaoqingManageLayout.setVisibility(View.GONE);
		
		
		RelativeLayout tingtongLayout = (RelativeLayout) findViewById(R.id.tingtongLayout);
		tingtongLayout.setOnClickListener(this);
		tingtongLayout.setVisibility(View.GONE);
		
		RelativeLayout sharedLayout = (RelativeLayout) findViewById(R.id.sharedLayout);
		sharedLayout.setOnClickListener(this);
		sharedLayout.setVisibility(View.GONE);
		
		RelativeLayout suggesionLayout = (RelativeLayout) findViewById(R.id.suggesionLayout);		
		suggesionLayout.setOnClickListener(this);
		
		RelativeLayout commentforChatLayout = (RelativeLayout) findViewById(R.id.commentforChatLayout);
		commentforChatLayout.setOnClickListener(this);
		
		RelativeLayout userHopeLayout = (RelativeLayout) findViewById(R.id.userHopeLayout);
		userHopeLayout.setOnClickListener(this);
		userHopeLayout.setVisibility(View.GONE);
		
		
		RelativeLayout rl_apk_update = (RelativeLayout) findViewById(R.id.rl_apk_update);
		rl_apk_update.setOnClickListener(this);
		
		RelativeLayout setPasswordlayout2 = (RelativeLayout) findViewById(R.id.setPasswordlayout2);
		setPasswordlayout2.setOnClickListener(this);
		
		slipBtn_gpsposition = (SlipButton) findViewById(R.id.slipBtn_gpsposition);
		String gpsposition = SaveData.getGpsposition(getPContext());
		// The switch shows on whenever the stored value passes isNull. Toggling stores "true" or
		// "", so the next visit reads back the same state.
		slipBtn_gpsposition.setChecked(!isNull(gpsposition));
		slipBtn_gpsposition.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(View v, boolean CheckState) {
				if(CheckState){
					SaveData.setGpsposition(getPContext(), "true");
				}else{
					SaveData.setGpsposition(getPContext(), "");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			
		
		case R.id.suggesionLayout:  
		//意见反馈 
			 intent = new Intent(this,HelpFeedbackActivity.class);
			 this.startActivity(intent);
			 goAcivity();
			 break;
		case R.id.commentforChatLayout:
		//评价	
			    Uri uri = Uri.parse("market://details?id=" + getPackageName());  
				Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);  
				try {  
					startActivity(goMarket);
				} catch (ActivityNotFoundException e) {  
					toast("Couldn't launch the market !");
				}
				
				break;
		case R.id.rl_apk_update:
			// No version check is made, so every tap shows the same fixed message.
			toast("以是最新版本");
			break;
		case R.id.drop_zhanghao:
			// The chat connection is closed and its flag cleared before the password is removed.
			// finish() then drops this screen, so back from the login screen doesn't return here.
			XmppTool.closeConnection();
			XmppTool.is_chat_connect = false;
			SaveData.removeUserPwd(getPContext());
			Intent intentMain = new Intent(this,LoginActivity.class); 
			startActivity(intentMain);
			goAcivity();
			finish();
			break;
			
		case R.id.setPasswordlayout2:
		//忘记密码
			startActivity(new Intent(this,FindUserPwdActivity.class));
			goAcivity();
			break;
		
		
			
		}
		
	}
	
}
