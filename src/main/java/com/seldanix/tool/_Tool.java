/*
 * Stateless static helpers. They check input text, read date parts fresh from the clock, derive
 * age and star sign from birthday parts, apply spans to a new SpannableString, and read display
 * metrics or hide the keyboard for a given context. The age calculation reuses the null check and
 * the current-date getters, so changing those also changes ages.
 */
package com.seldanix.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for strings, dates, text styling and screen metrics.
 */
public class _Tool {
	/**
	 * Thirteen names: index month-1 is the sign a month starts in and index month the sign it ends
	 * in, so the first name repeats at the end for December.
	 */
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/**
	 * The day each month's later sign begins. For example, month 1 holds 20: day 19 gives SIGNS[0]
	 * and day 20 gives SIGNS[1]; month 12 day 22 gives SIGNS[12].
	 */
	private static final int[] SIGN_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** True when no value is given or any value is null, blank or the text "null". */
	public static boolean isNull(String... s) {
		if (s == null || s.length == 0)
			return true;
		for (String v : s) {
			// Trimming first means "  null " also counts; one bad value among several makes the
			// whole call true.
			if (v == null || v.trim().length() == 0 || v.trim().equals("null"))
				return true;
		}
		return false;
	}

	public static long getCuurentTime() {
		return System.currentTimeMillis();
	}

	/** Current time as yyyyMMddHHmmss (safe in file names). */
	public static String getCuurTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static String getCurrYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	public static int getCurrMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** The four-digit year a birthday starts with; 0 when it starts otherwise. */
	public static int birthYear(String birthday) {
		// birthday must not be null. Only the first four characters need to be digits, so
		// "1990abc" gives 1990.
		return birthday.matches("\\d{4}.*") ? Integer.parseInt(birthday.substring(0, 4)) : 0;
	}

	/** Whole years from "yyyy-MM-dd" or a bare "yyyy"; 0 when empty, unparsable or in the future. */
	public static int birthdayToAge(String birthday) {
		if (isNull(birthday))
			return 0;
		try {
			// Splits on '-' or a space, so "1990-06-15 08:00" yields 1990, 06, 15 and 08:00, and
			// only the first three parts are used.
			String[] p = birthday.trim().split("[- ]");
			int y = Integer.parseInt(p[0]);
			if (y <= 0)
				return 0;
			int age = Integer.parseInt(getCurrYear()) - y;
			// Month and day packed as MMDD compare in calendar order. With a birthday in month 6
			// on day 15 and today month 6 day 14, 615 > 614, so a year difference of 34 becomes
			// 33.
			if (p.length >= 3 && Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]) > getCurrMonth() * 100 + getCurrDay())
				age--;
			return age < 0 ? 0 : age;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Star sign name for a month (1-12) and day; "" for a month out of range. */
	public static String getConstellation(int month, int day) {
		if (month < 1 || month > 12)
			return "";
		return day < SIGN_START[month - 1] ? SIGNS[month - 1] : SIGNS[month];
	}

	/** True when every character is a digit (so also for ""); false for null. */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]*");
	}

	public static boolean isEmail(String s) {
		// Needs at least one dot after the @, so a host without a dot fails.
		return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** True when the text holds a character other than an ASCII letter, digit or '_'. */
	public static boolean special(String s) {
		return s != null && !s.matches("[A-Za-z0-9_]*");
	}

	public static void HideSoftInput(Activity activity) {
		View v = activity.getCurrentFocus();
		// Falls back to the decor view when nothing has focus, so there is still a window token
		// for the request.
		if (v == null)
			v = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static CharSequence setTypefaceColor(String text, int color) {
		SpannableString ss = new SpannableString(text);
		// SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge does not take the
		// colour.
		ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/** Bold on the characters [start, end). */
	public static CharSequence setTypefaceBlod(String text, int start, int end) {
		SpannableString ss = new SpannableString(text);
		// start and end must lie within text, or setSpan throws.
		ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public static boolean isHttp(String s) {
		return s != null && (s.toLowerCase(Locale.US).startsWith("http://") || s.toLowerCase(Locale.US).startsWith("https://"));
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
