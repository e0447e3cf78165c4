// Stand-in for the Facebook SDK's HttpMethod: the Graph API request methods.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
