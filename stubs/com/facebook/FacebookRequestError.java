// Stand-in for the Facebook SDK's FacebookRequestError: the error a Graph API request answered.
package com.facebook;

public final class FacebookRequestError {
    public enum Category {
        AUTHENTICATION, BAD_REQUEST
    }

    private final int requestStatusCode;
    private final int errorCode;
    private final String errorType;
    private final FacebookException exception;

    FacebookRequestError(int requestStatusCode, int errorCode, String errorType, String errorMessage) {
        this.requestStatusCode = requestStatusCode;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.exception = new FacebookException(errorMessage);
    }

    public int getRequestStatusCode() {
        return requestStatusCode;
    }

    public Category getCategory() {
        // Decided by status 401 alone in this stub; the Facebook SDK classifies an error mainly by
        // its error code and sub-code.
        return requestStatusCode == 401 ? Category.AUTHENTICATION : Category.BAD_REQUEST;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** No sub-codes here. */
    public int getSubErrorCode() {
        return 0;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return exception.getMessage();
    }

    /** The user must log in again to get past an authentication error. */
    public boolean shouldNotifyUser() {
        return getCategory() == Category.AUTHENTICATION;
    }

    /** No string resources here, so never a message for the user. */
    public int getUserActionMessageId() {
        return 0;
    }

    public FacebookException getException() {
        return exception;
    }
}
