/*
 * Shows a caller-supplied ad View as a centered overlay on top of the Unity activity, then removes
 * it again. Init inflates the frame layout once and prepares reusable layout params.
 * ShowInterstitialAd measures the ad against the screen, sets centering margins on the main layer,
 * then on the UI thread inserts the ad, attaches the frame to the activity content and notifies
 * the listener. The exit button, a back-key release or a direct call to CloseInterstitalAd
 * detaches the frame, removes the ad, reports the close and drops the key listener. _isShowing is
 * shared by the calling thread, the posted UI task and the key listener. SetListener must be
 * called before any show, because both callbacks are invoked without a null check.
 */
package com.draderel.kiloointerstitialplugin;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.draderel.interstitialplugin.R;
import com.unity3d.player.UnityPlayer;

public class DraderelInterstitialPlugin {

    /**
     * Both callbacks receive the identifier that was passed to ShowInterstitialAd.
     */
    public interface InterstitialPluginListener{
        void onInterstitialShown(String adIdentifier);
        void onInterstitialClosed(String adIdentifier);
    }
    private InterstitialPluginListener _listener;
    public void SetListener(InterstitialPluginListener listener){
        _listener = listener;
    }
    private View _unityView;
    private DisplayMetrics _displayMetrics;
    private boolean _logging = true;
    private String logTag = "DraderelInterstitialPlugin";

    public void SetLogTag(String tagName) {
        this.logTag = tagName;
    }


    private RelativeLayout fullInterstitialLayout = null;
    RelativeLayout mainInterstitialLayout;
    RelativeLayout adLayout;
    View currentAd;
    private RelativeLayout.LayoutParams layoutParameters = null;
    private String currentAdIdentifier = "";
    /**
     * Set true when a show starts, before the UI task is posted; set false only after the close
     * callback has run.
     */
    private boolean _isShowing = false;

