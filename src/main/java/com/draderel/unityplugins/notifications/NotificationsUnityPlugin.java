/*
 * Exposes notifications to Unity: init attaches the plugin to the current UnityPluginActivity and
 * can subscribe it to NotificationIntentService, after which received bundles are sent as JSON to
 * a named GameObject. Remote registration checks for Google Play Services and reuses a GCM
 * registration id cached in preferences when the same app version code stored it. Otherwise it
 * registers in a background task with the sender id from manifest meta-data, caches the result and
 * reports it to Unity. Unregistration clears the cache before unregistering and reports "1" or
 * "0". Play Services problems are kept in _errorMsg and _userRecoverableErrorCode for the error
 * getters.
 */
package com.draderel.unityplugins.notifications;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.JSONUtils;
import com.draderel.unityutilities.UnityPluginActivity;

import java.io.IOException;

import org.json.JSONObject;

public class NotificationsUnityPlugin extends BaseUnityPlugin implements
		INotificationReceiver {
	/**
	 * The channel that LocalNotificationsManager creates on Android O and later.
	 */
	public final static String NOTIFICATION_CHANNEL_ID = "channel_id_01";

	public String getErrorMessage() {
		return _errorMsg;
	}

	/**
	 * True only after checkPlayServices met a problem that Google Play Services reports as
	 * user-resolvable.
	 */
	public boolean isErrorUserRecoverable() {
		return (_userRecoverableErrorCode != 0);
	}

	/**
	 * Shows the Play Services resolution dialog for the stored code; with no such error or no
	 * current activity nothing happens.
	 */
	public void handleUserRecoverableError() {
		if (_userRecoverableErrorCode != 0) {
			UnityPluginActivity activity = UnityPluginActivity.getCurrent();
			if (activity != null) {
				Dialog playAPKIssueDialog = GooglePlayServicesUtil
						.getErrorDialog(_userRecoverableErrorCode, activity,
								PLAY_SERVICES_RESOLUTION_REQUEST);
				playAPKIssueDialog.show();
			}
		}
	}

	/**
	 * The id that was in storage just before the last background registration, or "" if there was
	 * none.
	 */
	public String getOldRegistrationId() {
		return _oldRegId;
	}

	public String getRegistrationId() {
		return _regid;
	}

	/**
	 * Completion and notification messages are addressed to callbackGameObjectName, which stays
	 * null until this runs; returns false only when no UnityPluginActivity is current.
	 */
	public boolean init(String callbackGameObjectName, boolean registerAsNotificationReceiver) {
		boolean retValue = false;

		UnityPluginActivity activity = UnityPluginActivity.getCurrent();

		if (activity != null) {
			_callbackGameObjectName = callbackGameObjectName;
			activity.addPlugin(this);

			if (registerAsNotificationReceiver == true) {
				NotificationIntentService.addNotificationReceiver(this);

				// The activity we just left might have been
				// presenting a notification
				Bundle lastNotification = activity.getIntent().getExtras();
				// Forwards the launch intent's extras, which hold the GCM bundle when the app was
				// opened by tapping a notification.
				if (lastNotification != null)
					this.onNotificationReceived(lastNotification);
			}

			retValue = true;
		} else {

			// Log.WARN is 5 and Log.ASSERT is 7, so with the default level this check passes and
			// the error is logged.
			if (_logLevel <= Log.ASSERT) {
				Log.wtf(TAG, "init error: No current UnityPluginActivity");
			}
		}

		return retValue;

	}

	public void dispose() {
		UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		if (activity != null) {
			activity.removePlugin(this);
			NotificationIntentService.removeNotificationReceiver(this);
		}
	}

	/**
	 * Returns true once registration is started or answered from cache; the id arrives later in
	 * OnRegisterForRemoteNotificationsCompleted, as "" when registration failed, with
	 * getErrorMessage giving the reason.
	 */
	public boolean registerForRemoteNotifications() {
		boolean retValue = false;

		UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		if (activity != null) {
			// Check device for Play Services APK.
			if (checkPlayServices()) {
				Context context = activity.getApplicationContext();
				_regid = loadRegistrationId(context);

				// loadRegistrationId returns "" both when no id is stored and when another app
				// version stored it.
				if (_regid.isEmpty()) {
					registerInBackground();
				} else {
					// Use the cached registration id
					onRegisterForRemoteNotificationsCompleted();
				}
				retValue = true;
			} else {
				Log.i(TAG,
						"registerForRemoteNotifications error: No valid Google Play Services APK found.");
			}
		} else {

			if (_logLevel <= Log.ASSERT) {
				Log.wtf(TAG,
						"registerForRemoteNotifications error: No current UnityPluginActivity");
			}
		}

		return retValue;
	}
	
	/**
	 * Returns true when the background task is started; the outcome comes later in
	 * OnUnregisterForRemoteNotificationsCompleted.
	 */
	public boolean unregisterForRemoteNotifications() {
		boolean retValue = false;

		UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		if (activity != null) {
			unregisterInBackground();
			retValue = true;
		} else {

			if (_logLevel <= Log.ASSERT) {
				Log.wtf(TAG,
						"unregisterForRemoteNotifications error: No current UnityPluginActivity");
			}
		}

		return retValue;
	}

	@Override
	public void onNotificationReceived(Bundle notification) {
		JSONObject obj = JSONUtils.toJSONObject(notification);
		// A bundle that cannot be converted is only logged, and Unity receives nothing for it.
		if (obj != null) {
			UnityPluginActivity.unitySendMessage(_callbackGameObjectName,
					UNITY_MESSAGE_NOTIFICATION_RECEIVED, obj.toString());
		} else {
			Log.e(TAG, "Could not convert the notification message to JSON");
		}
	}

	public boolean AreNotificationsEnabled() {
		// Needs a current UnityPluginActivity.
		return NotificationManagerCompat.from(UnityPluginActivity.getCurrent().getApplicationContext()).areNotificationsEnabled();
	}

	@Override
	public void onResume() {
		// Refreshes the stored error state each time the activity resumes, for instance after the
		// user leaves the resolution dialog.
		super.onResume();
		// Check device for Play Services APK.
		checkPlayServices();
	}

	private void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = getNotificationsUnityPluginPreferences(context);
		// The version code is saved beside the id so loadRegistrationId can reject it after an app
		// update.
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	
	private void clearRegistrationIdFromStorage(Context context) {
		SharedPreferences prefs = getNotificationsUnityPluginPreferences(context);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(PROPERTY_REG_ID);
		editor.remove(PROPERTY_APP_VERSION);
		editor.commit();
	}

	private String loadRegistrationId(Context context) {
		SharedPreferences prefs = getNotificationsUnityPluginPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// A registration ID stored by another app version is not used.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Returns null when the manifest has no meta-data, lacks the key, or the package lookup fails.
	 */
	public static String getMetadata(Context context, String name) {
	    try {
	      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	      if (ai.metaData != null) {
		return ai.metaData.getString(name);
	      }
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return null;
	  }
	
	private void registerInBackground() {
		final UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		// AsyncTask instances are created on the UI thread, hence the hop; the GCM call itself
		// runs in doInBackground.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, String>() {
					@SuppressLint("MissingPermission")
					@Override
					protected String doInBackground(Void... params) {
						try {
							// Taken from the activity that started the task, which may be gone by now.
							Context context = activity.getApplicationContext();
							GoogleCloudMessaging gcm = GoogleCloudMessaging
									.getInstance(context);
	
							String senderId = NotificationsUnityPlugin.getMetadata(context, "com.draderel.unityplugins.notifications.GoogleSenderId");
	
							if (senderId != null) {
								_regid = gcm.register(senderId);
								// Save the old id (or "" if there was none)
								SharedPreferences prefs = getNotificationsUnityPluginPreferences(context);
								// Read before storeRegistrationId overwrites it, so _oldRegId is
								// the previously stored id, even one rejected for a version
								// change.
								_oldRegId = prefs.getString(PROPERTY_REG_ID,
										"");
								// Save the new id to storage
								storeRegistrationId(context, _regid);
							}
							else {
								_errorMsg = "resource not found: com.draderel.unityplugins.notifications.GoogleSenderId";
							}
							
							// The completion message is sent from the background thread in every
							// outcome, which leaves onPostExecute with nothing to do.
							onRegisterForRemoteNotificationsCompleted();
						} catch (IOException ex) {
							_errorMsg = ex.getMessage();
							onRegisterForRemoteNotificationsCompleted();
						}
						return _regid;
					}
	
					@Override
					protected void onPostExecute(String msg) {
					}
				}.execute(null, null, null);
			}
		});
	}
						
	private void unregisterInBackground() {
		final UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, String>() {
					@SuppressLint("MissingPermission")
					@Override
					protected String doInBackground(Void... params) {
						
						boolean success = false;
						try {
							Context context = activity.getApplicationContext();
							// The cached id is removed before the GCM call, so it stays cleared
							// even when unregister throws and the report is "0".
							clearRegistrationIdFromStorage(context);
							GoogleCloudMessaging.getInstance(context).unregister();
							success = true;
							Log.e(TAG, "Unregistered from GCM");
						} catch (IOException ex) {
							_errorMsg = ex.getMessage();
							Log.e(TAG, "GCM Unregister Error: " + _errorMsg);
						}
						
						onUnregisterForRemoteNotificationsCompleted(success);
						
						return null;
					}
	
					@Override
					protected void onPostExecute(String msg) {
					}
				}.execute(null, null, null);
			}
		});
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, remember the error message and whether the user can resolve it.
	 */
	private boolean checkPlayServices() {
		// With no current activity the result is false, _errorMsg stays null and the recoverable
		// code keeps its old value.
		_errorMsg = null;
		UnityPluginActivity activity = UnityPluginActivity.getCurrent();
		if (activity != null) {
			_userRecoverableErrorCode = 0;
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(activity);
			if (resultCode == ConnectionResult.SUCCESS) {
				return true;
			} else {
				Log.i(TAG, "This device is not supported.");
				_errorMsg = GooglePlayServicesUtil.getErrorString(resultCode);
				if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
					_userRecoverableErrorCode = resultCode;
				}
			}
		}
		return false;
	}

	/**
	 * @return the version code of the app
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private SharedPreferences getNotificationsUnityPluginPreferences(
			Context context) {
		// The same preferences file as the activity's, read through the given context so that a
		// background task still has it after the activity is gone.
		return context.getSharedPreferences(
					"NotificationsUnityPlugin",
					Context.MODE_PRIVATE);
	}

	/**
	 * Sends _regid as it stands, which is "" when no registration exists.
	 */
	private void onRegisterForRemoteNotificationsCompleted() {
		UnityPluginActivity.unitySendMessage(_callbackGameObjectName,
				UNITY_MESSAGE_REGISTER_FOR_REMOTE_NOTIFICATIONS_COMPLETED,
				_regid);
	}

	private void onUnregisterForRemoteNotificationsCompleted(boolean success) {
		UnityPluginActivity.unitySendMessage(_callbackGameObjectName,
				UNITY_MESSAGE_UNREGISTER_FOR_REMOTE_NOTIFICATIONS_COMPLETED,
				success ? "1" : "0");
	}

	static final String TAG = "NotificationsPlugin";

	private final static String UNITY_MESSAGE_REGISTER_FOR_REMOTE_NOTIFICATIONS_COMPLETED = "OnRegisterForRemoteNotificationsCompleted";
	private final static String UNITY_MESSAGE_UNREGISTER_FOR_REMOTE_NOTIFICATIONS_COMPLETED = "OnUnregisterForRemoteNotificationsCompleted";
	private final static String UNITY_MESSAGE_NOTIFICATION_RECEIVED = "OnNotificationReceived";

	private String _callbackGameObjectName = null;
	/**
	 * Holds "" until an id is loaded or registered; background tasks write it.
	 */
	private String _regid = "";
	private String _oldRegId = "";
	private int _logLevel = Log.WARN;
	private String _errorMsg = null;
	private int _userRecoverableErrorCode = 0;

	// GCM
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
}
