/*
 * Hosts the four-tab main screen. Tab buttons call changeTab, which starts the chosen sub-activity
 * in the local activity manager and puts its window's decor view into content_view. The fourth tab
 * and the options menu open store, settings or feedback intents instead. onCreate must run init
 * only after setContentView, because init looks up the tab views and loads the first tab. It also
 * starts AutoCleanService unless the auto_clean preference is false and registers for push
 * messages, which onDestroy undoes along with releasing the ad view.
 */
package duan.shoujiqingli.shendu;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.ServerUtilities;
import com.rcplatform.rcad.RcAd;

import duan.shoujiqingli.shendu.view.SystemOptimizeView;

public class MainActivity extends ActivityGroup implements OnClickListener {
	String adSpace = "One Touch Optimize FullScreen";
	private RcAd adLayout;
	int timeout = 5000;
	private ImageButton system;
	private ImageButton process;
	private ImageButton cache;
	private ImageButton tool;
	private SharedPreferences sp;
	private Editor editor;
	private LinearLayout content_view;
	private TextView so_title, pm_title, cm_title,tool_title;
	/**
	 * Cleared by the first back or home press in onKeyDown; once it is false, the next such press
	 * finishes the activity.
	 */
	public Boolean quit_flag=true;
	/**
	 * Display density taken in onCreate and kept static so other classes can read it; it stays 0
	 * until the first onCreate has run.
	 */
	public static float screendensity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cancels the notification with id R.drawable.process_press when SystemOptimizeView has
		// flagged one, then clears the flag so it is cancelled only once.
		if (SystemOptimizeView.notify_Flag) {
			SystemOptimizeView.notificationManager
					.cancel(R.drawable.process_press);
			SystemOptimizeView.notify_Flag = false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screendensity = dm.density; 
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabhost);
		adLayout = (RcAd) findViewById(R.id.adlayout);
		content_view = (LinearLayout) findViewById(R.id.content_view);
		// init needs the tabhost layout's views and content_view, so it must follow both lookups
		// above.
		init();
		sp = getSharedPreferences("androidlord_hyman", MODE_PRIVATE);
		editor = sp.edit();
		// Auto-cleaning is on by default: the service starts unless auto_clean was stored as
		// false.
		if(sp.getBoolean("auto_clean", true)){
			startService(new Intent(this, AutoCleanService.class));
		}
		// Registration failures are swallowed so they cannot stop the main screen from opening.
		try {
			ServerUtilities.register(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces whatever sub-activity view was shown with the window of cls. The local activity
	 * manager keys activities by simple class name, so each tab class maps to one embedded
	 * activity id.
	 */
	public void changeTab(Class<?> cls) {
		content_view.removeAllViews();
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		@SuppressWarnings("deprecation")
		Window subActivity = getLocalActivityManager().startActivity(
				cls.getSimpleName(), intent);
		View view = subActivity.getDecorView();
		content_view.addView(view);
	}

	/**
	 * Wires the four tab buttons to onClick and gives the system tab the same selected look that
	 * the system branch of onClick sets. It then loads SystemOptimizeActivity so the content area
	 * is never empty at start.
	 */
	private void init() {
		system = (ImageButton) findViewById(R.id.system);
		process = (ImageButton) findViewById(R.id.process);
		cache = (ImageButton) findViewById(R.id.cache);
		tool = (ImageButton) findViewById(R.id.tool);
		so_title = (TextView) findViewById(R.id.system_title);
		pm_title = (TextView) findViewById(R.id.process_title);
		cm_title = (TextView) findViewById(R.id.cache_title);
		tool_title = (TextView) findViewById(R.id.tool_title);
		system.setOnClickListener(this);
		process.setOnClickListener(this);
		cache.setOnClickListener(this);
		tool.setOnClickListener(this);
		so_title.setTextColor(Color.parseColor("#07a3d6"));
		pm_title.setTextColor(Color.WHITE);
		cm_title.setTextColor(Color.WHITE);
		system.setImageResource(R.drawable.system_press);
		process.setImageResource(R.drawable.process_normal);
		cache.setImageResource(R.drawable.cache_normal);
		tool.setImageResource(R.drawable.tool_normal);
		system.setBackgroundResource(R.drawable.tab_on);
		process.setBackgroundDrawable(null);
		cache.setBackgroundDrawable(null);
		tool.setBackgroundDrawable(null);
		changeTab(SystemOptimizeActivity.class);
	}

	public void onClick(View v) {
		// Each branch swaps the content, colours the chosen tab's title #07a3d6 and gives that tab
		// its press image and tab_on background. It resets the other tabs to white text, normal
		// images and no background.
		if (v.getId() == R.id.system) {
			changeTab(SystemOptimizeActivity.class);
			so_title.setTextColor(Color.parseColor("#07a3d6"));
			pm_title.setTextColor(Color.WHITE);
			cm_title.setTextColor(Color.WHITE);
			tool_title.setTextColor(Color.WHITE);
			system.setImageResource(R.drawable.system_press);
			process.setImageResource(R.drawable.process_normal);
			cache.setImageResource(R.drawable.cache_normal);
			tool.setImageResource(R.drawable.tool_normal);
			system.setBackgroundResource(R.drawable.tab_on);
			process.setBackgroundDrawable(null);
			cache.setBackgroundDrawable(null);
			tool.setBackgroundDrawable(null);
			System.out.println("==================is:"+getPackageName()+"."+getClass().getSimpleName());
		} else if (v.getId() == R.id.process) {
			changeTab(ProcessManagerActivity.class);
			pm_title.setTextColor(Color.parseColor("#07a3d6"));
			so_title.setTextColor(Color.WHITE);
			cm_title.setTextColor(Color.WHITE);
			tool_title.setTextColor(Color.WHITE);
			system.setImageResource(R.drawable.system_normal);
			process.setImageResource(R.drawable.process_press);
			cache.setImageResource(R.drawable.cache_normal);
			tool.setImageResource(R.drawable.tool_normal);
			system.setBackgroundDrawable(null);
			process.setBackgroundResource(R.drawable.tab_on);
			cache.setBackgroundDrawable(null);
			tool.setBackgroundDrawable(null);
		} else if (v.getId() == R.id.cache) {
			changeTab(CacheManagerActivity.class);
			cm_title.setTextColor(Color.parseColor("#07a3d6"));
			pm_title.setTextColor(Color.WHITE);
			so_title.setTextColor(Color.WHITE);
			tool_title.setTextColor(Color.WHITE);
			system.setImageResource(R.drawable.system_normal);
			process.setImageResource(R.drawable.process_normal);
			cache.setImageResource(R.drawable.cache_press);
			tool.setImageResource(R.drawable.tool_normal);
			system.setBackgroundDrawable(null);
			process.setBackgroundDrawable(null);
			cache.setBackgroundResource(R.drawable.tab_on);
			tool.setBackgroundDrawable(null);
		}else if(v.getId() == R.id.tool){
			startMore();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflate = getMenuInflater();
		inflate.inflate(R.menu.system_optimize_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// Each item starts its target and then returns the superclass result.
		switch (item.getItemId()) {
		case R.id.set:
			Intent mainIntent = new Intent(this, SettingActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.more:
			startMore();
			break;
		case R.id.feedback:
			feedback();
			break;
		case R.id.score:
			Uri u = Uri
					.parse("market://details?id=duan.shoujiqingli.shendu");
			intent = new Intent(Intent.ACTION_VIEW, u);
			// startActivity throws when no app handles market: links; the exception is caught and
			// only logged.
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens a store search; a missing store app is caught the same way as in the score item.
	 */
	private void startMore() {
		Uri uri = Uri
				.parse("market://search?q=pub:\"Example+Publisher\"");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a confirm dialog: the positive button goes on to feedbackSend, and the negative button
	 * just closes the dialog.
	 */
	private void feedback() {
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info))
				.setPositiveButton(
						getText(R.string.feedback_send),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								feedbackSend();
							}

						})
				.setNegativeButton(
						getText(R.string.feedback_close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	private void feedbackSend() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:support@example.com");
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, "SystemOptimize feedback");
		// The body is model, SDK level and release joined by underscores, for example
		// model_19_4.4, then a newline and the feedback_declaration text.
		StringBuffer bodyBuffer = new StringBuffer();
		bodyBuffer.append(Build.MODEL).append("_");
		bodyBuffer.append(Build.VERSION.SDK).append("_");
		bodyBuffer.append(Build.VERSION.RELEASE);
		bodyBuffer.append("\n");
		bodyBuffer.append(getText(R.string.feedback_declaration));
		intent.putExtra(Intent.EXTRA_TEXT, bodyBuffer.toString());
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles back and home as a two-step exit: the first press shows the touchagain toast and the
	 * second finishes.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK ||keyCode==KeyEvent.KEYCODE_HOME)
			{
				if(quit_flag)
				{
					quit_flag=false;
					Toast.makeText(this, R.string.touchagain, Toast.LENGTH_SHORT).show();
				}
				else
				{
					finish();
				}
			}
		
		// false is returned for every key, and super.onKeyDown is never called from here.
		return false;
	}
	
	/**
	 * Releases the ad view and the ad library, then unregisters from push messages, ignoring any
	 * failure there.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (adLayout != null) {
			adLayout.destroyAd();
		}
		RcAd.exit();
		try {
	      ServerUtilities.onDestroy(this);
		} catch (Exception e) {
		}
	}
}