    /**
     * Builds the view hierarchy on the first call only; later calls do nothing, so the same frame
     * and exit button are reused for every ad.
     */
    public void getAdVariables()
    {
        if (fullInterstitialLayout == null)
        {
            // The back-key listener is attached to whichever view has focus at this moment, or at
            // the first show if none has it yet.
            _unityView = UnityPlayer.currentActivity.getCurrentFocus();

            RelativeLayout holderView = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
            // Inflated with holderView as parent only so its layout params resolve; holderView
            // then becomes its parent, and that parent must be removed before the frame can go
            // into the activity.
            fullInterstitialLayout = (RelativeLayout) LayoutInflater.from( UnityPlayer.currentActivity ).inflate(  R.layout.interstitial_frame_layout, holderView, false);

            holderView.addView(fullInterstitialLayout);

            mainInterstitialLayout = (RelativeLayout) fullInterstitialLayout.findViewById( R.id.mainLayer );
            adLayout  = (RelativeLayout) fullInterstitialLayout.findViewById( R.id.adLayer );

            log("Setup ad variables" );
            ImageButton exitButton = (ImageButton) fullInterstitialLayout.findViewById( R.id.exitButton );
            exitButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    log( "Exit clicked" );
                    CloseInterstitalAd();
                }
            } );
        }
    }

    /**
     * Must run before ShowInterstitialAd; otherwise adLayout stays null and the show returns
     * early.
     */
    public void Init() {
        log("Init");
        getAdVariables();
        _displayMetrics = new DisplayMetrics();
        log("Create layout");
        layoutParameters = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void ShowInterstitialAd(final View adView, String adIdentifier) {
        log("ShowInterstitialAd");

        if (adLayout == null)
        {
            log("adLayout is null. Did you remember to call Init");
            return;
        }

        if (adView == null)
        {
            log("adView is null");
            return;
        }
        // Set before the UI task is posted, so a close that happens before the task runs makes the
        // task skip insertion.
        _isShowing = true;
        currentAd = adView;
        currentAdIdentifier = adIdentifier;
        MeasureView(adView);
        CenterLayoutParamsBasedOnView(adView);
        // The single layoutParameters object is mutated and reapplied on every show.
        mainInterstitialLayout.setLayoutParams( layoutParameters );

        UnityPlayer.currentActivity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // A back press that arrived before this task already closed the ad.
                if (!_isShowing)
                    return;
                InsertViewIntoAdLayout(adView);
                EnsureInterstitialLayoutHasNoParent();
                AddInterstitialLayoutToUnity();

                // Reads the field when the task runs, so a second show posted before this one runs
                // reports the newer identifier.
                _listener.onInterstitialShown(currentAdIdentifier);
            }
        } );

        log("ShowInterstitialAd:_isShowing: " + _isShowing);

        // Attached on the calling thread, outside the UI task.
        ListenToBackButtonEvent();
    }

    private void ListenToBackButtonEvent() {
        if (_unityView == null)
            _unityView = UnityPlayer.currentActivity.getCurrentFocus();
        // With no focused view there is nothing to listen on; the exit button still closes the ad.
        if (_unityView == null)
            return;
        _unityView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (_isShowing)
                            CloseInterstitalAd();
                    }
                }

                // Returning false leaves the back event unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
    }

    private void MeasureView(View adView) {
        // The ad may be at most the screen's size, so the centering margins never go negative.
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics( _displayMetrics );
        // AT_MOST lets the ad be smaller than the screen but caps it at the screen's width and
        // height.
        adView.measure(View.MeasureSpec.makeMeasureSpec(_displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(_displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
    }

    private void CenterLayoutParamsBasedOnView(View adView) {
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics( _displayMetrics );
        // For example, on a 1080x1920 screen with a 600x500 ad, the left and right margins are 240
        // and the top and bottom margins are 710.
        layoutParameters.leftMargin = (_displayMetrics.widthPixels - adView.getMeasuredWidth()) / 2;
        layoutParameters.topMargin = (_displayMetrics.heightPixels - adView.getMeasuredHeight()) / 2;
        layoutParameters.bottomMargin = (_displayMetrics.heightPixels - adView.getMeasuredHeight()) / 2;
        layoutParameters.rightMargin = (_displayMetrics.widthPixels - adView.getMeasuredWidth()) / 2;
    }

    private void InsertViewIntoAdLayout(View adView) {
        // The ad fills the whole ad layer; centering comes from the margins on the main layer.
        adLayout.addView(adView, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void EnsureInterstitialLayoutHasNoParent()
    {
        // On a repeat show the frame is still attached to the holder or the activity content, and
        // adding a view that already has a parent throws IllegalStateException.
        if( fullInterstitialLayout.getParent() != null ) {
            RemoveViewFromParent(fullInterstitialLayout);
        }
    }

    private void AddInterstitialLayoutToUnity() {
        // addContentView places the frame over the existing Unity content at full size.
        UnityPlayer.currentActivity.addContentView(fullInterstitialLayout, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void RemoveViewFromParent(View view)
    {
        ((ViewGroup)(view.getParent())).removeView( view );
    }

    /**
     * The listener is notified before _isShowing is cleared, so within the callback the ad still
     * counts as showing.
     */
    public void CloseInterstitalAd()
    {
        log("CloseInterstitalAd");
        EnsureInterstitialLayoutHasNoParent();
        adLayout.removeView(currentAd);

        _listener.onInterstitialClosed(currentAdIdentifier);

        _isShowing = false;

        StopListeningToBackButtonEvents();
    }

    private void StopListeningToBackButtonEvents() {
        if (_unityView != null)
            _unityView.setOnKeyListener(null);
    }

    /**
     * Info-level output under the configurable tag, with a fixed class prefix; nothing is logged
     * while _logging is false.
     */
    private void log(String message) {
        if (_logging)
            Log.i(logTag, "[DraderelInterstitialPlugin] " + message);
    }

    private void logError(String message) {
        if (_logging)
            Log.e(logTag, "[DraderelInterstitialPlugin] " + message);
    }
}
