/*
 * Lists each installed app whose cache is above zero as its label and formatted size, and sums
 * those sizes into total while building the list. The button asks the platform to free storage,
 * adds total to the saved running count, empties the list and reports that total as cleaned.
 */
package duan.shoujiqingli.shendu;

import android.app.ListActivity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import duan.shoujiqingli.shendu.utils.CacheManagerUtil;

/**
 * The Cache tab: lists the apps that hold cache, with their sizes, under a button that cleans
 * them all.
 */
public class CacheManagerActivity extends ListActivity implements View.OnClickListener {
	private CacheManagerUtil cachemanagerUtil = new CacheManagerUtil();
	private ArrayAdapter<String> adapter;
	private TextView cacheinfo;
	/**
	 * Bytes read at creation. For example, caches of 1000 and 2000 give 3000. It is reset to zero
	 * once reported.
	 */
	private long total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachemanager);
		cacheinfo = (TextView) findViewById(R.id.cacheinfo);
		findViewById(R.id.cleanall).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		PackageManager pm = getPackageManager();
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			long size = cachemanagerUtil.getcachesizebypkg(this, app.packageName);
			if (size > 0) {
				adapter.add(app.loadLabel(pm) + "  " + Formatter.formatFileSize(this, size));
				total += size;
			}
		}
		setListAdapter(adapter);
		if (total == 0) {
			cacheinfo.setText(R.string.tv_nocache);
		}
	}

	public void onClick(View v) {
		cachemanagerUtil.cleanallappcache(this);
		CacheManagerUtil.autoSaveData(this, total);
		adapter.clear();
		// The message uses the sizes read at creation, not a new measurement, so a second press
		// saves and shows zero.
		cacheinfo.setText(getString(R.string.totalclearcache, Formatter.formatFileSize(this, total)));
		total = 0;
	}
}
