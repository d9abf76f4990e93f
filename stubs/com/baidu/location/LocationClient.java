/* Stand-in for the Baidu location SDK's client: start() reports one position to the listeners on the main thread,
   taken from the system properties "syvilin.lat", "syvilin.lon" and "syvilin.city" (default: Shanghai). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("syvilin.lat", "31.2304")),
					Double.parseDouble(System.getProperty("syvilin.lon", "121.4737")), System.getProperty("syvilin.city", "Shanghai"));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(location);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored in this stub, so a scan span never makes reports repeat as it does in
	 * Baidu's client.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
