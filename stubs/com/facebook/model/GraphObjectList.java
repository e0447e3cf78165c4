// Stand-in for the Facebook SDK's GraphObjectList: a list of Graph API objects, as JSON.
package com.facebook.model;

import org.json.JSONArray;

public class GraphObjectList<T> {
    private final JSONArray json;

    /**
     * In the SDK this is an interface that extends List.
     */
    public GraphObjectList(JSONArray json) {
        this.json = json;
    }

    public JSONArray getInnerJSONArray() {
        return json;
    }
}
