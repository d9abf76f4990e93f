/*
 * Login screen: it checks the entered account and password, sends the MD5 hash of the password to
 * the login URL as task 33, and on a "0" result stores the user id and profile through SaveData,
 * sets an alias, restarts the chat connection and closes. The QQ button works through a Tencent
 * instance held in a static field, and onActivityResult forwards results to it so the
 * BaseUiListener gets called; that button is hidden at start. The XmppConnectInterfer callbacks
 * only record in XmppTool.is_chat_connect whether the new chat connection succeeded.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.chat.XmppConnectInterfer;
import com.syvilin.chat.XmppConnectManege;
import com.syvilin.chat.XmppTool;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Md5;
import com.syvilin.utils.SaveData;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seldanix.tool._L;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 功能描述:登录页面
 */
public class LoginActivity extends AbstractBaseActivity implements
		XmppConnectInterfer{
	// 登陆按钮
	private Button loginButton, registerButton,btn_qq;
	private EditText userName, passWord;
	/**
	 * Static, so it is shared by every instance of this activity and replaced on each onCreate.
	 */
	private static Tencent tencent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginButton = (Button) findViewById(R.id.button_login);
		userName = (EditText) findViewById(R.id.login_username);
		passWord = (EditText) findViewById(R.id.login_password);
		registerButton = (Button) findViewById(R.id.registerButton);
		btn_qq = (Button) findViewById(R.id.formlogin_userid);
		loginButton.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// 隐藏QQ登录
		btn_qq.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.formlogin_userid:
			// Toggles the session: logs in with scope "all" when none is valid, otherwise logs
			// out.
			if (!tencent.isSessionValid()) {
                tencent.login(this, "all", new BaseUiListener());
            } else {
                tencent.logout(this);
            }
			break;
		case R.id.button_login:
			String loginName = userName.getText().toString();
			String loginPass = passWord.getText().toString();
			
			// A name passes if it has at least 11 characters or contains "@", e.g. "12345" is
			// rejected while "a@b" passes with no length check.
			if(!(loginName.length()>=11)&&!loginName.contains("@")){
				toast(getString(R.string.input_tel_is_error));
				return;
			}
			// Length is checked on the raw text, before hashing.
			if(loginPass.length()<6){
				toast(getString(R.string.input_pwd_length_six));
				return;
			}
			
			String httpKey = "userLogin";
			
			Md5 md5 = new Md5();
			loginPass = md5.getMD5ofStr(loginPass);
			//put Json
			RequestApi requestApi = new RequestApi(getPContext());
			JSONObject json = new JSONObject();
			try
			{
				// The "@" alone decides whether the name is sent as an email address or a mobile
				// number.
				if (loginName.contains("@")) {
					json.put("emailAddress", loginName);
				}else {
					json.put("mobileNumber", loginName);
				}
				json.put("password",loginPass);
				requestApi.addJsonObject("userLoginInfo", json);
			}
			catch (Exception e)
			{
				// A failed put is only logged; the loading dialog still shows and the request is
				// still sent with whatever was added.
				_L.e("loging---error----"+e.getMessage());
			}
			
			
			//set loading
			showLoadingDialog(getString(R.string.is_loginIng));
			String requestValue = requestApi.getRequestValue();
			
			//send server
			onRequsetViewDateList(33,CommonConfig.petLoginUrl,httpKey,requestValue);
			break;
		case R.id.registerButton:
			// This activity is added to the shared list in BaseApplication before the registration
			// screen opens.
			BaseApplication.list_ac.add(this);
			Intent intent = new Intent(this,RegisterActivity.class);
			startActivity(intent);
			goAcivity();
			break;
		}
	}
	 
	private class BaseUiListener implements IUiListener{

		@Override
		public void onCancel() {
			_L.d("-----onCancel------");
		}

		@Override
		public void onError(UiError arg0) {
			
			toast("-----onError//////" + arg0.errorCode + "===" + arg0.errorDetail + "====" + arg0.errorMessage);
			_L.d("-----onError//////" + arg0.errorCode + "===" + arg0.errorDetail + "====" + arg0.errorMessage);
		}

		@Override
		public void onComplete(Object arg0) {
			_L.d("----onComplete--------");
		}
		
	}
	
	@Override
	public void onTaskRequestFailure(int task_id)
	{
		super.onTaskRequestFailure(task_id);
	}

	@Override
	public void onTaskRequestSuccess(int task_id, JSONObject result)
	{
		switch (task_id)
		{
		case 33:
			// Hidden before the null check so the dialog also closes when the response is missing.
			hideLoadingDialog();
			try
			{
				if (result==null) {
					toast(R.string.service_happen_error);
					return;
				}
				String back = result.getString("result");
				if (back.equals("0")) {
					//success
					String userId =  result.getString("userID");
					SaveData.setUserId(this, userId);
					String userNickname =  result.getString("userName");
					String isMember = result.getString("isMember");
					// Reads the fields again at response time and stores the trimmed name and the
					// raw password text, not the hash that was sent.
					SaveData.setUserInfo(this,userNickname, userName.getText().toString().trim(),passWord.getText().toString(),isMember);
					setAlias(userId);
					toast(R.string.login_sucess);
					// Any existing chat connection is closed before a new manager is created with
					// this activity as its callback, which then sets is_chat_connect.
					XmppTool.closeConnection();
					new XmppConnectManege(this,this);
					finish();
					goAcivity();
				}else {
					toast(R.string.user_name_pwd_error);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onConnectSuccess()
	{
		XmppTool.is_chat_connect = true;
	}

	@Override
	public void onConnectFailure()
	{
		XmppTool.is_chat_connect = false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result to the Tencent instance without calling super.
		tencent.onActivityResult(requestCode, resultCode, data);
	}
}
