/*
 * Robolectric tests for local notifications, push registration and push delivery. Each test builds
 * a UnityPluginActivity through host, whose pause and resume decide whether a message goes to the
 * game or becomes a system notification. Messages to the game are read back from the log tag Unity
 * after idling. push hands a bundle of key-value pairs straight to
 * NotificationIntentService.onMessageReceived. waitForTasks blocks until AsyncTask's serial
 * executor has run everything queued before it, and Play services are absent until
 * installPlayServices adds the com.google.android.gms package.
 */
package com.draderel.unityplugins.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * JUnit makes a new instance per test method, so these initialisers build a fresh activity for
	 * each test.
	 */
	private final ActivityController<UnityPluginActivity> host = Robolectric.buildActivity(UnityPluginActivity.class).setup();
	private final UnityPluginActivity activity = host.get();

	private List<String> unity() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
		return messages;
	}

	private NotificationManager manager() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(manager());
	}

	private static String title(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private void push(String... keyValues) {
		Bundle data = new Bundle();
		// Arguments are read as key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
		Robolectric.buildService(NotificationIntentService.class).create().get().onMessageReceived("test", data);
	}

	private void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(gms);
	}

	private static void waitForTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so when this marker runs every
		// task queued before it has finished. The test fails if that takes more than 10 seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void localNotificationsPostWhileTheGameIsAway() {
		LocalNotificationsManager local = LocalNotificationsManager.GetInstance();
		local.ShowLog(true);
		local.InitNotificationChannel("ding.wav", "Game", "News");
		// The sound file name loses its extension and resolves to the raw resource ding.
		assertTrue(manager().getNotificationChannel("channel_id_01").getSound().toString().endsWith("/raw/ding"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		local.ScheduleLocalNotification(new Date(System.currentTimeMillis() + 60000), "First", "one", "ding.wav");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		local.ScheduleLocalNotification(new Date(System.currentTimeMillis() + 120000), "Second", "two", "ding.wav");
		// While the game is paused, each fired alarm posts a notification under id 241521 with the
		// gcm_icon drawable, the second replacing the first.
		host.pause();
		for (String expected : new String[] {"First", "Second"}) {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = notifications().getNotification(241521);
			assertEquals(expected, title(n));
			assertEquals(com.draderel.unityplugins.R.drawable.gcm_icon, n.getSmallIcon().getResId());
		}
		assertFalse(ShadowLog.getLogsForTag("NotificationService").isEmpty());

		// With the game resumed, a fired alarm posts no new notification, so id 241521 still shows
		// Second.
		host.resume();
		local.ScheduleLocalNotification(new Date(System.currentTimeMillis() + 30000), "Third", "three", null);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Second", title(notifications().getNotification(241521)));

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		local.ScheduleLocalNotification(new Date(System.currentTimeMillis() + 30000), "Fourth", "four", null);
		// Removing all notifications also cancels the alarm still pending.
		local.RemoveAllActiveNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void pushRegistersAndDeliversMessages() throws Exception {
		NotificationsUnityPlugin plugin = new NotificationsUnityPlugin();
		// Without Play services, registration fails with SERVICE_MISSING, which counts as
		// user-recoverable and shows a dialog.
		assertTrue(plugin.init("Push", true));
		assertFalse(plugin.registerForRemoteNotifications());
		assertEquals("SERVICE_MISSING", plugin.getErrorMessage());
		assertTrue(plugin.isErrorUserRecoverable());
		plugin.handleUserRecoverableError();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		installPlayServices();
		assertTrue(plugin.registerForRemoteNotifications());
		waitForTasks();
		String id = plugin.getRegistrationId();
		assertFalse(id.isEmpty());
		// Registration finishes on the background executor and reports the new id to Unity.
		assertTrue(unity().contains("Push.OnRegisterForRemoteNotificationsCompleted(" + id + ")"));
		plugin.unregisterForRemoteNotifications();
		waitForTasks();
		assertTrue(unity().contains("Push.OnUnregisterForRemoteNotificationsCompleted(1)"));

		push("alert", "Hi");
		// While the game runs, a push goes to Unity as a JSON object of its keys. While the game
		// is paused, the push posts a notification whose title falls back to Unity Plugins when no
		// title key is given.
		assertTrue(unity().contains("Push.OnNotificationReceived({\"alert\":\"Hi\"})"));
		host.pause();
		push("alert", "Away");
		assertEquals("Unity Plugins", title(notifications().getAllNotifications().get(0)));
		assertTrue(plugin.AreNotificationsEnabled());

		host.resume();
		// After dispose, pushes no longer reach Unity.
		plugin.dispose();
		push("alert", "Gone");
		assertFalse(unity().toString().contains("Gone"));
	}

	@Test
	public void initForwardsTheLaunchingIntentsExtras() {
		Intent launch = new Intent(activity, UnityPluginActivity.class).putExtra("alert", "Opened");
		// The extras of the intent that launched the activity are sent to Unity as a received
		// notification when init runs.
		Robolectric.buildActivity(UnityPluginActivity.class, launch).setup();
		NotificationsUnityPlugin plugin = new NotificationsUnityPlugin();
		plugin.init("Launch", true);
		plugin.dispose();
		assertTrue(unity().contains("Launch.OnNotificationReceived({\"alert\":\"Opened\"})"));
	}

	@Test
	public void registrationIdIsKeptPerAppVersion() throws Exception {
		installPlayServices();
		NotificationsUnityPlugin plugin = new NotificationsUnityPlugin();
		plugin.init("Version", false);
		plugin.registerForRemoteNotifications();
		waitForTasks();
		String id = plugin.getRegistrationId();
		// Registering again in the same app version leaves getOldRegistrationId empty. Raising
		// versionCode makes the next registration keep the previous id as the old one.
		plugin.registerForRemoteNotifications();
		assertEquals("", plugin.getOldRegistrationId());
		assertEquals(2, unity().size());

		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode++;
		plugin.registerForRemoteNotifications();
		waitForTasks();
		assertEquals(id, plugin.getOldRegistrationId());
		plugin.dispose();
	}

	@Test
	public void registrationCompletesAfterTheActivityIsGone() throws Exception {
		installPlayServices();
		NotificationsUnityPlugin plugin = new NotificationsUnityPlugin();
		plugin.init("Gone", false);
		CountDownLatch gate = new CountDownLatch(1);
		// Blocks the serial executor, so the registration queued next cannot run until the
		// activity is destroyed. It must still complete and message Unity.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try { gate.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
		});
		plugin.registerForRemoteNotifications();
		host.pause().stop().destroy();
		gate.countDown();
		waitForTasks();
		assertFalse(plugin.getRegistrationId().isEmpty());
		assertTrue(unity().contains("Gone.OnRegisterForRemoteNotificationsCompleted(" + plugin.getRegistrationId() + ")"));
	}

	@Test
	public void pushNotificationTitleAndIdRules() {
		host.pause();
		// A numeric messageid becomes the notification id under the tag remoteMsgId. A non-numeric
		// or missing one puts the notification under localMsgId, numbered 1 and 2 in order. A push
		// with a title but no alert or message text posts nothing, which leaves three.
		push("alert", "A", "title", "Sale", "messageid", "7");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		push("message", "B", "messageid", "x");
		push("message", "C");
		push("title", "No text");
		ShadowNotificationManager posted = notifications();
		assertEquals(3, posted.size());
		assertEquals("Sale", title(posted.getNotification("remoteMsgId", 7)));
		// A tap on the earlier notification opens the app with its own message.
		assertEquals("7", shadowOf(posted.getNotification("remoteMsgId", 7).contentIntent).getSavedIntent().getStringExtra("messageid"));
		assertEquals("Unity Plugins", title(posted.getNotification("localMsgId", 1)));
		assertNotNull(posted.getNotification("localMsgId", 2));
	}

	@Test
	public void removeTerminationFromFilenameRemovesEveryOccurrence() {
		// Every occurrence of the ending is removed, not only a trailing one, so x.wavy.wav
		// becomes xy.
		assertEquals("xy", NotificationService.RemoveTerminationFromFilename("x.wavy.wav", ".wav"));
		assertEquals("bell.mp3", NotificationService.RemoveTerminationFromFilename("bell.mp3", ".wav"));
	}
}
