/*
 * Rebuilds, on each call, a shared static list of process names to keep: this app's package and,
 * when one resolves, the default home activity's package.
 */
package duan.shoujiqingli.shendu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the processes that are never ended: this app's own and the home launcher's.
 */
public class ImportantProcessUtil {
	public static List<String> importantlist = new ArrayList<String>();

	public static void initprocess(Context context) {
		// Clearing first keeps repeated calls from adding duplicates or keeping an old launcher.
		importantlist.clear();
		importantlist.add(context.getPackageName());
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
		if (launcher != null && launcher.activityInfo != null) {
			importantlist.add(launcher.activityInfo.packageName);
		}
	}
}
