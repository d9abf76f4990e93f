/*
 * Shows the user's settings page. On every resume it sends task 0 for the user's name and avatar
 * and task 1 for the user's event entry state, both through onRequsetViewDateList; each reply
 * comes back by task id to onTaskRequestSuccess or onTaskRequestFailure. Task 0 fills the header,
 * and task 1 sets is_info_over and take_part_prompt and picks which of the two party rows is
 * visible. A tap on a party row reads is_next and is_info_over, so its effect depends on both
 * replies. The join row either sends task 45 or opens a prompt dialog, and a successful join opens
 * a dialog whose callback resends tasks 0 and 1.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.BudPetDailog;
import com.syvilin.dialog.PetBudJoinDialog;
import com.syvilin.image.BitmapUtil;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.MyGameActivity;
import com.seldanix.tool._L;

import org.json.JSONException;
import org.json.JSONObject;

// 更多设置 主页面
public class SetInfoActivity extends AbstractBaseActivity {

	/**
	 * Shows the pet_chat_num label followed by the locally saved user id, and is filled only when
	 * task 0 returns result "0".
	 */
	private TextView tv_pet_num;
	/**
	 * Set to true each time tasks 0 and 1 are sent. Any failure of task 0 or 1, or a non-zero
	 * result from task 0, turns it off until they are sent again. Meanwhile both party rows only
	 * show the error toast.
	 */
	private boolean is_next = true;
	/**
	 * True after task 1 reports isMember "0" or "1", so the join row sends task 45 at once;
	 * otherwise that row shows the prompt dialog. Any other isMember value leaves it unchanged.
	 */
	private boolean is_info_over = false;
	/**
	 * Message for the join prompt dialog. It is set only for isMember "2" to "5", stays null until
	 * one of those arrives, and is not cleared by a later "0" or "1" reply.
	 */
	private String take_part_prompt;
	
	// ------ 个人设置
	private LinearLayout ll_party,ll_party_statue;
	private ImageView  ownerImageView;
	private TextView userNameText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo);
		// Runs after setContentView because it looks up views in that layout, and it hides both
		// party rows before any reply arrives.
		initParentView();
		initLayoutBackGroud();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both requests run on every resume, so coming back from another screen refreshes the
		// name, avatar and entry state.
		getServiceData();
		getServiceDataIsParty();  //检测是否有  (活动单身宠物 )
		
	}
	
	@Override
	protected void initParentView() { 
		super.initParentView();
		setHeadTitle(R.string.userSet);
		setHeadLeftButtonHide();
		ll_party 		= (LinearLayout) findViewById(R.id.ll_party);
		ll_party_statue = (LinearLayout) findViewById(R.id.ll_party_statue);
		ownerImageView 	= (ImageView) findViewById(R.id.owner_iamge_title);
		userNameText  	= (TextView) findViewById(R.id.setUserName);
		tv_pet_num 		= (TextView)  findViewById(R.id.tv_chat_num);
		ll_party.setVisibility(View.GONE);
		ll_party_statue.setVisibility(View.GONE);
	}
	
	private void getServiceData() { 
		is_next = true;
		// The loading dialog is closed only by task 0's success or failure handler; task 1 sends
		// without one.
		showLoadingDialog();
		RequestApi api = new RequestApi(getPContext());
		onRequsetViewDateList(0 , CommonConfig.infoMain , "setting_main_info",api.getRequestValue()); 
	}
	
	private void getServiceDataIsParty() { 
		RequestApi api = new RequestApi(getPContext());
		onRequsetViewDateList(1 , CommonConfig.eventTopMaleIsMember , "eventTopMaleFemale_isMember",api.getRequestValue()); 
		
		_L.d("------ 是否参赛------"+api.getRequestValue());
	}
	
	private void myJoinGame() {
		
		// Task 45 has no case in onTaskRequestFailure, so a failed send changes nothing on screen.
		onRequsetViewDateList(45, CommonConfig.eventTopMaleAttend,
				"eventTopMaleFemale_attend", new RequestApi(getPContext())
						.getRequestValue());
		
	}
	
	@Override
	public void onTaskRequestFailure(int taskId) {
		 // Only task 0 closes the dialog and toasts. A task 1 failure silently blocks both party
		 // rows through is_next.
		 if(taskId == 0) {
			hideLoadingDialog();
			is_next = false;
			toast(R.string.service_happen_error);
			is_next = false;
		 } 		 
		 else if(taskId == 1){
			is_next = false;
		 }
		 
	}
	
	@Override
	public void onTaskRequestSuccess(int taskId,JSONObject content) { 
		if(taskId == 0){					//(00)主接口	
			_L.d("-------------"+content.toString());
			// Hidden before parsing, so a JSONException below still leaves the dialog closed, with
			// the old name and avatar kept.
			hideLoadingDialog();
			try {
				String code = content.getString("result");
				if("0".equals(code) ){
					 userNameText.setText(content.getString("userName"));
					 tv_pet_num.setText(getString(R.string.pet_chat_num) +SaveData.getUserId(getPContext()));
					 String path =  content.getString("userImageUrl");
					 BitmapUtils utl = getLoadingCircleImage();
					 // The avatar loads asynchronously. A loaded bitmap is rounded by BitmapUtil
					 // before display, and a failed load shows the default pet icon.
					 utl.display(ownerImageView, path , new BitmapLoadCallBack<ImageView>() {  

							@Override
							public void onLoadCompleted(ImageView container, String uri,Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								container.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
								
							}

							@Override
							public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
								container.setImageResource(R.drawable.mypet_icon);
							}
					 });
					
				}else{ 
		    		  	// A non-zero result only blocks the party rows; no toast is shown here.
		    		  	is_next = false;
		    		}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(taskId == 1) {        //(01) 人气王 是否报名
			_L.d("-----是否参赛--------"+content.toString());
			takePartResult(content);
		}
			else if(taskId == 45){
			_L.d("---我要参赛---------"+content.toString());
			try {
				
				// Result "0" means the entry was accepted and opens the join dialog. Any other
				// value, or a missing field, shows take_part_fail.
				if("0".equals(content.getString("result"))) {
					
					showDialog();
					
				} else {
					
					toast(R.string.take_part_fail);
				}
				
			} catch (JSONException e) {
				toast(R.string.take_part_fail);
				e.printStackTrace();
			}
			
		}
	}
	
private void showDialog() {
		PetBudJoinDialog  dialog = new PetBudJoinDialog(SetInfoActivity.this,new PetBudJoinDialog.PetBackListion() {
			@Override
			public void back() {
				getServiceData();
				getServiceDataIsParty();
			}
		});	
		dialog.show();
		// Outside touches and the back key can't cancel this dialog, and its back() callback
		// resends tasks 0 and 1 so the rows show the new entry state.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}
	
	/**
	 * (01)处理返回判断
	 */
	private void takePartResult(JSONObject jsonObject){
		try {
			String code = jsonObject.getString("result");
			// Example: isMember "3" sets is_info_over false and the prompt to you_pet_iamge_no,
			// and isParty(false) shows the join row; tapping it opens BudPetDailog titled with
			// that prompt. isMember "1" instead shows ll_party.
			if("0".equals(code)){
				String result = jsonObject.getString("isMember");
				if("0".equals(result)){
					is_info_over = true;
				} else if("1".equals(result)){
					is_info_over = true;
				} else if("2".equals(result)){
					is_info_over = false;
					take_part_prompt = getString(R.string.you_have_no_pet);
				} else if("3".equals(result)){
					is_info_over = false;
					take_part_prompt = getString(R.string.you_pet_iamge_no);
				} else if("4".equals(result)){
					is_info_over = false;
					take_part_prompt = getString(R.string.ower_iamge_no);
				} else if("5".equals(result)){
					is_info_over = false;
					take_part_prompt = getString(R.string.video_no);
				} 
				// Runs for any isMember value once result is "0". An unknown value shows the join
				// row and keeps the earlier is_info_over and prompt.
				isParty(result.equals("1"));
			}
			else {
				// A non-zero result toasts but leaves the row visibility and is_next as they were.
				toast(R.string.take_part_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 参赛时提示
	 */
	public void showDialogInfo() {
		BudPetDailog  dailog = new BudPetDailog(getPContext(),new BudPetDailog.BudPetBack() {
			
			@Override
			public void now() {
				// "Now" opens the profile editor with is_true, the same extra the owner row sends.
				// "Later" does nothing, so the dialog's own handling decides how it closes.
				Intent intent = new Intent();
				intent.setClass(SetInfoActivity.this,SetInfoEditeActivity.class);
				intent.putExtra("is_true", true);
				startActivity(intent);
				goAcivity();
			}
			
			@Override
			public void later() {  
				
			}
		});
		dailog.show();
		dailog.setTitle(take_part_prompt);
	}
	
	
	/**
	 * 判断是否参赛
	 */
	private void isParty(boolean  is_true){
		// The two rows are exclusive: each call leaves exactly one of them visible.
		ll_party.setVisibility( is_true ? View.VISIBLE : View.GONE );
		ll_party_statue.setVisibility(is_true ? View.GONE :  View.VISIBLE );
	}
	
	private void initLayoutBackGroud(){
		RelativeLayout ownerInfoLayout = (RelativeLayout) findViewById(R.id.ownerInfoLayout);
		// Drawable alpha runs from 0 to 255, so 125 makes these backgrounds about half
		// see-through.
		ownerInfoLayout.getBackground().setAlpha(125);
		ownerInfoLayout.setOnClickListener(this);
		
		// message_icon_layout3 is a section, not a row: onClick has no case for it.
		LinearLayout messageIconLayout3 = (LinearLayout) findViewById(R.id.message_icon_layout3);
		messageIconLayout3.getBackground().setAlpha(125);
		
		RelativeLayout bindinglayout = (RelativeLayout) findViewById(R.id.bindinglayout);
		bindinglayout.setOnClickListener(this);
		// The row keeps its listener but is hidden, so its onClick case can't be reached while it
		// stays GONE.
		bindinglayout.setVisibility(View.GONE);
		
		
		findViewById(R.id.message_icon_layout4).getBackground().setAlpha(125);
		
		LinearLayout messageMainLayout = (LinearLayout) findViewById(R.id.message_main_layout);
		messageMainLayout.getBackground().setAlpha(125);
		
		RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		messageLayout.setOnClickListener(this);
		RelativeLayout privacyLayout = (RelativeLayout) findViewById(R.id.privacyLayout);
		privacyLayout.setOnClickListener(this);
		RelativeLayout tongyongLayout = (RelativeLayout) findViewById(R.id.tongyongLayout);
		tongyongLayout.setOnClickListener(this);

		RelativeLayout biaoqinglayout = (RelativeLayout) findViewById(R.id.biaoqinglayout);
		biaoqinglayout.getBackground().setAlpha(125);
		biaoqinglayout.setOnClickListener(this);
		
		RelativeLayout game_rules = (RelativeLayout) findViewById(R.id.game_rules);
		game_rules.getBackground().setAlpha(125);
		game_rules.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Cases that build an Intent break to the shared startActivity and goAcivity at the end.
		// The party rows return early because they may toast or send a request instead of opening
		// a screen.
		switch (v.getId()) {
		case R.id.messageLayout:
			
			intent = new Intent(this,MessageActivity.class); 
			break;
		case R.id.privacyLayout:
			
			intent = new Intent(this,PrivacyActivity.class); 
			break;
		case R.id.tongyongLayout:
			
			intent = new Intent(this,SetTongyongActivity.class); 
			break;
			
		case R.id.biaoqinglayout:				//我的积分
			intent = new Intent(this,IntegralActivity.class); 
			break;
		case R.id.game_rules:			//积分规则
			intent = new Intent(this,IntegralRuleActivity.class); 
			intent.putExtra("is_true", true);
			break;
		case R.id.ownerInfoLayout:
			intent = new Intent(this,SetInfoEditeActivity.class);
			intent.putExtra("is_true", true);
			break;
			
		case R.id.bindinglayout:
			
			intent = new Intent(this , BindingActivity.class);
			break;
			
		case R.id.ll_party:						//   参赛界面
			if(!is_next){  
				toast(R.string.service_happen_error);
				return;
			}
			intent = new Intent(SetInfoActivity.this,MyGameActivity.class);
			break;
			
		case R.id.ll_party_statue:		 //我要参赛
			if(!is_next){
				toast(R.string.service_happen_error);
				return;
			}
			// With a complete entry state the join request is sent directly; otherwise the dialog
			// explains what is missing, using take_part_prompt.
			if(is_info_over) { 
				myJoinGame();
			} else {
				 showDialogInfo();
			}
			return;
		}
		startActivity(intent);
		goAcivity();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is passed to Tools.isExit, and its boolean tells Android whether the key was
		// consumed.
		return Tools.isExit(SetInfoActivity.this, keyCode);
		
	}
}
