/*
 * Turns a payment record received as a JSON object into a Java object whose fields are mostly
 * final, and lets it travel between Android components as a Parcelable. The JSON constructor first
 * strips JSON-null entries through cleanUp, then reads each key with opt* calls and defaults,
 * scales integer amounts down by SCALE decimal places into BigDecimal values, and maps transaction
 * type, status and authorization method onto the SDK enums. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because the parcel carries
 * no field names. After construction, status and the reversible, refundable and capturable flags
 * can still be changed through setters, and getTagFromTLVTransactionCertificate parses the stored
 * certificate hex again on each call.
 */
package de.evlabex.accept.sdk.model;

import android.location.Location;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.evlabex.accept.sdk.AcceptSDK;
import de.evlabex.accept.sdk.AcceptSDK.AuthorizationMethod;
import de.evlabex.accept.sdk.AcceptSDK.Status;
import de.evlabex.accept.sdk.AcceptSDK.TransactionType;
import de.evlabex.accept.sdk.EvlabexAPI;
import de.evlabex.accept.sdk.util.emv.BERTLV;
import de.evlabex.accept.sdk.util.emv.EMVUtil;
import de.evlabex.accept.sdk.util.emv.EmvUtils;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one payment; when built from JSON, money amounts are BigDecimal values with two decimal
 * places and time values are epoch milliseconds.
 */
public class Payment implements Parcelable {

    /**
     * JSON key names read by the JSON constructor; several map onto fields with different names,
     * for example the receipt number comes from tx_number and the status from state.
     */
    private static final String SIGNATURE = "signature";
    private static final String URL = "url";
    private static final String ISSUER_AUTHORIZATION_CODE = "cnp_issuer_response_code";

    private static final String STATUS = "state";
    private static final String CAPTURABLE = "capturable";
    private static final String ERROR_CODE = "error_code";
    private static final String TECHNICAL_MESSAGE = "technical_message";
    private static final String AUTHORIZATION_CODE = "authorization_code";
    private static final String AUTHORIZATION_METHOD = "authorization_method";

    private static final String GUWID = "guwid";
    private static final String CREATED_AT_UTC = "created_at_utc";
    private static final String PROCESSED_AT_UTC = "processed_at_utc";
    private static final String CREATED_AT = "created_at";
    private static final String AMOUNT = "amount";
    private static final String CURRENCY = "currency";
    /**
     * Used when the currency key is absent; because cleanUp removes JSON-null entries first, a
     * null currency also falls back to this value.
     */
    private static final String DEFAULT_CURRENCY = "EUR";
    private static final String DISCOUNT = "discount";
    private static final String COUNTRY_CODE = "country_code";
    private static final String TIP = "tip";
    private static final String TIP_TAX_RATE = "tip_tax_rate";
    private static final String SERVICE_CHARGE = "service_charge_amount";
    private static final String SERVICE_CHARGE_HIDDEN = "service_charge_hidden";
    private static final String CARD_NUMBER = "card_number";
    private static final String CARD_HOLDER_FIRST_NAME = "card_holder_first_name";
    private static final String CARD_HOLDER_LAST_NAME = "card_holder_last_name";
    private static final String NET_TAXATION = "net_taxation";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String NOTE = "note";
    private static final String BANK_CODE ="bank_code";

    private static final String TRANSACTION_TYPE = "transaction_type";
    private static final String RRN = "rrn";

    /**
     * Fallback transaction type, applied both when the key is missing and when the uppercased
     * value is not a TransactionType constant.
     */
    private static final String DEFAULT_TRANSACTION_TYPE = "CARD_PAYMENT";

    private static final String RECEIPT_NUMBER = "tx_number";
    private static final String POSENTRY_MODE = "cnp_entry_mode";

    private static final String TERMINAL_ID = "cnp_terminal_id";

    private static final String MERCHANT_ID = "cnp_merchant_id";

    private static final String ORIGIN_MERCHANT_ID = "merchant_id";

    private static final String APPLICATION_LABEL = "cnp_application_label";

    private static final String APPLICATION_ID = "cnp_application_id";

    private static final String TRANSACTION_CERTIFICATE = "cnp_transaction_certificate";

    private static final String ALI_CONSUMER_ID = "ali_consumerid";

    private static final String ID = "id";
    /**
     * Number of decimal places for amounts: integer amounts in the JSON are divided by ten to this
     * power, so 1250 becomes 12.50.
     */
    public static final int SCALE = 2;

    private static final String FOOTER = "footer";

    private static final String AUTHORIZATION_NUMBER = "cnp_authorization_number";

    private static final String TVR_KEY = "cnp_tvr";

    private static final String TSI_KEY = "cnp_tsi";

    private static final String CARD_TYPE = "card_type";

    private static final String REVERSIBLE = "reversible";

    private static final String REFUNDABLE = "refundable";

    private static final String REVERSIBLE_UNTIL_UTC = "reversible_until_utc";

    private static final String EMV_TRANSACTION_TYPE = "emv_transaction_type";

    private static final String CUSTOM_FIELDS = "custom_fields";

    private static final String TAX = "tax";

