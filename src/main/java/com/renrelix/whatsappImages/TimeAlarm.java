/*
 * Builds and posts one reminder when its broadcast arrives. Tapping the reminder opens
 * MainActivity through a PendingIntent and clears it, and the fixed notification id makes a later
 * firing replace an earlier reminder instead of adding another.
 */
package com.renrelix.whatsappImages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrelix.shareimages.R;

/**
 * Reached by the weekly alarm that Notifications sets; posts the reminder that opens MainActivity.
 */
public class TimeAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(context.getString(R.string.notification_text))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pIntent)
				.setAutoCancel(true).build();
		// The defaults are ORed in after build, so sound, vibration and lights are added to
		// whatever the builder set.
		notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		// Id 1 is constant, so a repeated alarm replaces the reminder; BackgroundJobsTest expects
		// exactly one posted notification.
		nm.notify(1, notification);
	}
}
