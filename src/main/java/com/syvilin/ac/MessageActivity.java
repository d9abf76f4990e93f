/*
 * Shows the notification settings screen. Two switches, sound and vibration, are stored on the
 * device through SaveData. Five switches for server push options each send a request that names
 * one setting. On creation the screen requests the push status under task id 59, and
 * onTaskRequestSuccess turns that response into switch states. Each push switch writes the shared
 * type field before calling message, which reads it while building the request body, so the field
 * must be set first.
 */
package com.syvilin.ac;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvilin.ac.R;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.OnChangedListener;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.SlipButton;
import com.seldanix.tool._L;
import com.seldanix.tool._Notification;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AbstractBaseActivity  implements
		OnChangedListener {
	
	/**
	 * Every switch here is assigned in initLayoutBackGroud, so none may be used before onCreate
	 * has run it.
	 */
	private SlipButton sb_video,sb_callnot,sb_vb,sb_message,sb_hidenot,sb_payattention,sb_dynamicnot;
	
	//推送设置项: push_msg, push_hello, hidden_msg, push_focus, push_event
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message);
		this.initParentView();
		initLayoutBackGroud();
		// The status request is sent after the switches are found, because its response handler
		// calls setChecked on them.
		messageStatus();
	}

	private void initLayoutBackGroud() {
		
		LinearLayout messageMainLayout=(LinearLayout) findViewById(R.id.messageMainLayout);
		// An alpha of 125 out of 255 draws the background about half transparent.
		messageMainLayout.getBackground().setAlpha(125);
		
		LinearLayout messagbodyLayout=(LinearLayout) findViewById(R.id.messagbodyLayout);
		messagbodyLayout.getBackground().setAlpha(125);
		
		sb_video = (SlipButton) findViewById(R.id.sb_video);
		sb_vb = (SlipButton) findViewById(R.id.sb_vb);
		
		String vit = SaveData.Notiction.getVibrator(getPContext());
		String voice = SaveData.Notiction.getVoice(getPContext());
		
		// Each switch is checked unless isNull reports the stored string; OnChanged stores "true"
		// when a switch is turned on and an empty string when it is turned off.
		sb_video.setChecked(!isNull(voice));
		sb_vb.setChecked(!isNull(vit));
		//群动态、活动动态、俱乐部公告和喊话的通知项隐藏
		RelativeLayout groupdynamicnotification=(RelativeLayout) findViewById(R.id.groupdynamicnotification);
		groupdynamicnotification.setVisibility(View.GONE);
		
		RelativeLayout activitydynamicnotification=(RelativeLayout) findViewById(R.id.activitydynamicnotification);
		activitydynamicnotification.setVisibility(View.GONE);
		
		RelativeLayout clubnotice=(RelativeLayout) findViewById(R.id.clubnotice);
		clubnotice.setVisibility(View.GONE);
		
		RelativeLayout hanhuanotificationLayout=(RelativeLayout) findViewById(R.id.hanhuanotification);
		hanhuanotificationLayout.setVisibility(View.GONE);
		
		sb_message=(SlipButton) findViewById(R.id.sb_message);//消息通知
		sb_callnot=(SlipButton) findViewById(R.id.sb_callnot);// 招呼通知
		sb_hidenot=(SlipButton) findViewById(R.id.sb_hidenot);//隐藏消息通知
		sb_payattention=(SlipButton) findViewById(R.id.sb_payattention);//我的关注通知
		sb_dynamicnot=(SlipButton) findViewById(R.id.sb_dynamicnot);//动态通知
		// The activity is the single listener for all seven switches, and OnChanged tells them
		// apart by view id.
		sb_message.SetOnChangedListener(this);
		sb_vb.SetOnChangedListener(this);
		sb_video.SetOnChangedListener(this);
		sb_callnot.SetOnChangedListener(this);
		sb_hidenot.SetOnChangedListener(this);
		sb_payattention.SetOnChangedListener(this);
		sb_dynamicnot.SetOnChangedListener(this);
		
	}

	public void message() {
		// The body is built from the type field that OnChanged set just before, so the request
		// names which setting changed but carries no checked state.
		String value=getType();
		String requestHttpKey = "setting_push";
		_L.d("-----message-----"+value);
		// Task id 58 has no case in onTaskRequestSuccess, so its result falls to the default
		// branch and is ignored.
		onRequsetViewDateList(58, CommonConfig.message,
				requestHttpKey, value);
	}

	private String getType() {
		RequestApi api = new RequestApi(getPContext());
		try {
			JSONObject jo = new JSONObject();
			// For example, after the message switch is toggled, the object {"type":"push_msg"} is
			// added under settingInfo.
			jo.put("type", type);
			api.addJsonObject("settingInfo", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return api.getAndroidValue();
	}
	/**
	 * 推送设置状态获取
	 */
	public void messageStatus() {
		String requestHttpKey = "setting_push_status";
		RequestApi api = new RequestApi(getPContext());
		_L.d("value=========>"+api.getAndroidValue());
		// The status request carries only the base values from RequestApi, and its id 59 routes
		// the response to setButtonStatus.
		onRequsetViewDateList(59,
				CommonConfig.status, requestHttpKey, api.getAndroidValue());
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
	}
	
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject result) {
		
		_L.d("----------消息设置--------"+result);
		
		switch (taskId) {
		case 59:
			try {
				// A JSONException from a missing key is caught here, so the switches keep their
				// current states.
				setButtonStatus(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void setButtonStatus(JSONObject jObject) throws JSONException {

		// All five keys are read before any switch is set, so if one is missing getString throws
		// and no switch changes.
		String attenStatu = jObject.getString("push_focus");
		String helloStatu = jObject.getString("push_hello");
		String msgStatu = jObject.getString("push_msg");
		String enventStatu = jObject.getString("push_event");
		String hideStatu = jObject.getString("hidden_msg");

		// The server marks an enabled option with "0": a push_msg of "0" checks the message
		// switch, and any other value, such as "1", unchecks it.
		sb_message.setChecked(msgStatu.equals("0"));
		sb_callnot.setChecked(helloStatu.equals("0"));
		sb_hidenot.setChecked(hideStatu.equals("0"));
		sb_payattention.setChecked(attenStatu.equals("0"));
		sb_dynamicnot.setChecked(enventStatu.equals("0"));
	}
	
	// The sample sound waits until the user allows notifications (asked for by voice from Android 13).
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			_Notification.voice(getPContext());
	}

	@Override
	public void OnChanged(View v, boolean CheckState) {
		switch (v.getId()) {
		case R.id.sb_video:
			if (CheckState) {
				// Turning sound on plays a sample first and then stores "true"; turning it off
				// stores an empty string, which initLayoutBackGroud reads back as off.
				_Notification.voice(getPContext());
				SaveData.Notiction.setVoice(getPContext(), "true");
			}else{
				SaveData.Notiction.setVoice(getPContext(), "");
			}
			break;
		case R.id.sb_vb:
			if (CheckState) {
				// Vibration follows the same pattern: a sample vibration, then "true", or an empty
				// string when it is turned off.
				_Notification.vibrator(getPContext());
				SaveData.Notiction.setVibrator(getPContext(), "true");
			}else{
				SaveData.Notiction.setVibrator(getPContext(), "");
			}
			break;
		case R.id.sb_message:
			
			type="push_msg";
			message();
			
			break;
		case R.id.sb_callnot:
			
			type="push_hello";
			message();
			
			break;
		case R.id.sb_hidenot:
			
			type="hidden_msg";
			message();
			
			break;
		case R.id.sb_payattention:
			
			type="push_focus";
			message();
			
			break;
		case R.id.sb_dynamicnot:
			type="push_event";
			message();
			
			break;
		default:
			break;
		}
	}
}
