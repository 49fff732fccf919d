/*
 * Opens the Process and Cache tabs inside a fresh MainActivity and checks their lists and what
 * tapping or cleaning does.
 */
package duan.shoujiqingli.shendu;

import static duan.shoujiqingli.shendu.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Each call launches a new MainActivity, clicks the tab and returns the activity embedded for
	 * it.
	 */
	private static Object tab(int id) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(id).performClick();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void processTabListsAppsAndEndsTheTappedOne() {
		for (String pkg : new String[] { "com.a", "com.b", "com.c" }) {
			install(pkg, 0);
		}
		running("com.a", "com.b", "com.c");
		ProcessManagerActivity processes = (ProcessManagerActivity) tab(R.id.process);
		assertEquals(3, processes.getListAdapter().getCount());
		// Tapping position 1 ends com.b. The labels left, a then c, show that the process list and
		// adapter dropped the same entry.
		processes.getListView().performItemClick(null, 1, 1);
		assertEquals("com.b", shadowOf(am()).getBackgroundPackage());
		ListAdapter left = processes.getListAdapter();
		assertEquals(Arrays.asList("App com.a", "App com.c"), Arrays.asList(left.getItem(0), left.getItem(1)));
	}

	@Test
	public void cacheTabListsCachesAndCleansThemAll() {
		install("com.a", 1000);
		install("com.b", 2000);
		install("com.c", 0);
		CacheManagerActivity caches = (CacheManagerActivity) tab(R.id.cache);
		ListAdapter list = caches.getListAdapter();
		// com.c has no cache and is left out. The two entries are compared as a set, so
		// installed-app order is not relied on.
		assertEquals(new HashSet<Object>(Arrays.asList("App com.a  " + Formatter.formatFileSize(caches, 1000),
				"App com.b  " + Formatter.formatFileSize(caches, 2000))),
				new HashSet<Object>(Arrays.asList(list.getItem(0), list.getItem(1))));
		caches.findViewById(R.id.cleanall).performClick();
		assertEquals(0, list.getCount());
		// Cleaning adds the listed 1000 plus 2000 to the saved total, which starts at zero in a
		// fresh test, and the message shows 3000.
		assertEquals(3000, caches.getSharedPreferences("androidlord_hyman", Context.MODE_PRIVATE).getLong("total_clean", 0));
		assertEquals(caches.getString(R.string.totalclearcache, Formatter.formatFileSize(caches, 3000)),
				((TextView) caches.findViewById(R.id.cacheinfo)).getText().toString());
	}
}
