/*
 * Holds one entry of a lookup list parsed from JSON by Gson, with an Id and slots for
 * qualification, population, location, shop-type, state and district values. Gson writes each
 * field straight from the JSON key in its @SerializedName, so any key absent from a response
 * leaves that field null and its getter returns null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class SpinnerDeatilObject {

    /**
     * Gson accepts either "Id" or "id" when parsing; if both appear in one object the last one
     * read wins, and serializing writes "Id".
     */
    @SerializedName(value = "Id", alternate = "id")
    private String Id;

    @SerializedName("QualificationType")
    private String QualificationType;

    @SerializedName("PopulationType")
    private String PopulationType;

    @SerializedName("LocationType")
    private String LocationType;

    @SerializedName("ShopType")
    private String ShopType;

    /**
     * Key matching is case-sensitive, so "stateid" here and "StateId" below are separate fields: a
     * response fills only the one whose spelling it uses, and callers must read the matching
     * getter, getStateid or getStateId.
     */
    @SerializedName("stateid")
    private String stateid;

    @SerializedName("StateId")
    private String StateId;


    @SerializedName("statename")
    private String statename;

    @SerializedName("districtid")
    private String districtid;

    @SerializedName("districtname")
    private String districtname;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQualificationType() {
        return QualificationType;
    }

    public void setQualificationType(String qualificationType) {
        QualificationType = qualificationType;
    }

    public String getPopulationType() {
        return PopulationType;
    }

    public void setPopulationType(String populationType) {
        PopulationType = populationType;
    }

    public String getLocationType() {
        return LocationType;
    }

    public void setLocationType(String locationType) {
        LocationType = locationType;
    }

    public String getShopType() {
        return ShopType;
    }

    public void setShopType(String shopType) {
        ShopType = shopType;
    }

    public String getStateid() {
        return stateid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getDistrictid() {
        return districtid;
    }

    public void setDistrictid(String districtid) {
        this.districtid = districtid;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }
}
