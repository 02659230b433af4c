/*
 * Exercises the background work MainActivity starts: the ad list download and the AdList screen,
 * the daily new-images check run by MyService, the weekly TimeAlarm reminder, and the timing of
 * both alarms. A SiteServer serves a folder in place of the remote site, Robolectric shadows
 * expose the scheduled alarms and posted notifications, and Start.settle waits for the AsyncTasks
 * before each assertion.
 */
package com.renrelix.whatsappImages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.filesNotification.MyService;
import com.renrelix.whatsappImages.filesNotification.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.SiteServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundJobsTest {
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's private folder for ad downloads; start empties it so each test only sees files its
	 * own run fetched.
	 */
	File adFolder = new File("/data/data/com.renrelix.shareimages/al");
	AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	SiteServer server;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles returns null when the folder does not exist yet, which is replaced by an empty
		// array.
		for (File f : adFolder.listFiles() == null ? new File[0] : adFolder.listFiles()) {
			f.delete();
		}
	}

	@After
	public void stop() {
		// Only some tests start a server; stop(0) shuts it down without a grace period.
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Matches each alarm's PendingIntent by the class of its target component; for example,
	 * alarmsFor(TimeAlarm.class) picks out the weekly reminder.
	 */
	List<ScheduledAlarm> alarmsFor(Class<?> target) {
		List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (target.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				alarms.add(alarm);
			}
		}
		return alarms;
	}

	/**
	 * Requires exactly one notification, with the given title, whose tap opens MainActivity.
	 */
	void assertOnlyNotification(int title) {
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(title), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void adListIsDownloadedAndListsOnlyAppsNotInstalled() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.quotes";
		// With com.example.quotes installed, the list must drop that app, leaving one row, Photo
		// Frames.
		shadowOf(app.getPackageManager()).installPackage(installed);
		server = SiteServer.start(new File("stubs/site"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		assertTrue(new File(adFolder, "al.txt").exists());
		assertTrue(new File(adFolder, "frames.png").exists());

		main.findViewById(R.id.more_apps).performClick();
		// Builds AdList from the intent the more-apps button started, the same way the device
		// would.
		AdList adList = Robolectric.buildActivity(AdList.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) adList.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Photo Frames", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title_id)).getText().toString());
		assertNotNull(adList.rowItems.get(0).getBmp());

		list.performItemClick(null, 0, 0);
		// Tapping the row must open the store page for the uninstalled package and log that
		// package under the tracker's tag.
		assertEquals(Uri.parse("market://details?id=com.example.frames"), shadowOf(adList).getNextStartedActivity().getData());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("com.example.frames"));
	}

	@Test
	public void dailyCheckNotifiesOnlyWhenTheServerHasNewImages() throws Exception {
		// A freshly written server thumb is what the check counts as new.
		File thumb = MainActivityTest.png(new File(site.getRoot(), "WhatsAppImages/thumbs/lov_english_1.png"), Color.BLUE);
		server = SiteServer.start(site.getRoot());
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.settle();
		// Firing the daily alarm only records the service start; the intent is captured so that
		// MyService can be run by hand below.
		shadowOf(am).fireAlarm(alarmsFor(MyService.class).get(0));
		Intent check = shadowOf(app).getNextStartedService();

		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		Start.settle();
		assertOnlyNotification(R.string.new_images_title);

		nm.cancelAll();
		// Ageing the served thumb by thirty days makes the same check post nothing.
		thumb.setLastModified(System.currentTimeMillis() - 30L * AlarmManager.INTERVAL_DAY);
		Robolectric.buildService(MyService.class, check).create().startCommand(0, 1);
		Start.settle();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void weeklyAlarmReachesTimeAlarmWhoseReminderOpensMainActivity() {
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(am).fireAlarm(alarmsFor(TimeAlarm.class).get(0));
		// Idling the main looper delivers the broadcast to TimeAlarm before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertOnlyNotification(R.string.notification_title);
	}

	@Test
	public void adListIsDownloadedOnceADay() throws Exception {
		server = SiteServer.start(new File("stubs/site"));
		File al = new File(adFolder, "al.txt");
		new AdListIn(app).execute();
		Start.settle();
		// The file is deleted after the first download, and the second run within the same day
		// must not fetch it again, so the once-a-day rule does not depend on the file being there.
		assertTrue(al.delete());
		new AdListIn(app).execute();
		Start.settle();
		assertFalse(al.exists());
	}

	@Test
	public void dailyCheckRunsFrom1400To2159AndRepeatsDaily() {
		Calendar at = Calendar.getInstance();
		// Fifty constructions check that the trigger hour stays within 14 to 21 each time, and
		// that each new Timer leaves a single repeating alarm.
		for (int i = 0; i < 50; i++) {
			new Timer(app);
			List<ScheduledAlarm> alarms = alarmsFor(MyService.class);
			assertEquals(1, alarms.size());
			at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
			assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 14 && at.get(Calendar.HOUR_OF_DAY) <= 21);
			assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
		}
	}

	@Test
	public void weeklyReminderLiesAWeekAheadAndASecondStartLeavesOne() {
		long before = System.currentTimeMillis();
		new Notifications(app);
		new Notifications(app);
		List<ScheduledAlarm> alarms = alarmsFor(TimeAlarm.class);
		assertEquals(1, alarms.size());
		long week = 7 * AlarmManager.INTERVAL_DAY;
		// Two constructions still leave one alarm, set seven days after a moment between the start
		// and the end of the test.
		assertTrue(alarms.get(0).getTriggerAtMs() >= before + week && alarms.get(0).getTriggerAtMs() <= System.currentTimeMillis() + week);
	}
}
