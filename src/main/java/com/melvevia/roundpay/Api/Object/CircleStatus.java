package com.melvevia.roundpay.Api.Object;

/**
 * One telecom circle of CircleCode: CircleCode is the name shown, PlanCode the circle's code at the
 * plan service and in the operator check.
 */
public class CircleStatus {

    private String PlanCode, CircleCode;

    public String getPlanCode() {
        return PlanCode;
    }

    public String getCircleCode() {
        return CircleCode;
    }
}
