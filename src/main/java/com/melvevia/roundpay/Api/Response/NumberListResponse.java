package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of GetNumberList, which no screen calls: no field of it is read.
 */
public class NumberListResponse {
}
