package com.melvevia.roundpay.Util;

import com.melvevia.roundpay.Api.Response.RechargeResponse;

/**
 * Gson reply of GetCustomerInfo: a DTH subscriber's name, plan, monthly amount and next recharge date.
 */
public class DthResponsePlan extends RechargeResponse {

    private String CustomerName, PlanName, MonthlyRecharge, NextRechargeDate;

    public String getCustomerName() {
        return CustomerName;
    }

    public String getPlanName() {
        return PlanName;
    }

    public String getMonthlyRecharge() {
        return MonthlyRecharge;
    }

    public String getNextRechargeDate() {
        return NextRechargeDate;
    }
}
