/*
 * Runs an event variant of the shake screen in which shakes are counted down from the "count"
 * intent extra and each successful reply reveals a gift. A shake starts the same animation and 2.5
 * s wait, then sends task 8. A reply with result "0" yields a flag that selects the gift shown in
 * the gift layout and uses up one shake. Tapping the gift chains two requests, task 21 for a
 * serial number and then task 3 for the rule text. The rule text and serial are then shown
 * together in a ShakeGiftDialog.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.ShakeGiftDialog;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.ShakeListener;
import com.syvilin.utils.Tools;
import com.seldanix.tool._L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeEventActivity extends AbstractBaseActivity {
	/**
	 * Started in onResume, stopped in onPause, onDestroy and during each shake's 2.5 s wait.
	 */
	ShakeListener mShakeListener = null;
	/**
	 * Set by onPause and onResume and checked by the delayed runnable before restarting detection.
	 */
	private boolean paused;
	private final Handler handler = new Handler();
	private ImageView imageDogTail;
	private ImageView imageRound;
	private TextView shakeMessage;
	private LinearLayout showMessageLayout;
	private LinearLayout ll_shake_gift;
	private ImageView shakeImage;
	private LinearLayout shakelayout;
	private ImageView shakeImage_sex;
	/**
	 * tv_gift_prompt receives the message shown when the gift type is 6.
	 */
	private TextView shakeName,tv_gift_prompt;
	private ImageView shake_petImage;
	private TextView shakeDistance;
	private LinearLayout shakeHositorylayout;
	private String petId;
	private String userId;
	private String userName;
	/**
	 * Remaining shakes shown in shakeCount; onShake ignores shakes while it is 0.
	 */
	private int shakeOunt;
	private TextView shakeCount;
	/**
	 * Gift type string from the task 8 reply; the gift click sends it as "type" in the
	 * serial-number request.
	 */
	private String flag;
	/**
	 * Serial key from the task 21 reply, appended to the rule text in the dialog.
	 */
	private String serial_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		initParentView();
		// Works only because the initParentView call above runs this class's override, which
		// assigns shakeHositorylayout.
		shakeHositorylayout.setOnClickListener(this);
		mShakeListener = new ShakeListener(ShakeEventActivity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// Once the count reaches 0, shakes change nothing on screen and send no request.
				if (shakeOunt != 0) {
					ll_shake_gift.setVisibility(View.GONE);
					// 请求网络获取最新消息
					shakelayout.setVisibility(View.VISIBLE);
					shakeMessage.setVisibility(View.GONE);
					showMessageLayout.setVisibility(View.GONE);
					// 显示动画
					startAnim();
					mShakeListener.stop();
					handler.postDelayed(new Runnable() { // 2.5秒后执行run中的方法
								public void run() {
									// 重新启动检测的线程
									if (!paused)
										mShakeListener.start();
									// The reply comes back as task 8.
									initRequestShakeListDate();
								}
							}, 2500); // 2.5秒
				}
			}
		});
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		setHeadTitle(R.string.shake);
		// All card, gift and counter views are looked up once here, so later methods use these
		// fields directly.
		shakeImage = (ImageView) findViewById(R.id.shakeImage);
		shakeImage_sex = (ImageView) findViewById(R.id.shakeImage_sex);
		shake_petImage = (ImageView) findViewById(R.id.shake_petImage);
		shakeName = (TextView) findViewById(R.id.shakeName);
		tv_gift_prompt=(TextView) findViewById(R.id.tv_shake_promit);
		shakeDistance = (TextView) findViewById(R.id.shakeDistance);
		imageDogTail = (ImageView) findViewById(R.id.imageDogTail);
		imageRound = (ImageView) findViewById(R.id.imageRound);
		shakeMessage = (TextView) findViewById(R.id.shakeMessage);
		showMessageLayout = (LinearLayout) findViewById(R.id.showMessageLayout);
		shakeHositorylayout = (LinearLayout) findViewById(R.id.shakeHositorylayout);
		ll_shake_gift = (LinearLayout) findViewById(R.id.ll_shake_gift);
		shakelayout = (LinearLayout) findViewById(R.id.shakelayout);
		shakeCount = (TextView) findViewById(R.id.tv_shake_count);

		// The history row is shown from the start here, not only after a match.
		shakeHositorylayout.setVisibility(View.VISIBLE);
		ll_shake_gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When flag is "5" the tap sends nothing; any other value requests a serial number
				// for that gift type.
				if(!flag.equals("5")){
					getGigtSerialNumber(flag);
				}
			}
		});
		// The extra is incremented and setShakeOunt then decrements it, so the screen first shows
		// the value passed in. For example, "3" becomes 4, then 3, displayed as "你还能摇3次".
		shakeOunt = Integer.parseInt(getIntent().getStringExtra("count"));
		shakeOunt++;
		setShakeOunt();
	}

	protected void initRequestShakeListDate() {
		String requestHttpKey = "eventTopMaleFemale_shake_info";
		RequestApi api = new RequestApi(getPContext());
		String value = api.getRequestValue();
		onRequsetViewDateList(8, CommonConfig.eventTopMaleFemale1, requestHttpKey, value);
	}

	/**
	 * Sends {"type": flag} under "shakeInfo" as task 21 and hides the gift layout once the request
	 * is out.
	 */
	private void getGigtSerialNumber(String flag){
		/* 获取发送的礼物完整序列号 */
		String url =CommonConfig.shakeBox;
		String key = "eventTopMaleFemale_shakeBox_android";
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("type",flag);
			api.addJsonObject("shakeInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value = api.getRequestValue();
		_L.d("-----value------" + value);
		onRequsetViewDateList(21, url, key, value);
		ll_shake_gift.setVisibility(View.GONE);
	}

	/**
	 * Asks for rule entry id "9" as task 3. It is called only after task 21 has stored a serial
	 * number, so the dialog can show both.
	 */
	private void getGiftInfo(){
		/* 获取提示语 */
		RequestApi api2=new RequestApi(getPContext());
		JSONObject jObject2=new JSONObject();
		try {
			jObject2.put("id", "9");
			api2.addJsonObject("ruleInfo", jObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_L.d("-----api2------"+api2.getRequestValue());
		onRequsetViewDateList(3, CommonConfig.gameRules, "ruleInfo", api2.getRequestValue());
	}

	/**
	 * 总则: 1.成功的code码请自行建立 2.请求失败走onTaskRequestFailure方法
	 * 3.根据不同的任务编号执行不同的任务
	 */
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		switch (taskId) {
		// Result "1" shows the retry message, and result "0" reads the flag and shows the gift.
		// Any other result, or no "result" text anywhere in the reply, leaves the searching layout
		// visible. The contains check scans the whole JSON text, not just the keys.
		case 8:
			try {
				_L.d("----------"+jsonTokener.toString());
				if(jsonTokener.toString().contains("result")){
					String code = jsonTokener.getString("result");
					if(code.equals("1")){
						toast(getString(R.string.try_again));
						shakelayout.setVisibility(View.GONE);
						shakeMessage.setVisibility(View.VISIBLE);
					}else if(code.equals("0")){
						flag = jsonTokener.getString("flag");
						// is_boy is true only when the reply has a userSex equal to R.string.boy.
						if(jsonTokener.toString().contains("userSex")&&jsonTokener.getString("userSex").equals(getString(R.string.boy))){
							shakeGift(flag,true);
						}else{
							shakeGift(flag,false);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 21:

			try {
				_L.d("-------序列号------"+jsonTokener.toString());
				// Only result "0" stores the key and goes on to fetch the rule text; other results
				// end the chain silently.
				if(jsonTokener.getString("result").equals("0")){
					serial_num = jsonTokener.getString("key");
					getGiftInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			case 3:
				try {
					_L.d("-------提示语------"+jsonTokener.toString());
					// Without "ruleList" in the reply no dialog appears.
					if(jsonTokener.toString().contains("ruleList")){
						JSONArray array = jsonTokener.getJSONArray("ruleList");
						showDialogPrompt(array);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		switch (taskId) {
		case 8:
			toast(getString(R.string.try_again));
			shakelayout.setVisibility(View.GONE);
			shakeMessage.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showDialogPrompt(JSONArray array){
		// A null or empty rule list shows no dialog, even if a serial number is stored.
		if(array==null||array.length()==0)return;
		String content = "";
		for(int i=0;i<array.length();i++){
			try {
				// Each rule's content goes on its own line; an entry that throws is skipped and
				// the loop goes on. For example, entries "a" and "b" give "a\nb\n".
				content = content +array.getJSONObject(i).getString("content")+"\n";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The serial follows after two blank lines whenever isNull reports it present.
		if(!isNull(serial_num)){
			content = content+"\n\n序列号:"+serial_num;
		}
		ShakeGiftDialog dialog = new ShakeGiftDialog(getPContext());
		dialog.show();
		dialog.setTextViewInfo(content);
	}


	/***
	 * 动画 效果
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		// Pivot (0, 1) is the tail's bottom-left corner; the swing from 35° back to 0 runs 6 times
		// at 350 ms, about 2.1 s.
		RotateAnimation animation = new RotateAnimation(35, 0, RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
		animation.setDuration(350);
		animation.setRepeatCount(5);
		animation.setFillAfter(true);
		RotateAnimation animation1 = new RotateAnimation(0, 35, RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
		animation1.setDuration(350);
		animation1.setRepeatCount(5);
		animation1.setFillAfter(true);
		animup.addAnimation(animation);
		animup.addAnimation(animation1);
		imageDogTail.startAnimation(animation);
		// 外围一圈
		RotateAnimation animation2 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// One full turn of the ring around its centre in 2 s, within the 2.5 s wait.
		animation2.setDuration(2000);
		animation2.setFillAfter(true);
		imageRound.startAnimation(animation2);
	}

	private void showShakeDialog(BakcListPetBean bea) {
		showMessageLayout.setVisibility(View.VISIBLE);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
		bitmapUtils.display(shakeImage, bea.getUserImageUrl(), new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				shakeImage.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
			}
			@Override
			public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
				imageView.setImageResource(R.drawable.logo_80);
			}
		});
		petId = bea.getPetID();
		userId = bea.getUserid();
		userName = bea.getUserName();
		Tools.setPetStype(shake_petImage, bea.getPetType(), bea.getPetSex().equals(getString(R.string.gong)));
		if (!bea.getUserSex().contains(getString(R.string.boy))) {
			shakeImage_sex.setBackgroundResource(R.drawable.woman_icon);
		} else {
			shakeImage_sex.setBackgroundResource(R.drawable.man_icon);
		}
		shakeName.setText(bea.getUserName());
		shakeDistance.setText(bea.getUserLastLogin() + "m");
		// 移动动画
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mytranslateanimdn0.setDuration(200);
		animdn.addAnimation(mytranslateanimdn0);
		showMessageLayout.startAnimation(animdn);
		showMessageLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The card and gift layouts are hidden before the details screen opens, so returning shows
		// neither.
		case R.id.showMessageLayout:
			showMessageLayout.setVisibility(View.GONE);
			ll_shake_gift.setVisibility(View.GONE);
			Intent intentDetail = new Intent(ShakeEventActivity.this, PetDetailsActivity.class);
			intentDetail.putExtra("petId", petId);
			intentDetail.putExtra("userid", userId);
			intentDetail.putExtra("userName", userName);
			startActivity(intentDetail);
			goAcivity();
			break;
		case R.id.shakeHositorylayout:
			// The gift layout is hidden before the history screen opens.
			ll_shake_gift.setVisibility(View.GONE);
			Intent intent = new Intent(ShakeEventActivity.this, ShakeInfoActivity.class);
			startActivity(intent);
			goAcivity();
			break;
		}
	}

	/**
	 * A shake is used up only here, after a result "0" reply with a numeric flag. A non-numeric
	 * flag shows the retry message and leaves the count unchanged, and so do result "1" and
	 * request failures.
	 */
	private void shakeGift(String flag,boolean is_boy){
		int type = 0;
		try {
			type = Integer.parseInt(flag);
		} catch (Exception e) {
			toast(getString(R.string.try_again));
			shakelayout.setVisibility(View.GONE);
			shakeMessage.setVisibility(View.VISIBLE);
			return ;
		}
		
		// Type 6 fills the prompt text instead of calling Tools.setShakeGift; the gift layout is
		// shown in both cases.
		if(type ==6){//空手而归
			tv_gift_prompt.setText("什么都么有摇到,再试试");
		}else{
			Tools.setShakeGift(ll_shake_gift, type, is_boy, null);
		}
		ll_shake_gift.setVisibility(View.VISIBLE);
		shakelayout.setVisibility(View.GONE);
		setShakeOunt();
	}

	/**
	 * Lowers the count by one but never below 0, then passes 4 and length-1 as the colour range.
	 * For "你还能摇3次" (length 6) those are 4 and 5, which bound the number between the four-character
	 * prefix and the final character.
	 */
	private void setShakeOunt(){
		String contet = "";
		if(shakeOunt>0){
			shakeOunt-=1;
		}
		contet = "你还能摇"+shakeOunt+"次";
		shakeCount.setText(Tools.changeStringClor(contet,getResources().getColor(R.color.blue_bg),4,contet.length()-1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		mShakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shakes made on other screens must not reach this one.
		paused = true;
		mShakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		// Removes a pending 2.5 s runnable so it cannot restart detection or send task 8 after
		// destruction.
		handler.removeCallbacksAndMessages(null);
	}

}
