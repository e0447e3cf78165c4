// Stand-in for the Unity engine's UnityPlayer: the game's view, the current activity, and the
// messages that plug-ins send to game objects (logged under the tag "Unity").
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        // Only logged here; Unity calls that method on that object.
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
