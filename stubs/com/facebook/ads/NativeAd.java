// Stand-in for Facebook Audience Network's NativeAd: a load of a placement fills with texts made
// from it (an empty one gets no fill, 1001); the impression is logged when the registered view is
// attached to a window, and a tap on that view or its children is a click; destroy ends the ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean invalidated;
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    invalidated = true;
                    listener.onError(NativeAd.this, new AdError(1001, "No fill"));
                    return;
                }
                // Fills at once with no server request, then reports the media as downloaded right
                // away.
                loaded = true;
                listener.onAdLoaded(NativeAd.this);
                listener.onMediaDownloaded(NativeAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        // Only clears loaded, so taps and attaches stop reporting; the SDK's destroy also frees
        // the ad and unregisters its view.
        loaded = false;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdHeadline() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Sponsored by " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open " + placementId : null;
    }

    public void registerViewForInteraction(View view) {
        registerClicks(view);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Logs on attach; the SDK waits for the view to be visible on screen.
                        if (loaded && !impressionLogged) {
                            impressionLogged = true;
                            listener.onLoggingImpression(NativeAd.this);
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void registerClicks(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                registerClicks(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
