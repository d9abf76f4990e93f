/*
 * Shows a group-invitation screen with image and text views and three translucent panels. A tap on
 * the invite-pet row opens InvitationActivity and forwards the groupId extra this activity was
 * started with.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.abstractactivity.ParentActivity;

/******
 * 狗友群
 *
 */
public class GroupInvateActivity extends ParentActivity{
	private ImageView iv;
	private TextView tv_group_name,tv_group_num,tv_location;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_invate);
		initParentView();
		setHeadTitle(getString(R.string.group_invate));
	}
	
	//初始化view
	@Override
	protected void initParentView() {
		super.initParentView();
		iv = (ImageView) findViewById(R.id.iv_invate);
		tv_group_name = (TextView) findViewById(R.id.tv_invate_gr_name);
		tv_group_num = (TextView) findViewById(R.id.tv_invate_gr_nun);
		tv_location = (TextView) findViewById(R.id.tv_invate_gr_addr);
		// Drawable alpha runs from 0 to 255, so 100 leaves each panel background at about 39
		// percent opacity.
		findViewById(R.id.ll_invate_head).getBackground().setAlpha(100);
		findViewById(R.id.ll_invate_fiend).getBackground().setAlpha(100);
		findViewById(R.id.ll_invate_share).getBackground().setAlpha(100);
	}
	
	//邀请宠物点击事件监听
	public void onInavateClick(View v) {
		// The method is public and takes a single View, which is the signature Android needs for a
		// handler named in a layout's onClick attribute.
		switch (v.getId()) {
		//邀请宠物
		case R.id.ll_invate_pet:
			// 启动邀请页面
			Intent Invitation = new Intent(this, InvitationActivity.class);
			// Copies groupId straight from this activity's own intent. If that extra is absent,
			// null is forwarded.
			Invitation.putExtra("groupId", getIntent().getStringExtra("groupId"));
			startActivity(Invitation);
			overridePendingTransition(R.anim.in_from_righ,R.anim.out_center);
			break;
		default:
			break;
		}
	}
}
