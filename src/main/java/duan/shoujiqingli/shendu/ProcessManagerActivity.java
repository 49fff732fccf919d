package duan.shoujiqingli.shendu;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import duan.shoujiqingli.shendu.bean.ProcessBean;
import duan.shoujiqingli.shendu.utils.ImportantProcessUtil;
import duan.shoujiqingli.shendu.utils.MakeDate;

import java.util.List;

/**
 * The Process tab: lists the running apps by label; tapping one ends it.
 */
public class ProcessManagerActivity extends ListActivity {
	private List<ProcessBean> processlist;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImportantProcessUtil.initprocess(this);
		processlist = new MakeDate(this).getallprocess();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (ProcessBean p : processlist) {
			adapter.add(p.getApplicationname());
		}
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		killall(processlist.remove(position).getProcessname(),
				(ActivityManager) getSystemService(ACTIVITY_SERVICE));
		adapter.remove(adapter.getItem(position));
	}

	/** Uses no Context of its own, so it also serves on an instance made with new. */
	public void killall(String processName, ActivityManager activityManager) {
		activityManager.killBackgroundProcesses(processName);
	}
}
