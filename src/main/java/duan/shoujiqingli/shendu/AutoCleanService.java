/*
 * Runs as a started service that, from creation to destruction, ends other apps' background
 * processes each time the screen turns off. onCreate registers the receiver and onDestroy
 * unregisters it, so broadcasts arrive only while the service lives. Each broadcast rebuilds the
 * protected list before listing processes.
 */
package duan.shoujiqingli.shendu;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import duan.shoujiqingli.shendu.bean.ProcessBean;
import duan.shoujiqingli.shendu.utils.ImportantProcessUtil;
import duan.shoujiqingli.shendu.utils.MakeDate;

/**
 * While it runs, ends the processes that may be ended each time the screen turns off.
 */
public class AutoCleanService extends Service {
	private BroadcastReceiver screenOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The protected list is rebuilt first because the process list reads it to skip this
			// app and the current launcher.
			ImportantProcessUtil.initprocess(AutoCleanService.this);
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ProcessManagerActivity processManager = new ProcessManagerActivity();
			for (ProcessBean p : new MakeDate(AutoCleanService.this).getallprocess()) {
				processManager.killall(p.getProcessname(), am);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
