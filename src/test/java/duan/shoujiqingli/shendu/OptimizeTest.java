/*
 * Follows the one-touch optimize pass started from the System tab's button. It checks the
 * processes the pass ends, the cache it reports, its notification and how it closes, plus the
 * filtering of the process list.
 */
package duan.shoujiqingli.shendu;

import static duan.shoujiqingli.shendu.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import duan.shoujiqingli.shendu.bean.ProcessBean;
import duan.shoujiqingli.shendu.utils.ImportantProcessUtil;
import duan.shoujiqingli.shendu.utils.MakeDate;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
	/** Presses One touch optimize on the System tab and starts the activity that it asks for. */
	private OptimizeProgressActivity startPass() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The tab's activity holds the optimize view as its content's first child, and that view's
		// first child is the button that gets pressed.
		Activity system = main.getLocalActivityManager().getCurrentActivity();
		((ViewGroup) ((ViewGroup) system.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(OptimizeProgressActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the progress activity is built from it
		// here.
		return Robolectric.buildActivity(OptimizeProgressActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void passEndsProcessesCleansCachesAndCloses() throws Exception {
		home("com.home");
		install("com.home", 0);
		install("com.a", 1000);
		install("com.b", 2000);
		running("com.a", "com.b", "com.home");
		OptimizeProgressActivity pass = startPass();
		// Cache sizes are 0 for com.home, 1000 for com.a and 2000 for com.b, so the pass should
		// report 3000 bytes.
		String cleaned = pass.getString(R.string.totalclearcache, Formatter.formatFileSize(pass, 3000));
		// The pass works on timers and threads, so the test waits up to three seconds for the
		// cache message.
		waitFor(() -> text(pass, R.id.showcache).equals(cleaned), 3000);
		assertEquals(cleaned, text(pass, R.id.showcache));
		// Two processes end, com.a and com.b, since the launcher is protected. The expected
		// freed-memory text is 0.00MB.
		assertEquals(pass.getString(R.string.sum_kill, "2", "0.00MB"), text(pass, R.id.showprocess));
		assertEquals("com.b", shadowOf(am()).getBackgroundPackage());
		assertTrue(pass.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed, and the activity is expected to finish on its own within seven
		// seconds.
		waitFor(pass::isFinishing, 7000);
		assertTrue(pass.isFinishing());
	}

	@Test
	public void notificationIsPostedByThePassAndCancelledByTheNextStart() {
		startPass();
		NotificationManager nm = app().getSystemService(NotificationManager.class);
		assertNotNull(shadowOf(nm).getNotification(R.drawable.process_press));
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void onlyProcessesOfInstalledAppsThatAreNotImportantAreListed() {
		home("com.home");
		install("com.home", 0);
		install("com.a", 0);
		// The own package and the launcher are skipped through the protected list, and com.gone
		// has no installed app and is dropped. That leaves com.a, with the label that install gave
		// it.
		running(app().getPackageName(), "com.home", "com.a", "com.gone");
		ImportantProcessUtil.initprocess(app());
		List<ProcessBean> list = new MakeDate(app()).getallprocess();
		assertEquals(1, list.size());
		assertEquals("com.a", list.get(0).getProcessname());
		assertEquals("App com.a", list.get(0).getApplicationname());
	}
}
