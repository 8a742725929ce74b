package com.melvevia.roundpay.DMR.dto;

import com.melvevia.roundpay.Api.Object.AreaData;

import java.util.ArrayList;

/**
 * The TABLE object of a DMR reply; its fields come with the screens that read them.
 */
public class TABLE {

    // FindArea: the areas of the pincode
    private ArrayList<AreaData> STATUS;

    public ArrayList<AreaData> getSTATUS() {
        return STATUS;
    }
}
