package com.melvevia.roundpay.Api.Object;

/**
 * The CyberPlat object of ViewBillResponse; its fields come with the screens that read them.
 */
public class CyberPlateObject {
}
