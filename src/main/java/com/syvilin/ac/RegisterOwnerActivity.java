/*
 * Collects the pet owner's name, birthday, sex and photo, then registers the account in one or two
 * uploads. getIntentInfo loads the account credentials from the launching intent into a shared
 * RegisterRq, along with the pet details when a pet is included. The finish button stays
 * unclickable until both the name and birthday fields hold text. Pressing it sends the owner
 * upload as task 31. A successful reply either chains the pet upload as task 30 with the returned
 * user id, or, when there is no pet, saves the login and opens the main tabs; failures re-enable
 * the button so the user can retry.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.TimeWheelDialog;
import com.syvilin.entity.Parameter;
import com.syvilin.request.RegisterRq;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOwnerActivity extends AbstractBaseActivity {
	public final int GET_IMAGE_PHOTO = 2;
	private Button button_finish, ownerImageButton;
	private EditText ownerName, ownerBirthday;
	private TextView ownerImageText;
	private RadioGroup radioGroup;
	private ImageView ownerImageview;
	/**
	 * owerImage is set only after takePhotoBack has decoded the chosen photo; petImage is the pet
	 * photo path taken from the intent.
	 */
	private String owerImage, petImage;
	/**
	 * Holds a localized label from resources; stays null until a radio button is checked, and
	 * onClick refuses to submit while it is null.
	 */
	private String userSex;
	/**
	 * Accumulates every registration field across both uploads; it is created in getIntentInfo, so
	 * onClick and the reply handler depend on onCreate having run that first.
	 */
	private RegisterRq rq;
	/**
	 * Chooses between the two-request pet path and the single owner-only request.
	 */
	private boolean is_have_pet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_owner);
		initLayoutBack();
		button_finish = (Button) this.findViewById(R.id.button_finish);
		button_finish.setOnClickListener(this);
		// Starts disabled; only the two text watchers turn it back on.
		button_finish.setClickable(false);

		ownerImageButton = (Button) findViewById(R.id.ownerImageButton);
		ownerImageButton.setOnClickListener(this);

		ownerImageText = (TextView) findViewById(R.id.ownerImageText);
		ownerImageview = (ImageView) findViewById(R.id.ownerImageview);
		ownerImageview.setOnClickListener(this);

		ownerName = (EditText) findViewById(R.id.ownerName);
		ownerBirthday = (EditText) findViewById(R.id.ownerBirthday);
		radioGroup = (RadioGroup) findViewById(R.id.radioRegisterGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		RadioButton rb_boy = (RadioButton) findViewById(R.id.radioRegisterboy);
		// Leaves sex unselected so the user has to pick one explicitly.
		rb_boy.setChecked(false);
		ownerName.addTextChangedListener(ownerNameTextWatcher);
		ownerBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDilag();
			}
		});

		ownerBirthday.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as ownerNameTextWatcher, so the button follows whichever field changed
				// last.
				if (ownerBirthday.length() > 0 && ownerName.length() > 0)
					setNextButton(true);
				else
					setNextButton(false);
			}
		});
		/**
		 * 初始化头部名字font*
		 */
		initParentView();
		setHeadTitle(R.string.register);
		// Runs after the views are bound; creates rq before any click can reach it.
		getIntentInfo();
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		rq = new RegisterRq(getPContext());
		// A missing extra defaults to true, which selects the pet path.
		is_have_pet = intent.getBooleanExtra("is_have_pet", true);
		if (is_have_pet) {
			String petName = intent.getStringExtra("petName");
			String petSex = intent.getStringExtra("petSex");
			String petStype = intent.getStringExtra("registerPetType");
			String petBreed = intent.getStringExtra("registerPetBreed");
			String petBirthdy = intent.getStringExtra("petBirthday");
			petImage = intent.getStringExtra("path");
			rq.setPetBirthday(petBirthdy);
			rq.setPetBreed(petBreed);
			rq.setPetName(petName);
			rq.setPetSex(petSex);
			rq.setPetstype(petStype);
			// Type is "0" on the pet branch and "1" otherwise.
			rq.setType("0");
		} else {
			rq.setType("1");
		}

		String userNum = intent.getStringExtra("userNum");
		String userMail = intent.getStringExtra("userMail");
		String pwd = intent.getStringExtra("userPwd");
		rq.setUserMail(userMail);
		rq.setUserNum(userNum);
		rq.setUserPwd(pwd);
	}

	/**
	 * 设置生日*
	 */
	private void timeDilag() {
		TimeWheelDialog dialog = new TimeWheelDialog(this,
				new TimeWheelDialog.TimeBack() {
					@Override
					public void succec(int year, int month, int day) {
						String mon;
						String d;
						// Zero-pads single digits: month 3 and day 7 become "03" and "07", giving
						// text such as year-03-07.
						if (month < 10)
							mon = "0" + month;
						else
							mon = month + "";
						if (day < 10)
							d = "0" + day;
						else
							d = day + "";
						// Setting the text fires the birthday watcher, which may enable the finish
						// button.
						ownerBirthday.setText(year + "-" + mon + "-" + d);

					}

					@Override
					public void cancle() {

					}
				}, 100, false);
		dialog.show();
	}

	/**
	 * 初始化背景*
	 */
	private void initLayoutBack() {
		LinearLayout registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
		// 125 out of 255 makes the background roughly half transparent.
		registerLayout.getBackground().setAlpha(125);
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);
		hideLoadingDialog();
		// Any failed task re-enables the button so the form can be resubmitted.
		setNextButton(true);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {

		switch (taskId) {
		// Reply to the pet upload, the last step of the pet path.
		case 30:
			hideLoadingDialog();
			try {
				String resul = jsonObject.getString("result");
				if (resul.equals("0")) {
					String userId = jsonObject.getString("userID");
					SaveData.setUserId(getPContext(), userId);
					setAlias(userId);
					String num = rq.getUserNum();
					String mail = rq.getUserMail();
					String name = "";
					// The saved login name prefers the phone number, falls back to the mail, and
					// is otherwise empty.
					if (!_Tool.isNull(num)) {
						name = num;
					} else if (!_Tool.isNull(mail)) {
						name = mail;
					}
					// Finishes every activity recorded in list_ac and then clears it, so Back
					// cannot return to earlier registration screens.
					for (int i = 0; i < BaseApplication.list_ac.size(); i++) {
						BaseApplication.list_ac.get(i).finish();
					}
					BaseApplication.list_ac.clear();
					SaveData.setUserInfo(getPContext(),
							ownerName.getText().toString().trim(), name,
							rq.getUserPwd(), "3");
					Intent intent = new Intent(this, TabMainActivity.class);
					intent.putExtra("tag", "0");
					startActivity(intent);
					goAcivity();
					finish();
				} else {
					toast(getString(R.string.registration_failed));
					setNextButton(true);
				}
			} catch (Exception e) {
				setNextButton(true);
				e.printStackTrace();
			}

			break;
		// Reply to the owner upload, the first request on both paths.
		case 31:
			if (_Tool.isNull(jsonObject.toString())) {
				hideLoadingDialog();
				toast(getString(R.string.registration_failed));
				break;
			}
			try {
				String result = jsonObject.getString("result");
				if (result.equals("0")) {
					String userId = jsonObject.getString("userID");
					setAlias(userId);
					String pet_key = "register_uploadPetImage";
					SaveData.setUserId(getPContext(), userId);
					// On the pet path the loading dialog stays up while the second request reuses
					// the user id just returned.
					if (is_have_pet)
						reqestData("register_pet_info", pet_key, petImage,
								userId, CommonConfig.petRegisterUrl2, 30);
					else {
						hideLoadingDialog();
						String num = rq.getUserNum();
						String mail = rq.getUserMail();
						String name = "";
						if (!_Tool.isNull(num)) {
							name = num;
						} else if (!_Tool.isNull(mail)) {
							name = mail;
						}
						for (int i = 0; i < BaseApplication.list_ac.size(); i++) {
							BaseApplication.list_ac.get(i).finish();
						}
						BaseApplication.list_ac.clear();
						SaveData.setUserInfo(getPContext(), ownerName.getText()
								.toString().trim(), name, rq.getUserPwd(), "3");
						Intent intent = new Intent(this, TabMainActivity.class);
						intent.putExtra("tag", "0");
						startActivity(intent);
						goAcivity();
						finish();
					}
				} else {
					hideLoadingDialog();
					setNextButton(true);
					toast(getString(R.string.registration_failed));
				}
			} catch (JSONException e) {
				setNextButton(true);
				hideLoadingDialog();
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * 请求*
	 */
	private void reqestData(String key, String imageKey, String imageUrl,
			String userId, String url, int tag) {
		// Re-reads the fields at send time, so both uploads carry the owner values currently on
		// screen, not only those validated in onClick.
		String owerName = ownerName.getText().toString();
		String owerBirthday = ownerBirthday.getText().toString();

		rq.setOwerBirthday(owerBirthday);
		rq.setOwerName(owerName);
		rq.setOwerSex(userSex);
		rq.setUserId(userId);
		// All fields travel as one serialized value under key, while the image goes as a separate
		// file part under imageKey.
		String value = rq.getRequestValue();

		List<Parameter> list_pm = new ArrayList<Parameter>();
		Parameter pt = new Parameter();
		pt.setRequestHttpKey(key);
		pt.setValue(value);
		list_pm.add(pt);
		List<Parameter> list_file = new ArrayList<Parameter>();
		Parameter ower_file = new Parameter();
		ower_file.setRequestHttpKey(imageKey);
		ower_file.setValue(imageUrl);
		list_file.add(ower_file);
		// tag comes back as taskId in onTaskRequestSuccess and onTaskRequestFailure, which is how
		// the two replies are told apart.
		onRequestImageFile(tag, url, list_pm, list_file);
	}
	/**
	 * 性别*
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.radioRegisterboy) {
				userSex = getString(R.string.men);
			}
			if (checkedId == R.id.radioRegisterGirl) {
				userSex = getString(R.string.ms);
			}

		}
	};

	/**
	 * FinishButton*
	 */
	private void setNextButton(boolean is_click) {
		if (is_click) {
			button_finish.setBackgroundResource(R.drawable.next_button_select);
			button_finish.setTextColor(getResources().getColor(
					R.color.register_press));
			button_finish.setClickable(true);
		} else {
			button_finish.setBackgroundResource(R.drawable.next_button_press);
			button_finish.setTextColor(getResources()
					.getColor(R.color.register));
			button_finish.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.button_finish:
			// Checks run in order: photo, name, birthday, sex. The first one that fails shows a
			// toast and returns, leaving the button state unchanged.
			if (_Tool.isNull(owerImage)) {
				toast(getString(R.string.add_host_image));
				return;
			}
			 String name =ownerName.getText().toString().trim();
			if (isNull(name)) {
				// A whitespace-only name is cleared, which fires the watcher and disables the
				// button.
				ownerName.setText("");
				toast(R.string.ower_name_is_not_null);
				return;
			}
			 String year = ownerBirthday.getText().toString();
			if (isNull(year)) {
				toast(R.string.ower_year_is_not_null);
				return;
			}
			if (isNull(userSex)) {
				toast("请选择主人的性别");
				return;
			}
			rq.setOwerBirthday(year);
			rq.setOwerName(name);
			rq.setOwerSex(userSex);
			// Disabled before sending so repeated taps cannot submit twice; the failure paths turn
			// it back on.
			setNextButton(false);
			String ower_key = "register_uploadUserImage";
			showLoadingDialog(getString(R.string.is_regitste_loading));
			// The user id is empty here because it arrives in the task 31 reply.
			reqestData("register_user_info", ower_key, owerImage, "",
					CommonConfig.petRegisterUrl1, 31);
			break;
		case R.id.ownerImageButton:
		case R.id.ownerImageview:
			takePhotoDailog();
			break;
		}
	}

	@Override
	protected void takePhotoBack(String owerImageUrl) {
		// Accepts only a path that names an existing file and decodes to a bitmap; otherwise
		// owerImage keeps its old value, so an earlier valid photo survives a bad pick.
		if (!_Tool.isNull(owerImageUrl)) {
			File file=new File(owerImageUrl);
			if(!file.isFile()){
				toast(getString(R.string.file_does_not_exist));
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(owerImageUrl);
			if (bitmap != null) {
				ownerImageButton.setVisibility(View.GONE);
				ownerImageText.setVisibility(View.GONE);
				ownerImageview.setVisibility(View.VISIBLE);
				ownerImageview.setImageBitmap(bitmap);
				owerImage = owerImageUrl;
			}
		}
	}
	/**
	 * 主人的名字*
	 */
	private TextWatcher ownerNameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors the birthday watcher so that typing in either field re-evaluates the button.
			if (ownerName.length() > 0 && ownerBirthday.length() > 0)
				setNextButton(true);
			else
				setNextButton(false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
