/*
 * Holds one BC detail row for Gson to fill by reflection. Each private field is matched to the
 * JSON key of the same name, and a key missing from the reply leaves its field null. The getters
 * only return those values.
 */
package com.melvevia.roundpay.Api.Object;

/** A row of GetBC_Detail: the user's AEPS business-correspondent (AEPS 1) and merchant (AEPS 2) logins. */
public class BCDetail {

    /**
     * All values are strings as sent, including the keys and the password.
     */
    private String BCID, MerchantId, Password, UserId, Mobileno, Secretkey, Saltkey, EmailId, CPID;

    public String getBCID() {
        return BCID;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public String getPassword() {
        return Password;
    }

    public String getUserId() {
        return UserId;
    }

    public String getMobileno() {
        return Mobileno;
    }

    public String getSecretkey() {
        return Secretkey;
    }

    public String getSaltkey() {
        return Saltkey;
    }

    public String getEmailId() {
        return EmailId;
    }

    public String getCPID() {
        return CPID;
    }
}
