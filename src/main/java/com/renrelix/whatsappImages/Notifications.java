/*
 * Schedules the TimeAlarm broadcast through AlarmManager. Each construction cancels any pending
 * alarm for it and sets a single one a week ahead, so creating this object again pushes the alarm
 * back. All three methods build the same intent with request code 0, which is how unsetAlarm
 * matches the PendingIntent the other two create.
 */
package com.renrelix.whatsappImages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Notifications {
    AlarmManager am;
    Context mContext;

    public Notifications(Context context) {
        this.mContext = context;
        am=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        prepare();
    }
    private void prepare() {
        // Each step has its own try, so a failed cancel is logged and the new alarm is still set.
        try{
            unsetAlarm();
        }
        catch(Exception ee){
            Log.wtf("Notification","Error: "+ee.toString());
        }
        try{
            setOneTimeAlarm();
        }
        catch(Exception ee){
            Log.wtf("Notification","Error: "+ee.toString());
        }
    }
    private void setOneTimeAlarm() {
        Intent intent = new Intent(mContext, TimeAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // INTERVAL_DAY*7 is 604800000 ms, or one week; RTC_WAKEUP wakes the device at that
        // wall-clock time.
        am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY*7)), pendingIntent);
    }
    public void setRepeatingAlarm(){
        Intent intent = new Intent(mContext, TimeAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first broadcast is due at once and then repeats weekly; FLAG_CANCEL_CURRENT drops
        // any existing matching PendingIntent before the new one is made.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),(AlarmManager.INTERVAL_DAY * 7), pendingIntent);
    }
    public void unsetAlarm(){
        Intent intent = new Intent(mContext, TimeAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        am.cancel(pendingIntent);
    }
}
