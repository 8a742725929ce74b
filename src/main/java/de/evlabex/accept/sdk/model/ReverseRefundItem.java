package de.evlabex.accept.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** A reversal or refund of a payment: note, time (ms, UTC), who triggered it, and amount. */
public class ReverseRefundItem implements Serializable {

    private final String note;
    private final long createdAtMs;
    private final String triggeredBy;
    private final BigDecimal amount;

    public ReverseRefundItem(String note, long createdAtMs, String triggeredBy, BigDecimal amount) {
        this.note = note;
        this.createdAtMs = createdAtMs;
        this.triggeredBy = triggeredBy;
        this.amount = amount;
    }
}
