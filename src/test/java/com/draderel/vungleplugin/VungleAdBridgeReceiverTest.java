/*
 * Robolectric tests of VungleAdBridgeReceiver, which reports the results of initializing, loading
 * and showing placements as messages logged under the tag Unity. After each call into the bridge,
 * sent() runs the main looper and collects every Unity message logged so far in the test, so the
 * lists being asserted are cumulative. The tests cover the normal path and the callback each
 * failure is reported with: a load failure while loading, a show failure while showing, and a
 * fresh initialization when the bridge is not initialized.
 */
package com.draderel.vungleplugin;

import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VungleAdBridgeReceiverTest {
    /**
     * Every message starts with this receiver name and a dot, for example
     * "VungleAdBridgeReceiver.CallbackOnInitialized(true)".
     */
    private static final String R = "VungleAdBridgeReceiver.";
    private VungleAdBridgeReceiver bridge;

    @Before
    public void setUp() throws Exception {
        // The stand-in SDK's state is static: start each test uninitialized, with nothing loaded.
        Field initialized = Vungle.class.getDeclaredField("_initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field loaded = Vungle.class.getDeclaredField("_loaded");
        loaded.setAccessible(true);
        ((Set<?>) loaded.get(null)).clear();
        // setup() runs create, start and resume, so this activity is current and active before the
        // bridge is built.
        Robolectric.buildActivity(UnityPluginActivity.class).setup();
        bridge = new VungleAdBridgeReceiver();
    }

    private List<String> sent() {
        // Idling runs the callbacks posted to the main looper, so their messages are logged before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initializeLoadAndShowPlacements() {
        bridge.initialize("app-1", true);
        bridge.loadVideoAd("first");
        bridge.loadVideoAd("second");
        // The messages come in call order: the initialization first, then each load.
        assertEquals(Arrays.asList(R + "CallbackOnInitialized(true)", R + "CallbackOnVideoAdLoadSuccess(first)",
                R + "CallbackOnVideoAdLoadSuccess(second)"), sent());
        assertTrue(bridge.isVideoAdLoaded("first"));
        assertTrue(bridge.isVideoAdLoaded("second"));
        assertFalse(bridge.isVideoAdLoaded("never"));

        bridge.showVideoAd("first");
        // The first three entries come from the calls above; a single show then adds show, watched
        // and close for that placement, at indices 3 to 5.
        assertEquals(Arrays.asList(R + "CallbackOnVideoAdShow(first)", R + "CallbackOnVideoAdWatched(first)",
                R + "CallbackOnVideoAdClose(first)"), sent().subList(3, 6));
        // Once shown, "first" is no longer loaded, while "second" stays loaded.
        assertFalse(bridge.isVideoAdLoaded("first"));
        assertTrue(bridge.isVideoAdLoaded("second"));

        bridge.showVideoAd("never");
        // Index 6 is the seventh message: showing a placement that was never loaded reports
        // ShowFailed with its name.
        assertEquals(R + "CallbackOnVideoAdShowFailed(never)", sent().get(6));
    }

    @Test
    public void failuresReportLoadFailedWhileLoadingAndShowFailedWhileShowing() {
        // Even with false as the second argument, initialization reports
        // CallbackOnInitialized(true).
        bridge.initialize("app-1", false);
        // An empty placement id is reported as CallbackOnVideoAdLoadFailed(), with an empty name.
        bridge.loadVideoAd("");
        bridge.loadVideoAd("first");
        // The returned list is ignored here; the call only flushes the looper so that later
        // messages follow these in order.
        sent();
        bridge.showVideoAd("first");
        sent();
        // Played once, so the SDK's play fails: reported as a show failure, not a load failure.
        bridge.showVideoAd("first");
        List<String> messages = sent();
        assertEquals(Arrays.asList(R + "CallbackOnInitialized(true)", R + "CallbackOnVideoAdLoadFailed()",
                R + "CallbackOnVideoAdLoadSuccess(first)"), messages.subList(0, 3));
        assertEquals(R + "CallbackOnVideoAdShowFailed(first)", messages.get(messages.size() - 1));
        // The failed second show must not also be reported as a load failure for the same
        // placement.
        assertFalse(messages.contains(R + "CallbackOnVideoAdLoadFailed(first)"));
    }

    @Test
    public void notInitializedErrorInitializesAgainInsteadOfLoadFailed() {
        // An empty app id makes initialization report false.
        bridge.initialize("", true);
        assertEquals(Arrays.asList(R + "CallbackOnInitialized(false)"), sent());

        bridge.loadVideoAd("first");
        // Loading while uninitialized adds a second CallbackOnInitialized(false) and no load
        // callback at all.
        assertEquals(Arrays.asList(R + "CallbackOnInitialized(false)", R + "CallbackOnInitialized(false)"), sent());
    }
}
