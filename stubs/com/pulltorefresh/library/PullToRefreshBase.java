/* Working replacement for Android-PullToRefresh's PullToRefreshBase: a vertical host whose header and footer labels grow as the content is pulled past its top or bottom; a pull past the threshold calls the listener. */
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public class LoadingLayoutProxy {
		public void setPullLabel(CharSequence s) {
			labels[0][0] = labels[1][0] = s;
			showLabels();
		}

		public void setReleaseLabel(CharSequence s) {
			labels[0][1] = labels[1][1] = s;
			showLabels();
		}

		public void setRefreshingLabel(CharSequence s) {
			labels[0][2] = labels[1][2] = s;
			showLabels();
		}

		public void setLastUpdatedLabel(CharSequence s) {
			lastUpdated = s;
			showLabels();
		}
	}

	/**
	 * Fixed defaults shared by both ends until the proxy changes them; the library takes its
	 * defaults from localized string resources.
	 */
	private final CharSequence[][] labels = { { "下拉刷新", "松开刷新", "正在刷新..." }, { "上拉加载更多", "松开加载", "正在加载..." } };
	private final TextView[] ends = new TextView[2];
	private final T refreshableView;
	private final int threshold, slop;
	private CharSequence lastUpdated;
	/**
	 * Changed only by setMode. The library also reads the ptrMode XML attribute, which this class
	 * never looks at.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private int pulling = -1, distance;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		for (int i = 0; i < 2; i++) {
			ends[i] = new TextView(context);
			ends[i].setGravity(Gravity.CENTER);
		}
		addView(ends[0], new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(ends[1], new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/**
	 * Snaps both ends closed at once, where the library scrolls the header back with an animation.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = -1;
		distance = 0;
		showLabels();
	}

	private void showLabels() {
		for (int i = 0; i < 2; i++) {
			int h = i == pulling ? distance : 0;
			CharSequence s = labels[i][refreshing ? 2 : distance >= threshold ? 1 : 0];
			ends[i].setText(lastUpdated == null ? s : s + "\n" + lastUpdated);
			if (ends[i].getLayoutParams().height != h) {
				ends[i].getLayoutParams().height = h;
				ends[i].requestLayout();
			}
		}
	}

	private boolean startPull(float y) {
		if (refreshing || pulling >= 0)
			return pulling >= 0;
		float dy = y - downY;
		if (dy > slop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart())
			pulling = 0;
		else if (dy < -slop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd())
			pulling = 1;
		return pulling >= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing) {
			downY = ev.getY();
			pulling = -1;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mode != Mode.DISABLED && !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && startPull(ev.getY())) {
				distance = Math.max(0, (int) ((pulling == 0 ? ev.getY() - downY : downY - ev.getY()) / 2));
				showLabels();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing && pulling >= 0 && distance >= threshold) {
				refreshing = true;
				distance = threshold;
				showLabels();
				if (listener != null) {
					if (pulling == 0)
						listener.onPullDownToRefresh(this);
					else
						listener.onPullUpToRefresh(this);
				}
			} else if (!refreshing)
				onRefreshComplete();
			return true;
		}
		return false;
	}
}
