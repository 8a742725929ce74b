package com.melvevia.roundpay.Activities.BrowsePlan.dto;

/**
 * One plan row of ResponsePlan; its fields come with the screens that read them.
 */
public class OperatorDetail {
}
