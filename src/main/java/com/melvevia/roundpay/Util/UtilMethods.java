package com.melvevia.roundpay.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Response.RechargeResponse;
import com.melvevia.roundpay.Api.Response.ServicesResponse;
import com.melvevia.roundpay.Login.dto.LoginResponse;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.util.concurrent.Executor;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's calls to the backend (through EndPointInterface, on ApplicationConstant.baseUrl) and the
 * small helpers the screens share. Each call keeps what the screens read in the preferences, then
 * posts the reply on the main thread as the bus message its caller waits for.
 */
public enum UtilMethods {
    INSTANCE;

    private EndPointInterface endPoint;
    private String endPointUrl;

    public EndPointInterface getEndPoint() {
        String baseUrl = ApplicationConstant.INSTANCE.baseUrl;
        if (endPoint == null || !baseUrl.equals(endPointUrl)) {
            // Replies come back on the main thread, where the screens touch their views.
            final Handler main = new Handler(Looper.getMainLooper());
            Executor mainThread = new Executor() {
                @Override
                public void execute(Runnable command) {
                    main.post(command);
                }
            };
            endPoint = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(mainThread)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(EndPointInterface.class);
            endPointUrl = baseUrl;
        }
        return endPoint;
    }

    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[0-9]{10}");
    }

    public void NetworkError(Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(title).setContentText(message).show();
    }

    public void Error(Context context, String message) {
        NetworkError(context, "Error", message);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // not granted, or not given to apps on this Android version
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    private SharedPreferences loginPref(Context context) {
        return context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE);
    }

    public String getRoleId(Context context) {
        return loginPref(context).getString(ApplicationConstant.INSTANCE.RoleId, "");
    }

    public boolean isLoggedIn(Context context) {
        SharedPreferences pref = loginPref(context);
        return pref.getString(ApplicationConstant.INSTANCE.UMobile, null) != null
                && pref.getString(ApplicationConstant.INSTANCE.UPassword, null) != null;
    }

    /** Keeps a login that the server accepted where the screens read it. */
    public void setLoginPref(Context context, String mobile, String password, LoginResponse response) {
        ApplicationConstant keys = ApplicationConstant.INSTANCE;
        loginPref(context).edit().putString(keys.UMobile, mobile).putString(keys.UPassword, password)
                .putString(keys.UName, response.getName()).putString(keys.RoleId, response.getRoleId())
                .putString(keys.KeyId, response.getKeyId()).putString(keys.RegKey, response.getRegKey())
                .putBoolean(keys.PinPasscodeFlag, response.isPinPasscode()).commit();
    }

    /** An SMS with the login OTP arrived: hands the code on to the Login screen. */
    public void getOtpMessage(String otp) {
        GlobalBus.getBus().post(new ActivityActivityMessage(otp, "otp"));
    }

    /** Login: posts ActivityActivityMessage(LoginResponse JSON, "login") when the server accepts. */
    public void secureLogin(final Activity context, String mobile, String password, final CustomLoader loader) {
        loader.show();
        getEndPoint().secureLogin(mobile, password, getIMEI(context)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                loader.dismiss();
                LoginResponse body = response.body();
                if (body != null && "1".equals(body.getRESPONSESTATUS())) {
                    GlobalBus.getBus().post(new ActivityActivityMessage(new Gson().toJson(body), "login"));
                } else {
                    Error(context, body != null && body.getMessage() != null ? body.getMessage() : "Login failed");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loader.dismiss();
                Error(context, "" + t.getMessage());
            }
        });
    }

    /**
     * The update gate: Match is "Y" only when this app's Version equals the one the server accepts,
     * "N" otherwise or when the server can't be asked. Posts ActivityActivityMessage("version", Match).
     */
    public void CheckVersion(final Context context) {
        getEndPoint().App_Services_Provided(ApplicationConstant.INSTANCE.appId).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                Preferences pref = new Preferences(context);
                String version = pref.get(ApplicationConstant.INSTANCE.Version);
                boolean match = response.body() != null && version != null && version.equals(response.body().getVersion());
                setMatch(pref, match);
            }

            @Override
            public void onFailure(Call<ServicesResponse> call, Throwable t) {
                setMatch(new Preferences(context), false);
            }
        });
    }

    private void setMatch(Preferences pref, boolean match) {
        String value = match ? "Y" : "N";
        pref.set(ApplicationConstant.INSTANCE.Match, value);
        pref.commit();
        GlobalBus.getBus().post(new ActivityActivityMessage("version", value));
    }

    /**
     * Reports a BijliPay payment (type, amount in rupees, transaction id) of the logged-in user to
     * the backend: posts ActivityActivityMessage(reply message, "mposresponse") when it is recorded.
     */
    public void mposresponseBijliPay(final Activity context, String transactionType, String amount, String response,
                                     final CustomLoader loader) {
        MediaType text = MediaType.parse("text/plain");
        String mobile = loginPref(context).getString(ApplicationConstant.INSTANCE.UMobile, "");
        getEndPoint().mposresponseBijliPay(RequestBody.create(text, transactionType), RequestBody.create(text, amount),
                RequestBody.create(text, response), RequestBody.create(text, mobile), RequestBody.create(text, "BijliPay"))
                .enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        loader.dismiss();
                        RechargeResponse body = response.body();
                        if (body != null && "1".equals(body.getRESPONSESTATUS())) {
                            GlobalBus.getBus().post(new ActivityActivityMessage(body.getMessage(), "mposresponse"));
                        } else {
                            Error(context, body != null && body.getMessage() != null ? body.getMessage() : "The payment was not recorded");
                        }
                    }

                    @Override
                    public void onFailure(Call<RechargeResponse> call, Throwable t) {
                        loader.dismiss();
                        Error(context, "" + t.getMessage());
                    }
                });
    }

    // mPOS (PaynearActivity): drawables beside a button's or a field's text
    public void setdrawableleftright(Context context, TextView view, int left, int right) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
    }

    public void setdrawableleft(Context context, TextView view, int left) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }
}
