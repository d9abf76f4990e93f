/*
 * Settings screen for a group: three image views act as one exclusive choice, a slide switch
 * reacts to its state, and other buttons open edit, manage-member and invite screens. Each choice
 * first clears all three via setDefaut and then selects the tapped one, with iv_open selected when
 * the screen opens.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.utils.OnChangedListener;
import com.syvilin.utils.SlipButton;
import com.seldanix.tool._T;

/**
 * 圈群的设置页面
 */
public class GroupSetActivity extends ParentActivity {

	/** 第一个状态 */
	private ImageView iv_close;
	/** 第二个状态 */
	private ImageView iv_open;
	/** 第三个状态 */
	private ImageView iv_no;
	/** 是否接受群消息 */
	private SlipButton lb_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_set);
		initParentView();
		setHeadTitle(getString(R.string.group_set));
	}

	@Override
	protected void initParentView() {
		super.initParentView();

		iv_close = (ImageView) findViewById(R.id.iv_set_close);
		iv_open = (ImageView) findViewById(R.id.iv_set_open);
		iv_no = (ImageView) findViewById(R.id.iv_set_mode);

		lb_show = (SlipButton) findViewById(R.id.slb_gr_set_show);
		// Each state of the switch shows a fixed text through _T.show.
		lb_show.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(View v, boolean CheckState) {
				if (CheckState) {
					_T.show(getPContext(), "GGGG");
				} else {
					_T.show(getPContext(), "kkkk");
				}

			}
		});

		// The open option starts selected.
		iv_open.setSelected(true);
	}

	/**
	 * Handles taps by view id; the manage and invite screens receive the "groupId" extra this
	 * screen was started with, while the edit screen gets none.
	 */
	public void onSetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_set_open:
			setDefaut();
			iv_open.setSelected(true);
			break;
		case R.id.iv_set_mode:
			setDefaut();
			iv_no.setSelected(true);
			break;
		case R.id.iv_set_close:
			setDefaut();
			iv_close.setSelected(true);
			break;
		case R.id.iv_edit_gr_data:
			Intent intent = new Intent(this, GroupEditeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
			break;
		case R.id.iv_gr_set_manmge_member:
			Intent intentManage = new Intent(this, GroupManageInfoActivity.class);
			intentManage.putExtra("groupId", getIntent().getStringExtra("groupId"));
			startActivity(intentManage);
			overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);
			break;
		case R.id.iv_gr_set_invate_member:
			startActivity(new Intent(this, GroupInvateActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")));
			overridePendingTransition(R.anim.in_from_righ, R.anim.out_center);

			break;
		case R.id.btn_gr_set_dissolve:
			_T.show(getPContext(), "88888");
			break;

		default:
			break;
		}
	}

	/**
	 * Clears all three options so that only one is selected after each choice.
	 */
	private void setDefaut() {
		iv_close.setSelected(false);
		iv_no.setSelected(false);
		iv_open.setSelected(false);
	}

}