    private static final String REVERSALS = "reversals";

    private static final String REFUNDS = "refunds";

    private static final String TRIGGERED_BY = "triggered_by";

    private static final String CASHBACK_ITEM = "cashback_item";
    /**
     * These two keys are read from the nested cashback object, not from the payment object, so
     * they can share text with top-level keys such as AMOUNT and NOTE.
     */
    private static final String CASHBACK_ITEM_AMOUNT = "amount";
    private static final String CASHBACK_ITEM_NOTE = "note";

    private static final String UNIQUE_ID = "unique_id";

    /**
     * Status used when the state key is missing or its uppercased text is not a Status constant.
     */
    private static final String DEFAULT_PAYMENT_STATUS = "REJECTED";

    private static final String EXPECTS_TC = "expects_tc";

    private static final String USAGE = "usage";

    private static final String ATRUST_ID = "atrust_id";

    private static final String QR_PAYLOAD = "qr_payload";

    private static final String CASHIER_ID = "cashier_id";

    private static final String RECEIPT_READY = "receipt_ready";

    /**
     * Taken from unique_id and returned by both getTransactionId and getUniqueId; empty string
     * when the key is absent.
     */
    private final String uniqueId;
    private final TransactionType transactionType;
    /**
     * Raw transaction_type text as received, before uppercasing, the cash mapping and the
     * fallback; empty when the key is absent, while transactionType always holds a valid constant.
     */
    private final String transactionTypeString;
    /**
     * Not final: the setters and statusOverride replace it after construction, and the JSON
     * constructor may turn APPROVED into INCOMPLETE.
     */
    private Status status;
    /**
     * Epoch milliseconds; the JSON carries seconds and the constructor multiplies by 1000, giving
     * 0 when the key is missing.
     */
    private final long processedAtUTC;
    private final long createdAtUTC;
    private final long reversibleUntilUTC;
    private final BigDecimal totalAmount;
    private final Float discount;
    /**
     * Derived rather than read: total amount minus tip minus service charge, or null when the
     * total is null.
     */
    private final BigDecimal itemsPrice;
    private final String countryCode;
    private final BigDecimal tip;
    private final BigDecimal serviceCharge;
    private final Location location;
    private final String note;
    private final String bankCode;
    private final BigDecimal tax;
    private boolean netTaxation;
    private final String signature;
    private final ArrayList<PaymentItem> paymentItems;
    private ArrayList<ReverseRefundItem> reverseItems;
    private ArrayList<ReverseRefundItem> refundItems;
    private final String currency;
    private final String cardholderFirstName;
    private final String cardHolderLastName;
    private final String cardNumber;
    private final Float tipTaxRate;
    public String guwid;
    public String cardType;
    private boolean isReversible;
    private boolean isRefundable;
    private boolean isCapturable;
    /**
     * The initializer value is overwritten by both constructors; the JSON constructor defaults it
     * to false when the key is absent.
     */
    private boolean serviceChargeHidden = true;
    private final String footer;
    private final String receiptNumber;
    private final String terminalID;
    private final String merchantID;
    private final String originMerchantID;
    private final String applicationLabel;
    private final String applicationID;
    private final String transactionCertificate;
    private final String TVR;
    private final String authorizationNumber;
    private final String TSI;
    private final String issuerAuthorizationCode;
    private final String posEntryMode;
    private final String aliConsumerId;
    private final int id;
    private String authorizationCode;
    public String technicalMessage;
    /**
     * Set to -1 when the error_code key is missing.
     */
    private final int errorCode;
    public AuthorizationMethod authorizationMethod;
    private String rrn;
    private String emvTransactionType;
    /**
     * Owned by this object; getCustomFields hands out a copy so callers cannot change the stored
     * map.
     */
    private final HashMap<String, String> customFields;
    /**
     * Stays null unless the JSON carries a cashback object with a non-empty, parseable amount.
     */
    private CashBackItem cashbackItem;
    private String atrust_id;
    private String qr_payload;
    private String cashier_id;
    private boolean receipt_ready;
    private String usage;

    public String getFooter() {
        return footer;
    }

    public boolean isReversible() {
        return isReversible;
    }

    public boolean isRefundable() {
        return isRefundable;
    }

    public boolean isCapturable() {
        return isCapturable;
    }

    public boolean isServiceChargeHidden() {return serviceChargeHidden; }

    /**
     *
     * @return bank code of the card
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * Override payment status.
     * @param newStatus new Status to override the existing one.
     */
    public void statusOverride(Status newStatus) {
        this.status = newStatus;
    }

