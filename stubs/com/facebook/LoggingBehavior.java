// Stand-in for the Facebook SDK's LoggingBehavior: what the SDK logs (see Settings).
package com.facebook;

public enum LoggingBehavior {
    CACHE, DEVELOPER_ERRORS, INCLUDE_ACCESS_TOKENS, INCLUDE_RAW_RESPONSES, REQUESTS
}
