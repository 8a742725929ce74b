/*
 * Holds fourteen string values that Gson binds to JSON keys through the @SerializedName tags. They
 * form a Distributor group and a Retailer group with the same five suffixes (Rental, DeviceCost,
 * Remark, Type, DidType), plus Operator, Type, PlansId and Status. The accessors only store and
 * return the raw text. Rentals and costs must therefore be parsed by the caller, and a key the
 * JSON lacks leaves its field null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class PlanDetailStatus {

    @SerializedName("Operator")
    private String Operator;
    @SerializedName("Type")
    private String Type;
    /**
     * Gson turns a JSON number into text for a String field, so a rental of 250 is stored as
     * "250".
     */
    @SerializedName("DistributorRental")
    private String DistributorRental;
    @SerializedName("DistributorDeviceCost")
    private String DistributorDeviceCost;
    @SerializedName("DistributorRemark")
    private String DistributorRemark;
    @SerializedName("DistributorType")
    private String DistributorType;
    @SerializedName("DistributorDidType")
    private String DistributorDidType;
    /**
     * The Retailer keys mirror the Distributor keys above one for one. Adding a value to one group
     * does not add it to the other, and each tag must be edited on its own.
     */
    @SerializedName("RetailerRental")
    private String RetailerRental;
    @SerializedName("RetailerDeviceCost")
    private String RetailerDeviceCost;
    @SerializedName("RetailerRemark")
    private String RetailerRemark;
    @SerializedName("RetailerType")
    private String RetailerType;
    @SerializedName("RetailerDidType")
    private String RetailerDidType;
    /**
     * The key is "PlansId" with an s. Renaming the field leaves the key unchanged because the tag
     * fixes it.
     */
    @SerializedName("PlansId")
    private String PlansId;
    /**
     * This is kept as text; no set of allowed status values is checked here.
     */
    @SerializedName("Status")
    private String Status;

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDistributorRental() {
        return DistributorRental;
    }

    public void setDistributorRental(String distributorRental) {
        DistributorRental = distributorRental;
    }

    public String getDistributorDeviceCost() {
        return DistributorDeviceCost;
    }

    public void setDistributorDeviceCost(String distributorDeviceCost) {
        DistributorDeviceCost = distributorDeviceCost;
    }

    public String getDistributorRemark() {
        return DistributorRemark;
    }

    public void setDistributorRemark(String distributorRemark) {
        DistributorRemark = distributorRemark;
    }

    public String getDistributorType() {
        return DistributorType;
    }

    public void setDistributorType(String distributorType) {
        DistributorType = distributorType;
    }

    public String getDistributorDidType() {
        return DistributorDidType;
    }

    public void setDistributorDidType(String distributorDidType) {
        DistributorDidType = distributorDidType;
    }

    public String getRetailerRental() {
        return RetailerRental;
    }

    public void setRetailerRental(String retailerRental) {
        RetailerRental = retailerRental;
    }

    public String getRetailerDeviceCost() {
        return RetailerDeviceCost;
    }

    public void setRetailerDeviceCost(String retailerDeviceCost) {
        RetailerDeviceCost = retailerDeviceCost;
    }

    public String getRetailerRemark() {
        return RetailerRemark;
    }

    public void setRetailerRemark(String retailerRemark) {
        RetailerRemark = retailerRemark;
    }

    public String getRetailerType() {
        return RetailerType;
    }

    public void setRetailerType(String retailerType) {
        RetailerType = retailerType;
    }

    public String getRetailerDidType() {
        return RetailerDidType;
    }

    public void setRetailerDidType(String retailerDidType) {
        RetailerDidType = retailerDidType;
    }

    public String getPlansId() {
        return PlansId;
    }

    public void setPlansId(String plansId) {
        PlansId = plansId;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Stores the given text as-is, including null, which Gson by default leaves out when
     * serialising.
     */
    public void setStatus(String status) {
        Status = status;
    }


}
