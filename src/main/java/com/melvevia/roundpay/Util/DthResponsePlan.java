package com.melvevia.roundpay.Util;

/**
 * Gson reply of GetCustomerInfo; its fields come with the screens that read them.
 */
public class DthResponsePlan {
}
