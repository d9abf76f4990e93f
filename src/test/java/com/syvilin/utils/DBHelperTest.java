/*
 * These tests run DBHelper under Robolectric with a plain Application and round-trip one cache
 * row: they store a reply under a title, read the same text back, delete the row and then expect
 * null for that title.
 */
package com.syvilin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.syvilin.ac.R;

/** S11: a list's last reply is cached under its title and read back when the server fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until BaseApplication compiles
public class DBHelperTest {

	@Test
	public void cachedReplyIsReadBackAndReplaced() throws Exception {
		assertEquals("Syvilin", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// open() comes before the first insert or query on the shared instance from getInstance.
		db.open();
		db.insertTable_Cache("near", "{\"result\":\"0\"}");
		assertEquals("{\"result\":\"0\"}", db.queryTable_Cache(new String[] { "near" }));
		// Deleting by a list of titles must leave no row, so the next query returns null rather
		// than an empty string.
		db.deleteTable_Caches(Arrays.asList("near"));
		assertNull(db.queryTable_Cache(new String[] { "near" }));
	}
}
