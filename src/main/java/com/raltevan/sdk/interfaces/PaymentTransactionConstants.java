package com.raltevan.sdk.interfaces;

/**
 * The messages that the SDK posts to its caller's handler.
 */
public interface PaymentTransactionConstants {

    /** The account was activated. */
    int ACCOUNT_ACTIVATED = 1018;
    /** The account was not activated; obj is the reason (a String). */
    int ACCOUNT_ACTIVATION_FAILED = 1019;
}
