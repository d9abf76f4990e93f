/* Working replacement for android-wheel's WheelView: a vertical picker; a drag or fling moves it, it settles on an item. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;
	private final float gap;
	private WheelAdapter adapter;
	private int currentItem, visibleItems = 5, lastY;
	private float pos;
	private boolean cyclic;
	private String label;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				move(dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastY = 0;
				scroller.fling(0, 0, 0, (int) -vy, 0, 0, -1 << 24, 1 << 24);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (count() > 0 && currentItem >= count())
			setCurrentItem(count() - 1);
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * There is no animated variant; the library also has setCurrentItem(index, animated).
	 */
	public void setCurrentItem(int index) {
		int n = count();
		if (n == 0 || (!cyclic && (index < 0 || index >= n)))
			return;
		scroller.forceFinished(true);
		pos = 0;
		change(index);
	}

	/**
	 * Only adding is offered; the library also has removeChangingListener and scrolling listeners.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 1.8f);
	}

	private void change(int index) {
		int n = count();
		index = (index % n + n) % n;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (int i = 0; i < changingListeners.size(); i++)
				changingListeners.get(i).onChanged(this, old, index);
		}
		invalidate();
	}

	private void move(float dy) {
		int n = count(), h = itemHeight();
		if (n == 0)
			return;
		pos += dy;
		while (pos > h / 2f && (cyclic || currentItem < n - 1)) {
			pos -= h;
			change(currentItem + 1);
		}
		while (pos < -h / 2f && (cyclic || currentItem > 0)) {
			pos += h;
			change(currentItem - 1);
		}
		if (!cyclic && currentItem == n - 1 && pos > 0 || !cyclic && currentItem == 0 && pos < 0)
			pos = 0;
		invalidate();
	}

	private void settle() {
		int d = Math.round(pos);
		if (d == 0) {
			pos = 0;
			invalidate();
			return;
		}
		lastY = 0;
		scroller.startScroll(0, 0, 0, -d, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset())
			return;
		int y = scroller.getCurrY();
		move(y - lastY);
		lastY = y;
		if (scroller.isFinished())
			settle();
		else
			invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0)
			return true;
		detector.onTouchEvent(event);
		int a = event.getActionMasked();
		if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
			settle();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A non-positive maximum length is simply raised to 2 characters here, where the library's
		// wheel measures the longest item text instead.
		int chars = Math.max(adapter == null ? 0 : adapter.getMaximumLength(), 2);
		float w = paint.measureText("0") * chars + (label == null ? 0 : paint.measureText(label) + gap) + 4 * gap;
		setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count(), h = itemHeight();
		float cy = getHeight() / 2f, base = cy - (paint.descent() + paint.ascent()) / 2;
		float cx = (getWidth() - (label == null ? 0 : paint.measureText(label) + gap)) / 2f;
		// A translucent band marks the centre item here, instead of the library's selection
		// drawable and top and bottom shadow gradients.
		paint.setColor(0x1a000000);
		canvas.drawRect(0, cy - h / 2f, getWidth(), cy + h / 2f, paint);
		if (n == 0)
			return;
		for (int k = -visibleItems / 2 - 1; k <= visibleItems / 2 + 1; k++) {
			int i = currentItem + k;
			if (cyclic)
				i = (i % n + n) % n;
			else if (i < 0 || i >= n)
				continue;
			String text = adapter.getItem(i);
			if (text == null)
				continue;
			paint.setColor(k == 0 ? 0xff222222 : 0xff999999);
			canvas.drawText(text, cx, base + k * h - pos, paint);
		}
		String cur = adapter.getItem(currentItem);
		if (label != null && cur != null) {
			paint.setColor(0xff222222);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, cx + paint.measureText(cur) / 2 + gap, base, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
