/*
 * Robolectric tests of the Unity plugin host. The first test takes a UnityPluginActivity through
 * its whole lifecycle with one plugin registered. It records each callback the plugin receives, in
 * order, and checks how the static active flag and the current-activity reference change. It also
 * checks that unitySendMessage becomes a line logged under the tag Unity. The second test converts
 * JSON to a Bundle and back with JSONUtils, including nested and array values.
 */
package com.draderel.unityutilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginActivityTest {

	@Test
	public void forwardsLifecycleAndResultsToRegisteredPlugins() {
		// Each callback adds one string here, so the single assertion at the end checks both which
		// events arrived and their order.
		final List<String> calls = new ArrayList<String>();
		BaseUnityPlugin plugin = new BaseUnityPlugin() {
			@Override public void onStart() { calls.add("start"); }
			@Override public void onStop() { calls.add("stop"); }
			// The expected entry is "pause active=false", so the activity clears its active flag
			// before it forwards the pause to plugins.
			@Override public void onPause() { calls.add("pause active=" + UnityPluginActivity.IsMainActivityActive()); }
			// The expected entry is "resume active=true", so the flag is already set when plugins
			// hear of the resume.
			@Override public void onResume() { calls.add("resume active=" + UnityPluginActivity.IsMainActivityActive()); }
			@Override public void onDestroy() { calls.add("destroy"); }
			@Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				calls.add("result " + requestCode + " " + resultCode + " " + data.getStringExtra("k"));
			}
		};
		ActivityController<UnityPluginActivity> controller = Robolectric.buildActivity(UnityPluginActivity.class).create();
		UnityPluginActivity activity = controller.get();
		// create() alone is enough to make this activity the current one.
		assertSame(activity, UnityPluginActivity.getCurrent());
		activity.addPlugin(plugin);
		// The plugin is added twice, yet each event appears once in the expected list, so a
		// duplicate add must not double the callbacks.
		activity.addPlugin(plugin);
		controller.start();
		// A started but not yet resumed activity does not count as active.
		assertFalse(UnityPluginActivity.IsMainActivityActive());
		controller.resume();
		assertTrue(UnityPluginActivity.IsMainActivityActive());
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// The result reaches the plugin's onActivityResult and is recorded as "result 7 -1 v",
		// because RESULT_OK is -1.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
		controller.pause();
		assertFalse(UnityPluginActivity.IsMainActivityActive());
		controller.stop();
		// The plugin is removed before destroy, so the expected list ends at "stop" with no
		// "destroy" entry.
		activity.removePlugin(plugin);
		controller.destroy();
		assertEquals("[start, resume active=true, result 7 -1 v, pause active=false, stop]", calls.toString());
		// Destroying the activity clears the current reference.
		assertNull(UnityPluginActivity.getCurrent());

		// unitySendMessage is called with no activity current and still logs
		// "Receiver.OnDone(payload)" under the tag Unity.
		UnityPluginActivity.unitySendMessage("Receiver", "OnDone", "payload");
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
		assertEquals("Receiver.OnDone(payload)", unity.get(unity.size() - 1).msg);
	}

	@Test
	public void convertsBetweenJsonAndBundlesWithNestedValues() throws Exception {
		// The JSON covers a string, an int, a boolean, a double, an object nested two deep and an
		// array of strings.
		JSONObject json = new JSONObject("{\"s\":\"x\",\"i\":3,\"b\":true,\"d\":1.5,"
				+ "\"o\":{\"n\":{\"deep\":\"y\"}},\"a\":[\"p\",\"q\"]}");
		Bundle bundle = JSONUtils.toBundle(json);
		// Nested JSON objects become nested Bundles.
		assertEquals("y", bundle.getBundle("o").getBundle("n").getString("deep"));
		assertEquals(3, bundle.getInt("i"));
		// A JSON array of strings becomes a string ArrayList.
		assertEquals("[p, q]", bundle.getStringArrayList("a").toString());
		JSONObject back = JSONUtils.toJSON(bundle);
		assertEquals(json.length(), back.length());
		for (String key : new String[] {"s", "i", "b", "d", "o", "a"}) {
			// Values are compared by toString, so only the printed form has to survive the round
			// trip; for example "o" prints as {"n":{"deep":"y"}} both before and after.
			assertEquals(json.get(key).toString(), back.get(key).toString());
		}

		Bundle arrays = new Bundle();
		arrays.putIntArray("ints", new int[] {1, 2});
		// An int array in the Bundle becomes a JSON array.
		assertEquals("{\"ints\":[1,2]}", JSONUtils.toJSONObject(arrays).toString());
		arrays.putDouble("nan", Double.NaN);
		// A JSON number cannot hold NaN, and toJSONObject then returns null for the whole Bundle
		// rather than dropping the one key.
		assertNull(JSONUtils.toJSONObject(arrays));
	}
}
