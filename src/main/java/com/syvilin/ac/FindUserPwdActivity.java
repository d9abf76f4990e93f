/*
 * Changes the user's password. The header's right Save button calls isOk, which checks the three
 * fields against the stored password and against each other. It then sends MD5 hashes of the old
 * and new passwords, with the user ID, as task 0 to the change-password URL. onTaskRequestSuccess
 * treats result "0" as success: it saves the new plain-text password and closes the screen. Any
 * other result shows a failure toast.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.EditText;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Md5;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class FindUserPwdActivity extends AbstractBaseActivity {
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_cofirm_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_forget1);
		initParentView();
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		et_old_pwd = (EditText) findViewById(R.id.et_input_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_input_new_pwd);
		et_cofirm_pwd = (EditText) findViewById(R.id.et_input_new_pwd1);
		setHeadTitle(R.string.find_pwd);
		setHeadRight(getString(R.string.save));
	}

	private void isOk() {
		String old_pwd = et_old_pwd.getText().toString().trim();
		String new_pwd = et_new_pwd.getText().toString().trim();
		String cofirm_pwd = et_cofirm_pwd.getText().toString().trim();
		// The old password is compared with the saved one before the empty check, so an empty old
		// field fails here with the wrong-password message unless the saved value is also empty.
		if (!old_pwd.equals(SaveData.getUserPwd(getPContext()))) {
			toast(R.string.old_pwd_is_error);
			return;
		}
		if (isNull(old_pwd, new_pwd, cofirm_pwd)) {
			toast(getString(R.string.pwd_is_empety));
			return;
		}
		if (Tools.isContentillegality(new_pwd)) {
			toast("新密码不能包含非法字符");
			return;
		}

		// A mismatch and a length under six show the same message; "abcde" is rejected while
		// "abcdef" passes.
		if (!new_pwd.equals(cofirm_pwd) || new_pwd.length() <= 5) {
			toast(getString(R.string.new_pwd_no_same));
			return;
		}
		RequestApi api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		Md5 md5 = new Md5();
		try {
			// Both passwords are hashed before being put in the request body, so their plain
			// values are not sent.
			jObject.put("userOldPW", md5.getMD5ofStr(old_pwd));
			jObject.put("userNewPW", md5.getMD5ofStr(new_pwd));
			jObject.put("userID", SaveData.getUserId(getPContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.addJsonObject("userInfo", jObject);
		String value = api.getRequestValue();
		// Task ID 0 routes the response to the case 0 branch of onTaskRequestSuccess.
		onRequsetViewDateList(0, CommonConfig.userChangePW, "userChangePW", value);
	}

	@Override
	protected void onRequsetViewDateList(int TaskID, String Url, String key, String value) {
		super.onRequsetViewDateList(TaskID, Url, key, value);
	}

	@Override
	public void onTaskRequestSuccess(int tastID, JSONObject value) {
		switch (tastID) {
			case 0:
				try {
					// getString throws if result is missing; the exception is only logged, so no
					// toast appears.
					if (value.getString("result").equals("0")) {
						toast(getString(R.string.change_password_success));
						// The confirm field equals the new password by the earlier check, so the
						// saved value matches what was sent.
						SaveData.setUserPwd(getPContext(), et_cofirm_pwd.getText().toString().trim());
						finish();
					}else {
						toast(getString(R.string.change_password_failure));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void RightBtnClick() {
		isOk();
	}

}
