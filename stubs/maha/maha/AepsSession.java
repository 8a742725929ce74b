/* Stand-in for the AEPS helpers of package maha (outside code that no registry serves): the
 * session of the business correspondent (agent) that the AEPS dashboard opens, for the whole process. */
package maha;

public class AepsSession {
    private static final AepsSession INSTANCE = new AepsSession();
    private String merchantId, agentId, outletId, partnerKey, latitude, longitude;

    public static AepsSession getInstance() {
        return INSTANCE;
    }

    public void start(String merchantId, String agentId, String outletId, String partnerKey, String latitude, String longitude) {
        this.merchantId = merchantId;
        this.agentId = agentId;
        this.outletId = outletId;
        this.partnerKey = partnerKey;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** The session carries no logo of its own: the screens show their bundled one. */
    public String getLogoUrl() {
        return null;
    }
}
