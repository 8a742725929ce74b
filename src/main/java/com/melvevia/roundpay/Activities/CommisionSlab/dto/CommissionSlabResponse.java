package com.melvevia.roundpay.Activities.CommisionSlab.dto;

/**
 * Gson reply of CommissionSlab; its fields come with the screens that read them.
 */
public class CommissionSlabResponse {
}
