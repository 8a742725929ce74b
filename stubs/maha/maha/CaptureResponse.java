/* Stand-in for the AEPS helpers of package maha (see PidData): the same answer under the XML
 * attribute names that the balance inquiry uses, with the minutiae counts. */
package maha;

public class CaptureResponse extends PidData {
    String nmPoints;

    public String getCi() {
        return certificateIdentifier;
    }

    public String getDc() {
        return deviceCode;
    }

    public String getDpId() {
        return deviceProviderId;
    }

    public String getMc() {
        return deviceCertificate;
    }

    public String getMi() {
        return modelId;
    }

    public String getNmPoints() {
        return nmPoints;
    }

    public String getQScore() {
        return qualityScore;
    }

    public String getRdsVer() {
        return rdsVersion;
    }
}
