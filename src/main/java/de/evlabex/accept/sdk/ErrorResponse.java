package de.evlabex.accept.sdk;

/** Base of the parsers of the backend's error replies: the error code and the message shown for it. */
abstract class ErrorResponse {

    String mCode;
    String mMessage;

    abstract void parseErrors(String response);

    String getMessage() {
        return mMessage;
    }
}
