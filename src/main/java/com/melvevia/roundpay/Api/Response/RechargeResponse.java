package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;
import com.melvevia.roundpay.Api.Object.BCDetail;

import java.util.ArrayList;

/**
 * The status (RESPONSESTATUS "1" is a success) and message of a reply, and the fields of Home's replies
 * below; the replies of the other calls that send more extend it.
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
