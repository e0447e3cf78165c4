/*
 * Robolectric tests of MobVistaVideoAdsBridge. setUp makes an activity current and initializes the
 * bridge. Each test then loads and shows full-screen units and reads back the messages logged
 * under the tag Unity, which unity() strips of their common receiver prefix. The tests check the
 * callback order of a load and a show, the failure texts, whether the bridge logs under its own
 * tag only while debug logging is on, and which unit a load failure without an id is charged to.
 */
package com.mobvista.MobVistaBridge;

import android.os.Looper;

import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobVistaVideoAdsBridgeTest {
  private MobVistaVideoAdsBridge bridge;

  @Before
  public void setUp() {
    Robolectric.buildActivity(UnityPluginActivity.class).setup();
    bridge = new MobVistaVideoAdsBridge();
    bridge.initialize();
  }

  private List<String> unity() {
    shadowOf(Looper.getMainLooper()).idle();
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
      // Stripping the prefix turns "MobVistaAndroidVideoAdsReceiver.CallBackOnLoaded(u1)" into
      // "Loaded(u1)".
      messages.add(item.msg.replace("MobVistaAndroidVideoAdsReceiver.CallBackOn", ""));
    }
    return messages;
  }

  @Test
  public void loadsShowsAndLogsOnlyWhileDebugIsOn() {
    bridge.enableDebugLogs();
    bridge.loadFullScreenAd("u1");
    unity();
    assertTrue(bridge.isFullScreenAdLoaded("u1"));
    assertFalse(bridge.isFullScreenAdLoaded("u2"));
    bridge.showFullScreenAd("u1");
    unity();
    assertFalse(bridge.isFullScreenAdLoaded("u1"));
    // u2 was never loaded, so the show fails with a text that names it.
    bridge.showFullScreenAd("u2");
    // An empty unit id fails with "no unit id".
    bridge.loadFullScreenAd("");
    // VideoAdShow, VideoAdWatched and VideoAdClose carry no unit id, while the load and video
    // events do.
    assertEquals(Arrays.asList("Loaded(u1)", "VideoLoaded(u1)", "VideoAdShow()", "VideoComplete(u1)",
        "EndcardShow(u1)", "VideoAdWatched()", "VideoAdClose()", "VideoAdShowFailed(no video loaded for u2)",
        "VideoLoadFailed(no unit id)"), unity());
    assertFalse(ShadowLog.getLogsForTag("MobVistaVideoAdsBridge").isEmpty());

    bridge.disableDebugLogs();
    int logs = ShadowLog.getLogs().size();
    bridge.loadFullScreenAd("u3");
    unity();
    // Loading u3 adds exactly two log lines, the Loaded and VideoLoaded Unity messages seen for
    // u1, so the bridge no longer writes its own debug lines.
    assertEquals(logs + 2, ShadowLog.getLogs().size());
  }

  @Test
  public void loadFailureGoesToTheLastPlacementLoaded() {
    bridge.loadFullScreenAd("u1");
    bridge.loadFullScreenAd("u2");
    unity();
    // The failure is called directly and names no unit; it marks u2, the last one loaded, as not
    // loaded, and u1 stays loaded.
    bridge.onVideoLoadFail("timed out");
    assertTrue(bridge.isFullScreenAdLoaded("u1"));
    assertFalse(bridge.isFullScreenAdLoaded("u2"));
  }
}
