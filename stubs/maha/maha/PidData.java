/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): what
 * PidParser read from an RD service's answer (PidData or DeviceInfo XML of the UIDAI RD service). */
package maha;

public class PidData {
    String errorCode, errorInfo, deviceProviderId, rdsId, rdsVersion, deviceCode, modelId, deviceCertificate,
            certificateIdentifier, sessionKey, hmac, pidData, pidDataType, qualityScore, fingerCount;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getDeviceProviderId() {
        return deviceProviderId;
    }

    public String getRdsId() {
        return rdsId;
    }

    public String getRdsVersion() {
        return rdsVersion;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getModelId() {
        return modelId;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public String getCertificateIdentifier() {
        return certificateIdentifier;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getHmac() {
        return hmac;
    }

    public String getPidData() {
        return pidData;
    }

    public String getPidDataType() {
        return pidDataType;
    }

    public String getQualityScore() {
        return qualityScore;
    }

    public String getFingerCount() {
        return fingerCount;
    }
}
