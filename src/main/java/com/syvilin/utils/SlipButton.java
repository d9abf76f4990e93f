/*
 * Custom View whose drawing comes wholly from the checked flag: onMeasure asks for a 52 by 30 dp
 * track, and onDraw paints the track and knob from the flag. Every tap goes through onTouchEvent
 * to performClick, which flips the flag, redraws and notifies.
 */
package com.syvilin.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn on a Canvas. A tap toggles it and calls the OnChangedListener; setChecked
 * changes the state silently.
 */
public class SlipButton extends View {
	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// resolveSize keeps the dp default unless the parent sets an exact size or a smaller
		// limit; at density 2 the request is 104 by 60 px.
		setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so the track ends are semicircles; the knob sits at one end, inset
		// by a tenth of the height.
		float w = getWidth(), h = getHeight(), r = h / 2, pad = h / 10;
		paint.setColor(checked ? Color.rgb(76, 190, 90) : Color.rgb(200, 200, 200));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? w - r : r, r, r - pad, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		// Only ACTION_UP toggles; returning true for DOWN and every other action keeps the rest of
		// the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP)
			performClick();
		return true;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		super.performClick();
		if (listener != null)
			listener.OnChanged(this, checked);
		return true;
	}
}
