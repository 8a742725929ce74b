/*
 * Holds thirteen string values that Gson fills from the JSON keys in the @SerializedName tags and
 * writes back under the same names. The getters and setters pass values through untouched. Any
 * check of approval or assignment state is therefore a string comparison made by the caller, which
 * must also allow for null when a key is absent.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class MappedDeviceStatus {
    @SerializedName("Column1")
    private String Column1;
    @SerializedName("Id")
    private String Id;
    @SerializedName("SerialNo")
    private String SerialNo;
    @SerializedName("OutletName")
    private String OutletName;
    @SerializedName("Name")
    private String Name;
    /**
     * The key is spelled "Mobileno" with a lower-case n, and the tag must match that exactly for
     * Gson to fill this field.
     */
    @SerializedName("Mobileno")
    private String Mobileno;
    @SerializedName("Assigned_To")
    private String Assigned_To;
    @SerializedName("Assigned_MobileNo")
    private String Assigned_MobileNo;
    @SerializedName("AssignedDate")
    private String AssignedDate;
    /**
     * "Approval_Status" and "ApprovalStatus" below are two distinct keys held in two fields. Each
     * getter returns only its own key's value, so one may be null while the other is set.
     */
    @SerializedName("Approval_Status")
    private String Approval_Status;
    @SerializedName("Remark")
    private String Remark;
    @SerializedName("ApprovalStatus")
    private String ApprovalStatus;
    /**
     * This is read as raw text; no fixed set of values is enforced here.
     */
    @SerializedName("AssignStatus")
    private String AssignStatus;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileno() {
        return Mobileno;
    }

    public void setMobileno(String mobileno) {
        Mobileno = mobileno;
    }

    public String getAssigned_To() {
        return Assigned_To;
    }

    public void setAssigned_To(String assigned_To) {
        Assigned_To = assigned_To;
    }

    public String getAssigned_MobileNo() {
        return Assigned_MobileNo;
    }

    public void setAssigned_MobileNo(String assigned_MobileNo) {
        Assigned_MobileNo = assigned_MobileNo;
    }

    public String getAssignedDate() {
        return AssignedDate;
    }

    public void setAssignedDate(String assignedDate) {
        AssignedDate = assignedDate;
    }

    /**
     * Returns only the underscored key's value and never falls back to getApprovalStatus().
     */
    public String getApproval_Status() {
        return Approval_Status;
    }

    public void setApproval_Status(String approval_Status) {
        Approval_Status = approval_Status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getApprovalStatus() {
        return ApprovalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        ApprovalStatus = approvalStatus;
    }

    public String getAssignStatus() {
        return AssignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        AssignStatus = assignStatus;
    }
}
