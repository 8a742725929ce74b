package de.evlabex.accept.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.evlabex.accept.sdk.model.Payment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's entry: the terminal's session with the payment backend at backendUrl, its payments,
 * and the values of the payment model. The app calls init once at start (the error messages are
 * its resources). Every request answers its listener on the main thread. A reply that is not a
 * success, or that carries errors, is read by ApiErrorResponse, whose message becomes the result's
 * description; a payment carrying an error code likewise.
 */
public class AcceptSDK {

    public enum Status {
        APPROVED, REJECTED, REVERSED, REFUNDED, INCOMPLETE;

        public static boolean hasValue(String name) {
            return named(values(), name);
        }
    }

    public enum TransactionType {
        CARD_PAYMENT, CASH_PAYMENT;

        public static boolean hasValue(String name) {
            return named(values(), name);
        }
    }

    public enum AuthorizationMethod {
        PIN, SIGNATURE, NONE
    }

    /** The payment backend; by default the stand-in server on this machine. */
    public static String backendUrl = "http://localhost:8780/accept/";

    private static final OkHttpClient client = new OkHttpClient();
    private static Context context;
    private static String token;

    private static boolean named(Enum<?>[] values, String name) {
        for (Enum<?> value : values) {
            if (value.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void init(Context context) {
        AcceptSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Finds a card number (group 1) in track text that does not start with it. */
    public static String getEftNumbeRegex() {
        return "([0-9]{12,19})";
    }

    /** Local processing of incomplete payments is not offered: the backend's state stands. */
    public static boolean isEnabledIncompletePaymentStateLocalProcessing() {
        return false;
    }

    /** Logs the terminal in; the session is kept for the payments that follow. */
    public static void login(String user, String pass, OnRequestFinishedListener<Object> listener) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("username", user);
        fields.put("password", pass);
        post("login", fields, json -> {
            token = json.getString("token");
            return null;
        }, listener);
    }

    /** A card payment of amount (rupees) on the logged-in terminal; the result is the payment made. */
    public static void pay(BigDecimal amount, OnRequestFinishedListener<Payment> listener) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("token", token);
        fields.put("amount", amount.movePointRight(Payment.SCALE).longValueExact());
        post("payments", fields, Payment::new, listener);
    }

    private interface Reply<T> {
        T read(JSONObject json) throws Exception;
    }

    private static <T> void post(String path, Map<String, Object> fields, final Reply<T> reply,
                                 final OnRequestFinishedListener<T> listener) {
        Request request = new Request.Builder().url(backendUrl + path)
                .post(RequestBody.create(MediaType.get("application/json"), new JSONObject(fields).toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onMain(() -> listener.onRequestFinished(new ApiResult(false, String.valueOf(e.getMessage())), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                onMain(() -> answer(code, body, reply, listener));
            }
        });
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static <T> void answer(int code, String body, Reply<T> reply, OnRequestFinishedListener<T> listener) {
        T data = null;
        String error;
        try {
            ApiErrorResponse errors = new ApiErrorResponse();
            JSONObject json = code / 100 == 2 ? new JSONObject(body) : null;
            if (json == null || json.has("errors")) {
                errors.parseErrors(body);
            } else {
                data = reply.read(json);
                errors.parsePaymentErrors(json);
            }
            error = errors.hasErrors() ? errors.getMessage() : null;
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        listener.onRequestFinished(new ApiResult(error == null, error == null ? "" : error), data);
    }
}
