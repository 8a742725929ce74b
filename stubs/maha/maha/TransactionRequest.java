/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): the JSON
 * body of a balance inquiry that ApiClient posts to the AEPS server; the keys that the server
 * reads are named as in WithdrawRequest. */
package maha;

import com.google.gson.annotations.SerializedName;

public class TransactionRequest {
    private String agentId;
    private String partnerId;
    private String bankIin;
    @SerializedName("certificateIdentifier")
    private String ci;
    private String dc;
    private String dpId;
    private String hmac;
    private String mc;
    private String mi;
    private String nmPoints;
    private String pidData;
    private String pidDataType;
    private String qScore;
    private String rdsId;
    private String rdsVer;
    private String sessionKey;
    private String partnerKey;
    private String deviceId;
    @SerializedName("aadhaarNumber")
    private String aadharNumber;
    private String outletId;
    private String mobileNumber;
    private String bankName;
    private String location;
    private String amount;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setNmPoints(String nmPoints) {
        this.nmPoints = nmPoints;
    }

    public void setPidData(String pidData) {
        this.pidData = pidData;
    }

    public void setPidDataType(String pidDataType) {
        this.pidDataType = pidDataType;
    }

    public void setQScore(String qScore) {
        this.qScore = qScore;
    }

    public void setRdsId(String rdsId) {
        this.rdsId = rdsId;
    }

    public void setRdsVer(String rdsVer) {
        this.rdsVer = rdsVer;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
