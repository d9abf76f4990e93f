/*
 * Collects a phone number or email address and a password for sign-up, then checks them with the
 * server before opening RegisterPetActivity. After each edit, two TextWatchers update is_user_name
 * and is_user_pwd, and isClickNext enables the next button only when both are true. For a phone
 * number, the code button sends task 9 and starts a 60-second countdown thread that reports to
 * handler. The next button sends task 32 with either the email address or the number plus the
 * entered code, and replies are handled in onTaskRequestSuccess by task id.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Tools;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册类
 * 
 */
public class RegisterActivity extends AbstractBaseActivity {
	private EditText mobilAndEmail, registerPassword, et_code;
	private boolean is_user_name, is_user_pwd;
	private LinearLayout sendCaptcheLayout;
	private Button buttonNext, btn_send_code;
	private TextView tv_code_prompt;
	/**
	 * Filled on each next tap and passed on as extras. userMail and userUum are set only on their
	 * own route, so one of them can be null or still hold a value from an earlier attempt.
	 */
	private String pwd, userMail, userUum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setHeadTitle(R.string.register);
		initLayoutBack();
		initView();
		buttonNext.setOnClickListener(this);
		btn_send_code.setOnClickListener(this);
		// Starts unclickable; isClickNext turns it on once both the name check and the password
		// check pass.
		buttonNext.setClickable(false);
		mobilAndEmail.addTextChangedListener(textWatcher);
		registerPassword.addTextChangedListener(pwdWatcher);
	}

	/**
	 * 设置背景透明度
	 */
	private void initLayoutBack() {
		LinearLayout registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
		registerLayout.getBackground().setAlpha(125);
	}

	private void initView() {
		mobilAndEmail = (EditText) findViewById(R.id.mobileOrEmial);
		registerPassword = (EditText) findViewById(R.id.register_password);
		et_code = (EditText) findViewById(R.id.inputCaptcha);
		buttonNext = (Button) findViewById(R.id.button_next);
		btn_send_code = (Button) findViewById(R.id.buttonCaptcha);
		tv_code_prompt = (TextView) findViewById(R.id.tv_code_prompt);
	}

	/**
	 * 判断用户电话或邮箱
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String textName = mobilAndEmail.getText().toString().trim();
			if (textName.length() > 6 && textName.contains("@")) {
				if (checkEmail(textName)) {
					is_user_name = true;
				} else {
					is_user_name = false;
				}

			} else if (_Tool.isNumeric(textName)) {
				if (isMobileNO(textName)) {
					is_user_name = true;
				} else {
					is_user_name = false;
				}
				// Only the numeric branch updates the code button, so typing an email leaves the
				// button as it was.
				isSengBtnShow(is_user_name);
			} else {
				is_user_name = false;
				// Fires on every edit that is neither email-like and long enough nor numeric, for
				// example each letter typed before an @.
				toast("请填写正确的手机号码或邮箱");
			}
			isClickNext();
		}
	};
	/**
	 * 判断密码
	 */
	private TextWatcher pwdWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String pwd = registerPassword.getText().toString();
			// Six or more characters, counted without trimming, make the password valid; the
			// illegal-character check runs only on the next tap.
			if (pwd.length() > 5) {
				is_user_pwd = true;
			} else {
				is_user_pwd = false;
			}
			isClickNext();
		}
	};

	/**
	 * 发送验证码
	 * 
	 * @param tel
	 */
	private void sendCode(String tel) {
		// Task 9; the number is added under userInfo as userMobilePhoneNumber.
		String key = "register_key";
		String url = CommonConfig.sendCode;
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userMobilePhoneNumber", tel);
			api.addJsonObject("userInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value = api.getAndroidValue();
		_L.d("-----------" + value);
		this.onRequsetViewDateList(9, url, key, value);
	}

	/**
	 * 发送邮件和验证码按钮控制
	 * 
	 * @param is_show
	 */
	private void isSengBtnShow(boolean is_show) {
		// Clickability and appearance change together; captcha_press is the look used while the
		// button is not clickable.
		btn_send_code.setClickable(is_show);
		if (is_show) {
			btn_send_code.setBackgroundResource(R.drawable.captcha);
			btn_send_code.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_send_code.setBackgroundResource(R.drawable.captcha_press);
			btn_send_code.setTextColor(getResources().getColor(
					R.color.send_code));
		}
	}

	/**
	 * 检查是否能点击下一步
	 */
	private void isClickNext() {
		if (is_user_name && is_user_pwd) {
			buttonNext.setBackgroundResource(R.drawable.next_button_select);
			buttonNext.setTextColor(getResources()
					.getColor(R.color.register_press));
			buttonNext.setClickable(true);
		} else {
			buttonNext.setBackgroundResource(R.drawable.next_button_press);
			buttonNext.setTextColor(getResources()
					.getColor(R.color.register));
			buttonNext.setClickable(false);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 发送验证码
		case R.id.buttonCaptcha:
			String tel = mobilAndEmail.getText().toString().trim();
			// Only the length is checked here. The countdown starts right away, without waiting
			// for the reply to task 9; while it runs, taps send nothing.
			if (is_loop)
				break;
			if (tel.length() == 11) {
				sendCode(tel);
				changeCode();
			} else {
				toast("手机号码格式不对");
			}
			break;
		// 下一步按钮点击事件
		case R.id.button_next:
			String code = et_code.getText().toString().trim();
			String user_name = mobilAndEmail.getText().toString();
			pwd = registerPassword.getText().toString();
			// Repeats the six-character rule and adds the Tools.isContentillegality check; either
			// failure returns before any request is sent.
			if (pwd.length() < 6) {
				toast("密码必须大于等于6位");
				return;
			} else if (Tools.isContentillegality(pwd)) {
				toast("密码不能包含非法字符");
				return;
			}
			String value;
			String requestHttpKey = "user_check";
			JSONObject jObject = null;
			// An email sign-up needs an address checkEmail accepts and no code. Everything else
			// takes the phone route, which requires the code.
			if (checkEmail(user_name.trim())) {
				try {
					jObject = new JSONObject();
					jObject.put("userEmailAddress", user_name);
					userMail = user_name;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Only a name that is exactly "@" is refused here; any other text that is not an
				// email is sent as a phone number.
				if (user_name.equals("@")) {
					toast(getString(R.string.illegal_user_name));// 这种手机账户是不合法的！
					return;
				} else {
					if (this.isNull(code)) {
						toast("验证码不能为空");
						return;
					}
					try {
						jObject = new JSONObject();
						jObject.put("userMobilePhoneNumber", user_name);
						jObject.put("userRegisterKey", code);
						this.userUum = user_name;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Task 32 carries either the email object or the number and code, added under
			// userInfo.
			RequestApi api = new RequestApi(RegisterActivity.this);
			api.addJsonObject("userInfo", jObject);
			value = api.getAndroidValue();
			onRequsetViewDateList(32, CommonConfig.petRegisterCheckUrl,
					requestHttpKey, value);
			break;
		}
	}

	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		case 9:
			// 发送验证码
			try {
				_L.d("------验证码---------" + jsonObject.toString());
				// On success the number is shown in red, from content.length() - tel.length() to
				// the end. For example, a 7-character prefix plus 11 digits colours positions 7 to
				// 18. tel is read from the field again, so an edit made since sending shows the
				// new text.
				if ("0".equals(jsonObject.getString("result"))) {
					tv_code_prompt.setTextSize(12);
					String tel = mobilAndEmail.getText().toString().trim();
					String content = getString(R.string.code_is_send_to) + tel;
					tv_code_prompt.setText(Tools.changeStringClor(content,
							getResources().getColor(R.color.red),
							content.length() - tel.length(), content.length()));
				} else {
					tv_code_prompt.setText("验证码发送失败");
				}
				tv_code_prompt.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 32:
			try {
				_L.d("------验证手机---------" + jsonObject.toString());
				String result = jsonObject.getString("result");
				/*
				 * 0 校验通过，但未注册 1 已注册 2 验证码错误
				 */
				if (result.equals("0")) {
					// This activity is added to BaseApplication.list_ac before RegisterPetActivity
					// starts with num, pwd and mail as extras.
					BaseApplication.list_ac.add(this);
					Intent intent = new Intent(RegisterActivity.this,RegisterPetActivity.class);
					intent.putExtra("num", userUum);
					intent.putExtra("pwd", pwd);
					intent.putExtra("mail", userMail);
					startActivity(intent);
					goAcivity();
				} else if (result.equals("1")) {
					toast(getString(R.string.already_registered)); // 这种账号已注册
				} else if (result.equals("2")) {
					toast("验证码错误");
				} else {
					toast("其它错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** 邮箱正则 */
	public static boolean checkEmail(String email) {
		// Any exception thrown by _Tool.isEmail is swallowed and reported as false.
		boolean flag = false;
		try {
			flag = _Tool.isEmail(email);
		} catch (Exception e) {
		}
		return flag;
	}

	/** 判断手机格式是否正确 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			// Accepts 11 characters that start with 1 and whose second character is not 0, 1 or 2.
			// For example, 15900000000 passes and 10900000000 fails. A null argument throws inside
			// the try and returns false.
			if (mobiles.startsWith("1") && !mobiles.startsWith("12")
					&& !mobiles.startsWith("11") && !mobiles.startsWith("10")
					&& mobiles.length() == 11) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 开一个线程，给控件发送消息，显示获取验证码时间
	 */
	private void changeCode() {
		// Set before the thread starts so that a second tap is blocked at once.
		is_loop = true;
		new Thread(new Runnable() {
			int coutn = 60;

			public void run() {
				// Each pass sleeps one second and then posts coutn as msg.what: 60, 59, down to 0.
				// Posting 0 comes right after is_loop is cleared, so the loop stops after about 61
				// seconds and the label is restored.
				while (is_loop) {
					try {
						Thread.sleep(1000);
						if (coutn == 0) {
							is_loop = false;
						}
						handler.sendEmptyMessage(coutn);
						coutn--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		}).start();
	}

	/**
	 * volatile because the counter thread writes it while the UI thread reads it in onClick.
	 */
	private volatile boolean is_loop = false;

	/**
	 * Built with the no-argument constructor during activity construction, so messages run on that
	 * thread and can update btn_send_code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				btn_send_code.setText(getString(R.string.send_validation_code));
			} else {
				btn_send_code.setText("重" + getString(R.string.send_validation_code)
						+ "(" + msg.what + ")");
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
