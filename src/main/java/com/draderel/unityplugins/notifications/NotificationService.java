/*
 * Receives the alarm broadcasts armed by LocalNotificationsManager.ScheduleLocalNotification and
 * turns each into a status-bar notification, unless the Unity activity is in front, in which case
 * the alarm is only logged and dropped. The id, title, message and sound name come from the extras
 * named by the constants here, which the scheduler writes under the same keys.
 */
package com.draderel.unityplugins.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.draderel.unityplugins.gcm.R;
import com.draderel.unityutilities.UnityPluginActivity;

public class NotificationService extends BroadcastReceiver {
	public static final String SHOW_LOG_KEY = "ShouldShowLog";
	public static final String NOTIFICATION_ID = "NotifId";
	public static final String NOTIFICATION_TITLE = "NotifTitle";
	public static final String NOTIFICATION_MESSAGE = "NotifMessage";
	public static final String NOTIFICATION_SOUND_PATH = "NotifSoundName";
	public static final String SHOULD_SHOW_LOG_PREF = "ShouldShowLogPlayerPref";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(LOG_TAG, "onReceiveonReceiveonReceiveonReceive");
		SharedPreferences sharedPref = context.getSharedPreferences(SHOULD_SHOW_LOG_PREF, Context.MODE_PRIVATE);
		// Rereading the flag on every broadcast matters because the receiver may run in a fresh
		// process where the static field starts false.
		showLog = sharedPref.getBoolean(SHOW_LOG_KEY, false);
		showNotification(context, intent);
	}

	private void showNotification(Context context, Intent intent) {

		if(!UnityPluginActivity.IsMainActivityActive()) {
			// This is the NOTIF_ID the scheduler puts in every intent.
			int id = intent.getExtras().getInt(NOTIFICATION_ID);
			String msg = intent.getExtras().getString(NOTIFICATION_MESSAGE);
			String title = intent.getExtras().getString(NOTIFICATION_TITLE);
			long when = System.currentTimeMillis();

			if (showLog) {
				Log.v(LOG_TAG,
						"Will show notification with title: " + title + " and message: " + msg);
			}
			
			// Opens the app's launcher activity; the flags make it reuse a running instance
			// instead of stacking another.
			Intent notificationIntent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			notificationIntent.putExtra(NOTIFICATION_ID, id);

			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The notification id is the request code, so a notification's PendingIntent keeps its
			// own extras; one that replaces another under the same id updates them.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// With no sound name the builder gets a null sound; on Android O and later the
			// channel's own sound applies regardless.
			String notifSound = intent.getExtras().getString(NOTIFICATION_SOUND_PATH);

			if (notifSound != null) {
				notifSound = RemoveTerminationFromFilename(notifSound, ".wav");
				notifSound = RemoveTerminationFromFilename(notifSound, ".mp3");
				notifSound = RemoveTerminationFromFilename(notifSound, ".aiff");
				notifSound = RemoveTerminationFromFilename(notifSound, ".caf");
			}

			int smallIconId = R.drawable.gcm_icon;

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationsUnityPlugin.NOTIFICATION_CHANNEL_ID);
			notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentTitle(title)
					.setContentText(msg)
					.setSmallIcon(smallIconId)
					.setContentIntent(pendingIntent)
					.setWhen(when)
					.setVibrate(new long[] { 100, 250, 100, 500})
					.setSound(notifSound == null ? null : Uri.parse("android.resource://"+ context.getPackageName() + "/raw/" + notifSound))
					.setAutoCancel(true); // The notification will be removed from the status bar after the user taps it.

			// Posting under an id that is already showing replaces that notification.
			nm.notify(id, notificationBuilder.build());
		}
		else {
			if (showLog) {
				Log.v(LOG_TAG, "Application is active. Can not show local notification!");
			}
		}

	}

	/**
	 * Removes every occurrence, not only a trailing one: "bell.wav" gives "bell" and "a.wav.wav"
	 * gives "a".
	 */
	static String  RemoveTerminationFromFilename(String filename, String termination) {
		if (filename.contains(termination)) {
			return filename.replace(termination, "");
		}
		return filename;
	}

	private static final String LOG_TAG = "NotificationService";
	private static boolean showLog;
}
