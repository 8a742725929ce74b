package com.raltevan.sdk.miura.errorHandling;

/**
 * A TLV look-up could not be made on the list it was given.
 */
public class NoTlvsFoundException extends Exception {
}
