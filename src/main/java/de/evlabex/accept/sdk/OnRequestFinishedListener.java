package de.evlabex.accept.sdk;

/** Receives the outcome of a request of the SDK on the main thread, with its data (null if none). */
public interface OnRequestFinishedListener<T> {

    void onRequestFinished(ApiResult apiResult, T result);
}
