/*
 * Drives the main screen through its tabs, menu, feedback dialog and back key. It asserts which
 * embedded activity shows, which title is highlighted and which intents are started.
 */
package duan.shoujiqingli.shendu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own freshly created, started and
	 * resumed MainActivity.
	 */
	private final ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity main = launch.get();

	/**
	 * A tab counts as shown when the local activity manager's current id names its activity, the
	 * content area holds exactly one child, and only its title has the highlight colour while the
	 * other two are white.
	 */
	private void assertTab(String activity, int title) {
		assertEquals(activity, main.getLocalActivityManager().getCurrentId());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_view)).getChildCount());
		for (int id : new int[] { R.id.system_title, R.id.process_title, R.id.cache_title }) {
			assertEquals(id == title ? Color.parseColor("#07a3d6") : Color.WHITE,
					((TextView) main.findViewById(id)).getCurrentTextColor());
		}
	}

	private String nextStarted() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Explicit intents are reported by class name, and implicit ones, such as store links, by
		// their data URI.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void launchShowsSystemTabAndStartsAutoClean() {
		assertTab("SystemOptimizeActivity", R.id.system_title);
		assertEquals(AutoCleanService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tabsEmbedTheirActivityAndMoveTheHighlight() {
		main.findViewById(R.id.process).performClick();
		assertTab("ProcessManagerActivity", R.id.process_title);
		main.findViewById(R.id.cache).performClick();
		assertTab("CacheManagerActivity", R.id.cache_title);
		main.findViewById(R.id.system).performClick();
		assertTab("SystemOptimizeActivity", R.id.system_title);
	}

	@Test
	public void toolTabAndMenuOpenTheStore() {
		String search = "market://search?q=pub:\"Example+Publisher\"";
		main.findViewById(R.id.tool).performClick();
		assertEquals(search, nextStarted());
		// Opening the store from the tool tab leaves the System tab selected.
		assertTab("SystemOptimizeActivity", R.id.system_title);
		shadowOf(main).clickMenuItem(R.id.more);
		assertEquals(search, nextStarted());
		shadowOf(main).clickMenuItem(R.id.score);
		assertEquals("market://details?id=duan.shoujiqingli.shendu", nextStarted());
		// With checkActivities on, Robolectric throws when no activity answers an intent. The
		// second rate click passes only if the app handles a missing store.
		shadowOf(main.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.score);
		shadowOf(main).clickMenuItem(R.id.set);
		assertEquals(SettingActivity.class.getName(), nextStarted());
	}

	@Test
	public void feedbackSendsMailAndCloseOnlyDismisses() {
		shadowOf(main).clickMenuItem(R.id.feedback);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog dismissal and click handling are posted to the main looper, so the looper is
		// idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(main).clickMenuItem(R.id.feedback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
		// The mail body starts with the device model, SDK and release joined by underscores, then
		// a newline.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				Build.MODEL + "_" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE + "\n"));
		shadowOf(main.getApplication()).checkActivities(true);
		// With no mail app able to answer, this click must not throw.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backTwiceExits() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.touchagain), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// Running the rest of the lifecycle checks that teardown also completes after the finish.
		launch.pause().stop().destroy();
	}
}
