// Stand-in for the Facebook SDK's Response: a Graph API answer, an object, a list or an error.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public class Response {
    private final GraphObject graphObject;
    private final GraphObjectList<GraphObject> graphObjectList;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, GraphObjectList<GraphObject> graphObjectList, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.graphObjectList = graphObjectList;
        this.error = error;
    }

    /** Answers always come from the (in-memory) server, never a cache. */
    public boolean getIsFromCache() {
        // The SDK's Response can report true here, for an answer served from its response cache.
        return false;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public GraphObjectList<GraphObject> getGraphObjectList() {
        return graphObjectList;
    }

    @Override
    public String toString() {
        return "Response{" + (error != null ? error.getErrorMessage() : graphObject != null
                ? graphObject.getInnerJSONObject() : graphObjectList.getInnerJSONArray()) + "}";
    }
}
