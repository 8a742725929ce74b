package com.melvevia.roundpay.Fragments.dto;

/**
 * One operator of the cached operator list (GetOperators). PlanCode is the operator's code at the plan,
 * R-offer and DTH services; Displayalue1-4 label the option fields of its payment form (a comma list
 * in the first one gives a choice), AccountDisplay its account field, and ViewBill and PartialPay ("Y"
 * or "N") whether a bill can be fetched and whether the amount may be typed.
 */
public class Operator {

    private int OPID;
    private String OPNAME, PLANCODE, PlanCode, ViewBill, PartialPay, Displayalue1, Displayalue2, Displayalue3,
            Displayalue4, AccountDisplay, DisplayNote, OPImage, OPIMG;

    public int getOPID() {
        return OPID;
    }

    public String getOPNAME() {
        return OPNAME;
    }

    public String getPLANCODE() {
        return PLANCODE;
    }

    public String getPlanCode() {
        return PlanCode;
    }

    public String getViewBill() {
        return ViewBill;
    }

    public String getPartialPay() {
        return PartialPay;
    }

    public String getDisplayalue1() {
        return Displayalue1;
    }

    public String getDisplayalue2() {
        return Displayalue2;
    }

    public String getDisplayalue3() {
        return Displayalue3;
    }

    public String getDisplayalue4() {
        return Displayalue4;
    }

    public String getAccountDisplay() {
        return AccountDisplay;
    }

    public String getDisplayNote() {
        return DisplayNote;
    }

    public String getOPImage() {
        return OPImage;
    }

    public String getOPIMG() {
        return OPIMG;
    }
}
