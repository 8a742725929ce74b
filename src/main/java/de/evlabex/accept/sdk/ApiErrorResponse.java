/*
 * Turns an API error response into an error code and a localized message, both stored in fields
 * inherited from ErrorResponse. parseErrors first sets the validation code. It then reads the
 * first present entry of errors.amount, errors.base, errors.code or errors.cashback_amount, and
 * replaces the validation code only for the SMS, email or cashback codes. parsePaymentErrors
 * separately accepts the merchant and scheme codes from an error_code property. Every code change
 * goes through setCode, which also picks the matching string resource through the AcceptSDK
 * context.
 */
package de.evlabex.accept.sdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parse and store the API response string for validation errors
 * on fields returned from the APIS
 */
class ApiErrorResponse extends ErrorResponse {

    /**
     * Codes are kept as strings and compared against the server's values, so "-400" must match
     * exactly apart from case.
     */
    static String SMS_ERROR = "-400";

    static String SMS_GATEWAY_ERROR = "-401";

    static String INVALID_EMAIL_ERROR = "-402";

    static String NOT_SUPPORTED_SCHEME="-709";

    static String VALIDATION_ERROR = "-300";

    static final String MERCHANT_DISABLED="-201";

    static final String MERCHANT_LIMIT_EXCEEDED="-202";

    private static final String ERRORS = "errors";

    private static final String AMOUNT = "amount";

    private static final String BASE = "base";

    private static final String CODE = "code";

    private static final String ERROR_CODE = "error_code";

    private static final String BODY = "body";

    /**
     * Cashback API error response codes
     */
    private final String CASHBACK_AMOUNT = "cashback_amount";
    /**
     * These six codes are exactly the range -701 to -706 that parseErrors accepts numerically.
     */
    private final String INVALID_RUPAY_PARAMETER = "-701";
    private final String INVALID_VISA_MASTERCARD_PARAMETER = "-702";
    private final String MULTIPLE_TRANSACTIONS_DEFINED = "-703";
    private final String CASBACK_WITH_SALE_NOT_SUPPORTED = "-704";
    private final String LOW_CASHBACK_AMOUNT = "-705";
    private final String HIGH_CASHBACK_AMOUNT = "-706";
    /**
     * Body text taken from the last error object read, or null if no array entry was read.
     */
    private String mBody;


