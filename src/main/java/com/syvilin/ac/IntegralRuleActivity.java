/*
 * Shows a rules text fetched from the server. The boolean "is_true" intent extra picks both the
 * header title and the rule id that integralGame sends. onCreate inflates the layout and runs init
 * before the request, because the success callback writes into tv_game_rules. The request goes out
 * under task id 49, and onTaskRequestSuccess turns the "ruleList" array of the response into the
 * displayed text.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRuleActivity extends AbstractBaseActivity
{
	private TextView tv_game_rules;
	private Button btn_project_page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_game_rules);
		
		// A missing extra defaults to false, so the integral rules title and rule id "2" are used.
		boolean is_true = getIntent().getBooleanExtra("is_true", false);
		
		setHeadTitle(is_true?R.string.game_rules:R.string.intergral_rules);
		
		init();
		
		if(is_true)
			integralGame("1");
		else
			integralGame("2");
	}

	private void init()
	{
		tv_game_rules = (TextView) findViewById(R.id.tv_game_rules);
		btn_project_page = (Button) findViewById(R.id.btn_project_page);
		// The button is hidden here and nothing in this activity shows it again.
		btn_project_page.setVisibility(View.GONE);

		btn_project_page.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
	}
	
	private void integralGame(String sytpe)
	{
		RequestApi requestApi = new RequestApi(getPContext());
		
		JSONObject caseInfoJsonObject = new JSONObject();
		try
		{	
			caseInfoJsonObject.put("id",sytpe); //1,游戏规则；2，积分规则
			requestApi.addJsonObject("ruleInfo", caseInfoJsonObject);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// Task id 49 ties this request to the case in onTaskRequestSuccess; if the put above
		// throws, it is only logged and the request is still sent with whatever was added.
		onRequsetViewDateList(49,CommonConfig.gameRules,"ruleInfo",requestApi.getRequestValue());
		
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
		case 49:
			try
			{
				JSONArray ruleList = result.getJSONArray("ruleList");
				for(int i=0; i <ruleList.length(); i++)
				{
					String  stringAnswer = ruleList.getJSONObject(i).getString("content");
					// Appending accumulates all entries in order, e.g. contents "A" and "B" give
					// "A\n\nB\n\n"; if a later entry lacks "content", the earlier ones stay shown
					// and the rest are skipped.
					tv_game_rules.append(stringAnswer+"\n\n");
				}
				
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			break;
		}
		
	}


}
