/*
 * Gives plug-ins empty lifecycle and activity-result callbacks to override. UnityPluginActivity
 * calls them from its own callbacks, in the order the activity receives the events.
 */
package com.draderel.unityutilities;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the plug-ins that UnityPluginActivity forwards its lifecycle events and activity
 * results to. Every callback does nothing unless a plug-in overrides it.
 */
public abstract class BaseUnityPlugin {
	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
