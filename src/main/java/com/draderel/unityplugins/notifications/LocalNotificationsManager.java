/*
 * Schedules local notifications as wall-clock alarms and cancels them again, and on Android O and
 * later creates the notification channel that the builders in this package post to.
 * ScheduleLocalNotification packs title, message and sound into an Intent for the
 * NotificationService receiver and arms an AlarmManager alarm with a fresh request code. It
 * records that code in the NotificationsPrefs preferences, and RemoveAllActiveNotifications walks
 * those records to cancel the matching alarms before emptying the file. The log flag goes to a
 * preferences file that the receiver rereads, so both sides agree on logging.
 */
package com.draderel.unityplugins.notifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.Map;

public class LocalNotificationsManager
{
	/**
	 * Lazily builds the single instance; the constructor reads UnityPlayer.currentActivity, so the
	 * first call needs a running Unity activity.
	 */
	public static LocalNotificationsManager GetInstance ()
	{
		if (_instance == null) {
			_instance = new LocalNotificationsManager();
		}
		return _instance;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void setNotificationChannel(String soundName, String channelID, String channelName)
	{
		_notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		int importance = NotificationManager.IMPORTANCE_DEFAULT;

		// The channel both notification builders post to. Once a channel exists, Android keeps its
		// sound, lights and vibration, and later calls change only its name and description.
		NotificationChannel mChannel = new NotificationChannel(NotificationsUnityPlugin.NOTIFICATION_CHANNEL_ID, channelName, importance);
		mChannel.setDescription(channelName);
		mChannel.enableLights(true);
		mChannel.setLightColor(Color.BLUE);
		mChannel.enableVibration(true);
		mChannel.setVibrationPattern(new long[]{100, 250, 100, 500});

		// Raw resources are named without extension, so "bell.wav" becomes "bell" and the URI ends
		// in "/raw/bell"; a name with no dot is used as given.
		if (soundName != null) {
			if (soundName.contains(".")) {
				soundName = soundName.substring(0, soundName.lastIndexOf('.'));
			}

			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.build();

			mChannel.setSound(Uri.parse("android.resource://"
							+ appContext.getPackageName() + "/raw/" + soundName),
					audioAttributes);
		}

		_notificationManager.createNotificationChannel(mChannel);
	}

    /**
     * Must run before the first notification on API 26 and later, because NotificationService and
     * NotificationIntentService post to this channel id; on older versions it does nothing.
     */
    public void InitNotificationChannel(String defaultNotificationSound, String NotificationChannelID, String NotificationChannelName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.setNotificationChannel(defaultNotificationSound, NotificationChannelID, NotificationChannelName);
		}
    }

	public void ScheduleLocalNotification(Date date, String title, String message, String soundName)
	{
		Intent notificationIntent = new Intent(appActivity, NotificationService.class);
		// Every scheduled notification carries the same NOTIF_ID, and NotificationService posts
		// under that id, so a new one replaces any still in the status bar.
		notificationIntent.putExtra(NotificationService.NOTIFICATION_ID, NOTIF_ID);

		if(title != null) {
			notificationIntent.putExtra(NotificationService.NOTIFICATION_TITLE, title);
		}

		if(message != null) {
			notificationIntent.putExtra(NotificationService.NOTIFICATION_MESSAGE, message);
		}

		if (soundName != null) {
			notificationIntent.putExtra(NotificationService.NOTIFICATION_SOUND_PATH, soundName);
		}

		// The cast keeps the low 32 bits of the clock and can be negative; it only has to differ
		// between calls so each alarm gets its own PendingIntent rather than replacing the last
		// one.
		int id = (int) System.currentTimeMillis();
		
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(appContext, id, notificationIntent, 0);
		AlarmManager alarmManager = (AlarmManager) appActivity
				.getSystemService(Context.ALARM_SERVICE);

		// RTC_WAKEUP compares date.getTime() with wall-clock time and wakes the device when the
		// alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);	

		// The request code is kept so RemoveAllActiveNotifications can rebuild a matching
		// PendingIntent.
		SaveNotificationToPrefs(id);
		if (showLog) {
			Log.v(LOG_TAG,
					"Local notification has been scheduled for " + date.toString()
							+ " with title: " + title + " and message: "
							+ message);
		}		
	}

	public void RemoveAllActiveNotifications() 
	{
		AlarmManager alarmManager = (AlarmManager) appActivity.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences preferences = appActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		Map<String, ?> allEntries = preferences.getAll();
		Object[] ids = allEntries.keySet().toArray();
		for(int id =0; id < ids.length; id++) {
			
			Integer notifId = (Integer)allEntries.get(ids[id]);
			// PendingIntent matching ignores extras, so a bare NotificationService intent with the
			// stored request code finds the scheduled one; FLAG_NO_CREATE yields null instead of
			// creating one when none exists.
			PendingIntent cancelIntent = PendingIntent.getBroadcast(appContext, notifId, new Intent(appActivity, NotificationService.class), PendingIntent.FLAG_NO_CREATE);
			
			if (cancelIntent != null) {
				alarmManager.cancel(cancelIntent); 
			}

		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		if (showLog) {
			Log.v(LOG_TAG,
					"Local notifications available left: " 
							+ preferences.getAll().size());
		}
	}

	public void ShowLog(boolean shouldShowLog) {
    	// Writes the file NotificationService reads on each broadcast, so the receiver follows
    	// this setting even in a process where this object was never built.
    	SharedPreferences sharedPref = appActivity.getSharedPreferences(NotificationService.SHOULD_SHOW_LOG_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(NotificationService.SHOW_LOG_KEY, shouldShowLog);
		showLog = shouldShowLog;
		editor.commit();
	}
	
	private static LocalNotificationsManager _instance;
	
	private LocalNotificationsManager () {
		
		appActivity = UnityPlayer.currentActivity;
		appContext = appActivity.getApplicationContext();

		SharedPreferences sharedPref = appActivity.getSharedPreferences(NotificationService.SHOULD_SHOW_LOG_PREF, Context.MODE_PRIVATE);
    	showLog = sharedPref.getBoolean(NotificationService.SHOW_LOG_KEY, false);
	}
	
	private void SaveNotificationToPrefs(int id) 
	{	
		SharedPreferences preferences = appActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The key only has to be unique; RemoveAllActiveNotifications reads just the values.
		editor.putInt("" + System.currentTimeMillis(), id);
		editor.commit();
	}
	
	private static Activity appActivity;
	private static Context appContext;
	
	private static boolean showLog;
	
	private static int NOTIF_ID = 241521;
	
	private static final String PREFS_NAME = "NotificationsPrefs";

	private static final String LOG_TAG = "NotificationServiceSS";

	private NotificationManager _notificationManager;
}
