/*
 * A centred, padded text label built from a TagBundle; TagCloudView reads the bundle's popularity
 * to choose the text size.
 */
package com.syvilin.tagcloud;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a TagCloudView: its text in its colour; TagCloudView sizes it by popularity.
 */
public class TagView extends TextView {
	final TagBundle bundle;
	/**
	 * Set by TagCloudView, and null when no listener was given.
	 */
	BackTagListeon back;

	public static class TagBundle {
		final String text;
		final int popularity;
		final int color;

		public TagBundle(String text, int popularity, int color) {
			this.text = text;
			this.popularity = popularity;
			this.color = color;
		}
	}

	public TagView(Context context, TagBundle bundle) {
		super(context);
		this.bundle = bundle;
		setText(bundle.text);
		setTextColor(bundle.color);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
	}

	@Override
	public boolean performClick() {
		// super runs any OnClickListener first, and the return value reflects only that call, not
		// the back callback.
		boolean handled = super.performClick();
		if (back != null)
			back.back(this);
		return handled;
	}
}
