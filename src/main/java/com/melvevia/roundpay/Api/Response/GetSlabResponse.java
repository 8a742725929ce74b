package com.melvevia.roundpay.Api.Response;

/**
 * Gson reply of GetSlab, which no screen calls: no field of it is read.
 */
public class GetSlabResponse {
}
