/*
 * Runs a one-shot optimization with a progress display. thLoadInfo, started from onCreate, gathers
 * the processes to stop, the free memory before, and the cache total and labels of apps holding
 * cache, then posts message 4. The main-thread handler answers 4 by starting a 100 ms timer whose
 * task does one stage per tick: stop listed processes and post 1, else clean caches and post 2,
 * else post 3. Message 3 shows the results, stops the timer and closes the screen five seconds
 * later.
 */
package duan.shoujiqingli.shendu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import duan.shoujiqingli.shendu.bean.ProcessBean;
import duan.shoujiqingli.shendu.utils.CacheManagerUtil;
import duan.shoujiqingli.shendu.utils.ImportantProcessUtil;
import duan.shoujiqingli.shendu.utils.MakeDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OptimizeProgressActivity extends BaseActivity {

	private ActivityManager activityManager;

	private PackageManager packagemanager;

	private CacheManagerUtil cachemanagerUtil;

	private ProgressBar processBar;

	private ProgressBar cacheBar;

	private ImageView iv_cache;

	/**
	 * availMem before and after the stages, in bytes; their difference is the freed memory shown.
	 */
	private long beforeMem;
	private long afterMem;

	private ApplicationInfo appinfo;

	private List<ApplicationInfo> allAppList;
	private DecimalFormat decimalformat = new DecimalFormat("0.00");

	private static MemoryInfo memory;

	private TextView tv_cache;

	private TextView tv_process;

	/**
	 * appCacheSize sums cache bytes over all installed apps in thLoadInfo; appCacheCount is
	 * recomputed from cacheAppNamelist on every timer tick.
	 */
	private long appCacheSize;
	private int appCacheCount;
	private String processName;
	private String appName;

	private ProcessManagerActivity processManager;
	/**
	 * Filled by MakeDate.getallprocess in thLoadInfo and emptied after the tick that stops its
	 * processes, which moves later ticks on to the cache stage.
	 */
	private List<ProcessBean> killlist = new ArrayList<ProcessBean>();

	private List<String> cacheAppNamelist;
	private int killnum;
	private Timer timer;
	private Timer finishTimer;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.optimizeprogress);
		tv_process = (TextView) this.findViewById(R.id.showprocess);
		iv_cache = (ImageView) this.findViewById(R.id.cacheicon);
		iv_cache.setVisibility(View.GONE);
		tv_cache = (TextView) this.findViewById(R.id.showcache);
		tv_cache.setVisibility(View.GONE);
	
		processBar = (ProgressBar) this.findViewById(R.id.processBar);
		cacheBar = (ProgressBar) this.findViewById(R.id.cacheBar);
		cacheBar.setVisibility(View.GONE);
		ImportantProcessUtil.initprocess(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Used only as the holder of killall for the timer task.
		processManager = new ProcessManagerActivity();
		thLoadInfo.start();

	}

	/**
	 * Runs off the main thread because it queries every installed app's cache size, then hands off
	 * to the handler with message 4.
	 */
	Thread thLoadInfo = new Thread() {

		@Override
		public void run() {
			MakeDate md = new MakeDate(OptimizeProgressActivity.this);
			killlist = md.getallprocess();
			memory = new MemoryInfo();
			activityManager.getMemoryInfo(memory);
			beforeMem = memory.availMem;
			packagemanager = getPackageManager();
			cachemanagerUtil = new CacheManagerUtil();
			allAppList = packagemanager
					.getInstalledApplications(0);
			cacheAppNamelist = new ArrayList<String>();
			for (int i = 0; i < allAppList.size(); i++) {
				appinfo = allAppList.get(i);
				long appcachesize = cachemanagerUtil.getcachesizebypkg(
						OptimizeProgressActivity.this, appinfo.packageName);
				// Only apps with a positive cache size get a label in cacheAppNamelist, but every
				// size is added to appCacheSize.
				if (appcachesize > 0) {
					cacheAppNamelist.add(appinfo.loadLabel(packagemanager)
							.toString());
				}
				appCacheSize += appcachesize;
			}
			handler.sendEmptyMessage(4);

		}

	};
	/**
	 * Scheduled once, five seconds after the summary, to close the screen.
	 */
	private TimerTask finishTimerTask = new TimerTask() {

		@Override
		public void run() {
			OptimizeProgressActivity.this.finish();

		}
	};

	/**
	 * Runs on the timer thread every 100 ms, and each tick does the first pending stage. With
	 * processes and cache present, tick one stops processes, tick two cleans caches, and later
	 * ticks post 3 until the timer is cancelled.
	 */
	private TimerTask optimizeTimerTask = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			appCacheCount = cacheAppNamelist.size();
			if (killlist.size() != 0) {

				for (ProcessBean p : killlist) {
					killnum++;
					processName = p.getApplicationname();
					processManager.killall(p.getProcessname(), activityManager);
				}
				message.what = 1;
				handler.sendMessage(message);
				killlist.clear();
			} else if ((killlist.size() == 0) && (appCacheCount != 0)) {
				if (appCacheCount != 0) {
					// The loop leaves appName as the last label, which is the one shown while
					// cleaning.
					for (String packagename : cacheAppNamelist) {
						appName = packagename;
					}
					cacheAppNamelist.clear();
				}
				// Saves the cache total before cleaning, while appCacheSize still holds the
				// measured sum.
				CacheManagerUtil.autoSaveData(OptimizeProgressActivity.this,
						appCacheSize);
				cachemanagerUtil.cleanallappcache(OptimizeProgressActivity.this);
				message.what = 2;
				handler.sendMessage(message);
			} else if (((killlist.size() == 0) && (appCacheCount == 0))) {
				message.what = 3;
				handler.sendMessage(message);

			}
		}

	};
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// The null check makes repeated 4 messages start only one timer.
				if (timer == null) {
					timer = new Timer();
					timer.schedule(optimizeTimerTask, 0, 100);
				}
				break;
			case 1:
				tv_process.setText(getResources().getString(R.string.stopprocess) +  ": "+ processName);
				break;
			case 2:
				memory = new MemoryInfo();
				activityManager.getMemoryInfo(memory);
				afterMem = memory.availMem;
				double save = 0;
				// For example, 200 MB available before and 260 MB after gives 60.00; the value
				// stays 0 unless a process was stopped and memory rose.
				if (killnum > 0 && afterMem > beforeMem) {
					save = (afterMem - beforeMem) / (1024.0 * 1024);
				}
				
				String str_processkill = String.format(getResources().getString(R.string.sum_kill), killnum+"", decimalformat.format(save)+"MB");
				tv_process.setText(str_processkill);
				processBar.setVisibility(View.GONE);
				cacheBar.setVisibility(View.VISIBLE);
				iv_cache.setVisibility(View.VISIBLE);
				tv_cache.setVisibility(View.VISIBLE);
				tv_cache.setText(getResources().getString(R.string.cleaning) + appName);
				// Integer division: with appCacheCount 3 the bar is set to 100 / 4 = 25.
				cacheBar.setProgress((100 / (appCacheCount + 1))  );
				break;
			case 3:
				memory = new MemoryInfo();
				activityManager.getMemoryInfo(memory);
				afterMem = memory.availMem;
				double save1 = 0;
				// Only a positive gain is shown; otherwise the text reads 0.00MB.
				if (((afterMem - beforeMem) / (1024.0 * 1024)) > 0) {
					save1 = (afterMem - beforeMem) / (1024.0 * 1024);
				}
				String str_processkill1 = String.format(getResources().getString(R.string.sum_kill), killnum+"", decimalformat.format(save1)+"MB");
				tv_process.setText(str_processkill1);
				String str_cacheclean = "";
				// A positive appCacheSize shows the formatted total, such as 1.50 MB; otherwise
				// the no-cache text is shown.
				if(appCacheSize > 0){
					str_cacheclean = String.format(getResources().getString(R.string.totalclearcache), Formatter.formatFileSize(OptimizeProgressActivity.this, appCacheSize));
				}else{
					str_cacheclean = getResources().getString(R.string.tv_nocache);
				}
				processBar.setVisibility(View.GONE);
				iv_cache.setVisibility(View.VISIBLE);
				tv_cache.setVisibility(View.VISIBLE);
				tv_cache.setText(str_cacheclean);
				cacheBar.setVisibility(View.GONE);
				// Stops the 100 ms ticks. finishTimer is created only once because finishTimerTask
				// cannot be scheduled twice.
				timer.cancel();
				if(finishTimer==null){
					finishTimer = new Timer();
					finishTimer.schedule(finishTimerTask, 5000);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the run cannot be left midway; the screen closes through
		// finishTimerTask.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
