// Stand-in for the Facebook SDK's GraphObject: one Graph API object, as JSON.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject json;

    /**
     * In the SDK GraphObject is an interface, made through GraphObject.Factory.
     */
    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}
