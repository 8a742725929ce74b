/*
 * Holds a Gson-parsed JSON reply for user, device, plan and commission reports. Each key is mapped
 * to a field through @SerializedName and exposed by a getter and setter. Any key absent from a
 * reply leaves its field null, so callers must null-check a list before iterating it. Lists are
 * held and returned by reference, so changes made through a getter's result show up in this
 * object.
 */
package com.melvevia.roundpay.Api.Response;

import com.google.gson.annotations.SerializedName;
import com.melvevia.roundpay.Api.Object.MappedDeviceStatus;
import com.melvevia.roundpay.Api.Object.PlanDetailStatus;
import com.melvevia.roundpay.Api.Object.UserDetails;
import com.melvevia.roundpay.Api.Object.UserListStatus;

import java.util.ArrayList;

public class UserListReportResponse {

    /**
     * Gson matches key names case-sensitively, so these keys must keep their exact capitalisation,
     * with "message" and "summary" in lower case.
     */
    @SerializedName("UserList")
    private ArrayList<UserListStatus> UserList;

    /**
     * This class does not interpret the raw status string, so checking its value is up to callers.
     */
    @SerializedName("RESPONSESTATUS")
    private String RESPONSESTATUS;

    @SerializedName("message")
    private String message;

    /**
     * FOSList and RetailerList reuse UserList's UserListStatus element type, so one row class
     * parses all three lists.
     */
    @SerializedName("FOSList")
    private ArrayList<UserListStatus> FOSList;

    @SerializedName("RetailerList")
    private ArrayList<UserListStatus> RetailerList;

    @SerializedName("Detail")
    private ArrayList<MappedDeviceStatus> Detail;

    @SerializedName("PlanDetail")
    private ArrayList<PlanDetailStatus> PlanDetail;

    /**
     * The field shares its name with its element type, and summary below is parsed into that same
     * type.
     */
    @SerializedName("UserDetails")
    private ArrayList<UserDetails> UserDetails;


    @SerializedName("summary")
    private ArrayList<UserDetails> summary;


    /**
     * Parsed into the same PlanDetailStatus type as PlanDetail.
     */
    @SerializedName("Commission")
    private ArrayList<PlanDetailStatus> Commission;


    public ArrayList<UserListStatus> getUserList() {
        return UserList;
    }

    /**
     * Stores the given reference without copying it, and passing null clears the list.
     */
    public void setUserList(ArrayList<UserListStatus> userList) {
        UserList = userList;
    }

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public void setRESPONSESTATUS(String RESPONSESTATUS) {
        this.RESPONSESTATUS = RESPONSESTATUS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UserListStatus> getFOSList() {
        return FOSList;
    }

    public void setFOSList(ArrayList<UserListStatus> FOSList) {
        this.FOSList = FOSList;
    }

    public ArrayList<UserListStatus> getRetailerList() {
        return RetailerList;
    }

    public void setRetailerList(ArrayList<UserListStatus> retailerList) {
        RetailerList = retailerList;
    }

    public ArrayList<MappedDeviceStatus> getDetail() {
        return Detail;
    }

    public void setDetail(ArrayList<MappedDeviceStatus> detail) {
        Detail = detail;
    }

    public ArrayList<PlanDetailStatus> getPlanDetail() {
        return PlanDetail;
    }

    public void setPlanDetail(ArrayList<PlanDetailStatus> planDetail) {
        PlanDetail = planDetail;
    }

    public ArrayList<UserDetails> getUserDetails() {
        return UserDetails;
    }

    public void setUserDetails(ArrayList<UserDetails> userDetails) {
        UserDetails = userDetails;
    }

    public ArrayList<UserDetails> getSummary() {
        return summary;
    }

    public void setSummary(ArrayList<UserDetails> summary) {
        this.summary = summary;
    }

    public ArrayList<PlanDetailStatus> getCommission() {
        return Commission;
    }

    public void setCommission(ArrayList<PlanDetailStatus> commission) {
        Commission = commission;
    }
}
