package com.melvevia.roundpay.Api.Object;

/**
 * The CyberPlat object of ViewBillResponse (GetOperatorBalance_App, which no screen calls): no field of it is read.
 */
public class CyberPlateObject {
}
