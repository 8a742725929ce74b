/*
 * Carries one user's profile as Gson parses it from JSON: identity, contact, address, balance, tax
 * and identity numbers, bank details, document links, several status flags, location and shop
 * data. Every value, including the balance, coordinates and date of birth, is kept as a String
 * exactly as received. Callers must therefore parse numbers or dates themselves and handle null
 * for any key the response omits. Gson fills the private fields directly by reflection, so the
 * getters and setters serve only application code and run no checks.
 */
package com.melvevia.roundpay.Api.Object;

import com.google.gson.annotations.SerializedName;

public class UserDetailObject {

    /**
     * Gson matches this key exactly, so a JSON object that sends "Id" or "id" instead, as
     * SpinnerDeatilObject accepts, leaves this field null.
     */
    @SerializedName("ID")
    private String ID;

    @SerializedName("Name")
    private String Name;

    @SerializedName("OutletName")
    private String OutletName;

    /**
     * Held as text rather than a number, which keeps any leading zeros or a leading plus sign that
     * a numeric type would drop.
     */
    @SerializedName("MobileNo")
    private String MobileNo;

    @SerializedName("Password")
    private String Password;

    @SerializedName("Pin")
    private String Pin;

    @SerializedName("Status")
    private String Status;

    @SerializedName("PhoneNo")
    private String PhoneNo;

    @SerializedName("EmailID")
    private String EmailID;

    @SerializedName("Website")
    private String Website;

    /**
     * Pincode stays text; a numeric JSON value is also accepted and kept as its digits.
     */
    @SerializedName("Pincode")
    private String Pincode;

    @SerializedName("Area")
    private String Area;

    @SerializedName("City")
    private String City;

    @SerializedName("State")
    private String State;

    @SerializedName("Country")
    private String Country;

    @SerializedName("PermanentAddress")
    private String PermanentAddress;

    @SerializedName("CurrentAddress")
    private String CurrentAddress;

    /**
     * The balance arrives as a string; Gson also accepts a JSON number here and stores its text,
     * and any arithmetic needs an explicit parse that fails on null or non-numeric text.
     */
    @SerializedName("BalanceAmount")
    private String BalanceAmount;

    @SerializedName("ProfilePic")
    private String ProfilePic;

    /**
     * These identifier numbers are stored verbatim with no format check; whatever the server
     * sends, including an empty string, is what the getter returns.
     */
    @SerializedName("PanNo")
    private String PanNo;

    @SerializedName("GSTNO")
    private String GSTNO;

    @SerializedName("Aadhaar")
    private String Aadhaar;

    /**
     * Bank fields from here to BeneCode share their JSON key names with UserListStatus, so both
     * classes read these values from the same spelling.
     */
    @SerializedName("Bank")
    private String Bank;

    @SerializedName("Branch")
    private String Branch;

    /**
     * Account number stays a String so long digit runs and leading zeros survive unchanged, which
     * a long or double could not guarantee.
     */
    @SerializedName("AccountNo")
    private String AccountNo;

    @SerializedName("AccountHolderName")
    private String AccountHolderName;

    @SerializedName("IFSC")
    private String IFSC;

    @SerializedName("BeneCode")
    private String BeneCode;

    /**
     * The link fields here and further down, ShopLink, ShopLink1 and GSTLink, are plain text as
     * sent; the class neither checks nor resolves them.
     */
    @SerializedName("AadharLink")
    private String AadharLink;

    @SerializedName("PANLink")
    private String PANLink;

    /**
     * The status fields from here down to BBPS_Status, and DocumentStatus, BankStatus and
     * OPTStatus further on, hold whatever status text the server returns. The class enforces no
     * set of allowed values, so comparisons in callers must match the server's exact spelling and
     * case.
     */
    @SerializedName("PStatus")
    private String PStatus;

    @SerializedName("AEPS_Status")
    private String AEPS_Status;

    @SerializedName("Outlet_Status")
    private String Outlet_Status;

    @SerializedName("BBPS_Status")
    private String BBPS_Status;

    /**
     * Coordinates are strings, so computing with them needs a parse such as Double.parseDouble,
     * which throws on null or non-numeric text.
     */
    @SerializedName("P_Latitude")
    private String P_Latitude;

    @SerializedName("P_Longitude")
    private String P_Longitude;

    /**
     * LastName is a separate key from Name above; the class does not join or split them, so a full
     * name needs both getters.
     */
    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Landmark")
    private String Landmark;

    @SerializedName("ShopType")
    private String ShopType;

    /**
     * The JSON keys "Qulification" and "Populution" must keep exactly this spelling, since Gson
     * matches key names character for character; renaming only the Java field is harmless because
     * the annotation fixes the key.
     */
    @SerializedName("Qulification")
    private String Qulification;

