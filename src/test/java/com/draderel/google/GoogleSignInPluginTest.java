/*
 * Robolectric tests for GoogleSignInPlugin, which reports to the game engine through messages
 * logged under the tag Unity in the form Google.Method(payload). start builds the activity,
 * optionally installs the com.google.android.gms package so Play services count as present, and
 * inits the plugin with the receiver name Google. Interactive sign-in starts an activity for
 * result; answer completes it with a chosen result code and extras. last then idles the main
 * looper and returns the JSON or empty payload of the newest message.
 */
package com.draderel.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;
import com.google.android.gms.common.ConnectionResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInPluginTest {
    private UnityPluginActivity activity;

    private GoogleSignInPlugin start(boolean playServices) {
        activity = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
        if (playServices) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        GoogleSignInPlugin plugin = new GoogleSignInPlugin();
        assertTrue(plugin.init("Google"));
        return plugin;
    }

    // The payload of the last Unity message, which must be Google.METHOD.
    private static String last(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith("Google." + method + "("));
        // Skips "Google." (7 characters), the method name and the opening parenthesis, hence
        // method.length() + 8, and drops the closing parenthesis. For Google.OnGoogleConnected()
        // this gives the empty string.
        return msg.substring(method.length() + 8, msg.length() - 1);
    }

    private void answer(int resultCode, Intent data) {
        // Fails if the plugin started no activity for result; otherwise it replies to that intent
        // as the sign-in screen would.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void connectSignInSilentSignInAndSignOut() throws Exception {
        GoogleSignInPlugin plugin = start(true);
        // Sign-in is refused until connect has run.
        assertFalse(plugin.signIn());
        plugin.connect();
        assertEquals("", last("OnGoogleConnected"));

        assertTrue(plugin.signIn());
        // The extras id and displayName come back as profile.userId and profile.displayName.
        // serverAuthCode is non-empty even though the reply carried none.
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "u7").putExtra("displayName", "Ann"));
        JSONObject profile = new JSONObject(last("OnGoogleSignInResultReceived")).getJSONObject("profile");
        assertEquals("u7", profile.getString("userId"));
        assertEquals("Ann", profile.getString("displayName"));
        assertFalse(profile.getString("serverAuthCode").isEmpty());

        // Silent sign-in needs no activity and returns the same profile as the interactive
        // sign-in.
        assertTrue(plugin.silentSignIn());
        assertEquals(profile.toString(), new JSONObject(last("OnGoogleSignInResultReceived")).getJSONObject("profile").toString());

        assertTrue(plugin.signOut());
        assertEquals("", last("OnGoogleSignedOut"));
        // After sign-out, silent sign-in still returns true, but its result carries an error
        // instead of a profile: code 4 with a message containing SIGN_IN_REQUIRED.
        assertTrue(plugin.silentSignIn());
        JSONObject error = new JSONObject(last("OnGoogleSignInResultReceived"));
        assertFalse(error.has("profile"));
        assertTrue(error.getString("errorMessage").contains("SIGN_IN_REQUIRED"));
        assertEquals(4, error.getInt("errorCode"));
    }

    @Test
    public void signInResultPayloads() throws Exception {
        GoogleSignInPlugin plugin = start(true);
        plugin.connect();
        last("OnGoogleConnected");

        plugin.signIn();
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "u8").putExtra("displayName", "Bo").putExtra("photoUrl", "https://p/b.png"));
        JSONObject ok = new JSONObject(last("OnGoogleSignInResultReceived"));
        // A success payload has exactly one key, profile, holding the four fields; photoUrl passes
        // through unchanged.
        assertEquals(1, ok.length());
        JSONObject profile = ok.getJSONObject("profile");
        for (String key : new String[] {"userId", "displayName", "photoUrl", "serverAuthCode"}) {
            assertTrue(key, profile.has(key));
        }
        assertEquals("https://p/b.png", profile.getString("photoUrl"));

        plugin.signIn();
        // A cancelled sign-in gives exactly errorMessage and errorCode, with code 12501.
        answer(Activity.RESULT_CANCELED, null);
        JSONObject error = new JSONObject(last("OnGoogleSignInResultReceived"));
        assertEquals(2, error.length());
        assertTrue(error.has("errorMessage"));
        assertEquals(12501, error.getInt("errorCode"));
    }

    @Test
    public void initFalsePaths() {
        GoogleSignInPlugin plugin = start(false);
        // Init succeeds without Play services but fails on an empty or null receiver name.
        assertFalse(plugin.init(""));
        assertFalse(plugin.init(null));
        // A newer activity is created and destroyed while the first is left running, after which
        // init on a new plugin returns false.
        Robolectric.buildActivity(UnityPluginActivity.class).setup().pause().stop().destroy();
        assertFalse(new GoogleSignInPlugin().init("Google"));
    }

    @Test
    public void connectionFailureAndResolution() throws Exception {
        GoogleSignInPlugin plugin = start(false);
        // With no Play services, connect fails with SERVICE_MISSING and code 1.
        plugin.connect();
        assertEquals("{\"errorMessage\":\"SERVICE_MISSING\",\"errorCode\":1}", last("OnGoogleConnectionFailed"));

        PendingIntent fix = PendingIntent.getActivity(activity, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        int messages = ShadowLog.getLogsForTag("Unity").size();
        // A failure that carries a resolution starts it with request code 1001 and sends no
        // message.
        plugin.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, fix));
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(messages, ShadowLog.getLogsForTag("Unity").size());
        // When starting the resolution throws, the failure is reported to Unity instead.
        shadowOf(activity).setThrowIntentSenderException(true);
        plugin.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, fix));
        assertEquals(1, new JSONObject(last("OnGoogleConnectionFailed")).getInt("errorCode"));

        // A cancelled resolution reports a generic failure with code 0. An OK result retries the
        // connection, which succeeds because the package was installed in between.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals("{\"errorMessage\":\"Connection resolution failed.\",\"errorCode\":0}", last("OnGoogleConnectionFailed"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals("", last("OnGoogleConnected"));
    }
}
