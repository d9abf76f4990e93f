/*
 * Sets up process-wide services once when the app starts: the push service, stored client
 * identifiers, location updates, the database helper, a connectivity receiver on newer systems and
 * the map engine. mContext and list_ac are static, so other classes can reach them. initClientInfo
 * fills the stored IMEI, IMSI and UUID only when they are missing, so later starts keep the same
 * values. The map manager is built in onCreate before initEngineManager uses it, and it is
 * released in onTerminate.
 */
package com.syvilin.ac;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.syvilin.httprequset.ConnectionChangeReceiver;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.DBHelper;
import com.syvilin.utils.MyLocation;
import com.syvilin.utils.SaveData;
import com.seldanix.tool._Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseApplication extends Application {
	/** 百度 BMapManager */
	BMapManager mBMapManager = null;
	private String strKey = "YOUR_BAIDU_MAP_KEY";
	protected static List<Activity> list_ac = new ArrayList<Activity>();
	private TelephonyManager telephonyManager;
	/**
	 * Set in onCreate only after initClientInfo and initLBSInfo have run, so those two use the
	 * application context directly.
	 */
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Must be set before initClientInfo, because phoneId reads it there.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		initClientInfo();
		initLBSInfo();
		mContext = getApplicationContext();
		// mContext is assigned just before this, so the helper gets the application context.
		CommonConfig.dbHelper = DBHelper.getInstance(mContext);
		// From Android 7 on, CONNECTIVITY_CHANGE no longer reaches the manifest receiver.
		if (Build.VERSION.SDK_INT >= 24)
			registerReceiver(new ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// 先初始化百度地图
		mBMapManager = new BMapManager(getApplicationContext());
		initEngineManager();
	}

	/**
	 * 初始化客户端的信息
	 */
	public void initClientInfo() {
		String IMEI = SaveData.getIEMI(getApplicationContext());
		String IMSI = SaveData.getIMSI(getApplicationContext());
		try {
			// New ids are read from the device only when either stored value is blank; otherwise
			// the stored pair is kept.
			if (_Tool.isNull(IMEI) || _Tool.isNull(IMSI)) {
				IMEI = phoneId(true);
				IMSI = phoneId(false);
				// 获取不到IMSI时，用时间加随机数生成一个
				if (IMSI == null) {
					IMSI = SaveData.getIEMI(getApplicationContext());
					if (IMSI.equals("")) {
						// The 17-digit timestamp plus a random number from 0 to 99999 gives an
						// IMSI of 18 to 22 digits.
						long date = System.currentTimeMillis();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
						IMSI = sdf.format(date);
						Random r = new Random();
						int rand = r.nextInt(100000);
						IMSI = IMSI + rand;
						SaveData.setIEMI(getApplicationContext(), IMEI);
					}
				}
				// IMEI长度不足15位时，重新拼接
				if (IMEI == null || IMEI.length() < 15) {
					// If phoneId returns null again, string concatenation gives the text -null-.
					IMEI = "-" + phoneId(true) + "-";
				}
				SaveData.setIEMI(getApplicationContext(), IMEI);
				SaveData.setIMSI(getApplicationContext(), IMSI);
			}

			String uuId = SaveData.getUuid(getApplicationContext());

			// A stored UUID of 30 or more characters is kept; a shorter one is rebuilt as a
			// 36-character value.
			if (_Tool.isNull(uuId) || uuId.length() < 30) {
				String uuidSting = IMEI + IMSI + _Tool.getCuurentTime();
				if (uuId.length() < 36) {
					// Ten more timestamps are appended to lengthen the string before its first 36
					// characters are taken below.
					for (int i = 0; i < 10; ++i) {
						uuidSting = uuidSting + _Tool.getCuurentTime();
					}
				}
				SaveData.setUuid(getApplicationContext(),uuidSting.substring(0, 36));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The device or subscriber id, or null without a SIM or without the right to read it. */
	private String phoneId(boolean device) {
		try {
			return device ? telephonyManager.getDeviceId() : telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 初始化地理信息
	 */
	public void initLBSInfo() {
		MyLocation.getInstance(this).startLocation();
	}

	@Override
	public void onTerminate() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}

	/**
	 * 初始化引擎管理类
	 */
	public void initEngineManager() {
		// init returns false when the engine cannot start; a long toast reports this, and startup
		// goes on.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(this.getApplicationContext(), getString(R.string.init_map_engine_failure), Toast.LENGTH_LONG).show();
		}
	}

	class MyGeneralListener implements MKGeneralListener {
		/**
		 * 联网回调
		 */
		@Override
		public void onGetNetworkState(int iError) {
			// Codes 2 and 3 each get their own toast; other network codes are ignored.
			if (iError == 2) {
				Toast.makeText(BaseApplication.this.getApplicationContext(), BaseApplication.this.getString(R.string.network_is_not_connected),
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(BaseApplication.this.getApplicationContext(), BaseApplication.this.getString(R.string.input_correct_retrieval_conditions),
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is reported; other permission codes pass silently.
			if (iError == 300) {
				// 授权key错误。
				Toast.makeText(BaseApplication.this.getApplicationContext(), BaseApplication.this.getString(R.string.myapplication_correct_key), Toast.LENGTH_LONG).show();
			}
		}
	}

}
