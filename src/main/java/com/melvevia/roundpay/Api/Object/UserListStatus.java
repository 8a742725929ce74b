/*
 * Holds one row of a user list parsed from JSON by Gson: user id, name, mobile number, balance,
 * bank details, document links, address data, an assignment status and a Column1 value. It uses
 * its own key spellings such as "uid", "mobileno" and "balance_amount", so JSON shaped for
 * UserDetailObject would leave those values null here. Every value is a String held as received.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class UserListStatus {

    /**
     * Lowercase key; Gson matching is case-sensitive, so a row that sends "Uid" or "UID" leaves
     * this field null.
     */
    @SerializedName("uid")
    private String uid;

    @SerializedName("Name")
    private String Name;

    @SerializedName("mobileno")
    private String mobileno;

    /**
     * Balance is text under a snake_case key; a JSON number is also accepted and kept as its
     * digits, and arithmetic needs an explicit parse that throws on null.
     */
    @SerializedName("balance_amount")
    private String balance_amount;

    /**
     * Keys from here through PermanentAddress, and Name, match the spelling in UserDetailObject;
     * among the shared values only the id, mobile number and balance use different keys.
     */
    @SerializedName("Bank")
    private String Bank;

    @SerializedName("Branch")
    private String Branch;

    @SerializedName("AccountNo")
    private String AccountNo;

    @SerializedName("AccountHolderName")
    private String AccountHolderName;

    @SerializedName("IFSC")
    private String IFSC;

    @SerializedName("BeneCode")
    private String BeneCode;

    @SerializedName("AadharLink")
    private String AadharLink;

    @SerializedName("PANLink")
    private String PANLink;

    @SerializedName("Pincode")
    private String Pincode;

    @SerializedName("City")
    private String City;

    @SerializedName("State")
    private String State;

    @SerializedName("PermanentAddress")
    private String PermanentAddress;

    /**
     * Column1 is mapped by that literal key and carries no fixed meaning in this class; it is just
     * the text the server sends.
     */
    @SerializedName("Column1")
    private String Column1;


    /**
     * AssignStatus is free text with no allowed values enforced here, so callers must compare
     * against the server's exact spelling.
     */
    @SerializedName("AssignStatus")
    private String AssignStatus;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getAccountHolderName() {
        return AccountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        AccountHolderName = accountHolderName;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getBeneCode() {
        return BeneCode;
    }

    public void setBeneCode(String beneCode) {
        BeneCode = beneCode;
    }

    public String getAadharLink() {
        return AadharLink;
    }

    public void setAadharLink(String aadharLink) {
        AadharLink = aadharLink;
    }

    public String getPANLink() {
        return PANLink;
    }

    public void setPANLink(String PANLink) {
        this.PANLink = PANLink;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPermanentAddress() {
        return PermanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        PermanentAddress = permanentAddress;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAssignStatus() {
        return AssignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        AssignStatus = assignStatus;
    }
}
