/*
 * Runs a shake-to-match screen. Each shake reported by ShakeListener hides the previous result,
 * shows the searching layout and plays the tail and ring animations. It then pauses detection for
 * 2.5 s before restarting it (unless the screen is paused) and sending a request under task id 38.
 * The success callback parses the reply into a BakcListPetBean and either fills the in-page match
 * card or shows the retry message. Tapping the card opens PetDetailsActivity with the saved ids,
 * and the history row opens ShakeInfoActivity.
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
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.ShakeListener;
import com.syvilin.utils.Tools;

import org.json.JSONObject;

public class ShakeActivity extends  AbstractBaseActivity {

	/**
	 * Created in onCreate, started in onResume, and stopped in onPause, in onDestroy and during
	 * each shake's 2.5 s wait.
	 */
	ShakeListener mShakeListener = null;
	/**
	 * Written by onPause and onResume and read by the delayed runnable, so a wait that ends while
	 * the screen is in the background does not restart detection.
	 */
	private boolean paused;
	/**
	 * Built while the activity is created, so the delayed runnable runs on the UI thread and may
	 * touch views; onDestroy empties its queue.
	 */
	private final Handler handler = new Handler();

	private ImageView imageDogTail;

	private ImageView imageRound;

	private TextView shakeMessage;

	private LinearLayout showMessageLayout;

	private ImageView shakeImage;

	private LinearLayout shakelayout;

	private ImageView shakeImage_sex;

	private TextView shakeName;
	private ImageView shake_petImage;
	private TextView shakeDistance;

	private LinearLayout shakeHositorylayout;

	/**
	 * petId, userId and userName are filled by showShakeDialog and read by onClick when the match
	 * card is tapped.
	 */
	private String petId;

	private String userId;

	private String userName;
	/**
	 * Task id sent with the shake request and matched in both onTaskRequestSuccess and
	 * onTaskRequestFailure.
	 */
	private final int SHAKE_TASK = 38;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		
		initParentView();
		
		
		setHeadTitle(R.string.shake);
		
		imageDogTail = (ImageView) findViewById(R.id.imageDogTail);
		imageRound = (ImageView) findViewById(R.id.imageRound);
		shakeMessage = (TextView) findViewById(R.id.shakeMessage);
		showMessageLayout = (LinearLayout) findViewById(R.id.showMessageLayout);
		shakeHositorylayout = (LinearLayout) findViewById(R.id.shakeHositorylayout);
		// Clicks go to this activity's onClick, which opens the shake history.
		shakeHositorylayout.setOnClickListener(this);

		shakelayout = (LinearLayout) findViewById(R.id.shakelayout);

		mShakeListener = new ShakeListener(ShakeActivity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// 请求网络获取最新消息
				shakelayout.setVisibility(View.VISIBLE);

				shakeMessage.setVisibility(View.GONE);
				showMessageLayout.setVisibility(View.GONE);
				// 显示动画
				startAnim();

				// Stopping detection here means extra shakes during the animation and wait cannot
				// start another round; the runnable below turns it back on.
				mShakeListener.stop();
				handler.postDelayed(new Runnable() { // 2.5秒后执行run中的方法
					public void run() {
						// 重新启动检测的线程
						if (!paused)
							mShakeListener.start();
						// The request goes out even when paused; its reply or failure arrives
						// under SHAKE_TASK.
						initRequestShakeListDate();
					}
				}, 2500); // 2.5秒

			}
		});

	}

	/**
	 * Sends the plain request body from RequestApi, with no added fields, to petShakeUrl under the
	 * key "shake_info".
	 */
	protected void initRequestShakeListDate() {
		String requestHttpKey = "shake_info";
		RequestApi api = new RequestApi(getPContext());
		String value = api.getRequestValue();
		onRequsetViewDateList(SHAKE_TASK, CommonConfig.petShakeUrl, requestHttpKey, value);
	}

	/**
	 * 总则: 1.成功的code码请自行建立 2.请求失败走onTaskRequestFailure方法
	 * 3.根据不同的任务编号执行不同的任务
	 */
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonTokener) {
		switch (taskId) {
		case SHAKE_TASK: {
			// A reply without a match (no userid) gets the same handling as a failed request:
			// the spinner is hidden and the retry message is shown.
			BakcListPetBean bea = StringToObject(jsonTokener.toString(), new BakcListPetBean());
			if (bea.getUserid() == null) {
				toast(getString(R.string.try_again));
				
				shakelayout.setVisibility(View.GONE);
				shakeMessage.setVisibility(View.VISIBLE);
			} else {
				showShakeDialog(bea);
				shakelayout.setVisibility(View.GONE);
				shakeHositorylayout.setVisibility(View.VISIBLE);
			}
		}
			break;
		}
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		switch (taskId) {
		case SHAKE_TASK:
			toast(getString(R.string.try_again));
			
			shakelayout.setVisibility(View.GONE);
			shakeMessage.setVisibility(View.VISIBLE);
			
			break;

		}
	}

	/***
	 * 动画 效果
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		// Pivot (0, 1) relative to the view is its bottom-left corner. The tail swings from 35°
		// back to 0 in 350 ms, run 6 times (repeat count 5), which is about 2.1 s in all.
		RotateAnimation animation = new RotateAnimation(35, 0, RotateAnimation.RELATIVE_TO_SELF, 0,
				RotateAnimation.RELATIVE_TO_SELF, 1);
		animation.setDuration(350);
		animation.setRepeatCount(5);
		animation.setFillAfter(true);

		RotateAnimation animation1 = new RotateAnimation(0, 35, RotateAnimation.RELATIVE_TO_SELF, 0,
				RotateAnimation.RELATIVE_TO_SELF, 1);
		animation1.setDuration(350);
		animation1.setRepeatCount(5);
		animation1.setFillAfter(true);

		animup.addAnimation(animation);
		animup.addAnimation(animation1);

		imageDogTail.startAnimation(animation);

		// 外围一圈

		RotateAnimation animation2 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// The ring turns once around its centre in 2 s, inside the 2.5 s wait; fill-after keeps
		// the final angle, which looks the same as the start.
		animation2.setDuration(2000);
		animation2.setFillAfter(true);
		imageRound.startAnimation(animation2);

	}

	/**
	 * Fills the in-page match card rather than a dialog. The card views are looked up here because
	 * onCreate does not look them up.
	 */
	private void showShakeDialog(BakcListPetBean bea) {

		showMessageLayout.setVisibility(View.VISIBLE);

		shakeImage = (ImageView) findViewById(R.id.shakeImage);
		shakeImage_sex = (ImageView) findViewById(R.id.shakeImage_sex);
		shake_petImage=(ImageView) findViewById(R.id.shake_petImage);
		shakeName = (TextView) findViewById(R.id.shakeName);
		shakeDistance = (TextView) findViewById(R.id.shakeDistance);
		
		
		// Set before display so the placeholder shows while the avatar loads.
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
		
		bitmapUtils.display(shakeImage, bea.getUserImageUrl(), new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

				// A loaded avatar is replaced by its rounded-corner version; a failed load shows
				// logo_80 instead.
				shakeImage.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
			}

			@Override
			public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {

				imageView.setImageResource(R.drawable.logo_80);

			}
		});
		
		

		
			
			// Kept for onClick, which passes them to PetDetailsActivity.
			petId = bea.getPetID();
			userId = bea.getUserid();
			userName = bea.getUserName();
			
			// The pet icon depends on the pet type and on whether the pet sex text equals
			// R.string.gong.
			Tools.setPetStype(shake_petImage, bea.getPetType(), bea.getPetSex().equals(getString(R.string.gong)));
			// The woman icon when the sex text lacks R.string.boy, else the man icon.
			if (!bea.getUserSex().contains(getString(R.string.boy))) {
				shakeImage_sex.setBackgroundResource(R.drawable.woman_icon);
			} else {
				shakeImage_sex.setBackgroundResource(R.drawable.man_icon);
			}
			shakeName.setText(bea.getUserName());

			// The reply's last-login value is shown with an "m" suffix in the distance field.
			shakeDistance.setText(bea.getUserLastLogin() + "m");

			// 移动动画
			AnimationSet animdn = new AnimationSet(true);
			// Y moves from one card height (1f relative to self) back to 0, so the card slides up
			// into place in 200 ms.
			TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
			mytranslateanimdn0.setDuration(200);
			animdn.addAnimation(mytranslateanimdn0);
			showMessageLayout.startAnimation(animdn);
			// The click listener is attached only once a match has filled the card.
			showMessageLayout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The header back button closes the screen with a custom exit transition.
		case R.id.head_left_button:
			finish();
			overridePendingTransition(R.anim.in_center , R.anim.out_from_righ);
			break;
		case R.id.showMessageLayout:
			Intent intentDetail = new Intent(ShakeActivity.this, PetDetailsActivity.class);
			intentDetail.putExtra("petId", petId);
			intentDetail.putExtra("userid", userId);
			intentDetail.putExtra("userName", userName);
			startActivity(intentDetail);
			goAcivity();
			// Hidden so that coming back from the details screen shows no stale card.
			showMessageLayout.setVisibility(View.GONE);
			break;
		case R.id.shakeHositorylayout:
			Intent intent=new Intent(ShakeActivity.this,ShakeInfoActivity.class);
			startActivity(intent);
			goAcivity();
			
			break;
		}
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
		// Stops shake detection and a shake still waiting to be sent when the screen goes away.
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		// Drops a pending 2.5 s runnable so it neither restarts detection nor sends a request
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

}
