/*
 * Checks MyNotificationManager against Robolectric's alarm and notification shadows.
 * setOneTimeNotificationFromApp takes a game id and a delay in milliseconds and sets one RTC alarm
 * per element, whose broadcast goes to MyBroadcastReceiver typed by the element's notification id.
 * When an alarm fires, the element's notification is posted under its notification id and opens
 * the game's activity with that id in the nId extra. init cancels the alarms and clears
 * notifications: with false only the one whose nId launched the activity, with true all of them.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationManagerTest {

	private static List<ScheduledAlarm> alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static Intent broadcast(ScheduledAlarm alarm) {
		// The PendingIntent keeps the broadcast Intent, which is read back to see where the alarm
		// delivers and with what type and extras.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** Schedules the elements and fires their alarms, as the system does when they are due. */
	private static NotificationManager post(Activity activity, int... ids) {
		for (int id : ids) {
			MyNotificationManager.setOneTimeNotificationFromApp(id, 1000);
		}
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : alarms(activity)) {
			// Firing sends the broadcast, and idling the main looper lets
			// MyBroadcastReceiver.onReceive run before the caller looks at notifications.
			shadowOf(alarmManager).fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void scheduleSetsOneRtcAlarmPerElementToTheReceiver() throws Exception {
		Activity activity = PluginHost.launch();
		long now = System.currentTimeMillis();

		MyNotificationManager.setOneTimeNotificationFromApp(1, 60000);
		MyNotificationManager.setOneTimeNotificationFromApp(2, 60000);
		// Scheduling id 1 again leaves two alarms, not three, and moves id 1's trigger to 120000
		// ms.
		MyNotificationManager.setOneTimeNotificationFromApp(1, 120000);

		assertEquals(2, alarms(activity).size());
		for (ScheduledAlarm alarm : alarms(activity)) {
			Intent intent = broadcast(alarm);
			int id = intent.getIntExtra("data_id", -1);
			assertEquals(AlarmManager.RTC, alarm.getType());
			assertEquals(MyBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
			// The type is "mnp_" plus the notification id, for example "mnp_1001" for id 1.
			assertEquals("mnp_" + MyNotificationParams.getErementFromId(id).getNotificationId(), intent.getType());
			long delay = alarm.getTriggerAtMs() - now;
			// now is read before scheduling, so the delay is at least the requested one. The extra
			// 5000 ms allows for the time the calls take.
			assertTrue(delay >= (id == 1 ? 120000 : 60000) && delay < (id == 1 ? 125000 : 65000));
		}
	}

	@Test
	public void anIdNoElementHasSchedulesNothing() throws Exception {
		Activity activity = PluginHost.launch();

		// No element has id 99, so no alarm is set.
		MyNotificationManager.setOneTimeNotificationFromApp(99, 60000);

		assertTrue(alarms(activity).isEmpty());
	}

	@Test
	public void firedAlarmPostsTheElementsNotificationThatOpensTheGame() throws Exception {
		Activity activity = PluginHost.launch();

		NotificationManager notificationManager = post(activity, 1, 2);

		assertEquals(2, shadowOf(notificationManager).size());
		Notification notification = shadowOf(notificationManager).getNotification(1002);
		assertEquals(R.drawable.notification_icon, notification.icon);
		// 1002 is element 2's notification, and its ticker and title share one text.
		assertEquals("We miss you", notification.tickerText.toString());
		assertEquals("We miss you", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new stage is waiting for you.", notification.extras.getString(Notification.EXTRA_TEXT));
		for (int notificationId : new int[] { 1001, 1002 }) {
			Intent launch = shadowOf(shadowOf(notificationManager).getNotification(notificationId).contentIntent).getSavedIntent();
			assertEquals("com.unity3d.player.UnityPlayerProxyActivity", launch.getComponent().getClassName());
			// nId holds the notification id, 1001 or 1002, and not the game id, so init can clear
			// exactly the one tapped.
			assertEquals(notificationId, launch.getIntExtra("nId", -1));
		}
	}

	@Test
	public void initCancelsAlarmsAndClearsTheNotificationTheGameWasOpenedFrom() throws Exception {
		NotificationManager notificationManager = post(PluginHost.launch(), 1, 2);
		// The relaunch carries nId 1001, as if the game were opened from element 1's notification
		// while both are posted.
		Activity activity = PluginHost.launch(new Intent().putExtra("nId", 1001));
		MyNotificationManager.setOneTimeNotificationFromApp(1, 60000);
		MyNotificationManager.setOneTimeNotificationFromApp(2, 60000);

		MyNotificationManager.init(false);

		assertTrue(alarms(activity).isEmpty());
		assertNull(shadowOf(notificationManager).getNotification(1001));
		// init(false) cancels both alarms but clears only 1001, the launch's nId, and 1002 stays
		// posted.
		assertNotNull(shadowOf(notificationManager).getNotification(1002));

		MyNotificationManager.init(true);
		assertEquals(0, shadowOf(notificationManager).size());
	}
}
