/*
 * Robolectric tests of the main screen's nearby list. The first test signs up eleven owners under
 * one random tag and waits for a first page of ten rows. It then clicks the list footer until
 * every tagged owner appears, clicks one owner's row and checks the extras of the details intent.
 * The second test loads once, points CommonConfig.mainUrl somewhere unreachable, and expects a new
 * activity to show the same userids in the same order. Both tests read rows straight from
 * MainListAdapter's p_list, behind the HeaderViewListAdapter that XListView wraps around it.
 */
package com.syvilin.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;

import com.syvilin.AppTest;
import com.syvilin.adapter.MainListAdapter;
import com.syvilin.utils.CommonConfig;
import com.seldanix.listview.XListView;

/** N1: the nearby tab lists the registered owners' pets, ten a page, and a row opens the details. */
public class MainActivityTest extends AppTest {

	@Test
	public void ownersWithPetsAreListedPagedAndOpen() throws Exception {
		// The underscore keeps run tags apart when their numbers differ in length: names of tag
		// "n142171_" do not start with "n14217_".
		String tag = "n1" + System.nanoTime() % 100000 + "_";
		List<String> ids = new ArrayList<String>();
		// Eleven owners are one more than a page of ten, so at least one of them must come from a
		// later page.
		for (int i = 0; i < 11; i++)
			ids.add(signUp(newPhone(), "123456", tag + i, "pet" + i));

		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		XListView xlv = (XListView) a.findViewById(R.id.xlv);
		HeaderViewListAdapter wrap = (HeaderViewListAdapter) xlv.getAdapter();
		MainListAdapter adapter = (MainListAdapter) wrap.getWrappedAdapter();
		// This is the adapter's live list, so the lambdas below see rows that background loads
		// append.
		List<Map<String, String>> rows = adapter.p_list;
		assertTrue(waitFor(() -> rows.size() == 10));

		// load more (the footer) until every new owner is shown; the first one brings page 2
		while (!shown(rows, tag).containsAll(ids)) {
			// The size is taken before the click so the wait can tell that a new page has arrived
			// before the loop clicks again.
			int n = rows.size();
			// The wrapper's last position is the footer, whose click loads the next page.
			wrap.getView(wrap.getCount() - 1, null, xlv).performClick();
			assertTrue(waitFor(() -> rows.size() > n));
		}
		assertTrue(rows.size() > 10);
		// Binding every row, appended pages included, makes a failure in the adapter's getView
		// fail the test.
		for (int i = 0; i < adapter.getCount(); i++)
			adapter.getView(i, null, xlv);

		// shown keeps one entry per row, with null for other owners, so this index is the row's
		// position in p_list.
		int row = shown(rows, tag).indexOf(ids.get(3));
		Map<String, String> bean = rows.get(row);
		assertEquals("pet3", bean.get("petName"));
		assertEquals("Just now", bean.get("userLastLogin"));
		// List positions count header views first, so with one header, row 4 is clicked as
		// position 5.
		xlv.performItemClick(null, row + xlv.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PetDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids.get(3), next.getStringExtra("userid"));
		assertEquals(tag + 3, next.getStringExtra("userName"));
		assertEquals(bean.get("petID"), next.getStringExtra("petId"));
		assertTrue(!next.getStringExtra("petId").isEmpty());
	}

	/** S11: with the server down, the list shows the rows of the last reply, kept in the DBHelper cache. */
	@Test
	public void serverDownShowsCachedRows() throws Exception {
		signUp(newPhone(), "123456", "cached owner", "cached pet");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Map<String, String>> rows = rows(a);
		assertTrue(waitFor(() -> !rows.isEmpty()));
		List<String> before = new ArrayList<String>();
		for (Map<String, String> r : rows)
			before.add(r.get("userid"));

		// mainUrl is static, so the old value is restored in finally; otherwise every later test
		// in the same JVM would use the changed address.
		String url = ReflectionHelpers.getStaticField(CommonConfig.class, "mainUrl");
		ReflectionHelpers.setStaticField(CommonConfig.class, "mainUrl", "http://127.0.0.1:9");
		try {
			MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
			List<Map<String, String>> cached = rows(b);
			// With the request failing, the rows can come only from the cache filled by the first
			// activity.
			assertTrue(waitFor(() -> cached.size() == before.size()));
			List<String> after = new ArrayList<String>();
			for (Map<String, String> r : cached)
				after.add(r.get("userid"));
			assertEquals(before, after);
		} finally {
			ReflectionHelpers.setStaticField(CommonConfig.class, "mainUrl", url);
		}
	}

	private static List<Map<String, String>> rows(MainActivity a) {
		XListView xlv = (XListView) a.findViewById(R.id.xlv);
		return ((MainListAdapter) ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter()).p_list;
	}

	/** The userid of each row (null for rows of other owners), in row order. */
	private static List<String> shown(List<Map<String, String>> rows, String tag) {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> r : rows)
			out.add(r.get("userName").startsWith(tag) ? r.get("userid") : null);
		return out;
	}
}
