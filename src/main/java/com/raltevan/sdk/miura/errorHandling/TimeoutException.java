package com.raltevan.sdk.miura.errorHandling;

/**
 * A reply from the PIN pad that did not come in time.
 */
public class TimeoutException extends Exception {
}
