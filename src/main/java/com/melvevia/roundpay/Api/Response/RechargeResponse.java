package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;
import com.melvevia.roundpay.Api.Object.BCDetail;

import java.util.ArrayList;

/**
 * Gson reply of EndPointInterface; its fields come with the screens that read them.
 */
public class RechargeResponse {

    @SerializedName("RESPONSESTATUS")
    private String RESPONSESTATUS;

    @SerializedName("message")
    private String message;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public String getMessage() {
        return message;
    }

    // Home's replies: the BC detail rows (GetBC_Detail), the customer-care numbers (CustomerCare)
    // and the user's mPOS terminal (MposDeviceMapped)
    private ArrayList<BCDetail> Table;
    private String FosNo, DistributorNo, SupportNo, Provider, TerminalId;

    public ArrayList<BCDetail> getTable() {
        return Table;
    }

    public String getFosNo() {
        return FosNo;
    }

    public String getDistributorNo() {
        return DistributorNo;
    }

    public String getSupportNo() {
        return SupportNo;
    }

    public String getProvider() {
        return Provider;
    }

    public String getTerminalId() {
        return TerminalId;
    }
}
