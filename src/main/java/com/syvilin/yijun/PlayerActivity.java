/*
 * Plays a sequence of video paths passed in the intent on a full-screen surface, with play/pause,
 * seek, volume and auto-hiding overlays. Playback begins when the surface is created, which posts
 * message 24 so that playVideo runs on the handler. MyThread posts a progress update every second
 * and counts idle seconds. MyThreadHide checks that count once and may hide the overlays.
 * Completion advances to the next path while isLoop is true. onDestroy stops the threads and
 * releases the player.
 */
package com.syvilin.yijun;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.ac.R;
import com.seldanix.tool._Enm;
import com.seldanix.tool._L;
import com.seldanix.tool._Network;

import java.util.ArrayList;

public class PlayerActivity extends AbstractBaseActivity implements
		View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener {
	private LinearLayout linear_center; // 最底部布局
	private LinearLayout linear_progress;
	private LinearLayout mediaplayprogress;
	private LinearLayout linercenter_top; // 顶部布局
	private SurfaceView surfaceView;
	private int num;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private Button play_center; // 中间按钮播放
	private TextView showTime;
	private TextView allTime; // 总时间
	private SeekBar seekBar;
	private MyThread mythread;// 时刻判断视频进度线程
	private MyThreadHide myThreadHide; // 判断布局是否移除线程
	private SeekBar sound;
	private Button btn_paly_start_stop;
	private Button back, suonaButton;
	/**
	 * True while playing; the start/stop button flips it between pausing and resuming.
	 */
	private boolean boTing = true;
	private AudioManager audioManager;
	private int soundId;
	// 最大声音
	private int maxVulume;
	// 当前声音
	private int currentVulume;
	/**
	 * Seconds since the last touch. MyThread increments it and any touch on the surface resets it.
	 */
	private int count = 0;
	private int videoLong = 0; // 获取视频总时候
	private boolean running = true;
	/**
	 * Milliseconds MyThreadHide sleeps before its check.
	 */
	private int hint = 5000;
	private boolean issound = true;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Index of the next path to play; it is 1 after onCreate.
	 */
	private int videoPathCount = 0;
	private String videoPath;
	private int videoLength;
	/**
	 * While true, each completion plays the next path; pressing the center button sets it false.
	 */
	private boolean isLoop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player);
		// If the extra is missing or empty, videoPath stays null, yet the index is still
		// incremented.
		list = getIntent().getStringArrayListExtra("vieoPath");
		if(list!=null&&list.size()>0)
		 videoPath = list.get(videoPathCount);
		videoPathCount++;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		btn_paly_start_stop = (Button) findViewById(R.id.btn_play_start_stop);
		linear_center = (LinearLayout) findViewById(R.id.linercenter);
		linercenter_top = (LinearLayout) findViewById(R.id.linercenter_top);
		linear_progress = (LinearLayout) findViewById(R.id.progressbar);
		mediaplayprogress = (LinearLayout) findViewById(R.id.mediaplayprogress);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		showTime = (TextView) findViewById(R.id.showTime);
		sound = (SeekBar) findViewById(R.id.sound);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		allTime = (TextView) findViewById(R.id.allTime);
		maxVulume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVulume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		sound.setMax(maxVulume);
		// SeekBar clamps 10 to the stream maximum; soundId keeps the resulting value.
		sound.setProgress(10);
		soundId = sound.getProgress();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mediaPlayer = new MediaPlayer();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// setDisplay in playVideo needs this holder, so playback is triggered only once
				// the surface exists.
				handler.sendEmptyMessage(24);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {

			}
		});
		btn_paly_start_stop.setOnClickListener(this);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch resets the idle counter; only ACTION_DOWN toggles the top and bottom
				// overlays together.
				count = 0;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (linercenter_top.getVisibility() == View.INVISIBLE) {
						linercenter_top.setVisibility(View.VISIBLE); // 设置可见
						linear_center.setVisibility(View.VISIBLE);
					} else {
						linercenter_top.setVisibility(View.INVISIBLE); // 设置不可见
						linear_center.setVisibility(View.INVISIBLE);
					}
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

		sound.setOnSeekBarChangeListener(this);
		seekBar.setOnSeekBarChangeListener(new MySeekbar());
		play_center = (Button) findViewById(R.id.play_center);
		play_center.setOnClickListener(this);
		back = (Button) findViewById(R.id.backButton);
		back.setOnClickListener(this);
		suonaButton = (Button) findViewById(R.id.suonaButton);
		suonaButton.setOnClickListener(this);
		if (_Network.getConnectType(getPContext()).equals(_Enm.MOBILE)) {
			this.toast(R.string.suggest_at_wifi_look);
		}
	}

	private void playVideo() {
		try {
			// reset lets the same player take a new source after a completion or a center-button
			// press.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// For three paths, the index is 1 after the first starts. Completions
							// play indexes 1 and 2; after the third, the index is 3, which is not
							// less than the size, so playback stops.
							if (isLoop&&list.size()>videoPathCount) {
								linear_progress.setVisibility(View.VISIBLE);
								videoPath = list.get(videoPathCount);
								videoPathCount++;
								handler.sendEmptyMessage(24);
							}
						}
					});

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							linear_progress.setVisibility(View.GONE);
							// The length is known once prepared; the bar counts milliseconds up to it.
							videoLong = mp.getDuration();
							seekBar.setMax(videoLong);
							mp.start();
						}
					});

			// Both threads start on the first playVideo only; later calls reuse them.
			if (mythread == null) {
				mythread = new MyThread();
				mythread.start();
			}

			if (myThreadHide == null) {
				myThreadHide = new MyThreadHide();
				myThreadHide.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onClick(View v) {
		// This toggle runs before the switch; the button's id matches neither case, so nothing
		// else happens.
		if (v == btn_paly_start_stop) {
			if (boTing) {
				surfaceView.setBackgroundDrawable(null);
				btn_paly_start_stop.setSelected(true);
				if (this.mediaPlayer != null) {
					this.mediaPlayer.pause();

				}
				boTing = false;
			} else {
				surfaceView.setBackgroundDrawable(null);
				btn_paly_start_stop.setSelected(false);
				if (mediaPlayer != null) {
					this.mediaPlayer.start();
				}
				boTing = true;
			}
		}
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.play_center:
			// Turns off auto-advance and restarts from the first path, leaving the index at 1.
			isLoop = false;
			play_center.setVisibility(View.INVISIBLE);
			if (list.size() > 0) {
				videoPathCount = 0;
				videoPath = list.get(videoPathCount);
				videoPathCount++;
			}
			playVideo();
			break;
		}
	}

	class MySeekbar implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			seekBar.setProgress(progress);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Resets the position bar to 0 when a drag starts; on release the player seeks to the
			// bar's value.
			seekBar.setProgress(0);

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo takes milliseconds, the bar's unit, so its progress is passed through unchanged.
			mediaPlayer.seekTo(seekBar.getProgress());

		}
	}

	// 时刻判断视频播放进度
	class MyThread extends Thread {

		@Override
		public void run() {
			// The loop ticks once a second until onDestroy clears running. Each tick bumps the idle
			// counter and posts 18 to update the time.
			while (running) {
				try {
					count++;
					sleep(1000);
					handler.sendEmptyMessage(18);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 时刻判断其他 布局隐藏
	class MyThreadHide extends Thread {

		@Override
		public void run() {
			try {
				sleep(hint);
				// A single check after 5 seconds hides the overlays if more than 5 ticks passed
				// since the last touch. The thread then ends, so later idle periods are not hidden
				// by it.
				if (count > 5) {
					handler.sendEmptyMessage(21);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 各种线程的处理方法
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 18) { // 更新播放进度
				if (mediaPlayer != null) {
					// Playback position in milliseconds, the same unit as the bar's maximum.
					num = mediaPlayer.getCurrentPosition(); // 视频播放到
					_L.d("-------------" + num + "====" + videoLong);
					seekBar.setProgress(num);
					// num becomes whole seconds. For example, 3725000 ms gives 3725 s: hour 1,
					// minute 62 % 60 = 2 and second 5, so "01:02:05". 65000 ms gives "01:05".
					int hour = (num /= 1000) / 60 / 60;
					int minute = num / 60;
					minute %= 60;
					int second = num % 60;
					if (hour > 0) {
						showTime.setText(String.format("%02d:%02d:%02d", hour,
								minute, second));
					} else {
						showTime.setText(String.format("%02d:%02d", minute, second));
					}
				}
			}
			if (msg.what == 21) { // 5秒种不操作 隐藏布局
				linear_center.setVisibility(View.INVISIBLE);
				linercenter_top.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 23) {
				// Message 23 swaps the loading spinner for the playback progress layout.
				mediaplayprogress.setVisibility(View.VISIBLE);
				linear_progress.setVisibility(View.GONE);
			}
			if (msg.what == 24) {
				playVideo();
			}
		}
	};

	// 拖动条滑动
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		seekBar.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Resets the volume bar to 0 when a drag starts.
		seekBar.setProgress(0);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// 当前声音值为0时
		if (seekBar.getProgress() == 0) {
			// Releasing at 0 mutes the music stream.
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			seekBar.setProgress(0);
		} else {
			// 取消静音，重新设置播放声音
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			// 重新设置媒体播放音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekBar.getProgress(), 0);
			currentVulume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(currentVulume);
			soundId = seekBar.getProgress();
		}
	}

	// 屏幕切换
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Clearing running ends MyThread's loop. interrupt wakes either thread from sleep, and
		// MyThreadHide interrupted before its check posts nothing.
		running = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mythread != null) {
			mythread.interrupt();
			mythread = null;
		}
		if (myThreadHide != null) {
			myThreadHide.interrupt();
			myThreadHide = null;
		}
		super.onDestroy();

	}

	/**
	 * 捕获退出事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back releases the player and clears the field, so onDestroy skips releasing it again
			// and message 18 skips its update.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
