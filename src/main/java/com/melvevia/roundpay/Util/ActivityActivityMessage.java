package com.melvevia.roundpay.Util;

/**
 * Bus message: message is the payload or the key, from names the sender or the key, as each
 * subscriber reads them.
 */
public class ActivityActivityMessage {

    private final String message;
    private final String from;

    public ActivityActivityMessage(String message, String from) {
        this.message = message;
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }
}
