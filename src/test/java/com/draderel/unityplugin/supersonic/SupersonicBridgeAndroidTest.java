/*
 * Robolectric tests for SupersonicBridgeAndroid. setUp initialises it with an app key and user id
 * and idles, so the init and availability messages are already logged. unity() returns the
 * messages logged under the tag Unity and then clears the log, so each assertion sees only what
 * the calls since the previous read produced. The tests cover rewarded video, interstitials, pause
 * and resume forwarding, debug logging and offerwall credits.
 */
package com.draderel.unityplugin.supersonic;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupersonicBridgeAndroidTest {
	private static final String R = "SupersonicBridgeReceiver.callback_";

	private ActivityController<UnityPluginActivity> controller;
	private SupersonicBridgeAndroid bridge;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		bridge = new SupersonicBridgeAndroid();
		bridge.init("app-key", "player-1");
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The Unity messages since the last call.
	private static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		ShadowLog.clear();
		return messages;
	}

	@Test
	public void initShowsAdsAndForwardsPauseAndResume() {
		assertEquals(List.of(R + "onInitFinished(true)", R + "onRewardedVideoAvailabilityChanged(true)",
				R + "onOfferwallAvailable(true)"), unity());
		assertTrue(bridge.isRewardedVideoAvailable());

		bridge.showRewardedVideo("Home");
		idle();
		// One show gives the full rewarded-video sequence. Availability drops to false while the
		// video plays and returns to true after close, and the reward carries the placement name
		// Home.
		assertEquals(List.of(R + "onRewardedVideoAdOpened()", R + "onRewardedVideoAvailabilityChanged(false)",
				R + "onRewardedVideoAdStarted()", R + "onRewardedVideoAdEnded()", R + "onRewardedVideoAdRewarded(Home)",
				R + "onRewardedVideoAdClosed()", R + "onRewardedVideoAvailabilityChanged(true)"), unity());

		bridge.loadInterstitial();
		idle();
		assertTrue(bridge.isInterstitialReady());
		bridge.showInterstitial("Level");
		// The second show finds the interstitial used up and fails with a reason.
		bridge.showInterstitial("Level");
		idle();
		assertEquals(List.of(R + "onInterstitialAdReady()", R + "onInterstitialAdOpened()",
				R + "onInterstitialAdShowSucceeded()", R + "onInterstitialAdClosed()",
				R + "onInterstitialAdShowFailed(no INTERSTITIAL ad is ready)"), unity());

		// The activity's pause reaches the SDK: no show while paused.
		controller.pause();
		// The show while paused fails at once with the paused reason and is logged first; the show
		// after resume opens normally.
		bridge.showRewardedVideo("Shop");
		controller.resume();
		bridge.showRewardedVideo("Shop");
		idle();
		List<String> messages = unity();
		assertEquals(R + "onRewardedVideoAdShowFailed(the activity is paused)", messages.get(0));
		assertEquals(R + "onRewardedVideoAdOpened()", messages.get(1));
	}

	@Test
	public void debugLogsTurnOnAndOff() {
		// Only calls made while debug logs are on are logged, including the call that turns them
		// on but not the one that turns them off.
		bridge.setDebugLogsEnabled(true);
		bridge.isRewardedVideoAvailable();
		bridge.setDebugLogsEnabled(false);
		bridge.isRewardedVideoAvailable();
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SupersonicBridgeAndroid")) {
			logs.add(item.msg);
		}
		assertEquals(List.of("SupersonicBridge: setDebugLogsEnabled: true", "SupersonicBridge: isRewardedVideoAvailable"), logs);
	}

	@Test
	public void offerwallCreditsPayload() {
		// Clears the init messages so only the credits reply is compared.
		unity();
		bridge.getOfferwallCredits();
		idle();
		// With no offerwall visit yet, the failure names the user id.
		assertEquals(List.of(R + "onGetOfferwallCreditsFailed(user player-1 has no credits)"), unity());

		bridge.showOfferwall();
		bridge.showOfferwall();
		// The two visits credit 10 and then 20, and totalCredits sums them to 30.
		// getOfferwallCredits then reports credits 30 and totalCredits 30 with totalCreditsFlag
		// true.
		bridge.getOfferwallCredits();
		idle();
		assertEquals(List.of(R + "onOfferwallOpened()", R + "onOfferwallClosed()",
				R + "onOfferwallAdCredited({\"credits\":10,\"totalCredits\":10,\"totalCreditsFlag\":false})",
				R + "onOfferwallOpened()", R + "onOfferwallClosed()",
				R + "onOfferwallAdCredited({\"credits\":20,\"totalCredits\":30,\"totalCreditsFlag\":false})",
				R + "onOfferwallAdCredited({\"credits\":30,\"totalCredits\":30,\"totalCreditsFlag\":true})"), unity());
	}
}
