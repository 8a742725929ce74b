package com.melvevia.roundpay.Api.Object;

/**
 * One area of a pincode (FindArea).
 */
public class AreaData {

    private String Area;

    public String getArea() {
        return Area;
    }
}
