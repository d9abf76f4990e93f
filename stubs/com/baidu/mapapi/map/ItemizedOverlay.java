/* Stand-in for the Baidu map SDK's itemized overlay: markers drawn by MapView at their items' points. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> {
	final Drawable marker;
	final List<T> items = new ArrayList<T>();
	private final MapView mapView;

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
		mapView.invalidate();
	}
}