    @Override
    void parseErrors(String response) {
        // Validation error unless a more specific code is found below
        setCode(VALIDATION_ERROR);

        String amountError = null;

        try {
            // A response that is not JSON throws here and ends in the JSONException handler. A
            // response without an errors object returns with the validation code already set.
            JSONObject jsonErrors = new JSONObject(response).optJSONObject(ERRORS);
            if (jsonErrors == null)
            {
                return;
            }

            // Only one of the branches below runs, with priority amount, then base, then code,
            // then cashback_amount. A response with both amount and cashback_amount arrays is read
            // only through amount.
            JSONArray jsonArray = jsonErrors.optJSONArray(AMOUNT);
            JSONArray baseArray = jsonErrors.optJSONArray(BASE);
            JSONArray cashbackArray = jsonErrors.optJSONArray(CASHBACK_AMOUNT);

            if(jsonArray != null) {
                // Each entry overwrites the previous one, so the last object wins. For amount
                // entries with codes "-400" then "-402", amountError ends as "-402".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject amountJSON = jsonArray.optJSONObject(i);

                    if(amountJSON != null){
                        amountError = amountJSON.optString(CODE);

                        if(amountJSON.optString(BODY) != null){
                            mBody = amountJSON.optString(BODY);
                        }
                    }
                }
            }
            else if(baseArray != null) {
                for (int i = 0; i < baseArray.length(); i++) {
                    JSONObject amountJSON = baseArray.optJSONObject(i);

                    if(amountJSON != null){
                        amountError = amountJSON.optString(CODE);

                        if(amountJSON.optString(BODY) != null){
                            mBody = amountJSON.optString(BODY);
                        }
                    }
                }
            }

            else if(jsonErrors.has(CODE)){
                amountError = jsonErrors.optString(CODE);
            }

            else if(cashbackArray != null) {
                for (int i = 0; i < cashbackArray.length(); i++) {
                    JSONObject amountJSON = (JSONObject) cashbackArray.get(i);

                    if(amountJSON != null){
                        amountError = amountJSON.optString(CODE);

                        if(amountJSON.optString(BODY) != null){
                            mBody = amountJSON.optString(BODY);
                        }
                    }
                }
            }

            // A missing code reads as an empty string, which fails parseInt and is caught below.
            // The SMS and email codes are matched first. Of the rest, only -701 through -706
            // inclusive replace the validation code; "-704", for example, is kept as given.
            if(amountError != null){
                if (amountError.equalsIgnoreCase(SMS_ERROR)) {
                    setCode(SMS_ERROR);
                } else if(amountError.equalsIgnoreCase(SMS_GATEWAY_ERROR)){
                    setCode(SMS_GATEWAY_ERROR);
                } else if(amountError.equalsIgnoreCase(INVALID_EMAIL_ERROR)){
                    setCode(INVALID_EMAIL_ERROR);
                } else if(Integer.parseInt(amountError) <= -701 && Integer.parseInt(amountError) >= -706)
                        setCode(amountError);
            }

        } catch (JSONException e) {
            // Either way, the code and message set at the start of the method stay in place.
            L.e(this, "Error while processing api response", e);
        } catch (NumberFormatException e) {
            // missing or non-numeric code keeps the validation error
        }
    }

    /**
     * Leaves the existing code unchanged unless error_code is one of the three listed codes. Empty
     * values and the literal text "null" are ignored.
     */
    void parsePaymentErrors(JSONObject jsonErrors){
        String baseError = jsonErrors.optString(ERROR_CODE);
        if(!TextUtils.isEmpty(baseError) && !baseError.equalsIgnoreCase("null")){
            // setMessage has no branch for the scheme code -709, so that code gets the
            // unknown-error message.
            if(baseError.equalsIgnoreCase(MERCHANT_DISABLED) || baseError.equalsIgnoreCase(MERCHANT_LIMIT_EXCEEDED) || baseError.equals(NOT_SUPPORTED_SCHEME)){
                setCode(baseError);
            }
        }

    }

    boolean hasErrors(){
        // After parseErrors this is always true, because parseErrors sets "-300" before anything
        // else.
        return !TextUtils.isEmpty(mCode);
    }

    String getMessageBody(){
       return mBody;
    }

    /**
     * Setting the message together with the code keeps the two fields consistent.
     */
    private void setCode(String code) {
        this.mCode = code;
        setMessage(code);
    }

    private void setMessage(String errorCode) {
        // Matching is case-insensitive and falls through to the unknown-error string. The cashback
        // messages use Context.getString, which reads the same resources as
        // getResources().getString.
        if(errorCode.equalsIgnoreCase(VALIDATION_ERROR)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_validation);
        } else if(errorCode.equalsIgnoreCase(SMS_ERROR)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_smserror);
        } else if(errorCode.equalsIgnoreCase(SMS_GATEWAY_ERROR)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_smsgatewayerror);
        } else if(errorCode.equalsIgnoreCase(INVALID_EMAIL_ERROR)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_invalidemail);
        } else if(errorCode.equalsIgnoreCase(MERCHANT_DISABLED)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_merchantdisabled);
        } else if(errorCode.equalsIgnoreCase(MERCHANT_LIMIT_EXCEEDED)){
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_merchantlimitexceeded);
        } else if(errorCode.equalsIgnoreCase(INVALID_RUPAY_PARAMETER)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_invalid_rupay_param);
        } else if(errorCode.equalsIgnoreCase(INVALID_VISA_MASTERCARD_PARAMETER)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_invalid_visa_mc_param);
        } else if(errorCode.equalsIgnoreCase(MULTIPLE_TRANSACTIONS_DEFINED)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_multiple_transactions_defined);
        } else if(errorCode.equalsIgnoreCase(CASBACK_WITH_SALE_NOT_SUPPORTED)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_sale_not_supported);
        } else if(errorCode.equalsIgnoreCase(LOW_CASHBACK_AMOUNT)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_amount_to_low);
        } else if(errorCode.equalsIgnoreCase(HIGH_CASHBACK_AMOUNT)){
            mMessage = AcceptSDK.getContext().getString(R.string.acceptsdk_cashback_error_amount_to_high);
        } else {
            mMessage = AcceptSDK.getContext().getResources().getString(R.string.acceptsdk_api_unknown);
        }
    }

}
