/*
 * Extends the Unity player activity with a plug-in list and static state. onCreate records the
 * instance as current, and onResume and onPause set a static active flag. Each lifecycle event and
 * activity result is passed on to every registered plug-in after the superclass has handled it.
 * Plug-ins must be added through addPlugin on the instance, reached with getCurrent, to receive
 * later events.
 */
package com.draderel.unityutilities;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity. Plug-ins register with addPlugin to get its lifecycle events and activity
 * results.
 */
public class UnityPluginActivity extends UnityPlayerActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the destroyed instance.
	 * A newer activity created before the old one is destroyed therefore stays current.
	 */
	private static UnityPluginActivity _current;
	/**
	 * Static, so it reflects whichever instance was last resumed or paused.
	 */
	private static boolean _isActive = false;

	private final List<BaseUnityPlugin> _plugins = new ArrayList<BaseUnityPlugin>();

	public static UnityPluginActivity getCurrent() {
		return _current;
	}

	/** True only while the activity is resumed. */
	public static boolean IsMainActivityActive() {
		return _isActive;
	}

	public static void unitySendMessage(String gameObjectName, String methodName, String message) {
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
	}

	/**
	 * A plug-in already in the list, by equals, is not added again, so it gets each event once.
	 */
	public void addPlugin(BaseUnityPlugin plugin) {
		if (!_plugins.contains(plugin)) {
			_plugins.add(plugin);
		}
	}

	public void removePlugin(BaseUnityPlugin plugin) {
		_plugins.remove(plugin);
	}

	// A copy, so a plug-in may add or remove plug-ins from inside a callback.
	private List<BaseUnityPlugin> plugins() {
		return new ArrayList<BaseUnityPlugin>(_plugins);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_current = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared before the plug-ins hear of the pause, so they already see the
		// activity as inactive.
		_isActive = false;
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set before the plug-ins hear of the resume, so they already see the activity
		// as active.
		_isActive = true;
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onDestroy();
		}
		if (_current == this) {
			_current = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each plug-in gets every result, whatever the request code, and must check the code
		// itself.
		for (BaseUnityPlugin plugin : plugins()) {
			plugin.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
