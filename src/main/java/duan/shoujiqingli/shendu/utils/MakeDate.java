package duan.shoujiqingli.shendu.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import duan.shoujiqingli.shendu.bean.ProcessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes that may be ended, each with its app's label. Processes in
 * ImportantProcessUtil and those of no installed app are left out.
 */
public class MakeDate {
	private Context context;

	public MakeDate(Context context) {
		this.context = context;
	}

	public List<ProcessBean> getallprocess() {
		List<ProcessBean> list = new ArrayList<ProcessBean>();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<RunningAppProcessInfo> running = am.getRunningAppProcesses();
		if (running == null) {
			return list;
		}
		for (RunningAppProcessInfo info : running) {
			if (ImportantProcessUtil.importantlist.contains(info.processName)) {
				continue;
			}
			try {
				ApplicationInfo app = pm.getApplicationInfo(info.processName, 0);
				list.add(new ProcessBean(info.processName, app.loadLabel(pm).toString()));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return list;
	}
}
