package com.melvevia.roundpay.Api.Response;

/**
 * One row of CheckValidOperator: an operator of the number's series for one Type ("prepaid" or
 * "postpaid"), with its code at the plan service (OpRef) and the number's circle (CircleRef, its code;
 * CircleCode, its name).
 */
public class CheckOperatorResponse {

    private int OPID;
    private String OpRef, CircleRef, CircleCode, OpCode, Type;

    public int getOPID() {
        return OPID;
    }

    public String getOpRef() {
        return OpRef;
    }

    public String getCircleRef() {
        return CircleRef;
    }

    public String getCircleCode() {
        return CircleCode;
    }

    public String getOpCode() {
        return OpCode;
    }

    public String getType() {
        return Type;
    }
}
