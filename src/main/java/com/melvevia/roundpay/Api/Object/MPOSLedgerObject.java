/*
 * Holds one record of twenty-three string values that Gson maps from the JSON keys in the
 * @SerializedName tags, and back under the same keys when serialising. Every field is a String, so
 * amounts and dates are kept as raw text. Any arithmetic or date handling is left to the caller,
 * who must parse the values and allow for null or empty ones. Getters and setters do no conversion
 * or checks, and a key the JSON omits leaves its field null.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class MPOSLedgerObject {
    /**
     * The value is taken as-is from the JSON key; nothing in this class reads or interprets it.
     */
    @SerializedName("Column1")
    private String Column1;
    @SerializedName("ID")
    private String ID;
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("ServiceTypeID")
    private String ServiceTypeID;
    @SerializedName("TransactionID")
    private String TransactionID;
    @SerializedName("RefundID")
    private String RefundID;
    /**
     * This is a separate key from "Sale_Mpos_BalanceAmount" and "Cash_Mpos_BalanceAmount" below,
     * and each of the three fields is filled only from its own key.
     */
    @SerializedName("Mpos_BalanceAmount")
    private String Mpos_BalanceAmount;
    @SerializedName("Type")
    private String Type;
    /**
     * Lower-case "deviceid" and "Deviceid1" further down are two distinct keys, each kept in its
     * own field, because Gson compares names case-sensitively.
     */
    @SerializedName("deviceid")
    private String deviceid;

    /**
     * Gson stores a JSON number in a String field as its text, so {"DebitAmount": 150.5} gives
     * getDebitAmount() the value "150.5". Callers must parse it before adding or comparing it with
     * CreditAmount.
     */
    @SerializedName("DebitAmount")
    private String DebitAmount;
    @SerializedName("CreditAmount")
    private String CreditAmount;
    @SerializedName("Sale_Mpos_BalanceAmount")
    private String Sale_Mpos_BalanceAmount;
    @SerializedName("Cash_Mpos_BalanceAmount")
    private String Cash_Mpos_BalanceAmount;
    /**
     * The tag fixes the JSON name, so renaming this field does not change what Gson reads, but
     * editing the tag string does; the same holds for "remark" below.
     */
    @SerializedName("description")
    private String description;
    @SerializedName("EntryBy")
    private String EntryBy;
    /**
     * The date is kept as whatever text the JSON sends, with no format check here, so parsing and
     * its failures belong to the caller.
     */
    @SerializedName("EntryDate")
    private String EntryDate;
    @SerializedName("ModifyBy")
    private String ModifyBy;
    @SerializedName("ModifyDate")
    private String ModifyDate;
    @SerializedName("TransactionType")
    private String TransactionType;
    @SerializedName("remark")
    private String remark;
    @SerializedName("Deviceid1")
    private String Deviceid1;
    @SerializedName("OutletName")
    private String OutletName;
    @SerializedName("MobileNo")
    private String MobileNo;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(String serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getRefundID() {
        return RefundID;
    }

    public void setRefundID(String refundID) {
        RefundID = refundID;
    }

    public String getMpos_BalanceAmount() {
        return Mpos_BalanceAmount;
    }

    public void setMpos_BalanceAmount(String mpos_BalanceAmount) {
        Mpos_BalanceAmount = mpos_BalanceAmount;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDebitAmount() {
        return DebitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        DebitAmount = debitAmount;
    }

    public String getCreditAmount() {
        return CreditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        CreditAmount = creditAmount;
    }

    public String getSale_Mpos_BalanceAmount() {
        return Sale_Mpos_BalanceAmount;
    }

    public void setSale_Mpos_BalanceAmount(String sale_Mpos_BalanceAmount) {
        Sale_Mpos_BalanceAmount = sale_Mpos_BalanceAmount;
    }

    public String getCash_Mpos_BalanceAmount() {
        return Cash_Mpos_BalanceAmount;
    }

    public void setCash_Mpos_BalanceAmount(String cash_Mpos_BalanceAmount) {
        Cash_Mpos_BalanceAmount = cash_Mpos_BalanceAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String modifyBy) {
        ModifyBy = modifyBy;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeviceid1() {
        return Deviceid1;
    }

    public void setDeviceid1(String deviceid1) {
        Deviceid1 = deviceid1;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    /**
     * Returns the stored text unchanged, or null if the JSON had no "MobileNo" key.
     */
    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
