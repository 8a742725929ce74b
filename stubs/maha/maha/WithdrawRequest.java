/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): the JSON
 * body of a cash withdrawal that ApiClient posts to the AEPS server. */
package maha;

public class WithdrawRequest {
    private String merchantId;
    private String agentId;
    private String outletId;
    private String bankIin;
    private String deviceProviderId;
    private String rdsId;
    private String rdsVersion;
    private String deviceCode;
    private String modelId;
    private String deviceCertificate;
    private String certificateIdentifier;
    private String sessionKey;
    private String hmac;
    private String pidData;
    private String pidDataType;
    private String qualityScore;
    private String fingerCount;
    private String latitude;
    private String longitude;
    private String deviceIdentifier;
    private String aadhaarNumber;
    private String amount;
    private String referenceNumber;
    private String mobileNumber;
    private String bankName;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setDeviceProviderId(String deviceProviderId) {
        this.deviceProviderId = deviceProviderId;
    }

    public void setRdsId(String rdsId) {
        this.rdsId = rdsId;
    }

    public void setRdsVersion(String rdsVersion) {
        this.rdsVersion = rdsVersion;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public void setCertificateIdentifier(String certificateIdentifier) {
        this.certificateIdentifier = certificateIdentifier;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setPidData(String pidData) {
        this.pidData = pidData;
    }

    public void setPidDataType(String pidDataType) {
        this.pidDataType = pidDataType;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public void setFingerCount(String fingerCount) {
        this.fingerCount = fingerCount;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
