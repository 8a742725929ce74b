package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Fragments.dto.OperatorList;

/**
 * Gson reply of GetOperators: the operator lists, kept as they come (see UtilMethods.startingOperatorService).
 */
public class GetOperatorResponse extends OperatorList {
}
