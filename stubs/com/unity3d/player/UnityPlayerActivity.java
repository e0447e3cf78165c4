// Stand-in for the Unity engine's UnityPlayerActivity: shows a UnityPlayer as the content view,
// gives it focus and makes this activity UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.setFocusable(true);
        mUnityPlayer.setFocusableInTouchMode(true);
        mUnityPlayer.requestFocus();
    }
}
