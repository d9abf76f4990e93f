/*
 * Shows the user's points screen: onCreate sets up the layout and sends one points request as task
 * 47. onTaskRequestSuccess maps the response onto an IntegralBean, fills the level and points
 * text, reveals the row for the level, appends the points records to the list and shows their
 * count. Failed requests are ignored.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.Bean.IntegralRecordBean;
import com.syvilin.Bean.IntegralBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.IntegralAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分
 */
public class IntegralActivity extends AbstractBaseActivity {
	private ListView lv;
	private IntegralAdapter adapter;
	/**
	 * Records are appended on each success; only the one request from onCreate fills it.
	 */
	private List<IntegralRecordBean> list = new ArrayList<IntegralRecordBean>();
	private IntegralBean bean;
	private TextView tv_intergal_lever, tv_integral, tv_interger_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		initParentView();
		setHeadTitle(R.string.lookInter);
		initLayoutBackGroud();
		seeIntegral();
	}
	/**
	 * 初始化控件
	 */
	private void initLayoutBackGroud() {
		LinearLayout integral_buttom_layout = (LinearLayout) findViewById(R.id.integral_buttom_layout);
		// Alpha 125 of 255 leaves the bottom bar about half opaque.
		integral_buttom_layout.getBackground().setAlpha(125);
		RelativeLayout integral_rule_layout = (RelativeLayout) findViewById(R.id.integral_rule_layout);
		integral_rule_layout.setOnClickListener(this);
		RelativeLayout shopLayout = (RelativeLayout) findViewById(R.id.shopLayout);
		shopLayout.setOnClickListener(this);
		// Shop, pay and give rows are hidden; only the rule row has a case in onClick.
		shopLayout.setVisibility(View.GONE);
		RelativeLayout paylayout = (RelativeLayout) findViewById(R.id.paylayout);
		paylayout.setOnClickListener(this);
		paylayout.setVisibility(View.GONE);
		RelativeLayout integral_giveLayout = (RelativeLayout) findViewById(R.id.integral_giveLayout);
		integral_giveLayout.setOnClickListener(this);
		integral_giveLayout.setVisibility(View.GONE);

		tv_interger_prompt = (TextView) findViewById(R.id.tv_news_intenr_envent);
		tv_intergal_lever = (TextView) findViewById(R.id.tv_intergal_lever);
		tv_integral = (TextView) findViewById(R.id.tv_interal);
		lv = (ListView) findViewById(R.id.lv_integar);
		adapter = new IntegralAdapter(getPContext(), list);
		lv.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_rule_layout:
			Intent intent = new Intent(this, IntegralRuleActivity.class);
			// Opens the rules screen with the boolean extra is_true set to false.
			intent.putExtra("is_true", false);
			startActivity(intent);
			goAcivity();
			break;
		}
	}

	/**
	 * 查看积分
	 */
	private void seeIntegral() {
		RequestApi api = new RequestApi(getPContext());
		// Routed back to onTaskRequestSuccess as task 47.
		onRequsetViewDateList(47, CommonConfig.seeIntegral, "mypoints_List",
				api.getRequestValue());
	}
	@Override
	public void onTaskRequestFailure(int taskId) {
	}
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		case 47:
			_L.d("------查看积分------" + jsonObject.toString());
			bean = StringToObject(jsonObject.toString(), new IntegralBean());
			// Level is shown with an "LV" prefix, so level "3" reads "LV3".
			tv_intergal_lever.setText("LV" + bean.getMyLevel());
			tv_integral.setText(bean.getMyPoints());
			getUsetIntegralLeve(bean.getMyLevel());
			if (bean != null && bean.getMyPointsList().size() > 0) {
				list.addAll(bean.getMyPointsList());
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			// Count is the total rows in list, e.g. 5 records give now_news + "5" + the
			// contn_interg_acitivty string.
			tv_interger_prompt.setText(getString(R.string.now_news)
					+ list.size() + getString(R.string.contn_interg_acitivty));
			break;
		}
	}

	/**
	 * 显示用户积分等级
	 * 
	 * @param leve
	 */
	private void getUsetIntegralLeve(String leve) {
		// Defaults to 1 when the level can't be parsed, such as null or non-numeric text, so row 1
		// is shown; levels outside 1 to 6 show no row. Rows are only made visible here, never
		// hidden.
		int level = 1;
		try {
			level = Integer.parseInt(leve);
		} catch (Exception e) {
		}
		switch (level) {
		case 1:
			findViewById(R.id.rl_intetn1).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.rl_intetn2).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.rl_intetn3).setVisibility(View.VISIBLE);
			break;
		case 4:
			findViewById(R.id.rl_intetn4).setVisibility(View.VISIBLE);
			break;
		case 5:
			findViewById(R.id.rl_intetn5).setVisibility(View.VISIBLE);
			break;
		case 6:
			findViewById(R.id.rl_intetn6).setVisibility(View.VISIBLE);
			break;
		}
	}
}
