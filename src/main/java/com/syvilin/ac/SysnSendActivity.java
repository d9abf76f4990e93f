/*
 * Shows three sharing checkboxes under a titled header; each box's listener copies its checked
 * state into its own boolean field and into the box's selected state, so all three stay in step
 * after every tap.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syvilin.abstractactivity.ParentActivity;

public class SysnSendActivity extends ParentActivity {

	private CheckBox cb_wx ,cb_tx , cb_xl;
	
	/**
	 * All three start false and change only through the listeners below.
	 */
	private boolean wx_true , tx_true ,xl_true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sysn_send);
		initParentView();
		setHeadTitle(getString(R.string.sysn_send));
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		cb_wx = (CheckBox) findViewById(R.id.cb_send_weixin);
		cb_tx = (CheckBox) findViewById(R.id.cb_send_tenxun);
		cb_xl = (CheckBox) findViewById(R.id.cb_send_xinlang);
		
		cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				wx_true = isChecked;
				// setSelected mirrors isChecked, so a drawable keyed on the selected state follows
				// the check; the other two listeners do the same for their own boxes.
				cb_wx.setSelected(wx_true);
			}
		});
		
		cb_tx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tx_true = isChecked;
				cb_tx.setSelected(tx_true);
			}
		});
		
		cb_xl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				xl_true = isChecked;
				cb_xl.setSelected(xl_true);
			}
		});
	}
	
	
	
	

}
