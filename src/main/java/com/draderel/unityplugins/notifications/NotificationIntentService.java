/*
 * Handles incoming GCM messages: while the Unity activity is in front, the bundle goes to each
 * registered INotificationReceiver; otherwise, if it has text, it becomes a status-bar
 * notification whose tap reopens UnityPluginActivity with the same bundle as extras. Receivers
 * live in a static list shared by all instances and filled through addNotificationReceiver.
 * Notification ids come from the message's numeric "messageid" or, failing that, from a counter
 * stored in preferences.
 */
package com.draderel.unityplugins.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.draderel.unityplugins.gcm.R;
import com.draderel.unityutilities.UnityPluginActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationIntentService extends GcmListenerService {
	public static final String TAG = "NotificationIntentServ";
	@Override
	public void onMessageReceived(String from, Bundle data) {
		GoogleCloudMessaging.getInstance(this);
		
		// An empty bundle produces neither a callback nor a notification.
		if (!data.isEmpty()) {
			// The activity is already active so no push notification should be sent.
			if(UnityPluginActivity.IsMainActivityActive()) {
				this.sendToNotificationReceivers(data);
			}
			else {
				this.sendNotification(data);
			}
			Log.i(TAG, "Received: " + data.toString());
		}
	}

	/**
	 * Returns 1 on first use and one more on each later call, committed so the count survives
	 * restarts; a stored 5 returns 5 and leaves 6.
	 */
	private int getNextLocalMsgId()
	{
		SharedPreferences prefs = getSharedPreferences("NotificationIntentService", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		int msgID = prefs.getInt("nextLocalMsgId", 1);
		prefsEditor.putInt("nextLocalMsgId", msgID + 1);
		prefsEditor.commit();
		return msgID;
	}

	private void sendNotification(Bundle data){

		// The message may be in the "alert" or "message" key.
		String message = data.getString("alert");
		if(message == null)
			message = data.getString("message");

		// With no text there is nothing to show, so no notification is posted.
		if (message == null || message.isEmpty()) {
			return;
		}

		String title = data.getString("title");
		if (title == null) {
			// Falls back to the app's label; an explicit empty title is kept and then left off the
			// notification below.
			title = this.getApplicationInfo().loadLabel(getPackageManager()).toString();
		}
		String notifSound = data.getString("sound");

		if (notifSound != null) {
			// Strip file extension
			int dotIndex = notifSound.lastIndexOf('.');
			if (dotIndex >= 0) {
				notifSound = notifSound.substring(0, dotIndex);
			}
		}

		// For example "chime.mp3" becomes "chime"; no sound, an empty name or "default" selects
		// the raw resource notification_sound.
		if (notifSound == null || notifSound.isEmpty() || notifSound.equals("default")) {
			notifSound = "notification_sound";
		}
		
		Intent intent = new Intent(this, UnityPluginActivity.class);
		// Copying the whole bundle lets the reopened activity's extras reach
		// NotificationsUnityPlugin.init, which forwards them to Unity.
		intent.putExtras(data);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A request code of the current time gives each notification its own PendingIntent, so a
		// tap opens the app with that notification's message, not the latest one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String packageName = this.getPackageName();
		// Read from the copied extras, so this is the message's "NotifSoundName" entry; each
		// listed extension is removed wherever it occurs.
		String notifSoundName = intent.getExtras().getString(NotificationService.NOTIFICATION_SOUND_PATH);


		if (notifSoundName != null) {
			notifSoundName = NotificationService.RemoveTerminationFromFilename(notifSoundName, ".wav");
			notifSoundName = NotificationService.RemoveTerminationFromFilename(notifSoundName, ".mp3");
			notifSoundName = NotificationService.RemoveTerminationFromFilename(notifSoundName, ".aiff");
			notifSoundName = NotificationService.RemoveTerminationFromFilename(notifSoundName, ".caf");
		}

		int smallIconId = R.drawable.gcm_icon;


		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NotificationsUnityPlugin.NOTIFICATION_CHANNEL_ID)
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			.setContentText(message)
			.setSmallIcon(smallIconId)
			.setSound(Uri.parse("android.resource://"+ packageName + "/raw/" + notifSound))
			.setVibrate(new long[]{100, 250, 100, 500})
			.setContentIntent(pendingIntent)
			.setAutoCancel(true);

		// A sound name from the local notification extras overrides the message sound
		if (notifSoundName != null) {
			notificationBuilder.setSound(Uri.parse("android.resource://"+ getPackageName() + "/raw/" + notifSoundName));
		}

		if (!title.isEmpty()) {
			notificationBuilder.setContentTitle(title);
		}

		String type = "localMsgId";
		int msgId = 0;
		// Integer.parseInt throws NumberFormatException on null as well as on non-numeric text, so
		// a missing "messageid" also falls back to the local counter.
		try {
			msgId = Integer.parseInt(data.getString("messageid"));
			type = "remoteMsgId";
		}
		catch (NumberFormatException ex) {
			msgId = this.getNextLocalMsgId();
			type = "localMsgId";
		}
		NotificationManager notificationManager =
			(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag keeps the two id spaces apart: remote 7 and local 7 show as two notifications,
		// while a repeat of the same tag and id replaces the earlier one.
		notificationManager.notify(type, msgId, notificationBuilder.build());
	}
		    
	private static List<INotificationReceiver> _notificationReceivers;
	
	public static void addNotificationReceiver(INotificationReceiver notifiReceiver){
		if (_notificationReceivers == null){
			_notificationReceivers = new ArrayList<INotificationReceiver>();
		}
		_notificationReceivers.add(notifiReceiver);
	}

	public static void removeNotificationReceiver(INotificationReceiver notifiReceiver){
		if (_notificationReceivers != null){
			_notificationReceivers.remove(notifiReceiver);
		}
	}
	
	/**
	 * Called on the GCM service thread; receivers run in registration order with the same bundle.
	 */
	private static void sendToNotificationReceivers(Bundle msg){
		
		if (_notificationReceivers != null){
			
			//create a copy of _notificationReceivers to eliminate 
			//java.util.ConcurrentModificationException
			//when removing a notificationReceiver within the loop
		
			INotificationReceiver[] receivers = _notificationReceivers.toArray(new INotificationReceiver[_notificationReceivers.size()]);
			
			for (int i =0; i< receivers.length; i++) {
				receivers[i].onNotificationReceived(msg);
			}
		}
	}
}
