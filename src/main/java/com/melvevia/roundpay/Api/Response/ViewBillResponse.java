/*
 * Wraps the Gson-parsed "CyberPlat" object of a view-bill reply in a single field, which stays
 * null when that key is absent from the JSON.
 */
package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;
import com.melvevia.roundpay.Api.Object.CyberPlateObject;

public class ViewBillResponse {

    @SerializedName("CyberPlat")
    private CyberPlateObject CyberPlat;

public CyberPlateObject getCyberPlat() {
        return CyberPlat;
        }

public void setCyberPlat(CyberPlateObject cyberPlat) {
        CyberPlat = cyberPlat;
        }
}
