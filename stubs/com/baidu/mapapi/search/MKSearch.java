/* Stand-in for the Baidu search SDK: a nearby search answers from its input with places named after the keyword
   ("<keyword> 1".."<keyword> 15"), spread around the given point inside the radius, in 3 pages of 5; results reach
   the listener on the main thread with error 0 (a page past the last gives a null result and error 100). */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private static final int PAGE_SIZE = 5, PAGES = 3;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private String key;
	private GeoPoint center;
	private int radius;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		this.key = key;
		this.center = pt;
		this.radius = radius;
		return goToPoiPage(0);
	}

	public int goToPoiPage(int page) {
		if (center == null) return -1;
		final MKPoiResult result = page >= 0 && page < PAGES ? new MKPoiResult() : null;
		for (int i = 0; result != null && i < PAGE_SIZE; i++) {
			int n = page * PAGE_SIZE + i;
			// Place n lies radius·(n+1)/16 metres from the centre at an angle of 2.4·n radians, so
			// with a radius of 1000 the first place is 62.5 m due north. Baidu's search returns
			// real places instead.
			double d = radius * (n + 1.0) / (PAGES * PAGE_SIZE + 1), a = n * 2.4;
			double cos = Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6));
			MKPoiInfo info = new MKPoiInfo();
			info.name = key + " " + (n + 1);
			info.pt = new GeoPoint(center.getLatitudeE6() + (int) (d * Math.cos(a) / 111195 * 1E6),
					center.getLongitudeE6() + (int) (d * Math.sin(a) / (111195 * cos) * 1E6));
			result.pois.add(info);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetPoiResult(result, 0, result == null ? 100 : 0);
			}
		});
		return 0;
	}
}
