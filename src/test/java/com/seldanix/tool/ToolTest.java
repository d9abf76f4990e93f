/*
 * Pins three static helpers of _Tool under plain JUnit, measuring ages against the current clock
 * so the expected values move with the day the tests run.
 */
package com.seldanix.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The rules the profile, contest and register screens rest on: age, star sign, empty values. */
public class ToolTest {

	@Test
	public void ageCountsWholeYearsFromFullDateOrYear() {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		Calendar tomorrow = (Calendar) now.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow's month and day ten years back is a birthday one day short of its tenth return,
		// so the age is 9; only when tomorrow falls in next year does that birthday land early in
		// this year, which makes 10.
		String next = String.format("%d-%02d-%02d", y - 10, tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals(tomorrow.get(Calendar.YEAR) == y ? 9 : 10, _Tool.birthdayToAge(next));
		assertEquals(10, _Tool.birthdayToAge(String.format("%d-%02d-%02d", y - 10, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
		assertEquals(7, _Tool.birthdayToAge(String.valueOf(y - 7)));
		// An all-zero date and a year still ahead both give 0 rather than an error or a negative
		// age.
		assertEquals(0, _Tool.birthdayToAge("0000-00-00"));
		assertEquals(0, _Tool.birthdayToAge(String.valueOf(y + 1)));
	}

	@Test
	public void starSignChangesOnItsFirstDay() {
		assertEquals("摩羯座", _Tool.getConstellation(1, 19));
		assertEquals("水瓶座", _Tool.getConstellation(1, 20));
		assertEquals("射手座", _Tool.getConstellation(12, 21));
		assertEquals("摩羯座", _Tool.getConstellation(12, 22));
		// Month 0 and day 0 match no sign, so the result is the empty string.
		assertEquals("", _Tool.getConstellation(0, 0));
	}

	@Test
	public void emptyBlankAndNullTextAreNull() {
		// isNull takes varargs: it is true with no arguments and true when any one argument is
		// blank or the text null, while 0 is not empty.
		assertTrue(_Tool.isNull());
		assertTrue(_Tool.isNull("a", " "));
		assertTrue(_Tool.isNull("null"));
		assertFalse(_Tool.isNull("a", "0"));
	}
}
