/*
 * Plays one video in a VideoView with standard controls. The URL comes from the extra, or, when
 * that is empty, from the main video URL the server returns.
 */
package com.syvilin.ac;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;

import org.json.JSONObject;

/**
 * 播放一个视频：extra "mainVideoUrl"；没有时先向服务器取自己的主视频。
 */
public class MediaPlayActivity extends AbstractBaseActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_play);
		videoView = (VideoView) findViewById(R.id.media_video);
		videoView.setMediaController(new MediaController(this));
		String url = getIntent().getStringExtra("mainVideoUrl");
		// With no URL in the extra, playback waits for the server reply handled in
		// onTaskRequestSuccess.
		if (isNull(url)) {
			showLoadingDialog();
			onRequsetViewDateList(CommonConfig.PET_SETINFO_PLAYE_VEDIO_TASK, CommonConfig.petSetInfoPlayeVedioUrl, "getMainVideo",
					new RequestApi(getPContext()).getRequestValue());
		} else {
			play(url);
		}
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		super.onTaskRequestSuccess(taskId, json);
		hideLoadingDialog();
		String url = json.optString("mainVideoUrl");
		// optString gives an empty string for a missing key, so a reply without mainVideoUrl
		// closes the screen with a toast.
		if (isNull(url)) {
			toast("暂无视频");
			onBackActivityAnimation();
		} else {
			play(url);
		}
	}

	private void play(String url) {
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy, while videoView is still usable.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
