package com.renrelix.whatsappImages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.filesNotification.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import server.SiteServer;

/**
 * Starts the app under Robolectric, which plays the device: the server replacement serves
 * -Dsite (stubs/site by default), external storage is mounted, MainActivity runs through its
 * lifecycle, -Dlang and -Dcategory choose the spinners' positions, and the grid's names are
 * printed and the main screen written to target/main-screen.png. Then the more-apps button opens
 * the ad list (printed, and written to target/ad-list.png), and both alarms are fired and the
 * notifications they post printed.
 * Run: mvn -q test -Dtest=Start [-Dsite=folder] [-Dlang=1 -Dcategory=7]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The site folder defaults to stubs/site. The server is stopped in finally even when a
		// step throws.
		SiteServer server = SiteServer.start(new File(System.getProperty("site", "stubs/site")));
		try {
			// Mounted before the activity starts, so it creates its folders and stores thumbs.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Settling after each step lets the import and the spinner callbacks finish before the
			// next selection.
			settle();
			// Integer.getInteger falls back to 0 when the property is absent.
			activity.comboLang.setSelection(Integer.getInteger("lang", 0));
			settle();
			activity.comboFilter.setSelection(Integer.getInteger("category", 0));
			settle();
			System.out.println("Language: " + activity.comboLang.getSelectedItem() + ", category: " + activity.comboFilter.getSelectedItem());
			ListAdapter grid = activity.thumbsView.getAdapter();
			for (int i = 0; i < grid.getCount(); i++) {
				System.out.println("  " + grid.getItem(i));
			}
			shoot(activity, "target/main-screen.png");

			activity.findViewById(R.id.more_apps).performClick();
			AdList adList = Robolectric.buildActivity(AdList.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			System.out.println("More apps:");
			for (AdList.Row row : adList.rowItems) {
				System.out.println("  " + row.getTitle() + ": " + row.getDesc() + " (" + row.getUrl() + ")");
			}
			shoot(adList, "target/ad-list.png");

			// The device fires both alarms: the weekly reminder and the daily new-images check.
			ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
			// Fires every scheduled alarm. The MyService one only records a service start, which
			// the loop below runs.
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				alarms.fireAlarm(alarm);
			}
			Intent check;
			// Runs each recorded start until none remain.
			while ((check = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
				Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
			}
			settle();
			for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		} finally {
			server.stop(0);
		}
	}

	static void shoot(Activity activity, String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// Needs a laid-out window: createBitmap rejects a zero width or height.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file);
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	static void settle() throws Exception {
		// Four rounds, because a finished task can post work that starts another task. A chain
		// deeper than four is not awaited.
		for (int i = 0; i < 4; i++) {
			FutureTask<Void> mark = new FutureTask<Void>(() -> null);
			// AsyncTask's serial executor runs tasks one at a time in order, so the mark completes
			// only after every task queued before it.
			AsyncTask.SERIAL_EXECUTOR.execute(mark);
			// A hung download ends in a TimeoutException after 30 seconds instead of stalling the
			// run.
			mark.get(30, TimeUnit.SECONDS);
			// Runs what the tasks posted to the main thread, such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
