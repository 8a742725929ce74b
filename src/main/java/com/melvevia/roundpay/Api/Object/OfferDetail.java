package com.melvevia.roundpay.Api.Object;

/**
 * One offer or notice of the offers list; Id is a number, higher for newer ones. EntryDate is
 * "yyyy-MM-ddTHH:mm:ss".
 */
public class OfferDetail {

    private String Id;
    private String Title;
    private String Body;
    private String EntryDate;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getBody() {
        return Body;
    }

    public String getEntryDate() {
        return EntryDate;
    }
}
