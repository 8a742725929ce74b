package com.melvevia.roundpay.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.OperatorDetail;
import com.melvevia.roundpay.Activities.BrowsePlan.dto.ResponsePlan;
import com.melvevia.roundpay.Api.Response.CheckOperatorResponse;
import com.melvevia.roundpay.Api.Response.RechargeResponse;
import com.melvevia.roundpay.Api.Response.ServicesResponse;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.DMR.dto.DMR;
import com.melvevia.roundpay.DMR.dto.TABLE;
import com.melvevia.roundpay.Login.dto.LoginResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.UserDayBook.ui.MPOSDayBookSummaryAdapter;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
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

    /**
     * The path of a copy, in the app's cache, of the picture at uri: it stands in for a picked picture
     * that has no file of its own (a cloud album, newer systems), whose DATA column is null.
     */
    public String cacheCopy(Context context, Uri uri) {
        File copy = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /**
     * The address of file for another app (a camera that writes it, a share that reads it): from Android 7 on a
     * file address handed to another app throws, so it goes as a content address of the app's FileProvider.
     */
    public Uri uriForOtherApp(Context context, File file) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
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

    // ---- Recharge and bill payment; the shared pieces: replies, keys, balance, operators, PIN gate, dialogs ----

    /** What a call does with the reply body the server sent. */
    public interface Reply<T> {
        void on(T body);
    }

    /**
     * Sends call: the loader (may be null) closes on the answer, a reply body goes to reply on the main
     * thread, and a call without one shows the error.
     */
    public <T> void send(final Context context, Call<T> call, final CustomLoader loader, final Reply<T> reply) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (loader != null) {
                    loader.dismiss();
                }
                if (response.body() != null) {
                    reply.on(response.body());
                } else {
                    Error(context, "The server answered " + response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (loader != null) {
                    loader.dismiss();
                }
                Error(context, "" + t.getMessage());
            }
        });
    }

    /** True when the server accepted the request (RESPONSESTATUS "1"); else its message is shown. */
    public boolean accepted(Context context, RechargeResponse body) {
        return accepted(context, body.getRESPONSESTATUS(), body.getMessage());
    }

    /** The same for the replies that carry their own status and message (LoginResponse, UserListReportResponse). */
    public boolean accepted(Context context, String status, String message) {
        if ("1".equals(status)) {
            return true;
        }
        Failed(context, message != null ? message : "The request was refused");
        return false;
    }

    /** Stores body (JSON) under key in the app's preferences (prefNamePref), where the screens read it; returns the JSON. */
    private String keep(Context context, String key, Object body) {
        String json = new Gson().toJson(body);
        context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).edit().putString(key, json).commit();
        return json;
    }

    private void post(String key, String payload) {
        GlobalBus.getBus().post(new ActivityActivityMessage(key, payload));
    }

    private String mobile(Context context) {
        return loginPref(context).getString(ApplicationConstant.INSTANCE.UMobile, null);
    }

    private String password(Context context) {
        return loginPref(context).getString(ApplicationConstant.INSTANCE.UPassword, null);
    }

    /** The device's key id that the login gave, or null. */
    public String getKeyId(Context context) {
        return loginPref(context).getString(ApplicationConstant.INSTANCE.KeyId, null);
    }

    /** The device's registration key (from the login or KeyUpdate), which a recharge must carry. */
    public String getRegKey(Context context) {
        return loginPref(context).getString(ApplicationConstant.INSTANCE.RegKey, null);
    }

    /** Asks the server for the registration key of the device keyId and stores it for getRegKey. */
    public void KeyUpdate(final Context context, String keyId) {
        send(context, getEndPoint().KeyUpdate(mobile(context), password(context), keyId), null, body -> {
            if (accepted(context, body)) {
                loginPref(context).edit().putString(ApplicationConstant.INSTANCE.RegKey, body.getRegKey()).commit();
            }
        });
    }

    /**
     * Stores the wallet balance (BalanceCheckResponse JSON) under balancePref, where the screens read it,
     * and posts ActivityActivityMessage("balance", that JSON). view is the caller's (Home's AEPS tile).
     */
    public void BalanceCheck(final Context context, CustomLoader loader, View view) {
        send(context, getEndPoint().BalanceCheck(mobile(context), password(context)), loader, body -> {
            if (accepted(context, body)) {
                post("balance", keep(context, ApplicationConstant.INSTANCE.balancePref, body));
            }
        });
    }

    /**
     * Stores the operator lists (OperatorList JSON) under operatorListPref and then the circles
     * (HelloWorldResponse JSON) under Circles, which the recharge screens read; hides progressBar (may be null).
     */
    public void startingOperatorService(final Context context, final ProgressBar progressBar) {
        send(context, getEndPoint().GetOperators(ApplicationConstant.INSTANCE.appId), null, operators -> {
            keep(context, ApplicationConstant.INSTANCE.operatorListPref, operators);
            send(context, getEndPoint().CircleCode(mobile(context), password(context)), null, circles -> {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (accepted(context, circles)) {
                    keep(context, ApplicationConstant.INSTANCE.Circles, circles);
                }
            });
        });
    }

    /**
     * Finds the operator of number for mobileType ("prepaid" or "postpaid") and posts ("operator_respo",
     * "OPID,plan code,circle code,circle name,operator code,type"), or ("operator_respo_fail", number).
     */
    public void CheckOperator(Context context, final String mobileType, final String number, CustomLoader loader) {
        send(context, getEndPoint().CheckValidOperator(number), loader, rows -> {
            for (CheckOperatorResponse row : rows) {
                if (row.getType().equalsIgnoreCase(mobileType)) {
                    post("operator_respo", row.getOPID() + "," + row.getOpRef() + "," + row.getCircleRef() + ","
                            + row.getCircleCode() + "," + row.getOpCode() + "," + row.getType());
                    return;
                }
            }
            post("operator_respo_fail", number);
        });
    }

    /**
     * The operator of number from a number list kept on the device, as "name,circle,opRef,circleRef,id".
     * No such list is kept (operators are found by CheckOperator), so there is none: "". Only
     * RechargeActivity's SelectOperator, which nothing calls, asks.
     */
    public String fetchOperator(Context context, String number) {
        return "";
    }

    /** Lists the operator's offers for number; a chosen one posts ("rOffer_Amount", its amount). view is unused. */
    public void GetROffer(final Context context, String number, String opCode, CustomLoader loader, TextView view) {
        send(context, getEndPoint().RofferPlans(mobile(context), password(context), number, opCode), loader, body -> {
            if (accepted(context, body)) {
                final ArrayList<OperatorDetail> offers = body.getOffers();
                String[] rows = new String[offers.size()];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = "₹ " + offers.get(i).getAmount() + "  " + offers.get(i).getDescription();
                }
                new AlertDialog.Builder(context).setTitle("R-Offers")
                        .setItems(rows, (dialog, which) -> post("rOffer_Amount", offers.get(which).getAmount())).show();
            }
        });
    }

    /**
     * Fetches the bill of account number at operator opId: posts ("view_bill_post", "amount,date") for
     * page "1" (RechargeActivity) or ("view_bill", "amount,date") for page "2" (SecondRechargeActivity);
     * without a bill, page "2" gets ("view_bill_no", "").
     */
    public void GetBill(final Context context, String number, String opId, String option1, String option2, String option3,
                        String option4, final String page, CustomLoader loader) {
        send(context, getEndPoint().GetBill(mobile(context), password(context), number, opId, option1, option2, option3, option4),
                loader, body -> {
                    if (accepted(context, body)) {
                        post(page.equals("2") ? "view_bill" : "view_bill_post", body.getBillAmount() + "," + body.getBillDate());
                    } else if (page.equals("2")) {
                        post("view_bill_no", "");
                    }
                });
    }

    /**
     * Sends a recharge or bill payment with this device's registration key; once done, refreshes the
     * balance and posts ("refreshvalue", message) for page "1" or ("refreshvalue_Sec", message) for page
     * "2". The option fields are "" where the operator has none.
     */
    public void afterLogintoPreviousWindow(final Context context, String number, String amount, String operatorId,
                                           String stdCode, boolean withOptions, String option1, String option2,
                                           String option3, String option4, final String page, CustomLoader loader) {
        send(context, getEndPoint().Recharge(mobile(context), password(context), number, amount, operatorId, stdCode,
                getRegKey(context), option1, option2, option3, option4), loader, body -> {
            if (accepted(context, body)) {
                Toast.makeText(context, body.getMessage(), Toast.LENGTH_LONG).show();
                BalanceCheck(context, null, null);
                post(page.equals("2") ? "refreshvalue_Sec" : "refreshvalue", body.getMessage());
            }
        });
    }

    /**
     * The user's recharges, newest first: posts (RechargeReportResponse JSON) as "recent" for flag "top"
     * (the recharge screen) and as "rechargeReport" for other flags (RechargeHistory).
     */
    public void RecentRecharges(final Context context, String rechargeMobile, String childMobile, CustomLoader loader,
                                final String flag, String fromDate, String toDate) {
        send(context, getEndPoint().LastRechargeStatus(mobile(context), password(context), rechargeMobile, childMobile,
                fromDate, toDate), loader, body -> {
            if (accepted(context, body)) {
                post(flag.equals("top") ? "recent" : "rechargeReport", new Gson().toJson(body));
            }
        });
    }

    /** The mPOS payments of the user: posts ("mposTransaction", RechargeReportResponse JSON). */
    public void MposTransaction(final Context context, CustomLoader loader) {
        send(context, getEndPoint().MposTransaction(mobile(context), password(context), "", "", ""), loader, body -> {
            if (accepted(context, body)) {
                post("mposTransaction", new Gson().toJson(body));
            }
        });
    }

    /** Shows the DTH subscriber vcNumber of operator opCode and posts ("dthCustomerPlan", its monthly amount). */
    public void DTHCustomerInfo(final Context context, String vcNumber, String opCode, CustomLoader loader) {
        send(context, getEndPoint().GetCustomerInfo(mobile(context), password(context), vcNumber, opCode), loader, body -> {
            if (accepted(context, body)) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(body.getCustomerName())
                        .setContentText(body.getPlanName() + ": ₹ " + body.getMonthlyRecharge() + " a month, next recharge "
                                + body.getNextRechargeDate()).show();
                post("dthCustomerPlan", body.getMonthlyRecharge());
            }
        });
    }

    /** The plans of an operator in a circle: posts ("plans", ResponsePlan JSON). */
    public void RechargePlans(Context context, String operatorId, String circle, CustomLoader loader) {
        plans(context, getEndPoint().RechargePlans(mobile(context), password(context), operatorId, circle), loader);
    }

    /** The plans of a DTH operator: posts ("plans", ResponsePlan JSON). */
    public void DTHPlans(Context context, String operatorId, CustomLoader loader) {
        plans(context, getEndPoint().DTHPlans(mobile(context), password(context), operatorId, ""), loader);
    }

    private void plans(final Context context, Call<ResponsePlan> call, CustomLoader loader) {
        send(context, call, loader, body -> {
            if (body.getResponse() == null || body.getResponse().isEmpty()) {
                Failed(context, "No plans found");
            } else {
                post("plans", new Gson().toJson(body));
            }
        });
    }

    /**
     * The commission slab and details: stores the reply (JSON) under CommissionDetailListPref, where
     * TeamCommisionDetail reads it, and posts ("commission_slab", that JSON).
     */
    public void CommissionSlab(final Context context, CustomLoader loader) {
        send(context, getEndPoint().CommissionSlab(mobile(context), password(context)), loader, body -> {
            if (accepted(context, body)) {
                post("commission_slab", keep(context, ApplicationConstant.INSTANCE.CommissionDetailListPref, body));
            }
        });
    }

    /** The transaction-PIN gate: the server matches pin; a match posts ("pinMatched", ""). */
    public void MatchPin(final Context context, String pin, CustomLoader loader) {
        send(context, getEndPoint().ChangePinPassword(mobile(context), pin, "PIN"), loader, body -> {
            if (accepted(context, body)) {
                post("pinMatched", "");
            }
        });
    }

    /** The update gate is closed (Match is not "Y"): asks the user to update the app. */
    public void OpenUpdateDialog(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("Update")
                .setContentText("Please update the app before proceeding...").show();
    }

    public void Failed(Context context, String message) {
        NetworkError(context, "Failed", message);
    }

    public void setdrawableright(Context context, TextView view, int drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    // mPOS (PaynearActivity): drawables beside a button's or a field's text
    public void setdrawableleftright(Context context, TextView view, int left, int right) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
    }

    public void setdrawableleft(Context context, TextView view, int left) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    // ---- Money transfer (DMR) and fund transfer ----

    /** Sends the prepaid ("1") or utility ("2") fund of amount to the user mobile; see transferred. */
    public void FundTransfer(Context context, String mobile, String amount, String fundType, CustomLoader loader) {
        transferred(context, getEndPoint().FundTransfer(mobile(context), password(context), mobile, amount, fundType,
                getRegKey(context)), loader, "fund_transfer");
    }

    /** A FOS sends amount to the retailer mobile; see transferred. */
    public void From_Fos_FundTransfer(Context context, String mobile, String amount, CustomLoader loader) {
        transferred(context, getEndPoint().From_Fos_FundTransfer(mobile(context), password(context), mobile, amount,
                getRegKey(context)), loader, "fund_transfer");
    }

    /** Sends amount to the FOS mobile; see transferred. */
    public void FOSFundTransfer(Context context, String mobile, String amount, CustomLoader loader) {
        transferred(context, getEndPoint().Fos_FundTransfer(mobile(context), password(context), mobile, amount,
                getRegKey(context)), loader, "fund_transfer");
    }

    /** Moves amount from the prepaid to the utility wallet (fundType "1") or back ("2"); see transferred. */
    public void FundExchange(Context context, String amount, String fundType, CustomLoader loader) {
        transferred(context, getEndPoint().FundExchange(mobile(context), password(context), amount, fundType,
                getRegKey(context)), loader, "fund_exchange");
    }

    /** Once the server moved the money: shows its message, refreshes the balance and posts (key, message). */
    private void transferred(final Context context, Call<RechargeResponse> call, CustomLoader loader, final String key) {
        send(context, call, loader, body -> {
            if (accepted(context, body)) {
                moved(context, body.getMessage());
                post(key, body.getMessage());
            }
        });
    }

    /** Money left or came back to the wallet: shows the server's message and refreshes the balance. */
    private void moved(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success").setContentText(message).show();
        BalanceCheck(context, null, null);
    }

    /** Stores the banks (BankListResponse JSON) under bankListPref, where BankListScreen reads them, and posts ("bankList", that JSON). */
    public void BankList(final Context context) {
        send(context, getEndPoint().BankList(mobile(context), password(context)), null, body -> {
            if (accepted(context, body)) {
                post("bankList", keep(context, ApplicationConstant.INSTANCE.bankListPref, body));
            }
        });
    }

    /** Stores the company's bank details (BankDetailResponse JSON) under bankDetailListPref, where Home's payment request reads them. */
    public void BankDetail(final Context context) {
        send(context, getEndPoint().BankDetail(mobile(context), password(context), ""), null, body -> {
            if (accepted(context, body)) {
                keep(context, ApplicationConstant.INSTANCE.bankDetailListPref, body);
            }
        });
    }

    /** Asks requestedTo for amount, paid into the company account with the bank's transactionId: posts ("paymentRequest", message). */
    public void PaymentRequest(final Context context, String account, String transactionId, String amount, String fundType,
                               String requestedTo, CustomLoader loader) {
        send(context, getEndPoint().PaymentRequest(mobile(context), password(context), account, transactionId, amount, fundType,
                requestedTo), loader, body -> {
            if (accepted(context, body)) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success").setContentText(body.getMessage()).show();
                post("paymentRequest", body.getMessage());
            }
        });
    }

    private void save(Context context, String key, String value) {
        Preferences pref = new Preferences(context);
        pref.set(key, value);
        pref.commit();
    }

    /** The signed-in DMR sender's number ("" when none), read by the DMR screens. */
    public void setSenderNumber(Context context, String number) {
        save(context, ApplicationConstant.INSTANCE.senderNumberPref, number);
    }

    /** Keeps the sender's details under senderInfoPref: table as JSON, else info ("" = none). name and verified ride in table. */
    public void setSenderInfo(Context context, String info, String name, boolean verified, TABLE table) {
        save(context, ApplicationConstant.INSTANCE.senderInfoPref, table != null ? new Gson().toJson(table) : info);
    }

    /** The signed-in sender's beneficiaries (Beneficiary[] JSON, "" when none), read by BeneficiaryListScreen. */
    public void setBeneficiaryList(Context context, String list) {
        save(context, ApplicationConstant.INSTANCE.beneficiaryListPref, list);
    }

    /** A DMR reply carries its TABLE when the server did the request; a refusal has only its MESSAGE, which is shown. */
    private TABLE done(Context context, DMR dmr) {
        if (dmr != null && dmr.getTABLE() != null) {
            return dmr.getTABLE();
        }
        Failed(context, dmr != null && dmr.getMESSAGE() != null ? dmr.getMESSAGE() : "The request was refused");
        return null;
    }

    private void signIn(Context context, String number, TABLE table, String key) {
        setSenderNumber(context, number);
        setSenderInfo(context, "", table.getNAME(), true, table);
        post(key, number);
    }

    /** Signs the sender in (number and details stored): posts ("senderLogin", number), or ("senderLoginFail", number) for an unknown one. */
    public void GetSender(final Context context, final String number, CustomLoader loader) {
        send(context, getEndPoint().GetSender(mobile(context), password(context), number), loader, body -> {
            if (body.getDMR() != null && body.getDMR().getTABLE() != null) {
                signIn(context, number, body.getDMR().getTABLE(), "senderLogin");
            } else {
                post("senderLoginFail", number);
            }
        });
    }

    /** Registers a sender, whose phone gets an OTP: posts ("createSender", "number,name"), or ("createSender_Failed", number). */
    public void CreateSender(final Context context, final String number, final String name, String area, String address,
                             String pincode, CustomLoader loader) {
        send(context, getEndPoint().CreateSender(mobile(context), password(context), number, name, area, address, pincode), loader, body -> {
            post(done(context, body.getDMR()) != null ? "createSender" : "createSender_Failed", number + "," + name);
        });
    }

    /** Verifies the new sender with the OTP: closes dialog, signs the sender in and posts ("verifySender", number). */
    public void VerifySender(final Context context, final String number, String name, String otp, CustomLoader loader, final Dialog dialog) {
        send(context, getEndPoint().VerifySender(mobile(context), password(context), number, name, otp), loader, body -> {
            TABLE table = done(context, body.getDMR());
            if (table != null) {
                dialog.dismiss();
                signIn(context, number, table, "verifySender");
            }
        });
    }

    /** Adds a beneficiary to the sender (account as "account_IFSC"): posts ("beneAdded", the server's message). */
    public void AddBeneficiary1(final Context context, String sender, String name, String mobile, String account, String ifsc,
                                String verified, String bankId, String verificationType, CustomLoader loader) {
        send(context, getEndPoint().AddBeneficiary_new(mobile(context), password(context), sender, name, mobile, account, ifsc,
                verified, bankId, verificationType), loader, body -> {
            if (done(context, body.getDMR()) != null) {
                post("beneAdded", body.getDMR().getMESSAGE());
            }
        });
    }

    /** Looks up the holder of account at the bank shortCode: posts ("verifyBene", the name, or "" when not found). */
    public void VerifyBeneficiary(final Context context, String sender, String account, String shortCode, CustomLoader loader) {
        send(context, getEndPoint().VerifyBeneficiary(mobile(context), password(context), sender, account, shortCode), loader, body -> {
            TABLE table = done(context, body.getDMR());
            post("verifyBene", table != null ? table.getNAME() : "");
        });
    }

    /** Stores the sender's beneficiaries with setBeneficiaryList and posts ("beneficiaryList", that JSON). */
    public void GetBeneficiary(final Context context, String sender, CustomLoader loader) {
        send(context, getEndPoint().GetBeneficiary(mobile(context), password(context), sender), loader, body -> {
            TABLE table = done(context, body.getDMR());
            if (table != null) {
                String list = new Gson().toJson(table.getBENEFICIARY());
                setBeneficiaryList(context, list);
                post("beneficiaryList", list);
            }
        });
    }

    /**
     * Sends amount from the wallet to the beneficiary recipientId by channel ("1" NEFT, "2" IMPS), within
     * the sender's monthly limit: stores the sender's new limits, shows the message and posts ("sendMoney", it).
     */
    public void SendMoney(final Context context, String sender, String account, String amount, String recipientId, String channel,
                          String beneficiaryName, String beneficiaryBank, String senderName, CustomLoader loader) {
        send(context, getEndPoint().SendMoney(mobile(context), password(context), sender, account, amount, recipientId, channel,
                getRegKey(context), beneficiaryName, beneficiaryBank, senderName), loader, body -> {
            TABLE table = done(context, body.getDMR());
            if (table != null) {
                setSenderInfo(context, "", table.getNAME(), true, table);
                moved(context, body.getDMR().getMESSAGE());
                post("sendMoney", body.getDMR().getMESSAGE());
            }
        });
    }

    /** The user's money transfers: posts ("dmrReport", DMRReportResponse JSON). */
    public void DMRTransaction(final Context context, String fromDate, String toDate, String account, CustomLoader loader) {
        send(context, getEndPoint().DMRTransaction(mobile(context), password(context), fromDate, toDate, account), loader, body -> {
            if (accepted(context, body)) {
                post("dmrReport", new Gson().toJson(body));
            }
        });
    }

    /** Disputes the transfer venderId (the report's row id): the sender's OTP, asked for here, confirms the refund to the wallet. */
    public void Refund(final Context context, final String sender, final String venderId, final String id, final CustomLoader loader) {
        send(context, getEndPoint().Refund(mobile(context), password(context), sender, venderId), loader, body -> {
            if (done(context, body.getDMR()) != null) {
                final EditText otp = new EditText(context);
                otp.setHint("OTP");
                new AlertDialog.Builder(context).setTitle(body.getDMR().getMESSAGE()).setView(otp).setNegativeButton("Cancel", null)
                        .setPositiveButton("Refund", (dialog, which) -> {
                            loader.show();
                            send(context, getEndPoint().VerifyRefund(mobile(context), password(context), sender, venderId,
                                    otp.getText().toString().trim(), id), loader, reply -> {
                                if (done(context, reply.getDMR()) != null) {
                                    moved(context, reply.getDMR().getMESSAGE());
                                }
                            });
                        }).show();
            }
        });
    }

    // ---- Wallet top-up (Paytm.MerchantActivity) ----

    /** The backend signs an order of amount for the payment gateway: posts ("checksum", BalanceCheckResponse JSON). */
    public void GetCheckSum(final Context context, String amount, CustomLoader loader) {
        send(context, getEndPoint().GetCheckSumApi(mobile(context), password(context), amount, amount), loader, body -> {
            if (accepted(context, body)) {
                post("checksum", new Gson().toJson(body));
            }
        });
    }

    /**
     * Reports the payment gateway's answer (its fields by name) to the backend, which credits the wallet for a paid
     * one: its message is shown and the balance refreshed; a refusal (an unpaid or forged answer) is shown.
     */
    public void paytmresponse(final Context context, Map<String, String> answer, CustomLoader loader) {
        send(context, getEndPoint().paytmresponse(part(answer, "STATUS"), part(answer, "CHECKSUMHASH"), part(answer, "BANKNAME"),
                part(answer, "ORDERID"), part(answer, "TXNAMOUNT"), part(answer, "TXNDATE"), part(answer, "MID"),
                part(answer, "TXNID"), part(answer, "RESPCODE"), part(answer, "PAYMENTMODE"), part(answer, "BANKTXNID"),
                part(answer, "CURRENCY"), part(answer, "GATEWAYNAME"), part(answer, "RESPMSG")), loader, body -> {
            if (accepted(context, body)) {
                moved(context, body.getMessage());
            }
        });
    }

    private RequestBody part(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    // ---- Profile, users, reports and mPOS devices ----

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void postToFragment(String key, String payload) {
        GlobalBus.getBus().post(new FragmentActivityMessage(key, payload));
    }

    /** Posts (key, reply JSON) when the server accepted the request. */
    private <T extends RechargeResponse> void report(final Context context, Call<T> call, CustomLoader loader, final String key) {
        send(context, call, loader, body -> {
            if (accepted(context, body)) {
                post(key, new Gson().toJson(body));
            }
        });
    }

    /** The server's message of a change it made. */
    private void success(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success").setContentText(message).show();
    }

    /**
     * The profile and the lists of its form: posts FragmentActivityMessage("spinner_details", SpinnerDetailResponse
     * JSON). flag (its one caller sends "1") goes nowhere: the endpoint takes none.
     */
    public void SpinnerDetail(final Context context, CustomLoader loader, String flag) {
        send(context, getEndPoint().AllSpinnerDetail(mobile(context), password(context)), loader, body -> {
            if (accepted(context, body)) {
                postToFragment("spinner_details", new Gson().toJson(body));
            }
        });
    }

    /** The areas of pincode: posts FragmentActivityMessage("area_details", DMR JSON with TABLE.STATUS). */
    public void FindArea(final Context context, String pincode, CustomLoader loader) {
        send(context, getEndPoint().FindArea(pincode), loader, body -> {
            if (body.getTABLE() != null) {
                postToFragment("area_details", new Gson().toJson(body));
            } else {
                Failed(context, body.getMESSAGE() != null ? body.getMESSAGE() : "No area found for this pincode");
            }
        });
    }

    /** Saves the outlet and personal details; District goes as City. Shows the server's answer. */
    public void UpdateOutlet(final Context context, String latitude, String longitude, String profilePic, String shopType,
                             String name, String lastName, String outletId, String outletName, String phoneNo, String emailId,
                             String dob, String landmark, String location, String pincode, String area, String district,
                             String districtId, String state, String stateId, String country, String permanentAddress,
                             String currentAddress, String otpStatus, String aadhaar, String pan, String gstNumber,
                             String qualification, String population, CustomLoader loader) {
        saved(context, getEndPoint().UpdateOutlet(mobile(context), password(context), latitude, longitude, shopType, name,
                lastName, outletId, outletName, phoneNo, emailId, dob, landmark, location, pincode, area, district, districtId,
                state, stateId, country, permanentAddress, currentAddress, otpStatus, aadhaar, pan, gstNumber, qualification,
                population, profilePic), loader);
    }

    /** Saves the bank details of the outlet; the endpoint takes no beneficiary code. */
    public void UpdateBankDetail(Context context, String bank, String branch, String accountNo, String accountHolderName,
                                 String ifsc, String beneficiaryCode, String outletId, CustomLoader loader) {
        saved(context, getEndPoint().UpdateBankDetail(mobile(context), password(context), bank, branch, accountNo,
                accountHolderName, ifsc, outletId), loader);
    }

    /** Uploads the document images (Base64 JPEG; GST may be ""). */
    public void UpdateDocument(Context context, String panLink, String gstLink, String aadharLink, String shopLink,
                               String outletId, CustomLoader loader) {
        saved(context, getEndPoint().UpdateDocument(mobile(context), password(context), shopLink, panLink, aadharLink,
                gstLink, outletId), loader);
    }

    private void saved(final Context context, Call<LoginResponse> call, CustomLoader loader) {
        send(context, call, loader, body -> {
            if (accepted(context, body.getRESPONSESTATUS(), body.getMessage())) {
                success(context, body.getMessage());
            }
        });
    }

    /**
     * The users of flag "1" (the downline, UserList), "2" (the FOS, FOSList) or "3" (a FOS's retailers,
     * FOSRetailerList), all of them (no server search): posts ("user_list", UserListReportResponse JSON).
     */
    public void UserList(final Context context, String flag, CustomLoader loader) {
        Call<UserListReportResponse> call = flag.equals("2") ? getEndPoint().FOSList(mobile(context), password(context), "")
                : flag.equals("3") ? getEndPoint().FOSRetailerList(mobile(context), password(context), "")
                : getEndPoint().UserListStatus(mobile(context), password(context), "");
        listed(context, call, loader, "user_list");
    }

    private void listed(final Context context, Call<UserListReportResponse> call, CustomLoader loader, final String key) {
        send(context, call, loader, body -> {
            if (accepted(context, body.getRESPONSESTATUS(), body.getMessage())) {
                post(key, new Gson().toJson(body));
            }
        });
    }

    /** Resets the password of the FOS fosId (mobile fosMobile); the server sends the new one to the FOS. */
    public void FOSResetPassword(final Context context, String fosId, String fosMobile, CustomLoader loader) {
        send(context, getEndPoint().FOSResetPassword(mobile(context), password(context), fosId, fosMobile), loader, body -> {
            if (accepted(context, body)) {
                success(context, body.getMessage());
            }
        });
    }

    /** The mPOS devices mapped to the user: posts ("device_mapped", UserListReportResponse JSON with Detail). */
    public void DeviceMapped(Context context, CustomLoader loader) {
        listed(context, getEndPoint().DeviceMapped(mobile(context), password(context)), loader, "device_mapped");
    }

    /** The plans an mPOS device is activated on: posts ("plan_detail", UserListReportResponse JSON with PlanDetail). */
    public void MposDevicePlan(Context context, CustomLoader loader) {
        listed(context, getEndPoint().GetMposDevicePlan(mobile(context), password(context)), loader, "plan_detail");
    }

    /** The mPOS rental plans with the user's current one: posts ("mpos_plans", UserListReportResponse JSON with PlanDetail). */
    public void GetMPOSPlans(Context context, CustomLoader loader) {
        listed(context, getEndPoint().GetMPOSPlans(mobile(context), password(context)), loader, "mpos_plans");
    }

    /** Activates the mPOS device serialNo for the user uid with its KYC on the plan ids: posts ("activate_device", message). */
    public void ActivateDevice(final Context context, String bank, String branch, String accountNo, String accountHolderName,
                               String ifsc, String panNo, String aadhaarNo, String aadharLink, String panLink, String serialNo,
                               String permanentAddress, String state, String pincode, String city, String uid,
                               String deviceCostId, String rentalId, CustomLoader loader) {
        send(context, getEndPoint().ActivateDevice(mobile(context), password(context), bank, branch, accountNo, accountHolderName,
                ifsc, panNo, aadhaarNo, aadharLink, panLink, serialNo, permanentAddress, state, pincode, city, uid, deviceCostId,
                rentalId), loader, body -> {
            if (accepted(context, body)) {
                post("activate_device", body.getMessage());
            }
        });
    }

    /** The wallet transfers the user sent: posts ("fund_report", FundRecResponse JSON). */
    public void FundTransferStatus(Context context, CustomLoader loader) {
        report(context, getEndPoint().FundTransferStatus(mobile(context), password(context)), loader, "fund_report");
    }

    /** The wallet transfers the user received: posts ("fund_report", FundRecResponse JSON). */
    public void FundReceiveStatus(Context context, CustomLoader loader) {
        report(context, getEndPoint().FundReceiveStatus(mobile(context), password(context)), loader, "fund_report");
    }

    /** Reverses the transfer tableId with this device's registration key: posts ("fund_reversed", message), see moved. */
    public void FundReversal(final Context context, String tableId, CustomLoader loader) {
        send(context, getEndPoint().FundReversal(mobile(context), password(context), tableId, getRegKey(context)), loader, body -> {
            if (accepted(context, body)) {
                post("fund_reversed", body.getMessage());
                moved(context, body.getMessage());
            }
        });
    }

    /** The user's disputed transactions: posts ("dispute_report", DisputeResponse JSON). */
    public void DisputeReport(Context context, CustomLoader loader) {
        report(context, getEndPoint().DisputeReport(mobile(context), password(context)), loader, "dispute_report");
    }

    /** The offers for this device's registration key: posts ("offers", OfferDetailResponse JSON). */
    public void OfferDetail(Context context, CustomLoader loader) {
        report(context, getEndPoint().OfferDetail(getRegKey(context)), loader, "offers");
    }

    /**
     * The ledger of page "1" (the wallet, Ledger), "2" (the FOS transfers, Fos_Ledger) or "3" (the mPOS
     * balance, MPOSLedger): posts ("ledger", LedgerReportResponse or MPOSReportResponse JSON).
     */
    public void Ledger(Context context, String page, CustomLoader loader) {
        if (page.equals("3")) {
            report(context, getEndPoint().MPOSLedger(mobile(context), password(context), "", "", ""), loader, "ledger");
        } else {
            report(context, page.equals("2") ? getEndPoint().Fos_Ledger(mobile(context), password(context), "", "", "")
                    : getEndPoint().Ledger(mobile(context), password(context), "", "", ""), loader, "ledger");
        }
    }

    /** Today's day book of the user's mPOS terminals ("mpos", the only kind asked for) in a dialog. */
    public void OpenDaybookDialog(final Context context, String type) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        send(context, getEndPoint().GetMPOSUserDayBook(mobile(context), password(context), "", today), null, body -> {
            if (accepted(context, body)) {
                RecyclerView list = new RecyclerView(context);
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new MPOSDayBookSummaryAdapter(body.getMPOSDayBook(), context));
                new AlertDialog.Builder(context).setTitle(R.string.mpos_day_book).setView(list)
                        .setPositiveButton(R.string.close, null).show();
            }
        });
    }

    // ---- Home: gallery, customer care, FOS shop visits, AEPS details, mPOS terminal, downline balance ----
    // Home switches on the FragmentActivityMessage's from (its second argument), except where it says otherwise.

    /** The videos, banners and motivational videos: posts (VideoGalleryResponse JSON, "videogallery"). */
    public void VideoGallery(final Context context, CustomLoader loader) {
        send(context, getEndPoint().VideoGallery(ApplicationConstant.INSTANCE.appId), loader,
                body -> postToFragment(new Gson().toJson(body), "videogallery"));
    }

    /** The user's FOS, distributor and support numbers: posts ("fos,distributor,support", "customer_care"). */
    public void CustomerCare(final Context context, CustomLoader loader) {
        send(context, getEndPoint().CustomerCare(mobile(context)), loader, body -> {
            if (accepted(context, body)) {
                postToFragment(body.getFosNo() + "," + body.getDistributorNo() + "," + body.getSupportNo(), "customer_care");
            }
        });
    }

    /** The retailers a FOS serves (search "" = all): posts (UserListReportResponse JSON, "FosRetailerListReport"). from is the caller. */
    public void FOSRetailerList(final Context context, CustomLoader loader, String search, String from) {
        send(context, getEndPoint().FOSRetailerList(mobile(context), password(context), search), loader, body -> {
            if (accepted(context, body.getRESPONSESTATUS(), body.getMessage())) {
                postToFragment(new Gson().toJson(body), "FosRetailerListReport");
            }
        });
    }

    /** A retailer's last and monthly top-ups: posts ("fetch_details", UserListReportResponse JSON with UserDetails), keyed by message. */
    public void FosRetailerDetail(final Context context, String retailer, CustomLoader loader) {
        send(context, getEndPoint().FosRetailerDetail(mobile(context), password(context), retailer), loader, body -> {
            if (accepted(context, body.getRESPONSESTATUS(), body.getMessage())) {
                postToFragment("fetch_details", new Gson().toJson(body));
            }
        });
    }

    /** Uploads a FOS's shop visit (the shop photo as Base64 JPEG) at its position: shows the message and posts (it, "PostFosImage"). */
    public void FOSPostImage(final Context context, CustomLoader loader, String shopId, String shopType, String latitude,
                             String longitude, String imageName, String image) {
        send(context, getEndPoint().FOSPostImage(mobile(context), password(context), latitude, longitude, shopType, shopId,
                imageName, image), loader, body -> {
            if (accepted(context, body.getRESPONSESTATUS(), body.getMessage())) {
                success(context, body.getMessage());
                postToFragment(body.getMessage(), "PostFosImage");
            }
        });
    }

    /**
     * The user's AEPS logins: posts (RechargeResponse JSON, one row in Table, "bc_detail"). The endpoint's
     * AEPS user id and password have no source in the app: they go empty, and the server answers for the user.
     */
    public void GetBC_Detail(final Context context, CustomLoader loader) {
        send(context, getEndPoint().GetBC_Detail(mobile(context), password(context), "", ""), loader, body -> {
            if (accepted(context, body)) {
                postToFragment(new Gson().toJson(body), "bc_detail");
            }
        });
    }

    /** The user's mPOS terminal: posts ("mpos_device_mapped", "provider,terminalId"), keyed by message. from is the caller's tag. */
    public void MposDeviceMapped(final Context context, String terminalId, String from, CustomLoader loader) {
        send(context, getEndPoint().MposDeviceMapped(mobile(context), password(context), terminalId), loader, body -> {
            if (accepted(context, body)) {
                postToFragment("mpos_device_mapped", body.getProvider() + "," + body.getTerminalId());
            }
        });
    }

    /** Shows the wallet balance of the downline user child and closes dialog; a refusal leaves it open. from is the caller's tag. */
    public void CheckBalanceDownline(final Context context, final String child, final Dialog dialog, String from, CustomLoader loader) {
        send(context, getEndPoint().CheckBalanceDownline(mobile(context), password(context), child), loader, body -> {
            if (accepted(context, body)) {
                dialog.dismiss();
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Balance")
                        .setContentText(child + ": ₹ " + body.getPrepaidWallet()).show();
            }
        });
    }

    public void Alert(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE).setTitleText("Alert").setContentText(message).show();
    }
}
