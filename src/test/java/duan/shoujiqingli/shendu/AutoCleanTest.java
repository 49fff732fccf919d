/*
 * Checks that screen-off ends other apps' processes but spares the launcher, and that the settings
 * switch stops and restarts the auto-clean service.
 */
package duan.shoujiqingli.shendu;

import static duan.shoujiqingli.shendu.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {
	@Test
	public void screenOffEndsProcessesButNotTheLauncher() {
		home("com.home");
		for (String pkg : new String[] { "com.home", "com.a", "com.b" }) {
			install(pkg, 0);
		}
		running("com.a", "com.b", "com.home");
		Robolectric.setupActivity(MainActivity.class);
		Intent started = shadowOf(app()).getNextStartedService();
		// Robolectric records started services without running them. So the test takes the intent
		// MainActivity started and creates the service itself, which registers the receiver.
		Robolectric.buildService(AutoCleanService.class, started).create();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow keeps the last package passed to killBackgroundProcesses. With running order
		// a, b, home, skipping home leaves com.b last, while ending home would leave com.home.
		assertEquals("com.b", shadowOf(am()).getBackgroundPackage());
	}

	@Test
	public void settingStopsAndStartsTheService() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		CheckBox autoClean = (CheckBox) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
		autoClean.performClick();
		assertFalse(autoClean.isChecked());
		assertEquals(AutoCleanService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		Robolectric.setupActivity(MainActivity.class);
		// With auto_clean saved as false, launching MainActivity is expected to start no service.
		assertNull(shadowOf(app()).getNextStartedService());
		autoClean.performClick();
		assertEquals(AutoCleanService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
