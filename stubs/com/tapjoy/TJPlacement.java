// Stand-in for the Tapjoy SDK's TJPlacement: one named placement's content. A request after
// connect, with a name, makes content available and then ready; showing ready content plays it.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean available;
    private boolean ready;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return available;
    }

    public boolean isContentReady() {
        return ready;
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            if (!Tapjoy.isConnected() || name == null || name.isEmpty()) {
                listener.onRequestFailure(this, new TJError(Tapjoy.isConnected() ? "no placement name" : "not connected"));
                return;
            }
            available = true;
            listener.onRequestSuccess(this);
            Tapjoy.post(() -> {
                ready = true;
                listener.onContentReady(this);
            });
        });
    }

    // Shown content is used up.
    public void showContent() {
        final boolean wasReady = ready;
        available = ready = false;
        Tapjoy.post(() -> {
            if (!wasReady) {
                Tapjoy.playVideo(false);
                return;
            }
            // Nothing is displayed: show and dismiss follow each other in one post, whereas the
            // real SDK reports dismiss only when the user closes the content.
            listener.onContentShow(this);
            Tapjoy.playVideo(true);
            listener.onContentDismiss(this);
        });
    }
}
