/*
 * Robolectric tests for FacebookAdsNativeBridge that drive it the way the game engine does: they
 * call its methods by name through reflection, then read back the messages it logs under the tag
 * Unity. Each test builds a fresh UnityPluginActivity with a focused view. The native ad overlay
 * is then checked through that activity's mainLayer, adLayer and exitButton views. Every call
 * idles the main looper before returning, so posted UI work and callbacks have landed before any
 * view or message is asserted.
 */
package com.draderel.facebookadsbridge;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draderel.interstitialplugin.R;
import com.draderel.unityutilities.UnityPluginActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdsNativeBridgeTest {
	private UnityPluginActivity activity;
	private FacebookAdsNativeBridge bridge;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
		// Makes getCurrentFocus return the decor view's focused view, so code that reads the
		// activity's focused view finds one.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		bridge = new FacebookAdsNativeBridge();
	}

	// As Unity calls the bridge: by name, private methods too.
	private Object call(String name, Object... args) throws Exception {
		// Picks the first declared method whose name and parameter count match, so overloads with
		// the same count are not told apart. Boxed Integer arguments reach int parameters through
		// reflection's unboxing. When nothing matches, the loop ends and NoSuchMethodException is
		// thrown.
		for (Method method : FacebookAdsNativeBridge.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				Object result = method.invoke(bridge, args);
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Strips the receiver prefix, so assertions compare only the callback and its
			// arguments, e.g. onNativeAdLoaded(p1).
			messages.add(item.msg.replace("FacebookAdAndroidReceiver._callback_", ""));
		}
		return messages;
	}

	private View shownAd() {
		// The first child of adLayer is where the shown native ad's view is placed.
		return ((ViewGroup) activity.findViewById(R.id.adLayer)).getChildAt(0);
	}

	@Test
	public void showsNativeAdsInTheOverlayAndPlaysRewardedVideos() throws Exception {
		call("init");
		call("loadNativeAd", "p1");
		assertEquals(true, call("isNativeAdLoaded", "p1"));
		call("ShowNativeAd", "p1", 600, 400);
		// The 600x400 ad view sits in the middle of the screen, no wider than it.
		RelativeLayout.LayoutParams layer = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainLayer).getLayoutParams();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The margins centre the ad on the screen. On a 1080-pixel-wide screen, for example, the
		// left margin is (1080 - 600) / 2 = 240. A wider ad clamps the left margin to 0, while the
		// top margin has no clamp.
		assertEquals(Arrays.asList(Math.max(0, (screen.widthPixels - 600) / 2), (screen.heightPixels - 400) / 2),
				Arrays.asList(layer.leftMargin, layer.topMargin));
		// Equal opposite margins show the layer is centred from both sides, not merely offset from
		// the top left.
		assertEquals(Arrays.asList(layer.leftMargin, layer.topMargin), Arrays.asList(layer.rightMargin, layer.bottomMargin));
		assertTrue(shownAd().isAttachedToWindow());
		// The exit button closes p1; the frequency check at the end confirms its close callback
		// fires exactly once.
		activity.findViewById(R.id.exitButton).performClick();

		call("loadNativeAd", "p2");
		call("ShowNativeAd", "p2", 300, 200);
		// A click on the ad view itself also tears the overlay down, so mainLayer is gone
		// afterwards.
		shownAd().performClick();
		assertNull(activity.findViewById(R.id.mainLayer));
		// An empty placement id reports onNativeAdCacheError() with no id.
		call("loadNativeAd", "");

		call("LoadVideoAd", "v1");
		call("ShowVideoAd", "v1");
		// Showing the video uses it up, so it no longer counts as loaded.
		assertEquals(false, call("IsVideoLoaded", "v1"));
		assertTrue(unity().containsAll(Arrays.asList("onNativeAdInitialize(true)", "onNativeAdLoaded(p1)",
				"onNativeAdShown(p1)", "onNativeLoggedImpression(p1)", "onNativeAdClosed(p1)", "onNativeAdShown(p2)",
				"onNativeAdClicked(p2)", "onNativeAdCacheError()", "onRewardedVideoInitialise(v1)",
				"onRewardedVideoDidLoad(v1)", "onRewardedVideoStarted(v1)", "onRewardedVideoCompleted(v1)",
				"onRewardedVideoClosed(v1)")));
		// containsAll ignores repeats, so this separately checks that p1's close was sent once.
		assertEquals(1, Collections.frequency(unity(), "onNativeAdClosed(p1)"));
	}

	@Test
	public void errorsGoToCacheOrErrorCallbacksAndDropTheAd() throws Exception {
		call("init");
		call("loadNativeAd", "p3");
		call("LoadVideoAd", "v2");
		call("LoadVideoAd", "v3");
		// The error callbacks get new ad objects built on the same placement ids, not the loaded
		// ones, yet the messages still name p3, v2 and v3.
		bridge.onError(new NativeAd(activity, "p3"), new AdError(3001, "Server"));
		bridge.onError(new RewardedVideoAd(activity, "v2"), new AdError(3001, "Server"));
		// On a video, code 3001 goes to onVideoAdError with code and text but no id, and code 2000
		// goes to onVideoCacheAdError with the id. Either way the video ends up not loaded.
		bridge.onError(new RewardedVideoAd(activity, "v3"), new AdError(2000, "Server"));
		// An empty video id gives onVideoCacheAdError() with no id.
		call("LoadVideoAd", "");
		assertEquals(Arrays.asList(false, false, false), Arrays.asList(call("isNativeAdLoaded", "p3"),
				call("IsVideoLoaded", "v2"), call("IsVideoLoaded", "v3")));
		assertTrue(unity().containsAll(Arrays.asList("onNativeAdError(p3|3001 - Server)",
				"onVideoAdError(3001 - Server)", "onVideoCacheAdError(v3)", "onVideoCacheAdError()")));
		// A dropped id loads afresh.
		call("loadNativeAd", "p3");
		assertEquals(true, call("isNativeAdLoaded", "p3"));
	}

	@Test
	public void completedAndClosedWithNoRecordedVideoSendEmptyIds() throws Exception {
		// There is no init here, and the completed and closed callbacks arrive with no video
		// shown. The bridge therefore sends them with empty parentheses, and v4 stays loaded.
		call("LoadVideoAd", "v4");
		bridge.onRewardedVideoCompleted();
		bridge.onRewardedVideoClosed();
		assertTrue(unity().containsAll(Arrays.asList("onRewardedVideoCompleted()", "onRewardedVideoClosed()")));
		assertEquals(true, call("IsVideoLoaded", "v4"));
	}
}
