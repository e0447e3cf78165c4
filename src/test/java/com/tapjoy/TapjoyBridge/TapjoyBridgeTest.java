/*
 * Robolectric tests of TapjoyBridge. Each test connects through Initialize and compares the Unity
 * messages, with the TapjoyAndroidReceiver._callback_ prefix stripped, against the exact expected
 * sequence. The main test works through points, full-screen placements, the offer wall and the end
 * of the session when the activity is destroyed. The other tests reach the Tapjoy class's static
 * video listener by reflection to feed it error codes, and hand the bridge a placement success
 * that has no content.
 */
package com.tapjoy.TapjoyBridge;

import android.os.Looper;
import android.provider.Settings;

import com.draderel.unityutilities.UnityPluginActivity;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TapjoyBridgeTest {
	private ActivityController<UnityPluginActivity> controller;
	private TapjoyBridge bridge;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		// A new user each test, so each starts with no points.
		Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "user" + System.nanoTime());
		bridge = new TapjoyBridge();
		// Debug logging is a public field here, set directly rather than through a method.
		bridge.enableDebugLogs = true;
	}

	private List<String> unity() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg.replace("TapjoyAndroidReceiver._callback_", ""));
		}
		return messages;
	}

	/**
	 * Connects with a non-empty key and returns the messages so far; its first message is
	 * onConnect(success).
	 */
	private List<String> connect() {
		bridge.Initialize("app", "key");
		return unity();
	}

	@Test
	public void connectsEarnsSpendsAndEndsSessionOnDestroy() {
		// An empty key makes the connection fail, and the test then connects again properly.
		bridge.Initialize("app", "");
		assertEquals(Arrays.asList("onConnect(fail)"), unity());
		connect();
		bridge.setGdprConsent(true);
		bridge.GetPoints();
		// The balance is still 0, so this spend fails with "balance 0 is less than 10".
		bridge.SpendPoints(10);
		bridge.GetFullScreenAd("Reward");
		unity();
		// Showing the loaded placement gives appear, video start, video complete, 25 earned points
		// and disappear.
		bridge.ShowFullScreenAd("Reward");
		unity();
		// The balance is now 25, and spending 10 leaves 15, hence onSpendPoints(15).
		bridge.SpendPoints(10);
		// "Other" was never requested, so its show fails; in the expected list this failure comes
		// before the spend result sent just above.
		bridge.ShowFullScreenAd("Other");
		bridge.RequestOfferWall("Offers");
		unity();
		// RequestOfferWall succeeded, and its success message names the "Offers" placement.
		assertTrue(bridge.IsOfferWallAvailable());
		// The offer wall plays like a video and earns another 25 points.
		bridge.ShowOfferWall();
		assertEquals(Arrays.asList("onConnect(fail)", "onConnect(success)", "onGetPoints(0)",
				"onSpendPointsError(balance 0 is less than 10)", "onGetFullScreenAdSuccess(Reward)",
				"onViewDidAppear(Reward)", "onVideoStart()", "onVideoComplete()", "onEarnedPoints(25)",
				"onViewDidDisappear(Reward)", "onGetFullScreenAdFail(Other)", "onSpendPoints(15)",
				"onGetFullScreenAdSuccess(Offers)", "onViewDidAppear(Offers)", "onVideoStart()",
				"onVideoComplete()", "onEarnedPoints(25)", "onViewDidDisappear(Offers)"), unity());

		controller.pause().stop().destroy();
		// Idling runs anything destroy posted before the Tapjoy-tag log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> tapjoy = ShadowLog.getLogsForTag("Tapjoy");
		assertTrue(tapjoy.get(tapjoy.size() - 1).msg.startsWith("session ended"));
	}

	@Test
	public void videoErrorsCarryTheirText() throws Exception {
		connect();
		Field field = Tapjoy.class.getDeclaredField("videoListener");
		field.setAccessible(true);
		TJVideoListener videos = (TJVideoListener) field.get(null);
		// Codes 0 and 4 both give "<Undefined error>"; only codes 1 to 3 have their own text.
		for (int code = 0; code <= 4; code++) {
			videos.onVideoError(code);
		}
		assertEquals(Arrays.asList("onConnect(success)", "onVideoError(<Undefined error>)",
				"onVideoError(SD card or external storage is not mounted to the device.)",
				"onVideoError(Network error occurred while trying to initialize videos.)",
				"onVideoError(Error while trying to play video.)", "onVideoError(<Undefined error>)"), unity());
	}

	@Test
	public void requestSuccessWithoutContentIsAFail() {
		// The placement is new and has loaded nothing, so a success without content is reported as
		// onGetFullScreenAdFail(Empty).
		bridge.onRequestSuccess(new TJPlacement(controller.get(), "Empty", bridge));
		assertEquals(Arrays.asList("onGetFullScreenAdFail(Empty)"), unity());
	}
}
