/*
 * Shows the address-book friend screen with its title, and its add button opens
 * FindAddreeBookFreindActivity with a slide-in-from-right animation.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvilin.abstractactivity.ParentActivity;

public class LookAddrShowActivity extends ParentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_find_addr_show);
		// Must follow setContentView, since initParentView looks up btn_add_firend in the inflated
		// layout.
		initParentView();
		setHeadTitle(getString(R.string.find_addr_friend_title));
	}
	
	
	@Override
	protected void initParentView()
	{
		super.initParentView();
		findViewById(R.id.btn_add_firend).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(LookAddrShowActivity.this, FindAddreeBookFreindActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_righ,R.anim.out_center);
			}
		});
	}

}
