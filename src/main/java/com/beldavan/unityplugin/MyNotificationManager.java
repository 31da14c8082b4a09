/*
 * Schedules, shows and clears local notifications for a Unity app through AlarmManager broadcasts
 * and the status bar. setOneTimeNotificationFromApp sets an alarm aimed at MyBroadcastReceiver,
 * and onReceive turns the fired intent's data_id into strings and posts them through
 * setNotification. Tapping the notification opens the Unity activity with an "nId" extra, which
 * init reads to clear that notification. Alarm intents are told apart by the type
 * "mnp_<notificationId>", so scheduling and cancelling must build the same component and type.
 * Most paths do nothing when Utility.GetActivity() is null and only log their exceptions.
 */
package com.beldavan.unityplugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class MyNotificationManager
{
    /**
     * Clears the notification that opened the activity and cancels the pending alarm of every
     * MyNotificationParams value. When cancelAll is true it also removes each value's posted
     * notification. An exception ends the loop early, so later values keep their alarms.
     */
    public static void init(final boolean cancelAll)
    {
        if (Utility.GetActivity() != null) {
            try {
                final Intent intent = Utility.GetActivity().getIntent();
                Log.d("MyNotificationManager:", "MyNotificationManager init()");
                if (intent != null) {
                    // -1 is the default for an absent extra, meaning the activity was not opened
                    // from one of these notifications.
                    final int notificationId = intent.getIntExtra("nId", -1);
                    if (notificationId != -1) { cancelNotification(notificationId); }
                }

                for (MyNotificationParams mnp : MyNotificationParams.values()) {
                    cancelOneTimeNotificationFromApp(mnp);
                    if (cancelAll) {
                        cancelNotification(mnp.getNotificationId());
                    }
                }
            } catch (Exception ex) {
                Log.d("MyNotificationManager:", "MyNotificationManager init() error");
            }
        }
    }

    /**
     * millisecond is a delay from now, not an absolute time; 60000 fires about a minute later. As
     * an int it tops out near 24.8 days, since 2147483647 ms is about 24.8 days. The int is
     * widened to long when added to currentTimeMillis, so the sum cannot overflow. RTC does not
     * wake a sleeping device.
     */
    public static void setOneTimeNotificationFromApp(final int notificationId, final int millisecond)
    {
        if (Utility.GetActivity() != null) {
            try {
                Utility.GetActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The activity may be gone by the time this runs on the UI thread, so
                            // it is checked again. Failures inside are logged.
                            if (Utility.GetActivity() == null) return;

                            Log.d("MyNotificationManager:", "MyNotificationManager setOneTimeNotificationFromApp()");

                            // When the lookup returns null, no alarm is set and no error is
                            // logged.
                            final MyNotificationParams mnp = MyNotificationParams.getErementFromId(notificationId);
                            if (mnp != null) {
                                Intent intent = new Intent(Utility.GetActivity(), MyBroadcastReceiver.class);
                                intent.putExtra("res_id", 1);
                                // onReceive later resolves this value with the same lookup to pick
                                // the icon and strings.
                                intent.putExtra("data_id", mnp.getId());
                                // Every alarm uses request code 0, and intent equality ignores
                                // extras but compares type. This per-notification type keeps
                                // alarms for different notifications from replacing each other.
                                // FLAG_CANCEL_CURRENT makes a reschedule of the same notification
                                // replace its earlier alarm.
                                intent.setType("mnp_" + mnp.getNotificationId());
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(Utility.GetActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                AlarmManager am = (AlarmManager)Utility.GetActivity().getSystemService(Context.ALARM_SERVICE);
                                if (am != null) { am.set(AlarmManager.RTC, System.currentTimeMillis() + millisecond, pendingIntent); }
                            }
                        } catch (Exception ex) {
                            Log.d("MyNotificationManager:", "MyNotificationManager setOneTimeNotificationFromApp() error");
                        }
                    }
                });
            } catch (Exception ex) {
                Log.d("MyNotificationManager:", "MyNotificationManager setOneTimeNotificationFromApp() error");
            }
        }
    }

    /**
     * The intent only has to equal the scheduled one by component and type. Extras such as data_id
     * are ignored when AlarmManager matches alarms, so cancel works without them.
     */
    public static void cancelOneTimeNotificationFromApp(MyNotificationParams mnp)
    {
        if (Utility.GetActivity() != null) {
            try {
                Log.d("MyNotificationManager:", "cancelOneTimeNotificationFromApp()");

                Intent intent = new Intent(Utility.GetActivity(), MyBroadcastReceiver.class);
                if (intent != null) {
                    intent.putExtra("res_id", 1);
                    intent.setType("mnp_" + mnp.getNotificationId());
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(Utility.GetActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager am = (AlarmManager)Utility.GetActivity().getSystemService(Context.ALARM_SERVICE);
                    if (am != null) {
                        am.cancel(pendingIntent);
                    }
                }
            } catch (Exception ex) {
                Log.d("MyNotificationManager:", "cancelOneTimeNotificationFromApp() error");
            }
        }
    }

    /**
     * Uses the caller's context rather than the activity, so it can post while the app is not in
     * the foreground. A missing or unknown data_id means nothing is posted.
     */
    public static void onReceive(final Context context, final Intent intent)
    {
        try {
            Log.d("MyNotificationManager:", "MyNotificationManager onReceive()");

            final int data_id = intent.getIntExtra("data_id", -1);
            final MyNotificationParams mnp = MyNotificationParams.getErementFromId(data_id);

            if (mnp != null) {
                final int iconId = mnp.getIconId();
                final String title = context.getString(mnp.getTitleId());
                final String message = context.getString(mnp.getMessageId());
                final String ticker = context.getString(mnp.getTickerId());

                setNotification(context, mnp.getNotificationId(), iconId, title, message, ticker);
            }
        } catch (Exception ex) {
            Log.d("MyNotificationManager:", "MyNotificationManager onReceive() error");
        }
    }

    /**
     * Builds a launcher intent for the Unity proxy activity. notificationId doubles as the
     * PendingIntent request code, so each notification keeps its own content intent and its own
     * "nId" extra.
     */
    private static void setNotification(final Context context, final int notificationId, final int iconId, final String title, final String message, final String ticker)
    {
        try {
            Log.d("MyNotificationManager:", "setNotification()");

            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // The result is discarded. If the package is not found, this throws
                // NameNotFoundException, which the outer catch logs, and no notification is
                // posted.
                pm.getApplicationInfo(context.getPackageName(), 0);
                intent.setComponent(new ComponentName(context.getPackageName(), "com.unity3d.player.UnityPlayerProxyActivity"));
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                if (intent != null) {
                    // init reads this extra back to remove the notification once the app opens.
                    intent.putExtra("nId", notificationId);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, 0);

                    if (contentIntent != null) {
                        Notification notification = null;
                        try {
                            // Fall back to the legacy constructor when Notification.Builder is unavailable
                            Class.forName("android.app.Notification$Builder");
                            Notification.Builder builder = new Notification.Builder(context)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(iconId)
                                .setTicker(ticker)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setWhen(System.currentTimeMillis());
                            notification = builder.getNotification();
                        } catch (ClassNotFoundException e) {
                            notification = new Notification(iconId, ticker, System.currentTimeMillis());
                            notification.setLatestEventInfo(context, title, message, contentIntent);
                        }

                        if (notification != null) {
                            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Posting again with the same id replaces the notification already
                            // shown under that id.
                            notificationManager.notify(notificationId, notification);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("MyNotificationManager:", "setNotification() error");
        }
    }

    /**
     * Needs the activity for its context, so it is a no-op when none is available.
     */
    private static void cancelNotification(final int notificationId)
    {
        if (Utility.GetActivity() != null) {
            try {
                Log.d("MyNotificationManager:", "cancelNotification()");
                NotificationManager notificationManager = (NotificationManager) Utility.GetActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) { notificationManager.cancel(notificationId); }
            } catch (Exception ex) {
                Log.d("MyNotificationManager:", "cancelNotification() error");
            }
        }
    }
}
