package duan.shoujiqingli.shendu.utils;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.storage.StorageManager;

/**
 * Reads and cleans the apps' caches, and keeps the running total of bytes cleaned.
 */
public class CacheManagerUtil {

	/** The cache bytes of one package; 0 where the platform gives none. */
	public long getcachesizebypkg(Context context, String packageName) {
		StorageStatsManager ssm = context.getApplicationContext()
				.getSystemService(StorageStatsManager.class);
		try {
			return ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName,
					Process.myUserHandle()).getCacheBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Asks the platform to free as much as it can, which empties every app's cache. */
	public void cleanallappcache(Context context) {
		context.getPackageManager().freeStorageAndNotify(Long.MAX_VALUE, null);
	}

	public static void autoSaveData(Context context, long cleaned) {
		SharedPreferences sp = context.getSharedPreferences("androidlord_hyman", Context.MODE_PRIVATE);
		sp.edit().putLong("total_clean", sp.getLong("total_clean", 0) + cleaned).commit();
	}
}
