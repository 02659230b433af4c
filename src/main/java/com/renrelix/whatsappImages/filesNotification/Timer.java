/*
 * Schedules MyService to start once a day at a random time between 14:00 and 21:59, picked anew
 * each time the alarm is set; constructing a Timer sets the alarm.
 */
package com.renrelix.whatsappImages.filesNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

public class Timer {

	Context mContext;
	AlarmManager am;
	Calendar calendar;

	public Timer(Context c) {
		mContext = c;
		am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
	    setRepeatingAlarm();

	}

	public void setRepeatingAlarm() {
		
		
		// Random daily time between 14:00 and 21:59
		Random rand = new Random();
		// nextInt(8) gives 0 to 7, so h falls in 14 to 21; for example 3 gives 17.
		int h = rand.nextInt((21 - 14) + 1) + 14;
		int m = rand.nextInt(60);
		
		calendar = Calendar.getInstance();
		// A time already past today moves the first trigger to tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, h);
		calendar.set(Calendar.MINUTE, m);
		calendar.set(Calendar.SECOND, 0);
		if (calendar.before(Calendar.getInstance())) {
			calendar.add(Calendar.DATE, 1);
		}
		
		Intent intent = new Intent(mContext, MyService.class);
		
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so an
		// earlier alarm stops firing.
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		
		
	}
}
