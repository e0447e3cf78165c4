/*
 * Bridges Google Sign-In into a Unity game: the Unity side calls init, then connect, then
 * silentSignIn, signIn or signOut, and each outcome comes back as a named Unity message, most with
 * a JSON payload, sent to the game object passed to init. init registers the plugin with the
 * current UnityPluginActivity so that its lifecycle and onActivityResult calls reach this object,
 * and builds the single GoogleApiClient that the other methods share. Connection callbacks, the
 * sign-in activity result and silent sign-in results all funnel into the private handle methods,
 * which build the payload and send it. connect, isConnected and the sign-in methods use
 * _googleApiClient without a null check, so init must have returned true first.
 */
package com.draderel.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInPlugin extends BaseUnityPlugin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GoogleSignInPlugin";

    // request code for the sign in intent
    private static final int RC_SIGN_IN = 9001;

    // request code used to start the resolution for a service connection failure
    private static final int RC_RESOLVE_CONNECTION_FAILED = 1001;

    // Unity message names
    private static final String ON_GOOGLE_CONNECTED = "OnGoogleConnected";
    private static final String ON_GOOGLE_CONNECTION_FAILED = "OnGoogleConnectionFailed";
    private static final String ON_GOOGLE_CONNECTION_SUSPENDED = "OnGoogleConnectionSuspended";
    private static final String ON_GOOGLE_SIGNED_OUT = "OnGoogleSignedOut";
    private static final String ON_GOOGLE_SIGN_IN_RESULT_RECEIVED = "OnGoogleSignInResultReceived";

    /**
     * Built once by init and stays null if init fails before building it, which is why onDestroy
     * checks for null.
     */
    private GoogleApiClient _googleApiClient;

    private boolean _resolvingError = false;
    /**
     * Receiver of every unitySendMessage call; null until init stores it.
     */
    private String _callbackGameObjectName = null;

    /**
     * Every failure (no current activity, empty callback name, empty server client id, or any
     * exception while building) is logged and returned as false rather than thrown; the callback
     * name is stored before the client id check, so a false return can leave it set.
     */
    public boolean init(String callbackGameObjectName) {
        try {
            UnityPluginActivity activity = UnityPluginActivity.getCurrent();
            if(activity == null) {
                Log.wtf(TAG, "init error: No current UnityPluginActivity.");
                return false;
            }

            if(callbackGameObjectName == null || callbackGameObjectName.isEmpty() ) {
                Log.e(TAG, "init error: No callback object name.");
                return false;
            }

            _callbackGameObjectName = callbackGameObjectName;

            // Passing this id to requestServerAuthCode makes a successful account carry a server
            // auth code, which profileToJsonObject forwards to Unity.
            String serverClientId = activity.getResources().getString(R.string.Server_Client_Id);
            if( serverClientId == null || serverClientId.isEmpty() ) {
                Log.e(TAG, "init error: Server_Client_Id not configured.");
                return false;
            }
            else {
                Log.d(TAG, "Server_Client_Id: " + serverClientId);
            }

            // Registration happens before the client is built, so if building throws, the plugin
            // is already registered while _googleApiClient is still null.
            activity.addPlugin(this);

            // default sign in configuration, requesting a server auth code and the profile
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(serverClientId)
                    .requestProfile()
                    .build();

            // build the Google API client
            _googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            return true;
        }
        catch(Exception e) {
            Log.e(TAG, "init error.", e);
            return false;
        }
    }

    /**
     * Returns at once; the outcome arrives later through onConnected or onConnectionFailed.
     */
    public void connect() {
        _googleApiClient.connect();
    }

    public boolean isConnected() {
        return _googleApiClient.isConnected();
    }

    /**
     * True means the request was issued, not that sign-in succeeded; the result always reaches
     * Unity as OnGoogleSignInResultReceived.
     */
    public boolean silentSignIn() {
        if(!isConnected()) {
            Log.e(TAG, "silentSignIn: Must be connected.");
            return false;
        }
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(_googleApiClient);
        // When a cached sign-in is available the result is already done, so handleSignInResult
        // runs and Unity is messaged before this method returns.
        if(opr.isDone()) {
            handleSignInResult(opr.get());
        }
        else {
            // Don't stall for a result; the result is delivered through the callback when it arrives.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult result) {
                    handleSignInResult(result);
                }
            });
        }

        return true;
    }

    /**
     * Opens the interactive sign-in screen; its result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    public boolean signIn() {
        if(!isConnected()) {
            Log.e(TAG, "signIn: Must be connected.");
            return false;
        }

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(_googleApiClient);

        UnityPluginActivity activity = UnityPluginActivity.getCurrent();
        if(activity == null) {
            Log.wtf(TAG, "sign in error: No current UnityPluginActivity.");
            return false;
        }

        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        return true;
    }

    public boolean signOut() {
        if(!isConnected()) {
            Log.e(TAG, "signOut: Must be connected.");
            return false;
        }

        // The Status is ignored, so Unity receives OnGoogleSignedOut whether or not sign-out
        // succeeded.
        Auth.GoogleSignInApi.signOut(_googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                handleSignedOut();
            }
        });

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released with the activity; while it is only stopped the client stays connected, so
        // sign-in works at once on return.
        if(_googleApiClient != null) {
            _googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected.");
        handleOnConnected();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended.");
        handleOnConnectionSuspended(i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed.");
        // When Play services offers a resolution, its screen is shown and the method returns
        // without telling Unity; the outcome arrives in onActivityResult under
        // RC_RESOLVE_CONNECTION_FAILED. Only when there is no resolution or launching it throws is
        // the failure reported straight away.
        if(connectionResult.hasResolution()) {
            try {
                UnityPluginActivity activity = UnityPluginActivity.getCurrent();
                connectionResult.startResolutionForResult(activity, RC_RESOLVE_CONNECTION_FAILED);
                return;
            }
            catch(IntentSender.SendIntentException e) {
                Log.e(TAG, "Error starting connection error resolution.", e);
            }
        }
        handleOnConnectionFailed(connectionResult.getErrorMessage(), connectionResult.getErrorCode());
    }

    @Override
    public void onActivityResult(Activity parentActivity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(parentActivity, requestCode, resultCode, data);
        // check for sign in
        if(requestCode == RC_SIGN_IN) {
            // retrieve the result from the sign in intent
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // handle the sign in result
            handleSignInResult(signInResult);
        }
        // check for resolution from connection failure
        else if(requestCode == RC_RESOLVE_CONNECTION_FAILED) {
            // On success the connect retry ends again in onConnected or onConnectionFailed; on
            // cancel no ConnectionResult exists, so errorCode 0 is sent with a fixed message.
            if(resultCode == Activity.RESULT_OK) {
                // reconnect to the service
                _googleApiClient.connect();
            }
            else {
                handleOnConnectionFailed("Connection resolution failed.", 0);
            }
        }
    }

    /**
     * Parameterless events send an empty string as the payload.
     */
    private void handleOnConnected() {
        UnityPluginActivity.unitySendMessage(_callbackGameObjectName, ON_GOOGLE_CONNECTED, "");
    }

    /**
     * Example payload after a cancelled resolution: {"errorMessage":"Connection resolution
     * failed.","errorCode":0}. If message is null, org.json's put removes the key, so errorMessage
     * can be absent.
     */
    private void handleOnConnectionFailed(String message, int errorCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorMessage", message);
            jsonObject.put("errorCode", errorCode);
            UnityPluginActivity.unitySendMessage(_callbackGameObjectName, ON_GOOGLE_CONNECTION_FAILED, jsonObject.toString());
        }
        catch(JSONException e) {
            Log.wtf(TAG, "handleOnConnectionFailed: JSON error", e);
        }
    }

    /**
     * cause is the integer GoogleApiClient passed to onConnectionSuspended, sent as {"cause":n}.
     */
    private void handleOnConnectionSuspended(int cause) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "cause", cause );
            UnityPluginActivity.unitySendMessage(_callbackGameObjectName, ON_GOOGLE_CONNECTION_SUSPENDED, jsonObject.toString());
        }
        catch(JSONException e) {
            Log.wtf(TAG, "handleOnConnectionSuspended: JSON error", e);
        }
    }

    private void handleSignedOut() {
        UnityPluginActivity.unitySendMessage(_callbackGameObjectName, ON_GOOGLE_SIGNED_OUT, "");
    }

    /**
     * A success payload holds only a nested "profile" object; a failure holds the Status text and
     * its numeric status code, so Unity can tell the cases apart by which keys are present.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if(result == null) {
            Log.e(TAG, "handleSignInResult: result was null");
            return;
        }

        Log.d(TAG, "handleSignInResult: " + result.getStatus().toString());
        try {
            JSONObject jsonObject = new JSONObject();
            if(result.isSuccess()) {
                jsonObject.put("profile", profileToJsonObject(result.getSignInAccount()));
            }
            else {
                jsonObject.put("errorMessage", result.getStatus().toString());
                jsonObject.put("errorCode", result.getStatus().getStatusCode());
            }

            UnityPluginActivity.unitySendMessage(_callbackGameObjectName, ON_GOOGLE_SIGN_IN_RESULT_RECEIVED, jsonObject.toString());
        }
        catch(JSONException e) {
            Log.wtf(TAG, "handleSignInResult: JSON error", e);
        }
    }

    /**
     * Any null account field, such as a missing photo, is dropped because put with null removes
     * the key, so Unity must treat each key as optional; photoUrl is a Uri and is written as its
     * string form when serialized.
     */
    private JSONObject profileToJsonObject(GoogleSignInAccount account) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("displayName", account.getDisplayName());
        jsonObject.put("photoUrl", account.getPhotoUrl());
        jsonObject.put("userId", account.getId());
        jsonObject.put("serverAuthCode", account.getServerAuthCode());

        return jsonObject;
    }
}
