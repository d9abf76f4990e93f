/*
 * Shows a given layout in a popup anchored to the bottom center of a parent view. Each
 * showPopupWindowS call creates a new popup from the activity kept at construction and returns it,
 * so the caller dismisses it through the returned object. The two-argument form passes zeros,
 * which means screen width and no offset.
 */
package com.syvilin.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopupWindowS extends PopupWindow {
	private static PopupWindowS intence;
	private Activity context;

	public static PopupWindowS getIntence(Activity context) {
		return intence == null ? new PopupWindowS(context) : intence;
	}

	public PopupWindowS(Activity context) {
		super(context);
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public PopupWindowS showPopupWindowS(View parent, View layout, int w, int h, int x, int y) {
		PopupWindowS popupWindow = new PopupWindowS(context);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int ww = w, hh = h;
		// A width of zero or less falls back to the full display width, for example 1080 on a
		// screen 1080 pixels wide.
		if (ww <= 0) {
			ww = context.getWindowManager().getDefaultDisplay().getWidth();
		}
		if (hh <= 0) {
			hh = context.getWindowManager().getDefaultDisplay().getHeight() / 2 - 30;
		}
		popupWindow.setWidth(ww);
		// The height always wraps the content, whatever h was given.
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// With a background drawable set, outside touches dismiss the popup; being focusable lets
		// it receive key input such as back.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		// 设置弹窗显示、隐藏动画
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 显示窗口
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
		return popupWindow;
	}
	/**
	 * 此方法默认使用屏幕宽度，在底部居中显示
	 * **/
	public PopupWindowS showPopupWindowS(View parent, View layout) {
		return showPopupWindowS(parent, layout, 0, 0, 0, 0);
	}
}
