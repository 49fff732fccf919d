/*
 * Static helpers that set up Robolectric's package manager, storage stats and activity manager, so
 * the app sees chosen installed apps, caches, running processes and a launcher.
 */
package duan.shoujiqingli.shendu;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Sets up the phone the app runs on: installed apps, their caches, running processes, the launcher. */
class Phone {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityManager am() {
		return app().getSystemService(ActivityManager.class);
	}

	/**
	 * Registers the package with the label "App " plus its name. It records the cache bytes under
	 * the default volume and current user, the same key the cache size lookup queries.
	 */
	static void install(String pkg, long cacheBytes) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = "App " + pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
		StorageStats stats = new StorageStats();
		stats.cacheBytes = cacheBytes;
		shadowOf(app().getSystemService(StorageStatsManager.class)).addStorageStats(
				StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
	}

	/**
	 * Answers the home-category main intent with this package, which the protected-process list
	 * resolves to find the launcher.
	 */
	static void home(String pkg) {
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = pkg;
		home.activityInfo.name = pkg + ".Home";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	static void running(String... names) {
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		for (String name : names) {
			// Pids count up from 100 in argument order, and each process lists only its own name
			// as its package. The order decides which ended package the shadow reports last.
			list.add(new RunningAppProcessInfo(name, list.size() + 100, new String[] { name }));
		}
		shadowOf(am()).setProcesses(list);
	}

	/** Lets the app's timers and threads run in real time, handling the main looper between. */
	static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 20 ms, idling the main looper between checks. It returns at the deadline
		// without failing, so callers assert afterwards.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
