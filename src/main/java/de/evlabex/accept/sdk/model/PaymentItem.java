package de.evlabex.accept.sdk.model;

import java.io.Serializable;
import java.math.BigDecimal;

/** One line of a payment: quantity, note, unit price and tax rate. */
public class PaymentItem implements Serializable {

    private final int quantity;
    private final String note;
    private final BigDecimal price;
    private final float taxRate;

    public PaymentItem(int quantity, String note, BigDecimal price, float taxRate) {
        this.quantity = quantity;
        this.note = note;
        this.price = price;
        this.taxRate = taxRate;
    }
}
