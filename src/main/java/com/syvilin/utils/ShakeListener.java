/*
 * Turns accelerometer readings into debounced shake callbacks: the constructor registers at once,
 * and each reading is scaled to g before it is passed on. lastShake is the only state shared
 * between readings.
 */
package com.syvilin.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector; listens from construction until stop(), start() resumes. A
 * shake is an acceleration above 2 g, reported at most once a second on the registering thread.
 */
public class ShakeListener implements SensorEventListener {
	private static final float SHAKE_G = 2f;
	private static final long GAP_MS = 1000;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private long lastShake;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener l) {
		onShakeListener = l;
	}

	public void start() {
		// With no sensor service or no accelerometer, start does nothing and no shake is ever
		// reported.
		Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null)
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude is divided by Earth's gravity, so a device at rest reads about 1; 9.8 on
		// every axis gives about 1.73, which is still under 2.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// lastShake starts at 0, so the first strong reading always counts; a second one within a
		// second is dropped, not queued.
		if (g > SHAKE_G && now - lastShake > GAP_MS) {
			lastShake = now;
			if (onShakeListener != null)
				onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
