/*
 * Shows a help text and collects user feedback. onCreate requests rule entry id "18" as task 20.
 * The first "ruleList" entry becomes the title and each later one is appended to the body followed
 * by a newline. The feedback button opens an EditDialog limited to 300, and its success callback
 * posts the text as task 21. A "result" of "0" shows a toast and closes the screen; any other
 * value shows a failure toast.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.EditDialog;
import com.syvilin.dialog.EditDialog.EditDialogBack;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses to both requests arrive in onTaskRequestSuccess and are told apart by task id.
 */
public class HelpFeedbackActivity extends AbstractBaseActivity {
	private TextView tv,tv_title;
	private Button btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_feedback);
		initParentView();
		setHeadTitle(R.string.suggesion);
		tv=(TextView) findViewById(R.id.tv_help_content);
		btn=(Button)findViewById(R.id.btn_feedback);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditDialog dialog=new EditDialog(getPContext(), new EditDialogBack() {
					
					@Override
					public void success(String content) {
						feedBook(content);
					}
				});
				dialog.show();
				dialog.setTitle("反馈内容");
				dialog.setEditLength(300);
			}
		});
		
		tv_title=(TextView) findViewById(R.id.tv_help_title);
		getService();
	}
	
	private void getService(){
		String key="ruleInfo";
		RequestApi api=new RequestApi(getPContext());
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("id","18");
			api.addJsonObject("ruleInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String value=api.getRequestValue();
		// The dialog is hidden in the task-20 branch after parsing, even when parsing throws,
		// because the JSONException is caught inside that branch.
		showLoadingDialog();
		onRequsetViewDateList(20, CommonConfig.gameRules, key, value);
	}
	
	private void feedBook(String content){
		String key="feedback_add";
		String url=CommonConfig.feedBack;
		RequestApi api=new RequestApi(getPContext());
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("content", content);
			api.addJsonObject("feedbackInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This value is built with getAndroidValue, while the rule request uses getRequestValue.
		String value=api.getAndroidValue();
		_L.d("--------------"+value);
		onRequsetViewDateList(21, url, key, value);
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		if(taskId==20){
			_L.d("---------------------"+jsonObject);
			try {
				JSONArray array=jsonObject.getJSONArray("ruleList");
				for(int i=0;i<array.length();i++){
					JSONObject jObject=array.getJSONObject(i);
					if(i==0){
						tv_title.setText(jObject.getString("content"));
					}else{
						tv.append(jObject.getString("content")+"\n");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hideLoadingDialog();
		}else if(taskId==21){
			_L.d("--------反馈----------"+jsonObject);
			try {
				// A missing "result" throws and the exception is only printed, so the screen stays
				// open with no toast.
				if(jsonObject.getString("result").equals("0")){
					toast("反馈成功,我们会以最快的速度解决您反馈的问题");
					finish();
				}else{
					toast("反馈失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
