/*
 * Carries the choices of the profile form and the current profile in one reply. Gson fills each
 * list from the JSON array of the same key. Every list of choices shares the SpinnerDeatilObject
 * type, and a key missing from the reply leaves its list null.
 */
package com.melvevia.roundpay.Api.Response;

import com.melvevia.roundpay.Api.Object.SpinnerDeatilObject;
import com.melvevia.roundpay.Api.Object.UserDetailObject;

import java.util.ArrayList;

/**
 * Gson reply of B2B_EditProfileDetail: the lists of the profile form (shop, state, district with its
 * StateId, population, qualification and location types) and the user's profile (ProfileDetail).
 */
public class SpinnerDetailResponse extends RechargeResponse {

    private ArrayList<SpinnerDeatilObject> ShopType;
    private ArrayList<SpinnerDeatilObject> StateName;
    private ArrayList<SpinnerDeatilObject> DistrictName;
    private ArrayList<SpinnerDeatilObject> PopulationType;
    private ArrayList<SpinnerDeatilObject> QualificationType;
    private ArrayList<SpinnerDeatilObject> LocationType;
    /**
     * Gson can fill this only if the reply's ProfileDetail is a JSON array. A single JSON object
     * under that key makes parsing throw.
     */
    private ArrayList<UserDetailObject> ProfileDetail;

    public ArrayList<SpinnerDeatilObject> getShopType() {
        return ShopType;
    }

    public ArrayList<SpinnerDeatilObject> getStateName() {
        return StateName;
    }

    public ArrayList<SpinnerDeatilObject> getDistrictName() {
        return DistrictName;
    }

    public ArrayList<SpinnerDeatilObject> getPopulationType() {
        return PopulationType;
    }

    public ArrayList<SpinnerDeatilObject> getQualificationType() {
        return QualificationType;
    }

    public ArrayList<SpinnerDeatilObject> getLocationType() {
        return LocationType;
    }

    public ArrayList<UserDetailObject> getProfileDetail() {
        return ProfileDetail;
    }
}
