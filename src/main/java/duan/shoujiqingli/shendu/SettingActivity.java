/*
 * Shows one checkbox as the whole screen, reading auto_clean with a default of true. On each
 * change it saves the value and starts or stops the auto-clean service to match.
 */
package duan.shoujiqingli.shendu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Settings: the auto-clean switch, kept as auto_clean in the "androidlord_hyman" preferences.
 */
public class SettingActivity extends Activity implements OnCheckedChangeListener {
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("androidlord_hyman", MODE_PRIVATE);
		CheckBox autoClean = new CheckBox(this);
		autoClean.setText(R.string.auto_clean);
		autoClean.setChecked(sp.getBoolean("auto_clean", true));
		// The listener is set after setChecked, so showing the saved value does not start or stop
		// the service.
		autoClean.setOnCheckedChangeListener(this);
		setContentView(autoClean);
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		sp.edit().putBoolean("auto_clean", isChecked).commit();
		Intent service = new Intent(this, AutoCleanService.class);
		if (isChecked) {
			startService(service);
		} else {
			stopService(service);
		}
	}
}
