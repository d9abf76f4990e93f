/*
 * Logs the user in automatically when the service is created, using the login name and password
 * kept by SaveData. login builds a JSON request and sends it with FastHttp.ajax. On success the
 * callback stores the returned user details and creates an XmppConnectManege; on rejection it
 * clears the stored user ID and password.
 */
package com.syvilin.group.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.syvilin.chat.XmppConnectManege;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Md5;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._L;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		login();
	}
	
	
	private void login(){
		String loginUserName = SaveData.getUserLoginName(getApplicationContext());
		String loginPassWord = SaveData.getUserPwd(getApplicationContext());

		final String requestHttpKey = "userLogin";
		Md5 md5 = new Md5();
		final String pwdMd5 = md5.getMD5ofStr(loginPassWord);
		RequestApi api = new RequestApi(getApplicationContext());
		JSONObject jsonObject = new JSONObject();
		try {
			// A name containing "@" goes out as emailAddress and any other as mobileNumber; the
			// JSON carries only the Md5 result of the password.
			if (loginUserName.contains("@")) {
				jsonObject.put("emailAddress", loginUserName);
			} else {
				jsonObject.put("mobileNumber", loginUserName);
			}
			jsonObject.put("password", pwdMd5);
			api.addJsonObject("userLoginInfo", jsonObject);
		} catch (Exception e) {
			_L.e("loging---error----" + e.getMessage());
		}
		// The request value is taken after the try block, so it is sent even if filling the JSON
		// threw.
		String value = api.getRequestValue();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(requestHttpKey, value);
		// The whole request travels as one form parameter keyed "userLogin", posted to
		// CommonConfig.getUrl() followed by petLoginUrl.
		String str = new StringBuilder(String.valueOf(CommonConfig.getUrl())).append(
				CommonConfig.petLoginUrl).toString();
		FastHttp.ajax(str, params, new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity r) {
				_L.d("------LoginService----------"+r.toString());
				if (!_Tool.isNull(r.getContentAsString())) {
					try {
						JSONObject jsonobject = new JSONObject(r
								.getContentAsString());
						// Only a result of "0" counts as success; any other value takes the else
						// branch.
						if (jsonobject.getString("result").equals("0")) {// 登录成功
							String userID = jsonobject.getString("userID");
							SaveData.setUserId(getApplicationContext(), userID);
							String user_Name = jsonobject
									.getString("userName");
							String isMember= jsonobject
									.getString("isMember");
							// The typed password is stored again with the login name, and login
							// reads both back on its next run.
							SaveData.setUserInfo(getApplicationContext(), user_Name, loginUserName, loginPassWord, isMember);
							new XmppConnectManege(getApplicationContext());

						} else {
							if (!_Tool.isNull(loginUserName)) {
								_T.show(getApplicationContext(), "自动登录失效,请重新登录");
							}
							// The login name is kept while the user ID and password are blanked.
							SaveData.setUserId(getApplicationContext(), "");
							SaveData.setUserInfo(getApplicationContext(), "", loginUserName, "", "");										
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

	@Override
	public IBinder onBind(android.content.Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

}
