/* Stand-in for the AEPS helpers of package maha (see AepsSession): the same session under the
 * names that the balance inquiry uses; it hands each call on to AepsSession. */
package maha;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getAgentId() {
        return AepsSession.getInstance().getAgentId();
    }

    public String getPartnerId() {
        return AepsSession.getInstance().getMerchantId();
    }

    public String getPartnerKey() {
        return AepsSession.getInstance().getPartnerKey();
    }

    public String getOutletId() {
        return AepsSession.getInstance().getOutletId();
    }

    /** "latitude,longitude" of the session. */
    public String getLocation() {
        return AepsSession.getInstance().getLatitude() + "," + AepsSession.getInstance().getLongitude();
    }

    public String getLogoUrl() {
        return AepsSession.getInstance().getLogoUrl();
    }
}
