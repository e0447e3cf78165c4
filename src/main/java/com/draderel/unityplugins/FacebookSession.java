/*
 * Connects a Unity game to the Facebook Android SDK's Session API. Unity calls the public methods
 * to build a session, open it for reading, ask for more permissions, show web dialogs and send
 * Graph requests. Results come back later as JSON strings sent to a named game object. init must
 * run first: it stores the game object name and status cookie, registers the plugin with the
 * current UnityPluginActivity so activity results get forwarded, and installs a new Session as the
 * active one. The open, permission, dialog and request work is posted to the UI thread, so a true
 * return only means the work was queued.
 */
package com.draderel.unityplugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.widget.WebDialog;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.JSONUtils;
import com.draderel.unityutilities.UnityPluginActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSession extends BaseUnityPlugin {

	private static final String TAG = "FacebookSession";
	/**
	 * Method names that unitySendMessage calls on the Unity game object; state changes, dialog
	 * results and request results each go to their own name.
	 */
	private static final String UNITY_MESSAGE_STATE_CHANGED = "OnFacebookSessionStateChanged";
	private static final String UNITY_MESSAGE_DIALOG_COMPLETE = "OnFacebookSessionDialogComplete";
	private static final String UNITY_MESSAGE_REQUEST_COMPLETE = "OnFacebookSessionRequestComplete";

	/**
	 * Compared against android.util.Log priorities, and a message is logged only when its priority
	 * is at least this value. With the default WARN, error lines are written but VERBOSE and DEBUG
	 * lines are dropped. Values at or below DEBUG also turn on the SDK's own logging in
	 * refreshFacebookSDKLoggingSettings.
	 */
	private int _logLevel = Log.WARN;

	/**
	 * Set by init and put into every state-change payload, so Unity can tell which init call a
	 * state report belongs to.
	 */
	private int _statusCallbackCookie = 0;
	/**
	 * Stays null until init succeeds; while it is null, none of the three callback handlers send
	 * anything to Unity.
	 */
	private String _callbackGameObjectName = null;
	/**
	 * The same instance is added to each session in init, passed to each OpenRequest and called
	 * directly when an SDK call throws, so all state reports go through onStatusCallback.
	 */
	private Session.StatusCallback _statusCallback = new SessionStatusCallback();
	/**
	 * Built from init's comma-separated string and handed to openForRead; null when init received
	 * no string.
	 */
	private List<String> _permissions = null;
	private SessionDefaultAudience _defaultAudience = SessionDefaultAudience.NONE;

	/**
	 * Runs only after init has registered this plugin through addPlugin. The active session gets
	 * the result so the SDK can finish a login or permission flow that came back to the activity.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (_logLevel <= Log.VERBOSE)
			Log.v(TAG, "onActivityResult");

		super.onActivityResult(activity, requestCode, resultCode, data);

		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * The SDK logging categories are refreshed here so they follow the new level straight away,
	 * not only at the next init.
	 */
	public void setLoggingLevel(int level) {

		_logLevel = level;

		refreshFacebookSDKLoggingSettings();
	}

	/**
	 * Each call builds a fresh, unopened session and makes it the active one, replacing any
	 * earlier session. When there is no current activity it returns false and leaves every field
	 * unchanged.
	 */
	public boolean init(String permissions, String defaultAudience, String callbackGameObjectName, int statusCallbackCookie) {
		refreshFacebookSDKLoggingSettings();	

		if (_logLevel <= Log.VERBOSE)
			Log.v(TAG, "init(permissions = \"" + permissions + "\", callbackGameObjectName = \"" + callbackGameObjectName + "\", statusCallbackCookie = " + statusCallbackCookie + ")");

		UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			_callbackGameObjectName = callbackGameObjectName;
			_statusCallbackCookie = statusCallbackCookie;

			unityActivity.addPlugin(this);

			if (_logLevel <= Log.VERBOSE) Log.v(TAG, "init: Building new session and setting it as active (doesn't open until openForRead is called)");

			Context applicationContext = unityActivity.getApplicationContext();
			Session session = new Session.Builder(applicationContext).build();
			session.addCallback(_statusCallback);

			Session.setActiveSession(session);

			// TextUtils.split turns "email,user_likes" into two entries, and an empty string into
			// an empty list; Arrays.asList wraps the array in a fixed-size list.
			_permissions = (permissions != null) ? Arrays.asList(TextUtils.split(permissions, ",")) : null;
			// A null or unrecognised audience string becomes NONE.
			_defaultAudience = parseDefaultAudience(defaultAudience);

			return true;
		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "init error: No current UnityPluginActivity");

			return false;
		}

	}

	/**
	 * Needs an active session from init. The OpenRequest is built on the calling thread, but the
	 * open itself runs on the UI thread, and the outcome reaches Unity only as a state-change
	 * message.
	 */
	public boolean openForRead() {

		if (_logLevel <= Log.VERBOSE) Log.v(TAG, "openForRead()");

		final UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			if (Session.getActiveSession() != null) {

				final Session.OpenRequest request = new Session.OpenRequest(unityActivity)
				.setCallback(_statusCallback)
				.setPermissions(_permissions)
				.setDefaultAudience(_defaultAudience)
				.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK); 
					
				unityActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// The active session is read again when the task runs, so a session
						// installed by a later init is the one that gets opened.
						Session session = Session.getActiveSession();
						try {
							session.openForRead(request);	
						}
						catch (Exception e) {
							if (_logLevel <= Log.ERROR) Log.e(TAG, "openForRead error: " + e);
							
							// Report the failure through the regular status callback
							if (_statusCallback != null)
								_statusCallback.call(session, session.getState(), e);
						}
						
					} 
				});

				return true;
			} else {

				if (_logLevel <= Log.ERROR) Log.e(TAG, "openForRead error: No session, init must be called first");

				return false;
			}

		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "openForRead error: No current UnityPluginActivity");

			return false;
		}

	}

	/**
	 * With clearToken the session also drops its stored token information, so a later open has to
	 * log in again. Without it the session is only closed. Either way the new state reaches Unity
	 * through the status callback added in init.
	 */
	public void close(boolean clearToken) {

		if (_logLevel <= Log.VERBOSE) Log.v(TAG, "close(clearToken=" + clearToken + ")");

		Session session = Session.getActiveSession();

		if (session != null) {
			if (clearToken)
				session.closeAndClearTokenInformation();
			else
				session.close();
		}

	}

	/**
	 * Returns the SessionState constant name, such as OPENED, or an empty string when no session
	 * exists.
	 */
	public String getState() {

		Session session = Session.getActiveSession();

		if (session != null)
			return session.getState().toString();
		else
			return "";
	}

	/**
	 * An empty string means there is no session or no token, so the Unity side never receives
	 * null.
	 */
	public String getAccessToken() {

		Session session = Session.getActiveSession();

		String accessToken = (session != null) ? session.getAccessToken() : null;

		return (accessToken != null) ? accessToken : "";
	}

	/**
	 * Converts the expiry Date from milliseconds to seconds: 1,500,000,000,000 ms becomes
	 * 1,500,000,000. It returns -1 only when there is no session.
	 */
	public long getExpirationDate() {

		Session session = Session.getActiveSession();

		return (session != null) ? session.getExpirationDate().getTime() / 1000 : -1;
	}

	/**
	 * Joins the session's permissions with commas, the same format init splits.
	 */
	public String getPermissions() {

		Session session = Session.getActiveSession();

		if (session != null) {
			List<String> permissions = session.getPermissions();

			return TextUtils.join(",", permissions);

		} else
			return "";
	}

	/**
	 * Works like openForRead, except that the request carries no default audience and the
	 * permissions come from this call, not from init. A null permissions string passes a null list
	 * to the SDK.
	 */
	public boolean requestNewReadPermissions(String permissions) {

		if (_logLevel <= Log.VERBOSE) 
			Log.v(TAG, "requestNewReadPermissions(permissions = \"" + permissions + "\")");

		final UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			if (Session.getActiveSession() != null) {

				List<String> listPermissions  = (permissions != null) ? Arrays.asList(TextUtils.split(permissions, ",")) : null;

				final Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(unityActivity, listPermissions);
				request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK); 
				
				unityActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Session session = Session.getActiveSession();
						try {
							// A successful change arrives through the session's status callback.
							session.requestNewReadPermissions(request);
						}
						catch (Exception e) {
							if (_logLevel <= Log.ERROR) Log.e(TAG, "requestNewReadPermissions error: " + e);

							// Report the failure through the regular status callback, as openForRead does
							if (_statusCallback != null)
								_statusCallback.call(session, session.getState(), e);
						}
					} 
				});

				return true;
			} else {

				if (_logLevel <= Log.ERROR) Log.e(TAG, "requestNewReadPermissions error: No session, init must be called first");

				return false;
			}

		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "requestNewReadPermissions error: No current UnityPluginActivity");

			return false;
		}
	}

	/**
	 * The audience string is parsed the same way as init's, but it applies only to this request;
	 * the stored _defaultAudience is not changed.
	 */
	public boolean requestNewPublishPermissions(String permissions, String defaultAudience) {

		if (_logLevel <= Log.VERBOSE) 
			Log.v(TAG, "requestNewPublishPermissions(permissions = \"" + permissions + "\")");

		final UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			if (Session.getActiveSession() != null) {

				List<String> listPermissions  = (permissions != null) ? Arrays.asList(TextUtils.split(permissions, ",")) : null;
				SessionDefaultAudience sessionDefaultAudience = this.parseDefaultAudience(defaultAudience);

				final Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(unityActivity, listPermissions)
				.setDefaultAudience(sessionDefaultAudience)
				.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				
				unityActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Session session = Session.getActiveSession();
						try {
							session.requestNewPublishPermissions(request);
						}
						catch (Exception e) {
							if (_logLevel <= Log.ERROR) Log.e(TAG, "requestNewPublishPermissions error: " + e);

							// Report the failure through the regular status callback, as openForRead does
							if (_statusCallback != null)
								_statusCallback.call(session, session.getState(), e);
						}
					} 
				});

				return true;
			} else {

				if (_logLevel <= Log.ERROR) Log.e(TAG, "requestNewPublishPermissions error: No session, init must be called first");

				return false;
			}

		
		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "requestNewPublishPermissions error: No current UnityPluginActivity");

			return false;
		}

	}

	/**
	 * Needs an opened session, unlike graphRequest. Invalid parameter JSON returns false before
	 * anything is queued. A cookie of 0 makes onDialogComplete send no message.
	 */
	public boolean showDialog(String action, String paramsJSON, int cookie) {

		if (_logLevel <= Log.VERBOSE)
			Log.v(TAG, "showDialog( action=" + action + ", paramsJSON=" + paramsJSON + ", cookie=" + cookie + " )");

		Activity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			Session session = Session.getActiveSession();

			if (session != null && session.isOpened()) {

				Bundle parameters = null;

				try {
					// A null paramsJSON gives the WebDialog a null bundle, not an empty one.
					parameters = (paramsJSON != null) ? JSONUtils.toBundle(new JSONObject(paramsJSON)) : null;

				} catch (JSONException e) {
					e.printStackTrace();
					if (_logLevel <= Log.ERROR) Log.e(TAG, "showDialog: Error parsing paramsJSON");
					return false;
				}

				// The activity doubles as the dialog context; building and showing the dialog is
				// done on the UI thread.
				unityActivity.runOnUiThread(new WebDialogRunnable(unityActivity, action, parameters, cookie));

				return true;
			} else {

				if (_logLevel <= Log.ERROR) Log.e(TAG, "showDialog error: No opened session, init must be called first and the session must be opened");

				return false;
			}

		}
		else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "showDialog error: No current UnityPluginActivity");

			return false;
		}
	}


	/**
	 * Also works with no session, or one that is not open; the request is then sent without a
	 * session or token. httpMethod must exactly match an HttpMethod constant name such as GET or
	 * POST, because valueOf throws for any other string.
	 */
	public boolean graphRequest(String graphPath, String paramsJSON, String httpMethod, final int cookie) {

		if (_logLevel <= Log.VERBOSE) 
			Log.v(TAG, "graphRequest( graphPath=" + graphPath + ", paramsJSON=" + paramsJSON + ", cookie=" + cookie + " )");

		Activity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			Bundle parameters = null;

			if (paramsJSON != null) {
				try {
					parameters = JSONUtils.toBundle(new JSONObject(paramsJSON));
				} catch (JSONException e) {
					e.printStackTrace();
					if (_logLevel <= Log.ERROR) Log.e(TAG, "graphRequest: Error parsing paramsJSON");
					return false;
				}
			}

			Session session = Session.getActiveSession();

			if (session != null) {
				// A session that is not open is treated as if there were none, so the Request is
				// built with a null session.
				session = (session.isOpened()) ? session : null;
				if (session != null) {
					if (parameters == null)
						parameters = new Bundle();
					// An access_token supplied in paramsJSON takes priority over the session's
					// token.
					if (!parameters.containsKey("access_token")) {
						parameters.putString("access_token", session.getAccessToken());
					}
				}
			}

			Request request = new Request(session, graphPath, parameters, HttpMethod.valueOf(httpMethod),
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						onRequestComplete(response, cookie);
					}
				}
			);

			executeRequestOnUIThread(unityActivity, request);

			return true;
		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "graphRequest error: No current UnityPluginActivity");

			return false;
		}
	}
	
	/**
	 * Posts the raw bytes under the key "picture" to the caller's graphPath. A caption is added
	 * only when it is not null and not empty. The bundle size of 3 is only a capacity hint.
	 */
	public boolean uploadPhotoRequestWithImageData(byte[] imageData, String graphPath, String caption, final int cookie) {
		
		if (_logLevel <= Log.VERBOSE) Log.v(TAG, "uploadPhotoRequest( imagedata=" + imageData + " ,cookie=" + cookie + " )");
		
		UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();
		
		if (unityActivity != null) {
			
			Session session = Session.getActiveSession();
			
			if (session != null && session.isOpened()) {
				
				Bundle postParams = new Bundle(3); 

				postParams.putByteArray("picture", imageData);
				if (caption != null && !caption.isEmpty()) {
					postParams.putString("caption", caption);
				}
					
				Request request = new Request(session, graphPath, postParams, HttpMethod.POST, 
					new Request.Callback() {
						public void onCompleted(Response response) {
							onRequestComplete(response, cookie);
						}
					}
				);
	
				executeRequestOnUIThread(unityActivity, request);
				
				return true;
			} else {
				
				if (_logLevel <= Log.ERROR) Log.e(TAG, "uploadPhotoRequest error: No opened session, init must be called first and the session must be opened");
					
				return false;
			}
			
		} else {
			
			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "uploadPhotoRequest error: No current UnityPluginActivity");
			
			return false;
		}
	
	}
	
	/**
	 * Reads the whole file into memory and hands it to the byte-array upload, which checks the
	 * session a second time. A missing file raises FileNotFoundException, which is caught here, so
	 * the method returns false.
	 */
	public boolean uploadPhotoRequestWithFile(String filePath, String graphPath, String caption, final int cookie) {

		if (_logLevel <= Log.VERBOSE) Log.v(TAG, "uploadPhotoRequest( file=" + filePath + ", cookie=" + cookie + " )");

		UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			Session session = Session.getActiveSession();

			if (session != null && session.isOpened()) {

				try {
					File f = new File(filePath);
					byte[] imageData = readAllBytesFromFile(f);

					return uploadPhotoRequestWithImageData(imageData, graphPath, caption, cookie);						

				} catch (IOException e) {
					if (_logLevel <= Log.ERROR) Log.e(TAG, "uploadPhotoRequest error: " + e);
					return false;
				}

			} else {

				if (_logLevel <= Log.ERROR) Log.e(TAG, "uploadPhotoRequest error: No opened session, init must be called first and the session must be opened");

				return false;
			}

		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "uploadPhotoRequest error: No current UnityPluginActivity");

			return false;
		}

	}

	/**
	 * Returns the SHA-1 digest ("SHA" is its standard alias) of the app's first signing
	 * certificate, Base64-encoded. With the DEFAULT flags the text ends in a line break. It
	 * returns an empty string when there is no activity, no signature, or any exception.
	 */
	public String getKeyHash() {

		UnityPluginActivity unityActivity = UnityPluginActivity.getCurrent();

		if (unityActivity != null) {

			try {
				PackageInfo info = unityActivity.getPackageManager().getPackageInfo(unityActivity.getPackageName(), PackageManager.GET_SIGNATURES);

				Signature[] signatures = info.signatures;

				if (signatures.length > 0) {

					Signature signature = info.signatures[0];
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					return Base64.encodeToString(md.digest(), Base64.DEFAULT);
				}

			} catch (Exception e) {
				if (_logLevel <= Log.ERROR) Log.e(TAG, "getKeyHash error: " + e);
			}

		} else {

			if (_logLevel <= Log.ASSERT) Log.wtf(TAG, "getKeyHash error: No current UnityPluginActivity");
		}

		return "";
	}

	/**
	 * Loops because read may return fewer bytes than asked. For a 10-byte file, reads of 4 and
	 * then 6 bring offset to 10. An early end of stream (-1) stops the loop, and the offset check
	 * then throws. A zero-length file returns an empty array without opening the file.
	 */
	byte[] readAllBytesFromFile(File file) throws IOException {

		if (!file.exists()) {
			throw new FileNotFoundException();
		}
		
		int len = (int)file.length();

		byte[] bytes = new byte[len];
		
		int offset = 0;		
		
		
		if (len > 0) {
			
			InputStream is = new BufferedInputStream(new FileInputStream(file));

			while (offset < len) {

				int count = is.read(bytes, offset, len - offset);

				if (count < 0) {
					break;
				}

				offset += count;
			}

			is.close();
		}

		if (offset != len) {
			throw new IOException("Error reading file");
		}

		return bytes;
	}

	/**
	 * Settings is process-wide, so this affects every SDK call. At DEBUG or VERBOSE it turns on
	 * five categories, including access tokens and raw responses. At any higher level, such as the
	 * default WARN, all categories are cleared.
	 */
	private void refreshFacebookSDKLoggingSettings() {

		if (_logLevel <= Log.DEBUG) {
			Settings.addLoggingBehavior(LoggingBehavior.CACHE);
			Settings.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
			Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
			Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);
			Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
		} else {
			Settings.clearLoggingBehaviors();
		}

	}

	/**
	 * Matching is exact and case-sensitive: "friends" or null falls through to NONE.
	 */
	private SessionDefaultAudience parseDefaultAudience(String defaultAudience) {

		SessionDefaultAudience sessionDefaultAudience = SessionDefaultAudience.NONE;

		if ("ONLY_ME".equals(defaultAudience))
			sessionDefaultAudience = SessionDefaultAudience.ONLY_ME;
		else if ("FRIENDS".equals(defaultAudience))
			sessionDefaultAudience = SessionDefaultAudience.FRIENDS;
		else if ("EVERYONE".equals(defaultAudience))
			sessionDefaultAudience = SessionDefaultAudience.EVERYONE;

		return sessionDefaultAudience;
	}	

	/**
	 * Shared by the Graph and photo requests. An exception thrown while starting the batch is only
	 * logged here, and the caller has already returned true.
	 */
	private void executeRequestOnUIThread(Activity activity, final Request request) {
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try
				{
					Request.executeBatchAsync(request);
				}
				catch (Exception e) {
					if (_logLevel <= Log.ERROR) Log.e(TAG, "executeBatchAsync error: " + e);
				}
			}
		});
	}

	/**
	 * Built on the calling thread and run on the UI thread. It also listens for the dialog's
	 * completion, which is how the cookie given to showDialog reaches onDialogComplete.
	 */
	private class WebDialogRunnable implements Runnable, WebDialog.OnCompleteListener {

		private String _action;
		private Bundle _params;
		private Context _context;
		private int _cookie;

		public WebDialogRunnable(Context context, String action, Bundle params, int cookie) {
			_action = action;
			_params = params;
			_context = context;
			_cookie = cookie;
		}

		@Override
		public void run() {

			// The active session is read here, when the dialog is built, not when showDialog
			// checked it.
			WebDialog dialog = new WebDialog.Builder(_context, Session.getActiveSession(), _action, _params)
			.setOnCompleteListener(this)
			.build();

			Window dialog_window = dialog.getWindow();

			// Sets FLAG_FULLSCREEN on the dialog's window, both as the value and as the mask, so
			// the dialog covers the status bar.
			dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog.show();

		}

		@Override
		public void onComplete(Bundle values, FacebookException error) {
			onDialogComplete(values, error, _cookie);
		}
	}

	////////////////////////////////////////
	// Callbacks

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onStatusCallback(session, state, exception);			
		}
	}

	/**
	 * Sends a payload such as {"cookie":5,"state":"OPENED"}, with an "error" object holding the
	 * exception's class name and message when one is passed. If building the JSON fails, an empty
	 * payload is still sent.
	 */
	private void onStatusCallback(Session session, SessionState state, Exception exception) {

		if (_logLevel <= Log.VERBOSE)
			Log.v(TAG, "onStatusCallback(session = " + session + ", state = " + state + ", exception = " + exception + ")");

		// Reports that arrive before init has stored a game object name are dropped.
		if (_callbackGameObjectName != null) {

			String payload = "";
			try {

				JSONObject jsonPayload = new JSONObject();

				jsonPayload.put("cookie", _statusCallbackCookie);
				jsonPayload.put("state", state.toString());

				if (exception != null) {

					JSONObject jsonError = new JSONObject();

					jsonError.put("exceptiontype", exception.getClass().getName());
					jsonError.put("exceptionmessage", exception.getMessage());

					jsonPayload.put("error", jsonError);
				}

				payload = jsonPayload.toString();

			} catch (JSONException e) {
				if (_logLevel <= Log.ERROR) Log.e(TAG, "onStatusCallback: Error building json payload from dialog result" + e);
			}

			UnityPluginActivity.unitySendMessage(_callbackGameObjectName, UNITY_MESSAGE_STATE_CHANGED, payload);
		}

	}

	/**
	 * The payload has the cookie, an optional "error" and an optional "result" converted from the
	 * bundle. Nothing is sent when the cookie is 0 or init has not run.
	 */
	private void onDialogComplete(Bundle values, FacebookException error, int cookie) {

		if (_logLevel <= Log.VERBOSE)
			Log.v(TAG, "onDialogComplete(values = " + values + ", error = " + error + ", context = " + cookie + ")");

		if (_callbackGameObjectName != null && cookie != 0) {

			String payload = "";
			try {

				JSONObject jsonPayload = new JSONObject();

				jsonPayload.put("cookie", cookie);

				if (error != null) {
					// A cancelled dialog is not reported as an error, so Unity gets a payload with
					// no error, and a result only if the SDK returned values.
					if (!(error instanceof FacebookOperationCanceledException) ) {

						JSONObject jsonError = new JSONObject();

						jsonError.put("exceptiontype", error.getClass().getName());
						jsonError.put("exceptionmessage", error.getMessage());

						jsonPayload.put("error", jsonError);
					}
				}

				if (values != null) {

					JSONObject jsonValues = JSONUtils.toJSON(values);
					jsonPayload.put("result", jsonValues);
				}

				payload = jsonPayload.toString();

			} catch (JSONException e) {
				if (_logLevel <= Log.ERROR) Log.e(TAG, "onDialogComplete: Error building json payload from dialog result" + e);
			}

			if (_logLevel <= Log.VERBOSE) Log.v(TAG, "onDialogComplete: About to send unity message");

			UnityPluginActivity.unitySendMessage(_callbackGameObjectName, UNITY_MESSAGE_DIALOG_COMPLETE, payload);
		}

	}

	/**
	 * Sends the cookie, the isfromcache flag, an optional detailed "error" and an optional
	 * "result". Nothing is sent when the cookie is 0 or init has not run.
	 */
	private void onRequestComplete(Response response, int cookie) {

		if (_logLevel <= Log.DEBUG)
			Log.d(TAG, "onRequestComplete(response = " + response + ", cookie = " + cookie + ")");

		if (_callbackGameObjectName != null && cookie != 0) {

			String payload = "";
			try {

				JSONObject jsonPayload = new JSONObject();

				jsonPayload.put("cookie", cookie);

				jsonPayload.put("isfromcache", response.getIsFromCache());

				FacebookRequestError error = response.getError();

				if (error != null) {


					JSONObject jsonError = new JSONObject();

					jsonError.put("requeststatuscode", error.getRequestStatusCode());
					jsonError.put("category", error.getCategory().toString());
					jsonError.put("errorcode", error.getErrorCode());
					jsonError.put("suberrorcode", error.getSubErrorCode());
					jsonError.put("errortype", error.getErrorType());
					jsonError.put("errormessage", error.getErrorMessage());
					jsonError.put("shouldnotifyuser", error.shouldNotifyUser());

					Activity unityActivity = UnityPluginActivity.getCurrent();

					// An id of 0 means the SDK has no user-facing message. Any other id is looked
					// up as a string resource of the current activity, so the text is localised.
					if (unityActivity != null && error.getUserActionMessageId() != 0)
						jsonError.put("useractionmessage", unityActivity.getString(error.getUserActionMessageId()));

					FacebookException exception = error.getException();
					
					if (exception != null) {
						jsonError.put("exceptiontype", exception.getClass().getName());
						jsonError.put("exceptionmessage", exception.getMessage());
					}

					jsonPayload.put("error", jsonError);
				}


				GraphObject graphObject = response.getGraphObject();

				// A single JSON object result takes priority; the array form is used only when the
				// response has no single graph object, and "result" is left out when both are
				// missing.
				if (graphObject != null) {	
					JSONObject jsonValues = graphObject.getInnerJSONObject();
					jsonPayload.put("result", jsonValues);
				}
				else {
					GraphObjectList<GraphObject> graphObjectList = response.getGraphObjectList();

					if (graphObjectList != null) {
						JSONArray jsonValues = graphObjectList.getInnerJSONArray();
						jsonPayload.put("result", jsonValues);
					}
				}

				payload = jsonPayload.toString();

			} catch (JSONException e) {
				if (_logLevel <= Log.ERROR) Log.e(TAG, "onGraphRequestComplete: Error building json payload from dialog result" + e);
			}

			if (_logLevel <= Log.VERBOSE) Log.v(TAG, "onGraphRequestComplete: About to send unity message");

			UnityPluginActivity.unitySendMessage(_callbackGameObjectName, UNITY_MESSAGE_REQUEST_COMPLETE, payload);		
		}

	}

	public void test() {		
	}

}
