package com.melvevia.roundpay.Api.Object;

/**
 * One money transfer of DMRTransaction: the sender, the account it went to (Amounttransfer_to) in
 * Bank, by ChannelId ("1" NEFT, "2" IMPS), the bank's reference (LiveID), the outlet that sent it
 * (Outletname, MobileNo, EmailId) and the beneficiary's Name. Dates are "yyyy-MM-ddTHH:mm:ss".
 */
public class DMRTransactions {

    private String ID, VenderID, Transaction_ID, LiveID, RequestedAmount, Status, SenderMobileNo, Amounttransfer_to,
            Bank, ChannelId, Name, Outletname, MobileNo, EmailId, Creatd_Date, Response_Time;

    public String getID() {
        return ID;
    }

    public String getVenderID() {
        return VenderID;
    }

    public String getTransaction_ID() {
        return Transaction_ID;
    }

    public String getLiveID() {
        return LiveID;
    }

    public String getRequestedAmount() {
        return RequestedAmount;
    }

    public String getStatus() {
        return Status;
    }

    public String getSenderMobileNo() {
        return SenderMobileNo;
    }

    public String getAmounttransfer_to() {
        return Amounttransfer_to;
    }

    public String getBank() {
        return Bank;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public String getName() {
        return Name;
    }

    public String getOutletname() {
        return Outletname;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getCreatd_Date() {
        return Creatd_Date;
    }

    public String getResponse_Time() {
        return Response_Time;
    }
}
