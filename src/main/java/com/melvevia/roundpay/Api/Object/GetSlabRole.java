/*
 * Holds four string values that Gson binds to the JSON keys in the @SerializedName tags. The plain
 * accessors store and return them unchanged, and absent keys stay null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class GetSlabRole {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Role")
    private String Role;
    /**
     * This key is lower-case, unlike the others. Gson matches it exactly, so the tag must keep
     * this spelling even if the field is renamed.
     */
    @SerializedName("businessModule")
    private String businessModule;
    @SerializedName("SlabId")
    private String SlabId;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getBusinessModule() {
        return businessModule;
    }

    public void setBusinessModule(String businessModule) {
        this.businessModule = businessModule;
    }

    public String getSlabId() {
        return SlabId;
    }

    public void setSlabId(String slabId) {
        SlabId = slabId;
    }


}
