/*
 * Holds a set of summary figures parsed from JSON by Gson: last and monthly primary and tertiary
 * values with their dates, today's and last month's visits, today's top-up and today's secondary
 * value. All are Strings as received, so callers must parse any number or date and expect null for
 * an omitted key.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("LastPrimary")
    private String LastPrimary;


    @SerializedName("LastPrimaryDate")
    private String LastPrimaryDate;


    /**
     * Fields and accessors are interleaved here; Gson binds by field and annotation, not by
     * position, so moving declarations changes nothing in parsing.
     */
    @SerializedName("LastTertiary")
    private String LastTertiary;

    /**
     * Dates stay as raw text; their format is whatever the server sends, and nothing here parses
     * or checks it.
     */
    @SerializedName("LastTertiaryDate")
    private String LastTertiaryDate;

    public String getLastTertiary() {
        return LastTertiary;
    }

    public void setLastTertiary(String lastTertiary) {
        LastTertiary = lastTertiary;
    }

    public String getLastTertiaryDate() {
        return LastTertiaryDate;
    }

    public void setLastTertiaryDate(String lastTertiaryDate) {
        LastTertiaryDate = lastTertiaryDate;
    }

    @SerializedName("MonthPrimary")
    private String MonthPrimary;

    public String getLastPrimary() {
        return LastPrimary;
    }

    public void setLastPrimary(String lastPrimary) {
        LastPrimary = lastPrimary;
    }

    public String getLastPrimaryDate() {
        return LastPrimaryDate;
    }

    public void setLastPrimaryDate(String lastPrimaryDate) {
        LastPrimaryDate = lastPrimaryDate;
    }

    public String getMonthPrimary() {
        return MonthPrimary;
    }

    public void setMonthPrimary(String monthPrimary) {
        MonthPrimary = monthPrimary;
    }

    public String getMonthTertiary() {
        return MonthTertiary;
    }

    public void setMonthTertiary(String monthTertiary) {
        MonthTertiary = monthTertiary;
    }

    @SerializedName("MonthTertiary")
    private String MonthTertiary;

    /**
     * Visit and top-up figures are Strings too, so a JSON number is kept as its text, and adding
     * them up requires an explicit parse.
     */
    @SerializedName("TodayVisit")
    private String TodayVisit;

    public String getTodayVisit() {
        return TodayVisit;
    }

    public void setTodayVisit(String todayVisit) {
        TodayVisit = todayVisit;
    }

    public String getLastMonthVisit() {
        return LastMonthVisit;
    }

    public void setLastMonthVisit(String lastMonthVisit) {
        LastMonthVisit = lastMonthVisit;
    }

    @SerializedName("LastMonthVisit")
    private String LastMonthVisit;

    @SerializedName("TodayTopUp")
    private String TodayTopUp;

    public String getTodayTopUp() {
        return TodayTopUp;
    }

    public void setTodayTopUp(String todayTopUp) {
        TodayTopUp = todayTopUp;
    }

    public String getTodaySecondary() {
        return TodaySecondary;
    }

    public void setTodaySecondary(String todaySecondary) {
        TodaySecondary = todaySecondary;
    }

    @SerializedName("TodaySecondary")
    private String TodaySecondary;

}
