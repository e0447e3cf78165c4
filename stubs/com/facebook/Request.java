// Stand-in for the Facebook SDK's Request: a Graph API call, answered on the main looper by an
// in-memory graph. A POST stores its parameters (a picture's bytes as their size) under a new id,
// listed under the path it was posted to; a GET answers a stored object or a path's list; a DELETE
// removes an object. Anything else, or a call without an opened session's token, is an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private static final String TAG = "Request";
    private static final Map<String, JSONObject> objects = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, List<String>> edges = new HashMap<String, List<String>>();
    private static int lastId = 0;

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = (parameters != null) ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns nothing here and posts each request as its own task; the Facebook SDK sends them as
     * one batch and returns a RequestAsyncTask.
     */
    public static void executeBatchAsync(Request... requests) {
        for (final Request request : requests) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Response response = request.answer();
                    if (Settings.isLoggingBehaviorEnabled(LoggingBehavior.REQUESTS)) {
                        Log.d(TAG, request + " -> " + response);
                    }
                    if (request.callback != null) {
                        request.callback.onCompleted(response);
                    }
                }
            });
        }
    }

    private Response answer() {
        String token = parameters.containsKey("access_token") ? parameters.getString("access_token")
                : (session != null) ? session.getAccessToken() : null;
        Session active = Session.getActiveSession();
        if (token == null || active == null || !active.isOpened() || !token.equals(active.getAccessToken())) {
            return error(401, 1, "OAuthException", "An opened session's access token is needed");
        }
        try {
            if (httpMethod == HttpMethod.POST) {
                String id = String.valueOf(++lastId);
                JSONObject object = new JSONObject().put("id", id);
                for (String key : parameters.keySet()) {
                    Object value = parameters.get(key);
                    if (!key.equals("access_token")) {
                        object.put(key, (value instanceof byte[]) ? ((byte[]) value).length : JSONObject.wrap(value));
                    }
                }
                objects.put(id, object);
                if (!edges.containsKey(graphPath)) {
                    edges.put(graphPath, new ArrayList<String>());
                }
                edges.get(graphPath).add(id);
                return new Response(new GraphObject(new JSONObject().put("id", id)), null, null);
            }
            if (httpMethod == HttpMethod.GET && objects.containsKey(graphPath)) {
                return new Response(new GraphObject(objects.get(graphPath)), null, null);
            }
            if (httpMethod == HttpMethod.GET && edges.containsKey(graphPath)) {
                JSONArray list = new JSONArray();
                for (String id : edges.get(graphPath)) {
                    if (objects.containsKey(id)) {
                        list.put(objects.get(id));
                    }
                }
                return new Response(null, new GraphObjectList<GraphObject>(list), null);
            }
            if (httpMethod == HttpMethod.DELETE && objects.remove(graphPath) != null) {
                return new Response(new GraphObject(new JSONObject().put("success", true)), null, null);
            }
        } catch (JSONException e) {
            return error(400, 3, "JSONException", e.getMessage());
        }
        return error(404, 2, "GraphMethodException", "Unknown path for " + httpMethod + ": " + graphPath);
    }

    private static Response error(int status, int code, String type, String message) {
        return new Response(null, null, new FacebookRequestError(status, code, type, message));
    }

    @Override
    public String toString() {
        Bundle shown = new Bundle(parameters);
        if (!Settings.isLoggingBehaviorEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS) && shown.containsKey("access_token")) {
            shown.putString("access_token", "ACCESS_TOKEN_REMOVED");
        }
        return "Request{" + httpMethod + " " + graphPath + " " + shown + "}";
    }
}
