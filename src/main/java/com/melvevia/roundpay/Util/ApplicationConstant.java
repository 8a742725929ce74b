package com.melvevia.roundpay.Util;

/**
 * Names of the preference files and keys the screens share, and the backend's address.
 * baseUrl is a setting: by default the loopback address where the stand-in server listens.
 */
public enum ApplicationConstant {
    INSTANCE;

    public String baseUrl = "http://localhost:8780/";
    // the card acquirer of the mPOS readers; by default the stand-in on this machine
    public String acquirerUrl = "http://localhost:8780/acquirer/";
    // the payment gateway of the wallet top-up (Paytm.MerchantActivity); by default the stand-in on this machine
    public String gatewayUrl = "http://localhost:8780/gateway/";
    public String appId = "com.melvevia.roundpay";

    // preference files
    public String prefNamePref = "roundpay_pref";
    public String prefNameLoginPref = "roundpay_login_pref";

    // keys of the login file
    public String UMobile = "UMobile";
    public String UPassword = "UPassword";
    public String UName = "UName";
    public String RoleId = "RoleId";
    public String KeyId = "KeyId";
    public String RegKey = "RegKey";
    public String PinPasscodeFlag = "PinPasscodeFlag";

    // keys of the app file
    public String Version = "Version";
    public String Match = "Match";
    public String Max = "Max";
    public String Circles = "Circles";
    public String TerminalId = "TerminalId";
    public String operatorListPref = "operatorListPref";
    public String balancePref = "balancePref";
    public String senderNumberPref = "senderNumberPref";
    public String senderInfoPref = "senderInfoPref";
    public String bankDetailListPref = "bankDetailListPref";
    public String CommissionDetailListPref = "CommissionDetailListPref";
    // money transfer (DMR)
    public String bankListPref = "bankListPref";
    public String beneficiaryListPref = "beneficiaryListPref";

    // intent keys of the AEPS 2 screens
    public String USERID = "USERID";
    public String USER_MERCHANTID = "USER_MERCHANTID";
}
