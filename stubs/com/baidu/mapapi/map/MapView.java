/* Stand-in for the Baidu map view: no map tiles; draws a plain background with the overlay markers placed around the centre (web-mercator scale). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onSaveInstanceState(Bundle out) {
		out.putInt("mapview.zoom", controller.zoom);
		if (controller.center != null) {
			out.putIntArray("mapview.center", new int[] { controller.center.getLatitudeE6(), controller.center.getLongitudeE6() });
		}
	}

	public void onRestoreInstanceState(Bundle in) {
		controller.setZoom(in.getInt("mapview.zoom", controller.zoom));
		int[] c = in.getIntArray("mapview.center");
		if (c != null) controller.setCenter(new GeoPoint(c[0], c[1]));
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		GeoPoint c = controller.center;
		if (c == null) return;
		// At zoom 12 this comes to 256·4096/360/1E6 ≈ 0.0029 px per millionth of a degree, so a
		// marker 0.01° east of centre sits about 29 px to the right. Baidu's MapView places
		// markers on its rendered map instead.
		double scale = 256.0 * (1 << controller.zoom) / 360 / 1E6;
		double cos = Math.cos(Math.toRadians(c.getLatitudeE6() / 1E6));
		for (ItemizedOverlay<?> overlay : overlays) {
			Drawable d = overlay.marker;
			int w = d.getIntrinsicWidth() / 2, h = d.getIntrinsicHeight();
			for (OverlayItem item : overlay.items) {
				int x = getWidth() / 2 + (int) ((item.point.getLongitudeE6() - c.getLongitudeE6()) * scale);
				int y = getHeight() / 2 - (int) ((item.point.getLatitudeE6() - c.getLatitudeE6()) * scale / cos);
				d.setBounds(x - w, y - h, x + w, y);
				d.draw(canvas);
			}
		}
	}
}
