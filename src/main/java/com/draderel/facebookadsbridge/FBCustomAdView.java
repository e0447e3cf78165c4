/*
 * Builds a white vertical column from a loaded native ad, holding the headline, the body text and
 * a call-to-action button, all filled in from the ad's own fields. Width and height are only
 * minimums. The caller gets back a view that is ready to add to a layout.
 */
package com.draderel.facebookadsbridge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.unity3d.player.UnityPlayer;

/**
 * Builds the view that the interstitial overlay shows for a loaded native ad: its headline, body
 * and call to action, width x height pixels, registered with the ad so a tap on it is an ad click.
 */
public class FBCustomAdView {
	public static View getAdView(NativeAd nativeAd, int width, int height) {
		// Views are made with the Unity player's current activity, so that must be set before this
		// is called.
		Context context = UnityPlayer.currentActivity;

		LinearLayout adView = new LinearLayout(context);
		adView.setOrientation(LinearLayout.VERTICAL);
		adView.setGravity(Gravity.CENTER);
		adView.setBackgroundColor(Color.WHITE);
		// The overlay measures the view within the screen and centres it by its measured size.
		adView.setMinimumWidth(width);
		adView.setMinimumHeight(height);

		TextView headline = new TextView(context);
		headline.setText(nativeAd.getAdHeadline());
		adView.addView(headline);

		TextView body = new TextView(context);
		body.setText(nativeAd.getAdBodyText());
		adView.addView(body);

		Button callToAction = new Button(context);
		callToAction.setText(nativeAd.getAdCallToAction());
		adView.addView(callToAction);

		nativeAd.registerViewForInteraction(adView);
		return adView;
	}
}
