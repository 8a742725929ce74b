package com.melvevia.roundpay.Activities.CommisionSlab.dto;

import com.melvevia.roundpay.Api.Response.RechargeResponse;

import java.util.ArrayList;

/**
 * Gson reply of CommissionSlab, cached (JSON) under ApplicationConstant.CommissionDetailListPref: the
 * slab, and the commission earned on the user's own (Self) and the downline's (Team) transactions.
 */
public class CommissionSlabResponse extends RechargeResponse {

    private ArrayList<CommissionSlabObject> CommissionSlab;
    private ArrayList<TeamCommissionDetail> TeamCommission, SelfCommission;

    public ArrayList<CommissionSlabObject> getCommissionSlab() {
        return CommissionSlab;
    }

    public ArrayList<TeamCommissionDetail> getTeamCommission() {
        return TeamCommission;
    }

    public ArrayList<TeamCommissionDetail> getSelfCommission() {
        return SelfCommission;
    }
}
