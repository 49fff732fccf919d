/*
 * Shows the one-touch optimize view as the entire content of this tab's activity.
 */
package duan.shoujiqingli.shendu;

import android.app.Activity;
import android.os.Bundle;

import duan.shoujiqingli.shendu.view.SystemOptimizeView;

/**
 * The System tab.
 */
public class SystemOptimizeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new SystemOptimizeView(this));
	}
}
