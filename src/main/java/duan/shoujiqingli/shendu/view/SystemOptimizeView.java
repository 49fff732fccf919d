/*
 * Builds a centered layout holding one button. A press starts the optimize progress activity, then
 * posts a notification that reopens MainActivity when tapped. The notification manager and a
 * posted flag live in static fields, so other code can reach them after the view is gone.
 */
package duan.shoujiqingli.shendu.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import duan.shoujiqingli.shendu.MainActivity;
import duan.shoujiqingli.shendu.OptimizeProgressActivity;
import duan.shoujiqingli.shendu.R;

/**
 * The System tab's view. One touch optimize starts the optimize pass and posts a status-bar
 * notification that MainActivity cancels on its next start.
 */
public class SystemOptimizeView extends LinearLayout implements View.OnClickListener {
	public static NotificationManager notificationManager;
	public static boolean notify_Flag = false;

	public SystemOptimizeView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		Button optimize = new Button(context);
		optimize.setText(R.string.one_touch);
		optimize.setOnClickListener(this);
		addView(optimize);
	}

	public void onClick(View v) {
		Context context = getContext();
		context.startActivity(new Intent(context, OptimizeProgressActivity.class));
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// FLAG_IMMUTABLE keeps the pending intent valid on platform levels that demand a
		// mutability flag.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.process_press)
				.setContentTitle(context.getText(R.string.app_name))
				.setContentText(context.getText(R.string.one_touch))
				.setContentIntent(open).build();
		// The drawable's resource id doubles as the notification id, so cancelling needs that same
		// id.
		notificationManager.notify(R.drawable.process_press, notification);
		// Set only after notify, so the flag is true only once a notification has been posted.
		notify_Flag = true;
	}
}
