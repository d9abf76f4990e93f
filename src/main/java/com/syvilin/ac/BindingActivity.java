/*
 * Shows the binding screen and opens video playback when a task-19 reply arrives. onClick closes
 * the screen with a slide-out animation. onTaskRequestSuccess reads mainVideoUrl from the reply
 * and passes it to MediaPlayActivity.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定界面
 */
public class BindingActivity extends AbstractBaseActivity {
	final public int GET_IMAGE_PHOTO = 2;
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.binding);
		super.onCreate(arg0);
		
	}
	
	/**
	 * Shows the header's back button, sends its clicks to onClick, and sets the binding title.
	 */
	protected void initHeadTitleLayout() {
		Button head_left_button = (Button) findViewById(R.id.head_left_button);
		head_left_button.setVisibility(View.VISIBLE);
		head_left_button.setBackgroundResource(R.drawable.back_button_select);
		head_left_button.setOnClickListener(this);
		TextView head_center_textview = (TextView) findViewById(R.id.head_center_textview);
		head_center_textview.setVisibility(View.VISIBLE);
		head_center_textview
				.setText(getResources().getString(R.string.binding));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_button:
			// finish comes before overridePendingTransition, so the given animations apply to the
			// closing transition.
			this.finish();
			//动画
			overridePendingTransition(R.anim.in_center,R.anim.out_from_righ);
			break;
		}
	};

	@Override
	public void onTaskRequestSuccess(int TaskType, JSONObject dataJson) {
		try {
			switch (TaskType) {
			case 19:
				// A reply without mainVideoUrl throws a JSONException, which is logged, and no
				// player opens.
				String mainVideoUrl = dataJson.getString("mainVideoUrl");
				Intent intentMedia=new Intent(BindingActivity.this, MediaPlayActivity.class);
				intentMedia.putExtra("mainVideoUrl", mainVideoUrl);
				startActivity(intentMedia);				
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
