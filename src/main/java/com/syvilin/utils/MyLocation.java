/*
 * Wraps one location client behind a shared instance. startLocation configures and starts a client
 * whose listener passes each fix to an optional BackLocation callback and stores latitude and
 * longitude through SaveData.setLatLon. getInstance must run before startLocation, because the
 * client and product name are built from the static context it sets. stopLocation stops the client
 * and clears the shared instance and context.
 */
package com.syvilin.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvilin.ac.R;
import com.seldanix.tool._Tool;

public class MyLocation {
    private static Context context;
    private static MyLocation location;

    /**
     * Creates the instance once but replaces the stored context on every call, so the latest
     * caller's context is the one the next startLocation uses.
     */
    public static MyLocation getInstance(Context con) {
        if (location == null) {
            location = new MyLocation();
        }
        context = con;
        return location;
    }

    // 定位
    private LocationClient mLocationClient;
    private BackLocation backLocation;
    private BDLocationListener mLocationListener = new MyLocationListener();

    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The callback receives every non-null fix, but coordinates are saved only when the
            // fix carries a city that _Tool.isNull does not flag.
            if (location != null) {
                if (MyLocation.this.backLocation != null) {
                    MyLocation.this.backLocation.backLocation(location);
                }
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                if (!_Tool.isNull(location.getCity())) {
                    SaveData.setLatLon(MyLocation.context, lat + "", lon + "");
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation location) {
        }
    }

    /**
     * 在成功获取地址后返回地址
     */
    public interface BackLocation {
        public void backLocation(BDLocation location);
    }

    public void startLocation() {
        startLocation(null);
    }

    public void startLocation(BackLocation backLocation) {
        // A null argument keeps the callback from an earlier call, so startLocation() still
        // reports to the last registered BackLocation.
        if (backLocation != null) {
            this.backLocation = backLocation;
        }
        // The client an earlier call started stops first, so only one reports.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(context);
        // 添加了一个 BDLocationListener
        mLocationClient.registerLocationListener(mLocationListener);
        // 定位参数设置
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        // 定位间隔
        locationOption.setScanSpan(60 * 1000);
        // 地址信息，将获取当前位置详细地址
        locationOption.setAddrType("all");
        locationOption.setCoorType("bd09ll");

        locationOption.setPriority(1);
        locationOption.setAddrType("all");

        locationOption.setPoiExtraInfo(true);
        locationOption.setProdName(context.getString(R.string.app_name));
        mLocationClient.setLocOption(locationOption);
        // With a scan span of 60 * 1000 ms, the client keeps requesting a fix about every 60
        // seconds until stopLocation.
        mLocationClient.start();
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // After this the object still held by a caller has a null context, so getInstance must be
        // called again before startLocation, which reads context.
        if (location != null) {
            location = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
