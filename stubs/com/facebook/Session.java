// Stand-in for the Facebook SDK's Session: login to Facebook. Opening it or asking for more
// permissions starts the login screen for result; the answer, handed to onActivityResult, opens the
// session with a new token (ok) or closes it (cancel). Each change goes to the callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {
    static final int LOGIN_REQUEST_CODE = 0x5e55;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static int tokensIssued = 0;
    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private Date expirationDate = new Date(0);
    private List<String> permissions = new ArrayList<String>();
    private List<String> pendingPermissions;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        /**
         * Ignores the context, unlike the SDK, whose builder reads the application id through it.
         */
        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {
        final Activity activity;
        StatusCallback callback;
        List<String> permissions;
        SessionDefaultAudience defaultAudience = SessionDefaultAudience.NONE;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            // The behavior is dropped here, so every login goes the same way; the SDK keeps it to
            // choose between the Facebook app and a web dialog.
            return this;
        }
    }

    public static class NewPermissionsRequest extends OpenRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            setPermissions(permissions);
        }

        @Override
        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            super.setDefaultAudience(defaultAudience);
            return this;
        }

        @Override
        public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void openForRead(OpenRequest request) {
        if (state != SessionState.CREATED) {
            throw new UnsupportedOperationException("Session: can't open a session that is " + state);
        }
        if (request.callback != null) {
            addCallback(request.callback);
        }
        startLogin(request, request.permissions);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        requestNewPermissions(request);
    }

    private void requestNewPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: new permissions need an opened session, not " + state);
        }
        Set<String> all = new LinkedHashSet<String>(permissions);
        if (request.permissions != null) {
            all.addAll(request.permissions);
        }
        startLogin(request, new ArrayList<String>(all));
    }

    private void startLogin(OpenRequest request, List<String> asked) {
        pendingPermissions = (asked != null) ? asked : new ArrayList<String>();
        Intent login = new Intent(Session.class.getName() + ".LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(pendingPermissions))
                .putExtra("default_audience", request.defaultAudience.toString());
        request.activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
        // A new-permissions request comes here too: this stub moves an opened session back to
        // OPENING, so a cancel closes it with CLOSED_LOGIN_FAILED, while the SDK keeps the session
        // open during such a request.
        setState(SessionState.OPENING, null);
    }

    /** The login screen's answer; false when it is not one this session is waiting for. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            boolean update = accessToken != null;
            // The token is made up here from a counter and the permissions' hash, never issued by
            // Facebook.
            accessToken = "token" + (++tokensIssued) + "-" + Integer.toHexString(pendingPermissions.hashCode());
            expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            permissions = pendingPermissions;
            setState(update ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Login was cancelled"));
        }
        return true;
    }

    public void close() {
        if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
            setState(SessionState.CLOSED, null);
        }
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        expirationDate = new Date(0);
        permissions = new ArrayList<String>();
        close();
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }
}
