/*
 * Lays out tag views in centred rows, with text size scaled by popularity. The constructor sizes
 * the tags and adds them as children. onMeasure measures the children and runs flow without
 * placing them to find the height. onLayout runs flow twice, once to get the used height and once
 * to place the rows centred vertically in the free space.
 */
package com.syvilin.tagcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tag cloud: lays its TagViews out in centred rows, the more popular ones in larger text; at
 * least width x height dp. A tapped tag is also passed to the BackTagListeon, if one is given.
 */
public class TagCloudView extends ViewGroup {
	/**
	 * Minimum size and the spacing between tags and rows, in pixels after density scaling.
	 */
	private final int minWidth, minHeight, gap;

	public TagCloudView(Context context, int width, int height, List<TagView> tags, BackTagListeon back) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		minWidth = (int) (width * density);
		minHeight = (int) (height * density);
		gap = (int) (6 * density);
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (TagView tag : tags) {
			min = Math.min(min, tag.bundle.popularity);
			max = Math.max(max, tag.bundle.popularity);
		}
		for (TagView tag : tags) {
			// Text size runs linearly from 13 sp for the least popular tag to 24 sp for the most.
			// With popularities from 2 to 10, a tag at 6 gets 13 + 11 x 4 / 8 = 18.5. When all
			// popularities are equal, including a single tag, every tag gets 16 and no division by
			// zero occurs.
			tag.setTextSize(max == min ? 16 : 13 + 11f * (tag.bundle.popularity - min) / (max - min));
			tag.back = back;
			if (back != null)
				tag.setClickable(true);
			addView(tag);
		}
	}

	/** Flows the children into rows of at most w px, placing them if asked; returns the height used. */
	private int flow(int w, int top, boolean place) {
		int y = 0, i = 0, n = getChildCount();
		while (i < n) {
			int rowW = 0, rowH = 0, j = i;
			for (; j < n; j++) {
				View c = getChildAt(j);
				// The first child of a row is always taken, even if wider than w, so the outer
				// loop always advances. With w 300, gap 12 and widths 100, 120, 90, the first row
				// holds 100 + 132 = 232, and 90 starts a new row because 232 + 102 > 300.
				int cw = c.getMeasuredWidth() + (j > i ? gap : 0);
				if (j > i && rowW + cw > w)
					break;
				rowW += cw;
				rowH = Math.max(rowH, c.getMeasuredHeight());
			}
			if (place) {
				int x = getPaddingLeft() + (w - rowW) / 2;
				for (int k = i; k < j; k++) {
					View c = getChildAt(k);
					int ct = top + y + (rowH - c.getMeasuredHeight()) / 2;
					c.layout(x, ct, x + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
					x += c.getMeasuredWidth() + gap;
				}
			}
			y += rowH + gap;
			i = j;
		}
		// Removes the gap that was added after the last row.
		return n == 0 ? 0 : y - gap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width falls back to the minimum width.
		int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? minWidth
				: MeasureSpec.getSize(widthMeasureSpec);
		int inner = Math.max(0, w - getPaddingLeft() - getPaddingRight());
		measureChildren(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = Math.max(minHeight, flow(inner, 0, false) + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int inner = r - l - getPaddingLeft() - getPaddingRight();
		int free = b - t - getPaddingTop() - getPaddingBottom() - flow(inner, 0, false);
		// Half the leftover height goes above the rows to centre them. When the rows overflow,
		// free is negative and they start at the top padding.
		flow(inner, getPaddingTop() + Math.max(0, free / 2), true);
	}
}
