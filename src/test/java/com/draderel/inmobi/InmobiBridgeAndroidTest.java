/*
 * Robolectric tests for InmobiBridgeAndroid. setUp builds the activity, inits the bridge with an
 * account id and idles the main looper, so every test starts after callback_didInitSuccessfully().
 * The tests cache and show ads by placement id and idle so posted callbacks run. They then check
 * hasCachedAd and compare the exact, ordered messages logged under the tag Unity, each prefixed
 * with the receiver name held in R.
 */
package com.draderel.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InmobiBridgeAndroidTest {
	private static final String R = "InmobiBridgeReceiver.";

	private ActivityController<UnityPluginActivity> _controller;
	private InmobiBridgeAndroid _bridge;

	@Before
	public void setUp() {
		_controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		_bridge = new InmobiBridgeAndroid();
		_bridge.init("account-1");
		idle();
	}

	@Test
	public void cachesAndShowsAdsAndTellsUnity() {
		_bridge.cacheAd("1001");
		_bridge.cacheAd("1002");
		// Placement 0 fails to load and reports didFailToLoadAd(0) instead of caching.
		_bridge.cacheAd("0");
		idle();
		assertTrue(_bridge.hasCachedAd("1001"));
		assertTrue(_bridge.hasCachedAd("1002"));
		assertFalse(_bridge.hasCachedAd("1003"));
		// Debug logs are off by default, so nothing is logged under the bridge's tag.
		assertTrue(ShadowLog.getLogsForTag("InmobiBridgeAndroid").isEmpty());

		_bridge.setDebugLogsEnabled(true);
		// An id that does not parse as a long logs an error, visible only now that debug logs are
		// on, and sends nothing to Unity.
		_bridge.cacheAd("abc");
		_bridge.showAd("1001");
		// Showing an uncached placement sends nothing, while showing 1001 uses its cached ad up.
		_bridge.showAd("1003");
		idle();
		assertFalse(_bridge.hasCachedAd("1001"));
		assertTrue(logs("InmobiBridgeAndroid").contains("InmobiBridgeAndroid: Invalid placement id, must be a long."));
		assertEquals(Arrays.asList(R + "callback_didInitSuccessfully()", R + "callback_didCacheAd(1001)",
				R + "callback_didCacheAd(1002)", R + "callback_didFailToLoadAd(0)", R + "callback_willShowAd(1001)",
				R + "callback_didCompleteIncentive(1001)", R + "callback_didDismissAd(1001)"), logs("Unity"));
	}

	@Test
	public void displayFailureDropsTheEntrySoTheNextCacheMakesANewAd() {
		_bridge.cacheAd("1002");
		idle();
		// Showing while the activity is paused fails the display and removes the entry, so the
		// next cacheAd for the same id loads again and reports didCacheAd once more.
		_controller.pause();
		_bridge.showAd("1002");
		idle();
		assertFalse(_bridge.hasCachedAd("1002"));

		_controller.resume();
		_bridge.cacheAd("1002");
		idle();
		assertTrue(_bridge.hasCachedAd("1002"));
		assertEquals(Arrays.asList(R + "callback_didInitSuccessfully()", R + "callback_didCacheAd(1002)",
				R + "callback_onAdDisplayFailed(1002)", R + "callback_didCacheAd(1002)"), logs("Unity"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
