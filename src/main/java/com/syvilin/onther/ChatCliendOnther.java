/*
 * Turns emoticon codes in chat text into inline images.
 */
package com.syvilin.onther;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat text helpers.
 */
public class ChatCliendOnther {

	/**
	 * Replaces each match of regex (e.g. "</f(\\w+)>") with the drawable named "f" + group 1
	 * (R.drawable.f001 for "</f001>"); codes without such a drawable stay as text.
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		// 24 dp converted to pixels (48 px at density 2), used as both the width and height of
		// every emoticon.
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// regex must have a capture group 1, because its text picks the drawable name.
			// getIdentifier returns 0 when no such drawable exists.
			int id = context.getResources().getIdentifier("f" + matcher.group(1), "drawable",
					context.getPackageName());
			if (id == 0)
				continue;
			Drawable drawable = context.getResources().getDrawable(id);
			drawable.setBounds(0, 0, size, size);
			// The span covers the whole match, so the code is replaced on screen but its
			// characters stay in the string.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
