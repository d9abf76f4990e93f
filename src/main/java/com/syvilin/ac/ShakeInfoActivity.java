/*
 * Shows a two-tab history screen in which list index 0 is the people fragment and index 1 the gift
 * fragment, both placed in R.id.rl_shake_hostory and switched by the two tab buttons through
 * showFlment. Each tab click updates is_people and currentTab together, and is_people decides
 * which clear request the header's right button sends. A reply to task 1 with result "0" calls
 * clearP on whichever fragment is current.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.frameLayout.FlShakeGift;
import com.syvilin.frameLayout.FlShakePeople;
import com.syvilin.frameLayout.ParentFragment;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeInfoActivity extends AbstractBaseActivity implements View.OnClickListener{
	private Button  buttonDown ,btn_people,btn_gift;
	/** 点击选项卡 显示的 FL **/
	private int currentTab;
	/**
	 * Position matters: showFlment and getCurrentFragment index this list directly, with 0 for
	 * people and 1 for gift, the same numbers currentTab holds.
	 */
	private List<ParentFragment> list = new ArrayList<ParentFragment>();

	
	/**
	 * Starts true to match the people tab that onCreate shows first.
	 */
	private boolean is_people = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_info);
		
		initParentView();
		
		FlShakePeople flPeople = new FlShakePeople();
		FlShakeGift flGift = new FlShakeGift();
		
		list.add(0, flPeople);
		list.add(1, flGift);
		
		// currentTab is still 0 here, so the fragment paused inside showFlment is the people
		// fragment itself.
		showFlment(0);
		
	}
	@Override
	protected void initParentView() {
		super.initParentView();
		buttonDown = (Button) findViewById(R.id.buttonDown);
		btn_people = (Button) findViewById(R.id.btn_shake_people);
		btn_gift = (Button) findViewById(R.id.btn_shake_gift);
		
		btn_gift.setOnClickListener(this);
		buttonDown.setOnClickListener(this);
		btn_people.setOnClickListener(this);
		
		
		setHeadTitle(R.string.shakeHository);
		setHeadRight(getString(R.string.clear));
		
	}
	/**
	 * Pauses the current fragment by hand, then resumes the target if it is already in the
	 * container or adds it on its first visit, and lets showTab set visibility before this
	 * transaction commits.
	 */
	private void showFlment(int index){
		FragmentManager manage = getSupportFragmentManager();
		FragmentTransaction transaction = manage.beginTransaction();
		ParentFragment fragment = list.get(index);
		getCurrentFragment().onPause(); // 暂停当前tab

		if (fragment.isAdded()) {
			fragment.onResume(); // 启动目标tab的onResume()
		} else {
			transaction.add(R.id.rl_shake_hostory, fragment); // 添加tab
		}
		showTab(index); // 显示目标tab

		transaction.commit();
	}
	
	
	private Fragment getCurrentFragment() {
		return list.get(currentTab);
	}

	
	/**
	 * Commits one small transaction per fragment; for idx 1 the people fragment is hidden and the
	 * gift fragment shown.
	 */
	private void showTab(int idx) {
		for (int i = 0; i < list.size(); i++) {
			Fragment fragment = list.get(i);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}
	@Override
	protected void RightBtnClick() {
		if(is_people){
			clearShakeHistoryPeople();
		}else{
			clearShakeHistoryGift();
		}
	}
	
	
	
	
	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		switch (taskId) {
		case 1:
			try {
				String json = jsonObject.getString("result");
				// Only the string "0" counts as success; any other result leaves the fragment's
				// list as it is.
				if(json.equals("0")){
					if(is_people){
						((FlShakePeople)getCurrentFragment()).clearP();
					}else{
						((FlShakeGift)getCurrentFragment()).clearP();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Both clear methods send task id 1, so onTaskRequestSuccess tells them apart only by
	 * is_people; this one posts under the key "shake_disable".
	 */
	private void clearShakeHistoryPeople(){
		String requestUrl = CommonConfig.petClearShakeHistoryUrl;
		String requestHttpKey = "shake_disable";
		RequestApi requestApi = new RequestApi(getPContext());
		
		String requestParam = requestApi.getRequestValue();
		onRequsetViewDateList(1,requestUrl,requestHttpKey,requestParam);
		
	}
	
	private void clearShakeHistoryGift(){
		String requestUrl = CommonConfig.clearShakeHostiryGift;
		String requestHttpKey = "shake_topEvent_disable";
		RequestApi requestApi = new RequestApi(getPContext());
		
		String requestParam = requestApi.getRequestValue();
		onRequsetViewDateList(1,requestUrl,requestHttpKey,requestParam);
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_shake_people:
			showFlment(0);
			// Set together with the tab switch so the next clear request and the cast of the
			// result follow the visible tab; the selected label turns green and the other white.
			is_people = true;
			btn_people.setTextColor(getResources().getColor(R.color.green));
			btn_gift.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case R.id.btn_shake_gift:
			showFlment(1);
			is_people = false;
			btn_people.setTextColor(getResources().getColor(R.color.white));
			btn_gift.setTextColor(getResources().getColor(R.color.green));
			break;
			
		case R.id.buttonDown:
			finish();
			// Called after finish so that closing this screen uses these animations.
			overridePendingTransition(R.anim.push_top_in,R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}
	
	
	

}
