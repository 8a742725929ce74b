package com.melvevia.roundpay.Login.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of Login (also of ForgotPassword and the profile updates, which read the status and
 * message). RESPONSESTATUS "1" is a success. OTP is set when the user has the login OTP on: the
 * same code reaches the phone by SMS and must be entered before the login is kept.
 */
public class LoginResponse {

    @SerializedName("RESPONSESTATUS")
    private String RESPONSESTATUS;

    @SerializedName("message")
    private String message;

    @SerializedName("Name")
    private String Name;

    @SerializedName("RoleId")
    private String RoleId;

    @SerializedName("KeyId")
    private String KeyId;

    @SerializedName("RegKey")
    private String RegKey;

    @SerializedName("PinPasscode")
    private boolean PinPasscode;

    @SerializedName("OTP")
    private String OTP;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return Name;
    }

    public String getRoleId() {
        return RoleId;
    }

    public String getKeyId() {
        return KeyId;
    }

    public String getRegKey() {
        return RegKey;
    }

    public boolean isPinPasscode() {
        return PinPasscode;
    }

    public String getOTP() {
        return OTP;
    }
}
