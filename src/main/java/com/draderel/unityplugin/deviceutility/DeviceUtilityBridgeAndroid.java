/*
 * Reads the Android ID from secure settings through the Unity player's current activity, which
 * therefore has to be set before the call.
 */
package com.draderel.unityplugin.deviceutility;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

/**
 * Facts about the device for the game and the plug-ins.
 */
public class DeviceUtilityBridgeAndroid {
	/** The device's Android ID, read through the game's activity. */
	public String getDeviceIdentifier() {
		return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