    public String getTransactionId() {
        return uniqueId;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public String getTransactionTypeString() {
        return transactionTypeString;
    }

    public Status getStatus() {
        return status;
    }

    public long getProcessUTC() {
        return processedAtUTC;
    }

    public long getCreatedUTC() {
        return createdAtUTC;
    }

    public long getReversibleUntilUTC() {
        return reversibleUntilUTC;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Float getDiscount() {
        return discount;
    }

    /**
     * Total price of purchased items.
     * Calculated from total amount, tip and service charge.
     * Returns <code>null</code>, if the total amount is <code>null</code>.<br>
     * <b>("Items price" = total amount - tip - service charge)</b>
     *
     * @return Returns total purchased items price.
     */
    public BigDecimal getItemsTotalPrice() {
        return itemsPrice;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public BigDecimal getTip() {
        return tip;
    }

    public BigDecimal getServiceCharge() {
        return serviceCharge;
    }

    public Location getLocation() {
        return location;
    }

    public String getNote() {
        return note;
    }

    public BigDecimal getTotalTax() {
        return tax;
    }

    public Float getTipTaxRate() {
        return tipTaxRate;
    }

    public String getSignature() {
        return signature;
    }

    public ArrayList<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public ArrayList<ReverseRefundItem> getPaymentReversals() {
        return reverseItems;
    }

    public ArrayList<ReverseRefundItem> getPaymentRefunds() {
        return refundItems;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCardHolderFirstName() {
        return cardholderFirstName;
    }

    public String getCardHolderLastName() {
        return cardHolderLastName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getPOSEntryMode() {
        return posEntryMode;
    }

    public int getID() {
        return id;
    }

    public String getCardType() {
        return cardType;
    }

    public String getGUIWID() {
        return guwid;
    }

    public String getRRN() { return rrn; }

    public String getUniqueId() { return uniqueId; }

    public String getAuthorizationCode() { return authorizationCode; }

    public String getEMVTransacionType() { return emvTransactionType; }

    public HashMap<String, String> getCustomFields() { return new HashMap<>(customFields); }

    public CashBackItem getCashbackItem() {
        return cashbackItem;
    }

    public boolean containsCashback() {
        boolean containsCashback = false;
        // True only for a positive amount; a missing item, a null amount, zero or a negative
        // amount all yield false.
        if (getCashbackItem() != null && getCashbackItem().getAmount() != null) {
            if (getCashbackItem().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                containsCashback = true;
            }
        }
        return containsCashback;
    }

    public String getUsage() { return usage; }

    public boolean getNetTaxation() { return netTaxation; }

    public String getAtrust_id() { return atrust_id; }

    public String getQr_payload() { return qr_payload; }

    public String getCashier_id() { return cashier_id; }

    public boolean isReceipt_ready() { return receipt_ready; }

    public String getTerminalID() {
        return terminalID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getOriginMerchantID() {
        return originMerchantID;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getTransactionCertificate() {
        return transactionCertificate;
    }

    public String getTVR() {
        return TVR;
    }

    public String getAuthorizationNumber() {
        return authorizationNumber;
    }

    public String getTransactionStatusInformation() {
        return TSI;
    }

    public String getIssuerAuthorizationCode() {
        return issuerAuthorizationCode;
    }

    public String getAliConsumerId() {
        return aliConsumerId;
    }

    public int getErrorCode() { return errorCode; }

    /**
     * Returns <code>true</code> if this payment is reversible AND has not passed the <code>reversibleUntilUTC</code> timestamp.
     */
    public boolean isReversibleForShowingButton() {
        // Both sides are epoch milliseconds; a payment without reversible_until_utc has 0 here and
        // so returns false even when isReversible is set.
        return (isReversible) && (reversibleUntilUTC > System.currentTimeMillis());
    }

    /**
     * Extracts value for specified TLV tag from transactionCertificate.
     *
     * @param tagHexID a valid tag id.
     * @param ascii      decode the tag value as UTF-8 text instead of returning it as hex
     * @return tag value or <code>empty string</code> if no value found.
     */
    public String getTagFromTLVTransactionCertificate(String tagHexID, boolean ascii)
    {
        // Returned unchanged when the certificate is null, when no tag matches or when reading the
        // TLV data fails.
        String result = "";

        // Just return empty field if no transactionCertificate
        if (transactionCertificate == null) {
            return result;
        }

        // The certificate is stored as a hex string and is decoded to bytes on every call; nothing
        // is cached between calls.
        byte[] b = EvlabexAPI.hexStringToByteArray(transactionCertificate);
        ByteArrayInputStream bis = new ByteArrayInputStream(b);

        BERTLV t;
        try {
            // Reads TLV objects one after another until the stream is exhausted or the first
            // matching tag is found, so a later duplicate of the same tag is never reached.
            while (bis.available() > 0) {
                t = EMVUtil.getNextTLV(bis);
                // The tag id is compared as text without regard to case, so "ab" and "AB" both
                // match.
                if (t.getTag().getId().equalsIgnoreCase(tagHexID)) {
                    if (ascii) {
                        result = new String(t.getValueBytes(), "UTF-8");
                    }
                    else {
                        // The hex text is uppercased before it is returned.
                        result = EmvUtils.hexFromBytes(t.getValueBytes()).toUpperCase();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while reading TLVs ends the search; because result is set only just
            // before the break, the caller gets the empty string.
            return result;
        }
        return result;
    }

    public Payment(JSONObject paymentJSONObject) throws ParseException {
        // Must run before any has or opt call: it deletes keys holding JSON null so those keys
        // read as absent and take the defaults below.
        cleanUp(paymentJSONObject);

        // The total is null when the key is absent or was JSON null.
        BigDecimal total = paymentJSONObject.has(AMOUNT) ? new BigDecimal(paymentJSONObject.optString(AMOUNT)) : null;
        // Discount is kept as a float exactly as sent, without scaling, and is null when the key
        // is absent.
        Float paymentDiscount = paymentJSONObject.has(DISCOUNT) ? (float) paymentJSONObject.optDouble(DISCOUNT) : null;
        String paymentCurrency = paymentJSONObject.optString(CURRENCY, DEFAULT_CURRENCY);
        // Amounts arrive as integers in hundredths; for "1250" the total becomes 12.50.
        BigDecimal paymentTotal = total == null ? null : total.scaleByPowerOfTen(-SCALE);
        String tempTransactionType = paymentJSONObject.optString(TRANSACTION_TYPE);
        // An absent type yields CARD_PAYMENT; otherwise the value is uppercased, "cash" in any
        // case is renamed to CASH_PAYMENT, and anything that is still not a TransactionType
        // constant falls back to CARD_PAYMENT.
        String paymentTransactionType = paymentJSONObject.optString(TRANSACTION_TYPE, DEFAULT_TRANSACTION_TYPE).toUpperCase();
        if ("CASH".equalsIgnoreCase(paymentTransactionType)) {
            paymentTransactionType = "CASH_PAYMENT";
        }
        if (!TransactionType.hasValue(paymentTransactionType)) {
            paymentTransactionType = DEFAULT_TRANSACTION_TYPE;
        }
        String paymentNote = paymentJSONObject.optString(NOTE);
        // Coordinates are parsed from their string form; a missing key gives 0, and text that is
        // not a number makes Double.valueOf throw NumberFormatException out of the constructor.
        Double paymentLat = Double.valueOf(paymentJSONObject.optString(LAT, "0"));
        Double paymentLng = Double.valueOf(paymentJSONObject.optString(LNG, "0"));
        String paymentCardNumber = paymentJSONObject.optString(CARD_NUMBER);
        String paymentCardHolderFirstName = paymentJSONObject.optString(CARD_HOLDER_FIRST_NAME);
        String paymentCardHolderLastName = paymentJSONObject.optString(CARD_HOLDER_LAST_NAME);
        // The country arrives as a numeric code and is turned into a two-letter string by
        // getEFTCountryId; a missing key reads as 0, which maps to an empty string.
        String paymentCountryCode = getEFTCountryId(paymentJSONObject.optInt(COUNTRY_CODE));
        String paymentBankCode = paymentJSONObject.optString(BANK_CODE);
        JSONObject paymentSignature = paymentJSONObject.optJSONObject(SIGNATURE);
        boolean paymentReversible = paymentJSONObject.optBoolean(REVERSIBLE);
        boolean paymentRefundable = paymentJSONObject.optBoolean(REFUNDABLE);
        boolean paymentCapturable = paymentJSONObject.optBoolean(CAPTURABLE);
        boolean paymentServiceChargeHidden = paymentJSONObject.optBoolean(SERVICE_CHARGE_HIDDEN, false);

        // Only the url of the signature object is kept; an absent object or a null url leaves an
        // empty string.
        String paymentSignatureURL = "";
        if (paymentSignature != null && !paymentSignature.isNull(URL)) {
            paymentSignatureURL = paymentSignature.optString(URL);
        }

        // Status is uppercased before matching, so "approved" is accepted; text that is not a
        // Status constant becomes REJECTED.
        String paymentStatus = paymentJSONObject.optString(STATUS, DEFAULT_PAYMENT_STATUS).toUpperCase();
        if (!Status.hasValue(paymentStatus)) {
            paymentStatus = DEFAULT_PAYMENT_STATUS;
        }

        // Tip and service charge are integers in hundredths, so a tip of 150 becomes 1.50; missing
        // keys give 0.00.
        BigDecimal paymentTip = BigDecimal.valueOf(paymentJSONObject.optInt(TIP), SCALE);
        BigDecimal paymentServiceCharge = BigDecimal.valueOf(paymentJSONObject.optInt(SERVICE_CHARGE), SCALE);
        long paymentCreatedAtUTC = paymentJSONObject.optLong(CREATED_AT_UTC, 0) * 1000L;
        // The processed time falls back to the created time when processed_at_utc is missing, and
        // both are converted from seconds to milliseconds.
        long paymentProcessedAtUTC = paymentJSONObject.optLong(PROCESSED_AT_UTC, paymentJSONObject.optLong(CREATED_AT_UTC, 0)) * 1000L;
        long paymentReversibleUntilUTC = paymentJSONObject.optLong(REVERSIBLE_UNTIL_UTC, 0) * 1000L;

        // Parsed from text so both numeric and string JSON values work; the default of 0 keeps the
        // field non-null, which the float write in writeToParcel relies on.
        Float paymentTipTaxRate = Float.parseFloat(paymentJSONObject.optString(TIP_TAX_RATE, "0"));

        String paymentTerminalID = paymentJSONObject.optString(TERMINAL_ID);

        String paymentMerchantID = paymentJSONObject.optString(MERCHANT_ID);

        String paymentOriginMerchantID = paymentJSONObject.optString(ORIGIN_MERCHANT_ID);

        String paymentApplicationLabel = paymentJSONObject.optString(APPLICATION_LABEL);

        String paymentApplicationID = paymentJSONObject.optString(APPLICATION_ID);

        String paymentTransactionCertificate = paymentJSONObject.optString(TRANSACTION_CERTIFICATE);

        String paymentTVR = paymentJSONObject.optString(TVR_KEY);

        String paymentAuthorizationNumber = paymentJSONObject.optString(AUTHORIZATION_NUMBER);

        String paymentTSI = paymentJSONObject.optString(TSI_KEY);

        String paymentIssuerAuthorizationCode = paymentJSONObject.optString(ISSUER_AUTHORIZATION_CODE);

        String paymentPOSEntryMode = paymentJSONObject.optString(POSENTRY_MODE);

        // Read as an int and stored later as its decimal string, so a missing tx_number becomes
        // "0".
        int paymentReceiptNumber = paymentJSONObject.optInt(RECEIPT_NUMBER, 0);

        int paymentID = paymentJSONObject.optInt(ID, 0);

        // GUWID, RRN, footer and the similar strings below default to empty text rather than null.
        String paymentGUWID = paymentJSONObject.optString(GUWID,"");

        String paymentRRN = paymentJSONObject.optString(RRN,"");

        String paymentFooter = paymentJSONObject.optString(FOOTER,"");

        String technicalMessage = paymentJSONObject.optString(TECHNICAL_MESSAGE,"");

        int errorCode = paymentJSONObject.optInt(ERROR_CODE, -1);

        String paymentAuthorizationCode = paymentJSONObject.optString(AUTHORIZATION_CODE,"");

        String paymentAuthorizationMethod = paymentJSONObject.optString(AUTHORIZATION_METHOD,"");

        String paymentCardType = paymentJSONObject.optString(CARD_TYPE);

        String emvTransactionType = paymentJSONObject.optString(EMV_TRANSACTION_TYPE,"");

        // Tax is an integer in hundredths and becomes a two-decimal BigDecimal when assigned
        // below.
        Integer paymentTax = paymentJSONObject.optInt(TAX);

        boolean paymentNetTaxation = paymentJSONObject.optBoolean(NET_TAXATION);

        // A missing items array gives an empty list, never null.
        JSONArray jsonPaymentItems = paymentJSONObject.optJSONArray("items");
        ArrayList<PaymentItem> paymentItems = new ArrayList<>();

        JSONObject jsonJellybeanItem;

        if (jsonPaymentItems != null) {
            for (int i = 0; i < jsonPaymentItems.length(); i++) {
                jsonJellybeanItem = jsonPaymentItems.optJSONObject(i);

                if (jsonJellybeanItem != null) {
                    int itemQuantity = jsonJellybeanItem.optInt("quantity");
                    // Each item price is scaled down by SCALE like the total; entries that are not
                    // JSON objects are skipped, and a missing tax rate parses as 0.
                    BigDecimal itemPrice = new BigDecimal(jsonJellybeanItem.optString("price", "0"));
                    String itemNote = jsonJellybeanItem.optString("note");
                    String itemTaxRate = jsonJellybeanItem.optString("tax_rate", "0");
                    paymentItems.add(new PaymentItem(itemQuantity, itemNote, itemPrice.scaleByPowerOfTen(-SCALE),
                            Float.parseFloat(itemTaxRate)));
                }
            }
        }

        JSONArray jsonPaymentReversals = paymentJSONObject.optJSONArray(REVERSALS);
        ArrayList<ReverseRefundItem> paymentReversals = new ArrayList<>();
        JSONObject reversalObject;

        if (jsonPaymentReversals != null) {
            for (int i = 0; i < jsonPaymentReversals.length(); i++) {
                reversalObject = jsonPaymentReversals.optJSONObject(i);

                String note = reversalObject.optString(NOTE);
                long createdAt = reversalObject.optLong(CREATED_AT, 0) * 1000L;
                String triggeredBy = reversalObject.optString(TRIGGERED_BY);
                // Reversal amounts are integers in hundredths and created_at is in seconds,
                // converted the same way as the payment's own values.
                int amount = reversalObject.optInt(AMOUNT);

                paymentReversals.add(new ReverseRefundItem(note, createdAt, triggeredBy, BigDecimal.valueOf(amount, SCALE)));
            }
        }

        // Refunds are read exactly like reversals, into a separate list.
        JSONArray jsonPaymentRefunds = paymentJSONObject.optJSONArray(REFUNDS);
        ArrayList<ReverseRefundItem> paymentRefunds = new ArrayList<>();
        JSONObject refundsObject;

        if (jsonPaymentRefunds != null) {
            for (int i = 0; i < jsonPaymentRefunds.length(); i++) {
                refundsObject = jsonPaymentRefunds.optJSONObject(i);

                String note = refundsObject.optString(NOTE);
                long createdAt = refundsObject.optLong(CREATED_AT, 0) * 1000L;
                String triggeredBy = refundsObject.optString(TRIGGERED_BY);
                int amount = refundsObject.optInt(AMOUNT);

                paymentRefunds.add(new ReverseRefundItem(note, createdAt, triggeredBy, BigDecimal.valueOf(amount, SCALE)));
            }
        }

        paymentJSONObject.optString(UNIQUE_ID);

        // paymentStatus has already been checked against Status, so valueOf cannot throw here.
        Status status = Status.valueOf(paymentStatus);
        // With the SDK's incomplete-state local processing switched on, an approved payment whose
        // expects_tc flag is true is reported as INCOMPLETE instead.
        if (AcceptSDK.isEnabledIncompletePaymentStateLocalProcessing() &&
                status == Status.APPROVED && paymentJSONObject.optBoolean(EXPECTS_TC)) {
            status = Status.INCOMPLETE;
        }

        HashMap<String, String> customFields = new HashMap<>();
        JSONObject customFieldsJson = paymentJSONObject.optJSONObject(CUSTOM_FIELDS);
        if(customFieldsJson != null) {
            Iterator<String> iterator = customFieldsJson.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                // Every value is stored as text, so numbers and booleans in custom_fields become
                // their string form.
                String value = customFieldsJson.optString(key);
                if (value != null) {
                    customFields.put(key, value);
                }
            }
        }

        String aliConsumerId = paymentJSONObject.optString(ALI_CONSUMER_ID);

        uniqueId = paymentJSONObject.optString(UNIQUE_ID);

        String atrustId = paymentJSONObject.optString(ATRUST_ID,"");

        String qrPayload = paymentJSONObject.optString(QR_PAYLOAD,"");

        String cashier_id = paymentJSONObject.optString(CASHIER_ID, "");

        boolean receipt_ready = paymentJSONObject.optBoolean(RECEIPT_READY);

        String usage = paymentJSONObject.optString(USAGE,"");

        JSONObject jsonCashbackItem = paymentJSONObject.optJSONObject(CASHBACK_ITEM);
        // The cashback item is built only when the nested amount is present and non-empty;
        // otherwise cashbackItem keeps its default of null.
        if (jsonCashbackItem != null && !TextUtils.isEmpty(jsonCashbackItem.optString(CASHBACK_ITEM_AMOUNT, null))) {
            try {
                // The cashback amount is scaled down by SCALE like the total, so "500" becomes
                // 5.00; non-numeric text throws NumberFormatException, which is caught below.
                BigDecimal cashbackItemAmount = new BigDecimal(jsonCashbackItem.optString(CASHBACK_ITEM_AMOUNT, null)).scaleByPowerOfTen(-SCALE);
                String cashbackNote = jsonCashbackItem.optString(CASHBACK_ITEM_NOTE, null);
                if (cashbackNote != null && cashbackNote.equals("null")) cashbackNote = null; //String value "null" -> null

                cashbackItem = new CashBackItem(cashbackNote, cashbackItemAmount);
            } catch (NumberFormatException nfException) {
                nfException.printStackTrace();
                cashbackItem = null;
            }
        }

        // Field assignment starts only after every value has been read, so each final field is set
        // exactly once.
        this.transactionTypeString = tempTransactionType;
        this.transactionType = TransactionType.valueOf(paymentTransactionType);
        this.status = status;
        this.processedAtUTC = paymentProcessedAtUTC;
        this.createdAtUTC = paymentCreatedAtUTC;

        // A Location with no provider is used only to carry the coordinates; absent values leave
        // it at 0, 0.
        this.location = new Location((String) null);
        this.location.setLatitude(paymentLat);
        this.location.setLongitude(paymentLng);

        this.signature = paymentSignatureURL;
        this.paymentItems = paymentItems;
        this.reverseItems = paymentReversals;
        this.refundItems = paymentRefunds;

        this.totalAmount = paymentTotal;
        this.discount = paymentDiscount;

        // Example: total 12.50, tip 1.50 and service charge 0.50 give an items price of 10.50.
        if (totalAmount != null) {
            this.itemsPrice = totalAmount.subtract(paymentTip).subtract(paymentServiceCharge);
        } else {
            this.itemsPrice = null;
        }
        this.countryCode = paymentCountryCode;
        this.tip = paymentTip;
        this.tipTaxRate = paymentTipTaxRate;
        this.serviceCharge = paymentServiceCharge;
        this.tax = BigDecimal.valueOf(paymentTax, SCALE);
        this.netTaxation = paymentNetTaxation;
        this.note = paymentNote;
        this.currency = paymentCurrency;

        this.cardNumber = paymentCardNumber;
        this.cardholderFirstName = paymentCardHolderFirstName;
        this.cardHolderLastName = paymentCardHolderLastName;
        this.bankCode = paymentBankCode;

        this.reversibleUntilUTC = paymentReversibleUntilUTC;
        this.isReversible = paymentReversible;
        this.isRefundable = paymentRefundable;
        this.isCapturable = paymentCapturable;
        this.serviceChargeHidden = paymentServiceChargeHidden;

        this.receiptNumber = Integer.toString(paymentReceiptNumber);
        this.id = paymentID;
        this.footer =paymentFooter;

        this.terminalID = paymentTerminalID;
        this.merchantID = paymentMerchantID;
        this.originMerchantID = paymentOriginMerchantID;
        this.applicationLabel = paymentApplicationLabel;
        this.applicationID = paymentApplicationID;
        this.transactionCertificate = paymentTransactionCertificate;
        this.TVR = paymentTVR;
        this.authorizationNumber = paymentAuthorizationNumber;
        this.TSI = paymentTSI;
        this.issuerAuthorizationCode = paymentIssuerAuthorizationCode;
        this.posEntryMode = paymentPOSEntryMode;
        this.technicalMessage = technicalMessage;
        this.errorCode = errorCode;
        this.authorizationCode = paymentAuthorizationCode;
        try {
            // The method text is uppercased and matched against the enum constant names; an empty
            // or unknown value makes valueOf throw, leaving authorizationMethod null.
            this.authorizationMethod = AuthorizationMethod.valueOf(paymentAuthorizationMethod.toUpperCase());
        }
        catch (IllegalArgumentException ex){
            this.authorizationMethod = null;
        }
        this.guwid=paymentGUWID;
        this.rrn=paymentRRN;
        this.cardType=paymentCardType;
        this.emvTransactionType=emvTransactionType;
        this.customFields=customFields;
        this.aliConsumerId = aliConsumerId;
        this.atrust_id = atrustId;
        this.qr_payload = qrPayload;
        this.cashier_id = cashier_id;
        this.receipt_ready = receipt_ready;
        this.usage = usage;
    }

    /**
     * Removes each top-level key whose value is JSON null through the key iterator, so later has
     * and opt calls treat those keys as missing; nested objects are not touched.
     */
    private static void cleanUp(JSONObject paymentJSONObject) {
        Iterator itr = paymentJSONObject.keys();

        while(itr != null && itr.hasNext()){
            String key = (String) itr.next();
            try {
                // org.json's NULL sentinel reports equals(null) as true, so both checks catch the
                // same null entries; a JSONException for one key only skips that key.
                if(paymentJSONObject.get(key).equals(null) || paymentJSONObject.isNull(key)){
                    itr.remove();
                }
            }catch (JSONException jex){
             // do nothing, just continue cleaning.
            }
        }
    }

    public void setIsReversible(boolean isReversible) {
        this.isReversible = isReversible;
    }

    public void setIsRefundable(boolean isRefundable) {
        this.isRefundable = isRefundable;
    }

    public void setIsCapturable(boolean isCapturable) {
        this.isCapturable = isCapturable;
    }

    /**
     * These update the status in place after an action on this payment; setStatus and
     * statusOverride accept any value.
     */
    public void setStatusToReversed(){
        status = Status.REVERSED;
    }

    public void setStatusToRefunded(){
        status = Status.REFUNDED;
    }

    public void setStatusToApproved(){
        status = Status.APPROVED;
    }

    public void setStatus(AcceptSDK.Status status) {this.status=status;}

    public boolean isDifferentDay(long nowUTC) {
        // Whole UTC days since the epoch via integer division by 86400000 ms; for example 90000000
        // and 86399999 fall on days 1 and 0, so they count as different days although about one
        // hour apart.
        long nowUTCDay = nowUTC / 86400000;
        long processedAtUTCDay = this.processedAtUTC / 86400000;

        return (nowUTCDay != processedAtUTCDay);
    }

    /**
     * Used by Android to rebuild payments from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; inserting, removing or
     * reordering a read here without the same change there shifts every later value.
     */
    public Payment(Parcel in) {
        uniqueId = in.readString();
        transactionTypeString = in.readString();
        // Enums, BigDecimal values and the boxed timestamps travel as Serializable; the long casts
        // unbox the Long values written by writeSerializable.
        transactionType = (TransactionType) in.readSerializable();
        status = (Status) in.readSerializable();
        processedAtUTC = (long) in.readSerializable();
        createdAtUTC = (long) in.readSerializable();
        totalAmount = (BigDecimal) in.readSerializable();
        discount = (Float) in.readSerializable();
        itemsPrice = (BigDecimal) in.readSerializable();
        countryCode = in.readString();
        tip = (BigDecimal) in.readSerializable();
        serviceCharge = (BigDecimal) in.readSerializable();
        location = in.readParcelable(Location.class.getClassLoader());
        note = in.readString();
        tax = (BigDecimal) in.readSerializable();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        netTaxation = in.readByte() == 1;
        signature = in.readString();
        paymentItems = new ArrayList<>();
        // Each list is created empty and then filled from the parcel using the element class's
        // class loader.
        in.readList(paymentItems, PaymentItem.class.getClassLoader());
        reverseItems = new ArrayList<>();
        in.readList(reverseItems, ReverseRefundItem.class.getClassLoader());
        refundItems = new ArrayList<>();
        in.readList(refundItems, ReverseRefundItem.class.getClassLoader());
        currency = in.readString();
        cardholderFirstName = in.readString();
        cardHolderLastName = in.readString();
        cardNumber = in.readString();
        tipTaxRate = in.readFloat();
        bankCode= in.readString();
        isReversible = in.readByte() == 1;
        isRefundable = in.readByte() == 1;
        isCapturable = in.readByte() == 1;
        serviceChargeHidden = in.readByte() == 1;
        terminalID = in.readString();
        merchantID = in.readString();
        originMerchantID = in.readString();
        applicationLabel = in.readString();
        applicationID = in.readString();
        transactionCertificate = in.readString();
        TVR = in.readString();
        authorizationNumber = in.readString();
        TSI = in.readString();
        issuerAuthorizationCode = in.readString();
        posEntryMode = in.readString();
        receiptNumber = in.readString();
        id = in.readInt();
        footer = in.readString();
        technicalMessage = in.readString();
        errorCode = in.readInt();
        authorizationCode = in.readString();
        authorizationMethod = (AuthorizationMethod) in.readSerializable();
        guwid = in.readString();
        rrn = in.readString();
        cardType = in.readString();
        reversibleUntilUTC = (long) in.readSerializable();
        emvTransactionType = in.readString();
        // The map comes back as a raw HashMap from the serialized form written by
        // writeSerializable.
        customFields = (HashMap) in.readSerializable();
        aliConsumerId = in.readString();
        atrust_id = in.readString();
        qr_payload = in.readString();
        cashier_id = in.readString();
        receipt_ready = in.readByte() == 1;
        usage = in.readString();

        // The cashback item is the last value in the parcel, so a BadParcelableException here
        // leaves cashbackItem null without affecting any field read before it.
        try {
            cashbackItem = in.readParcelable(CashBackItem.class.getClassLoader());
        } catch (BadParcelableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them; both methods must
        // change together.
        dest.writeString(uniqueId);
        dest.writeString(transactionTypeString);
        dest.writeSerializable(transactionType);
        dest.writeSerializable(status);
        dest.writeSerializable(processedAtUTC);
        dest.writeSerializable(createdAtUTC);
        dest.writeSerializable(totalAmount);
        dest.writeSerializable(discount);
        dest.writeSerializable(itemsPrice);
        dest.writeString(countryCode);
        dest.writeSerializable(tip);
        dest.writeSerializable(serviceCharge);
        dest.writeParcelable(location, flags);
        dest.writeString(note);
        dest.writeSerializable(tax);
        dest.writeByte((byte) (netTaxation ? 1 : 0));
        dest.writeString(signature);
        dest.writeList(paymentItems);
        dest.writeList(reverseItems);
        dest.writeList(refundItems);
        dest.writeString(currency);
        dest.writeString(cardholderFirstName);
        dest.writeString(cardHolderLastName);
        dest.writeString(cardNumber);
        // tipTaxRate is unboxed here into a primitive float; both constructors give it a value.
        dest.writeFloat(tipTaxRate);
        dest.writeString(bankCode);
        dest.writeByte((byte) (isReversible() ? 1 : 0));
        dest.writeByte((byte) (isRefundable() ? 1 : 0));
        dest.writeByte((byte) (isCapturable() ? 1 : 0));
        dest.writeByte((byte) (isServiceChargeHidden() ? 1 : 0));
        dest.writeString(terminalID);
        dest.writeString(merchantID);
        dest.writeString(originMerchantID);
        dest.writeString(applicationLabel);
        dest.writeString(applicationID);
        dest.writeString(transactionCertificate);
        dest.writeString(TVR);
        dest.writeString(authorizationNumber);
        dest.writeString(TSI);
        dest.writeString(issuerAuthorizationCode);
        dest.writeString(posEntryMode);
        dest.writeString(receiptNumber);
        dest.writeInt(id);
        dest.writeString(footer);
        dest.writeString(technicalMessage);
        dest.writeInt(errorCode);
        dest.writeString(authorizationCode);
        dest.writeSerializable(authorizationMethod);
        dest.writeString(guwid);
        dest.writeString(rrn);
        dest.writeString(cardType);
        dest.writeSerializable(reversibleUntilUTC);
        dest.writeString(emvTransactionType);
        dest.writeSerializable(customFields);
        dest.writeString(aliConsumerId);
        dest.writeString(atrust_id);
        dest.writeString(qr_payload);
        dest.writeString(cashier_id);
        dest.writeByte((byte) (isReceipt_ready() ? 1 : 0));
        dest.writeString(usage);
        // Written last to match the guarded read at the end of the Parcel constructor; a null item
        // is written as null and read back as null.
        dest.writeParcelable(cashbackItem, flags);
    }

    /**
     * Maps the numeric country code from the payment JSON to a two-letter string; the three codes
     * in the first group all give "DE", and any code not listed, including 0 for a missing key,
     * gives an empty string.
     */
    String getEFTCountryId(int isoCountryId) {

        String countryID = "";

        switch (isoCountryId) {
            case 280:
            case 276:
            case 278:
                countryID = "DE";
                break;
            case 40:
                countryID = "AT";
                break;
            case 530:
                countryID = "NL";
         }

        return countryID;
    }


}
