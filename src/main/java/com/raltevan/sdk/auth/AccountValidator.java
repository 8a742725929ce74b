package com.raltevan.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's account activation, a licence check: the account key and id are sent with this
 * device's id to the SDK's activation server at activationUrl. Its answer is posted to the caller's
 * handler: ACCOUNT_ACTIVATED, or ACCOUNT_ACTIVATION_FAILED with the reason. Only an activation that
 * the server granted counts, for as long as the app runs.
 */
public class AccountValidator implements PaymentTransactionConstants {

    /** The SDK's activation server; by default the stand-in on this machine. */
    public static String activationUrl = "http://localhost:8780/sdk/activation";

    private static final OkHttpClient client = new OkHttpClient();
    private static boolean activated;
    private final Context context;

    public AccountValidator(Context context) {
        this.context = context;
    }

    public boolean isAccountActivated() {
        return activated;
    }

    public void accountActivation(final Handler handler, String accountKey, String accountId) throws JSONException {
        JSONObject fields = new JSONObject().put("accountKey", accountKey).put("accountId", accountId)
                .put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        Request request = new Request.Builder().url(activationUrl)
                .post(RequestBody.create(MediaType.get("application/json"), fields.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(ACCOUNT_ACTIVATION_FAILED, String.valueOf(e.getMessage())).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reason;
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    if (reply.getBoolean("activated")) {
                        activated = true;
                        handler.sendEmptyMessage(ACCOUNT_ACTIVATED);
                        return;
                    }
                    reason = reply.getString("message");
                } catch (JSONException e) {
                    reason = "The activation server's reply could not be read";
                }
                handler.obtainMessage(ACCOUNT_ACTIVATION_FAILED, reason).sendToTarget();
            }
        });
    }
}
