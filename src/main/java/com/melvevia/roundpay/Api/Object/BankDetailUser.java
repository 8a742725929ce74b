package com.melvevia.roundpay.Api.Object;

/** A user a payment request may be sent to (BankDetail Table): the upline or the company. */
public class BankDetailUser {

    private String Id, Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
