/*
 * Robolectric tests for AdColonyBridgeAndroid. setUp configures it with an app id and the zones
 * zone-a and zone-b, then idles so onInitFinished() is logged first. Loads and plays by zone id
 * are followed by an idle of the main looper. The messages logged under the tag Unity, prefixed
 * with the receiver name in R, are then compared in order.
 */
package com.draderel.unityplugin.adcolony;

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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdColonyBridgeAndroidTest
{
  private static final String R = "AdColonyBridgeReceiver.";
  private AdColonyBridgeAndroid bridge;
  
  @Before
  public void setUp()
  {
    Robolectric.buildActivity(UnityPluginActivity.class).setup();
    bridge = new AdColonyBridgeAndroid();
    bridge.configure("app-1", new String[] { "zone-a", "zone-b" });
    idle();
  }
  
  @Test
  public void loadsAndPlaysAdsAndTellsUnity()
  {
    bridge.LoadAd("zone-a");
    bridge.LoadAd("zone-b");
    // A zone outside the configured list is reported as not filled.
    bridge.LoadAd("zone-x");
    idle();
    assertFalse(bridge.isVideoAdExpired("zone-a"));
    bridge.PlayAd("zone-a");
    // Playing the unfilled zone sends nothing. Playing zone-a opens it, rewards it and closes it,
    // after which it counts as expired while zone-b stays fresh.
    bridge.PlayAd("zone-x");
    idle();
    assertTrue(bridge.isVideoAdExpired("zone-a"));
    assertFalse(bridge.isVideoAdExpired("zone-b"));
    assertEquals(Arrays.asList(R + "_callback_onInitFinished()", R + "_callback_onRequestFilled(zone-a)",
        R + "_callback_onRequestFilled(zone-b)", R + "_callback_onRequestNotFilled(zone-x)",
        R + "_callback_onOpened()", R + "_callback_onReward(true)", R + "_callback_onClosed()"), unity());
  }
  
  @Test
  public void reloadDropsTheCachedAdUntilTheNewFillArrives()
  {
    bridge.LoadAd("zone-a");
    idle();
    // Loading the same zone again drops its cached ad, so the play issued before idling finds
    // nothing and sends no message. Only the play after the new fill arrives opens the ad.
    bridge.LoadAd("zone-a");
    bridge.PlayAd("zone-a");
    idle();
    bridge.PlayAd("zone-a");
    idle();
    assertEquals(Arrays.asList(R + "_callback_onInitFinished()", R + "_callback_onRequestFilled(zone-a)",
        R + "_callback_onRequestFilled(zone-a)", R + "_callback_onOpened()", R + "_callback_onReward(true)",
        R + "_callback_onClosed()"), unity());
  }
  
  private static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }
  
  private static List<String> unity()
  {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
      messages.add(item.msg);
    }
    return messages;
  }
}
