/*
 * A bottom-anchored, animated menu built from group_publish_dialog, with four action entries and a
 * cancel entry. Each action entry calls one FiveBack method, in order from first to four. Every
 * click, including cancel, then closes the dialog. The window position and animation are set in
 * init, which runs on first show.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvilin.ac.R;

/*******
 * 群拍照按钮
 ******/
public class PhotoVedioDilaog extends Dialog implements
		View.OnClickListener {
	private FiveBack back;
	
	/**
	 * Four callbacks, one for each action entry; the cancel entry has none.
	 */
	public interface FiveBack{
		void first();
		void seconde();
		void threed();
		void four();
	}

	public PhotoVedioDilaog(Context context,FiveBack back) {
		super(context, R.style.no_titlte_dialog);
		this.back = back;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_publish_dialog);
		init();
		
	}
	
	
	private void init() {
		TextView publis_photo = (TextView) findViewById(R.id.publis_photo);
		TextView photographchose = (TextView) findViewById(R.id.photographchose);
		TextView shootvideo = (TextView) findViewById(R.id.shootvideo);
		TextView Shootvideo_chose = (TextView) findViewById(R.id.Shootvideo_chose);
		// This entry is registered with the shared listener but has no case, so pressing it only
		// closes the dialog.
		TextView groupcancle = (TextView) findViewById(R.id.groupcancle);
		publis_photo.setOnClickListener(this);
		photographchose.setOnClickListener(this);
		shootvideo.setOnClickListener(this);
		Shootvideo_chose.setOnClickListener(this);
		groupcancle.setOnClickListener(this);
		
		Window window = getWindow();
		// 设置显示位置和动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publis_photo:
			// 拍照
			back.first();
			break;
		case R.id.photographchose:
			//选择图片
			back.seconde();
			break;
		case R.id.shootvideo:
			//拍摄视频
			back.threed();
			break;
		case R.id.Shootvideo_chose:
			//选择视频
			back.four();
			break;

		default:
			break;
		}
		// This sits after the switch, so every click closes the dialog; for the four action
		// entries it runs after the callback.
		cancel();
	}

}
