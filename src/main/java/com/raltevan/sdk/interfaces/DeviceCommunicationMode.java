package com.raltevan.sdk.interfaces;

/**
 * How the app reaches the card reader: the "transactionmode" of the payment screens.
 */
public interface DeviceCommunicationMode {

    int BLUETOOTH = 1;
    int USB = 2;
}