    @SerializedName("Populution")
    private String Populution;

    @SerializedName("AreaType")
    private String AreaType;

    /**
     * PlanId is text, so an id sent as a JSON number is kept as its printed digits rather than as
     * an int.
     */
    @SerializedName("PlanId")
    private String PlanId;

    @SerializedName("ShopLink")
    private String ShopLink;

    @SerializedName("DocumentStatus")
    private String DocumentStatus;

    @SerializedName("BankStatus")
    private String BankStatus;

    @SerializedName("ShopLink1")
    private String ShopLink1;


    @SerializedName("GSTLink")
    private String GSTLink;


    /**
     * Note the key case: "Stateid" here differs from SpinnerDeatilObject's "stateid" and
     * "StateId", and "DistrictId" below differs from its "districtid", so the same JSON cannot
     * fill the state and district fields of both classes.
     */
    @SerializedName("Stateid")
    private String Stateid;


    @SerializedName("DistrictId")
    private String DistrictId;

    /**
     * Date of birth is raw text with no parsing or format check, so its layout depends entirely on
     * the server.
     */
    @SerializedName("DOB")
    private String DOB;

    /**
     * OutletId is a separate key from OutletName and from ID; each is filled only from its own
     * key.
     */
    @SerializedName("OutletId")
    private String OutletId;

    @SerializedName("OPTStatus")
    private String OPTStatus;

    /**
     * Gson bypasses these accessors when parsing or writing JSON, so any validation or conversion
     * added to a setter would run only for application code, not for parsed data.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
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

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPermanentAddress() {
        return PermanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        PermanentAddress = permanentAddress;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    public String getGSTNO() {
        return GSTNO;
    }

    public void setGSTNO(String GSTNO) {
        this.GSTNO = GSTNO;
    }

    public String getAadhaar() {
        return Aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        Aadhaar = aadhaar;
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

    public String getPStatus() {
        return PStatus;
    }

    public void setPStatus(String PStatus) {
        this.PStatus = PStatus;
    }

    public String getAEPS_Status() {
        return AEPS_Status;
    }

    public void setAEPS_Status(String AEPS_Status) {
        this.AEPS_Status = AEPS_Status;
    }

    public String getOutlet_Status() {
        return Outlet_Status;
    }

    public void setOutlet_Status(String outlet_Status) {
        Outlet_Status = outlet_Status;
    }

    public String getBBPS_Status() {
        return BBPS_Status;
    }

    public void setBBPS_Status(String BBPS_Status) {
        this.BBPS_Status = BBPS_Status;
    }

    public String getP_Latitude() {
        return P_Latitude;
    }

    public void setP_Latitude(String p_Latitude) {
        P_Latitude = p_Latitude;
    }

    public String getP_Longitude() {
        return P_Longitude;
    }

    public void setP_Longitude(String p_Longitude) {
        P_Longitude = p_Longitude;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getLandmark() {
        return Landmark;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }

    public String getShopType() {
        return ShopType;
    }

    public void setShopType(String shopType) {
        ShopType = shopType;
    }

    public String getQulification() {
        return Qulification;
    }

    public void setQulification(String qulification) {
        Qulification = qulification;
    }

    public String getPopulution() {
        return Populution;
    }

    public void setPopulution(String populution) {
        Populution = populution;
    }

    public String getAreaType() {
        return AreaType;
    }

    public void setAreaType(String areaType) {
        AreaType = areaType;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public String getShopLink() {
        return ShopLink;
    }

    public void setShopLink(String shopLink) {
        ShopLink = shopLink;
    }

    public String getBankStatus() {
        return BankStatus;
    }

    public void setBankStatus(String bankStatus) {
        BankStatus = bankStatus;
    }

    public String getDocumentStatus() {
        return DocumentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        DocumentStatus = documentStatus;
    }

    public String getShopLink1() {
        return ShopLink1;
    }

    public void setShopLink1(String shopLink1) {
        ShopLink1 = shopLink1;
    }

    public String getGSTLink() {
        return GSTLink;
    }

    public void setGSTLink(String GSTLink) {
        this.GSTLink = GSTLink;
    }

    public String getStateid() {
        return Stateid;
    }

    public void setStateid(String stateid) {
        Stateid = stateid;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }


    public String getOutletId() {
        return OutletId;
    }

    public void setOutletId(String outletId) {
        OutletId = outletId;
    }

    /**
     * The accessor name mirrors the "OPTStatus" key; renaming it does not change what Gson reads,
     * since Gson uses the field and its annotation.
     */
    public String getOPTStatus() {
        return OPTStatus;
    }

    public void setOPTStatus(String OPTStatus) {
        this.OPTStatus = OPTStatus;
    }
}
