package com.melvevia.roundpay.paynear;

import com.melvevia.roundpay.Util.ApplicationConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The amounts of the POS screens, and their requests to the card acquirer (ApplicationConstant.acquirerUrl).
 */
public class Utils {

    private static final OkHttpClient client = new OkHttpClient();

    /** The amount typed in rupees as the reader takes it: 12 digits of paise ("1000.50" gives "000000100050"). */
    public static String getAmountFormat(String amount) {
        return String.format(Locale.US, "%012d", Math.round(convertStringToDouble(amount) * 100));
    }

    /** 12 digits of paise as rupees ("000000100050" gives "1000.50"). */
    static String toRupees(String amount) {
        return new BigDecimal(amount).movePointLeft(2).toPlainString();
    }

    /** An EMI needs an amount above 11 rupees. */
    public static boolean checkAmount(String amount) {
        return convertStringToDouble(amount) > 11;
    }

    /** The amount typed, or 0 when it is not a number. */
    public static double convertStringToDouble(String amount) {
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sends request to the acquirer's path and returns its answer; blocks, so not on the main thread. */
    static JSONObject acquirer(String path, JSONObject request) throws IOException, JSONException {
        Request call = new Request.Builder().url(ApplicationConstant.INSTANCE.acquirerUrl + path)
                .post(RequestBody.create(MediaType.get("application/json"), request.toString())).build();
        try (Response response = client.newCall(call).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
