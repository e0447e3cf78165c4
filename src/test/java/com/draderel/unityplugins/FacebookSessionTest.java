/*
 * Robolectric tests for FacebookSession, inited with read permissions, a default audience name,
 * the receiver name Fb and cookie 7. The session reports to the game engine through messages
 * logged under the tag Unity, shaped Fb.Method(json); last idles and parses the newest one. Login
 * and permission requests start an activity for result, which answerLogin completes with a chosen
 * result code. Graph requests and dialogs report back with the cookie passed to them.
 */
package com.draderel.unityplugins;

import android.app.Activity;
import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookSessionTest {
	private UnityPluginActivity activity;
	private FacebookSession fb;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
		fb = new FacebookSession();
		assertTrue(fb.init("email,user_likes", "FRIENDS", "Fb", 7));
	}

	private JSONObject last(String method) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		String msg = logs.get(logs.size() - 1).msg;
		assertTrue(msg, msg.startsWith("Fb." + method + "("));
		// Takes everything between the first opening parenthesis and the final character, so the
		// payload must be a JSON object.
		return new JSONObject(msg.substring(msg.indexOf('(') + 1, msg.length() - 1));
	}

	private void answerLogin(int resultCode) {
		// Idles first so that any login activity started by posted work has been recorded before
		// it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(login.intent, resultCode, null);
	}

	@Test
	public void logsInPostsReadsBackAndCloses() throws Exception {
		assertTrue(fb.openForRead());
		// openForRead reports OPENING at once; OPENED, carrying the init cookie 7, follows only
		// after the login result.
		assertEquals("OPENING", last("OnFacebookSessionStateChanged").getString("state"));
		answerLogin(Activity.RESULT_OK);
		JSONObject opened = last("OnFacebookSessionStateChanged");
		assertEquals(7, opened.getInt("cookie"));
		assertEquals("OPENED", opened.getString("state"));
		assertEquals("email,user_likes", fb.getPermissions());
		// The expiration date is in seconds since the epoch, hence the comparison with the current
		// milliseconds divided by 1000.
		assertTrue(fb.getExpirationDate() > System.currentTimeMillis() / 1000);

		assertTrue(fb.requestNewPublishPermissions("publish_actions", "EVERYONE"));
		answerLogin(Activity.RESULT_OK);
		assertEquals("OPENED_TOKEN_UPDATED", last("OnFacebookSessionStateChanged").getString("state"));
		// Publish permissions are appended after the read ones.
		assertEquals("email,user_likes,publish_actions", fb.getPermissions());

		// A POST returns the new object's id, and a GET on that id reads the post back. Malformed
		// JSON params make graphRequest return false.
		assertTrue(fb.graphRequest("me/feed", "{\"message\":\"hi\"}", "POST", 3));
		String id = last("OnFacebookSessionRequestComplete").getJSONObject("result").getString("id");
		assertTrue(fb.graphRequest(id, null, "GET", 4));
		assertEquals("hi", last("OnFacebookSessionRequestComplete").getJSONObject("result").getString("message"));
		assertFalse(fb.graphRequest("me/feed", "{bad", "POST", 3));

		assertTrue(fb.showDialog("feed", "{\"name\":\"Game\"}", 5));
		ShadowDialog.getLatestDialog().cancel();
		JSONObject cancelled = last("OnFacebookSessionDialogComplete");
		// A cancelled dialog reports only its cookie.
		assertEquals("{\"cookie\":5}", cancelled.toString());

		fb.close(true);
		assertEquals("CLOSED", last("OnFacebookSessionStateChanged").getString("state"));
		// Closing with true leaves the access token as the empty string.
		assertEquals("", fb.getAccessToken());
	}

	@Test
	public void requestCompletePayloadCarriesErrorOrList() throws Exception {
		// A graph request before login still returns true. The failure comes back as an error
		// object with status 401, category AUTHENTICATION and the same text in errormessage and
		// exceptionmessage.
		assertTrue(fb.graphRequest("me", null, "GET", 2));
		JSONObject error = last("OnFacebookSessionRequestComplete").getJSONObject("error");
		assertEquals(401, error.getInt("requeststatuscode"));
		assertEquals("AUTHENTICATION", error.getString("category"));
		assertTrue(error.getBoolean("shouldnotifyuser"));
		assertEquals(error.getString("errormessage"), error.getString("exceptionmessage"));

		fb.openForRead();
		answerLogin(Activity.RESULT_OK);
		fb.graphRequest("me/feed", "{\"message\":\"listed\"}", "POST", 3);
		fb.graphRequest("me/feed", null, "GET", 4);
		JSONObject listed = last("OnFacebookSessionRequestComplete");
		assertEquals(4, listed.getInt("cookie"));
		// A GET on a feed returns a JSON array as its result, with the latest post last.
		JSONArray feed = listed.getJSONArray("result");
		assertEquals("listed", feed.getJSONObject(feed.length() - 1).getString("message"));
	}

	@Test
	public void audienceParsingIsExactElseNone() throws Exception {
		Method parse = FacebookSession.class.getDeclaredMethod("parseDefaultAudience", String.class);
		parse.setAccessible(true);
		for (String name : new String[] {"ONLY_ME", "FRIENDS", "EVERYONE"}) {
			// Only exact upper-case names map; a lower-case name, an empty string or null gives
			// NONE.
			assertEquals(name, parse.invoke(fb, name).toString());
		}
		for (String name : new String[] {"friends", "", null}) {
			assertEquals("NONE", parse.invoke(fb, name).toString());
		}
	}

	@Test
	public void readAllBytesFromFileMissingThrowsEmptyGivesNothing() throws Exception {
		File empty = File.createTempFile("empty", ".png");
		// An empty file gives a zero-length array; once the file is deleted, reading it throws
		// FileNotFoundException.
		assertEquals(0, fb.readAllBytesFromFile(empty).length);
		empty.delete();
		try {
			fb.readAllBytesFromFile(empty);
			fail("a missing file reads");
		} catch (FileNotFoundException expected) {
		}
	}
}
