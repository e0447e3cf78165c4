/*
 * Robolectric tests for DraderelInterstitialPlugin, which places a given ad view in an overlay
 * centred on the activity. The plugin reports shown and closed events with the ad's id to its
 * listener, recorded here in events. The overlay is found by its ids mainLayer, adLayer and
 * exitButton. It closes on the exit button or on a back key delivered to the focused view. Init
 * must come before ShowInterstitialAd: a show before Init, or with a null view, changes nothing.
 */
package com.draderel.kiloointerstitialplugin;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draderel.interstitialplugin.R;
import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraderelInterstitialPluginTest {
	private final List<String> events = new ArrayList<String>();
	private UnityPluginActivity activity;
	private DraderelInterstitialPlugin plugin;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
		// Gives the activity a focused view, since the tests deliver the back key through the view
		// that getCurrentFocus returns.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		plugin = new DraderelInterstitialPlugin();
		plugin.SetListener(new DraderelInterstitialPlugin.InterstitialPluginListener() {
			@Override public void onInterstitialShown(String id) { events.add("shown " + id); }
			@Override public void onInterstitialClosed(String id) { events.add("closed " + id); }
		});
	}

	private View ad(int width, int height) {
		View view = new FrameLayout(activity);
		// The minimum width and height give the ad view the size the plugin centres by.
		view.setMinimumWidth(width);
		view.setMinimumHeight(height);
		return view;
	}

	@Test
	public void showsCentredOverlayAndClosesOnExitButtonAndBackKey() {
		plugin.Init();
		View first = ad(200, 100);
		plugin.ShowInterstitialAd(first, "a");
		View exit = activity.findViewById(R.id.exitButton);
		assertNotNull(exit);
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mainLayer).getLayoutParams();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// A 200 by 100 ad on a 1080 by 1920 screen gets margins of 440 and 910.
		assertEquals((width - 200) / 2, margins.leftMargin);
		assertEquals((height - 100) / 2, margins.topMargin);
		assertEquals(activity.findViewById(R.id.adLayer), first.getParent());
		// The exit button removes the whole overlay and detaches the ad, so the same view can be
		// shown again.
		exit.performClick();
		assertNull(activity.findViewById(R.id.exitButton));
		assertNull(first.getParent());

		plugin.ShowInterstitialAd(first, "b");
		View focused = activity.getCurrentFocus();
		// Back key down alone keeps the overlay; it closes on key up.
		focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(activity.findViewById(R.id.exitButton));
		focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(activity.findViewById(R.id.exitButton));
		assertEquals("[shown a, closed a, shown b, closed b]", events.toString());

		// An ad wider than the screen is fitted to it, not laid out past its edges.
		plugin.ShowInterstitialAd(ad(width * 2, 100), "wide");
		assertEquals(0, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.mainLayer).getLayoutParams()).leftMargin);
	}

	@Test
	public void initWithNoFocusedViewShowsAndListensToTheViewFocusedLater() {
		View focused = activity.getCurrentFocus();
		// With no focused view at Init, an ad still shows and closes by its button. Once a view
		// has focus, a later show listens to it for back.
		shadowOf(activity).setCurrentFocus(null);
		plugin.Init();
		plugin.ShowInterstitialAd(ad(10, 10), "a");
		activity.findViewById(R.id.exitButton).performClick();
		shadowOf(activity).setCurrentFocus(focused);
		plugin.ShowInterstitialAd(ad(10, 10), "b");
		focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(activity.findViewById(R.id.exitButton));
		assertEquals("[shown a, closed a, shown b, closed b]", events.toString());
	}

	@Test
	public void backBeforeThePostedShowRunsKeepsTheAdClosed() throws Exception {
		plugin.Init();
		// Called off the main thread, the show is posted to the main looper and has not run when
		// back arrives. After idling, the overlay stays absent and only "closed late" is reported,
		// with no shown event.
		Thread game = new Thread(() -> plugin.ShowInterstitialAd(ad(10, 10), "late"));
		game.start();
		game.join();
		activity.getCurrentFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(R.id.exitButton));
		assertEquals("[closed late]", events.toString());
	}

	@Test
	public void showBeforeInitOrWithoutViewOnlyLogs() {
		// Child count of the content view before any show, to prove no overlay is added.
		int children = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
		plugin.ShowInterstitialAd(ad(10, 10), "early");
		plugin.Init();
		plugin.ShowInterstitialAd(null, "none");
		assertEquals(children, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertEquals("[]", events.toString());
	}
}
