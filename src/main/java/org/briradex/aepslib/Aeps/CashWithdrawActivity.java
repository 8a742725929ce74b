/*
 * Runs one cash-withdrawal screen: it collects an Aadhaar number, a bank, an amount and a
 * fingerprint device, captures a fingerprint through that device's RD service app, and posts the
 * result to a withdraw endpoint. onCreate wires the views, and each edit calls refreshSubmitState,
 * which makes the withdraw button clickable only when the form is complete. The button checks the
 * amount range and opens a consent sheet, which calls startDeviceCapture to launch one service
 * under its own request code. onActivityResult parses the returned PID data and calls
 * submitTransaction, whose callback hands the server reply back to the caller with RESULT_OK.
 * selectedDevice, bankIin, deviceInfo and the per-device option strings are shared across these
 * steps.
 */
package org.briradex.aepslib.Aeps;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import maha.AepsConstants;
import maha.AepsSession;
import maha.AepsUtils;
import maha.ApiClient;
import maha.PidData;
import maha.PidParser;
import maha.WithdrawRequest;

import okhttp3.ResponseBody;

import org.briradex.aepslib.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener so the three denomination views and the three colour
 * buttons registered in onCreate all reach onClick, where the view id picks the amount to add.
 */
@SuppressWarnings("ConstantConditions")
public class CashWithdrawActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private EditText AadharNoEditText, amountEditText;
    private RelativeLayout parentLayout;
    private Button cashWithdrawButton;
    private View crossButton;
    private TextView customerNameView;
    private ArrayAdapter<String> deviceAdapter;
    private Spinner bankSpinner, deviceSpinner;
    /**
     * Entry 0 is a placeholder; refreshSubmitState and startDeviceCapture compare against these
     * exact texts ignoring case, so renaming an entry means changing those comparisons too.
     */
    private String[] deviceNames = {"Select Device", "Mantra", "Morpho", "Tatvik", "Startek", "SecuGen"};
    /**
     * Filled from the device spinner's onItemSelected with one of the deviceNames texts.
     */
    private String selectedDevice;
    /**
     * PID option strings read from the launching intent in onCreate, one per device, and sent as
     * the PID_OPTIONS extra of that device's capture intent.
     */
    private String mantraData, morphoData, secuGenData, tatvikData, starTekData;
    /**
     * Result of parsing the device-info reply (request code 1); it is kept so the capture reply
     * (request code 2) can be parsed against it.
     */
    private PidData deviceInfo;
    private String transactionType;
    private View addDenomination1, addDenomination2, addDenomination3;
    private Button color1Button, color2Button, color3Button;
    private LinearLayout bankLayout;
    private TextView bankNameView;
    /**
     * Set from the bank picker's result, reset to 0 each time the picker is opened, and sent to
     * the server as a decimal string.
     */
    private int bankIin;
    private ImageView headerLogo;

    /**
     * The activity is its own context, so dialogs, adapters and intents built inside listeners can
     * use this field.
     */
    public CashWithdrawActivity() {
        context = this;
    }

    /**
     * The button becomes clickable only when all four hold: the Aadhaar field has 12 digits once
     * spaces are removed, a bank name other than "Select Bank" is shown, the amount is not blank,
     * and a real device is chosen. For example "1234 5678 9012" counts as 12 digits. It toggles
     * clickability and colour (blue when ready, bitGreen otherwise) rather than the enabled state.
     */
    private void refreshSubmitState() {
        Log.w("testF", "" + selectedDevice);
        boolean flag = AadharNoEditText.getText().toString().replace(" ", "").length() == 12 && (!bankNameView.getText().toString().equalsIgnoreCase("Select Bank")) && (!TextUtils.isEmpty(amountEditText.getText().toString().trim())) && !(selectedDevice.equalsIgnoreCase("Select Device"));
        // 14 characters is 12 digits plus the two spaces the Aadhaar watcher inserts, so the
        // keyboard closes as soon as the number is complete.
        if (AadharNoEditText.getText().toString().length() == 14 && AadharNoEditText.isFocused())
            new AepsUtils().hideKeyboard(AadharNoEditText, this);
        if (flag) {
            cashWithdrawButton.setClickable(true);
            cashWithdrawButton.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            cashWithdrawButton.setClickable(false);
            cashWithdrawButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
        }
    }

    /**
     * The caller has already shown the progress dialog passed in, and both callbacks dismiss it.
     * The request combines session ids and location, the chosen bank, the RD service fields from
     * the parsed PID data, and the form values.
     */
    private void submitTransaction(final Dialog dialog, PidData ekycResponse) {
        WithdrawRequest request = new WithdrawRequest();
        request.setMerchantId(AepsSession.getInstance().getMerchantId());
        request.setAgentId(AepsSession.getInstance().getAgentId());
        request.setOutletId(AepsSession.getInstance().getOutletId());
        request.setBankIin(bankIin + "");
        request.setDeviceProviderId(ekycResponse.getDeviceProviderId());
        request.setRdsId(ekycResponse.getRdsId());
        request.setRdsVersion(ekycResponse.getRdsVersion());
        request.setDeviceCode(ekycResponse.getDeviceCode());
        request.setModelId(ekycResponse.getModelId());
        request.setDeviceCertificate(ekycResponse.getDeviceCertificate());
        request.setCertificateIdentifier(ekycResponse.getCertificateIdentifier());
        request.setSessionKey(ekycResponse.getSessionKey());
        request.setHmac(ekycResponse.getHmac());
        request.setPidData(ekycResponse.getPidData());
        request.setPidDataType(ekycResponse.getPidDataType());
        request.setQualityScore(ekycResponse.getQualityScore());
        request.setFingerCount(ekycResponse.getFingerCount());
        request.setLatitude(AepsSession.getInstance().getLatitude());
        request.setDeviceIdentifier(new AepsUtils().getDeviceIdentifier(context));
        request.setLongitude(AepsSession.getInstance().getLongitude());
        // Spaces added by the formatting watcher are stripped so the server receives the 12 digits
        // alone.
        request.setAadhaarNumber(AadharNoEditText.getText().toString().replace(" ", ""));
        request.setAmount(amountEditText.getText().toString().trim());
        request.setReferenceNumber("000000000");
        // The mobile number comes from the launching intent's "edit_mobile_verify" extra, not from
        // this form.
        request.setMobileNumber(getIntent().getStringExtra("edit_mobile_verify") + "");
        request.setBankName(bankNameView.getText().toString().trim() + "");

        // enqueue sends the call asynchronously; Retrofit on Android delivers both callbacks on
        // the main thread, so they can touch views directly.
        ApiClient.getService("https://uat.payments.example/AEPS/").cashWithdraw(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // Only HTTP 200 ends the screen; any other status shows a snackbar and leaves the
                // form filled, so the user can try again.
                switch (response.code()) {
                    case 200:
                        try {
                            Intent intent = new Intent();
                            // Reading the body as a string can throw an IOException; the catch
                            // below then shows a server error and keeps the activity open instead
                            // of finishing.
                            intent.putExtra("Response", response.body().string());
                            intent.putExtra("StatusCode", AepsConstants.SUCCESS_STATUS_CODE);
                            intent.putExtra("Message", AepsConstants.SUCCESS_MESSAGE);
                            // TransactionType is copied again from the launching intent so the
                            // caller gets back the value it sent.
                            intent.putExtra("TransactionType", getIntent().getStringExtra("TransactionType"));
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            new AepsUtils().showSnackbar(parentLayout, "Server Error.Please try again later", AepsConstants.ERROR);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        new AepsUtils().showSnackbar(parentLayout, "Something went wrong.Please try again later.", AepsConstants.ERROR);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                new AepsUtils().showSnackbar(parentLayout, "Connection Problem.Please try again later.", AepsConstants.ERROR);
            }
        });
    }

    /**
     * Picks the service launcher from the spinner text; the placeholder matches no branch, so
     * nothing is launched. It runs only after the consent sheet is accepted.
     */
    private void startDeviceCapture() {
        if (selectedDevice.equalsIgnoreCase("Mantra"))
            launchMantraService();
        else if (selectedDevice.equalsIgnoreCase("Morpho"))
            launchMorphoService();
        else if (selectedDevice.equalsIgnoreCase("SecuGen"))
            launchSecuGenService();
        else if (selectedDevice.equalsIgnoreCase("Tatvik"))
            launchTatvikService();
        else if (selectedDevice.equalsIgnoreCase("Startek"))
            launchStartekService();
    }

    /**
     * This service takes two steps: a device-info request here (code 1), then, after
     * onActivityResult accepts the info, a capture request (code 2). When the service package is
     * not installed, a dialog offers to open its store page instead.
     */
    private void launchMorphoService() {
        if (AepsUtils.isPackageInstalled("com.scl.rdservice", context.getPackageManager())) {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            intent.setPackage("com.scl.rdservice");
            // Request code 1 is handled by case 1 of onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Morpho RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // If no app can handle the view intent, startActivity throws, and the
                        // catch shows a snackbar instead of crashing the dialog callback.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")));
                    } catch (Exception e) {
                        new AepsUtils().showSnackbar(parentLayout, "Something went wrong.Please try again later.", AepsConstants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Sends the capture request with the option string from the launching intent; its reply
     * arrives as request code 2 and is parsed together with deviceInfo.
     */
    private void captureMorphoFingerprint() {
        Intent PIDIntent = new Intent();
        PIDIntent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        // The capture goes to the Morpho service that gave the device info, as INFO does.
        PIDIntent.setPackage("com.scl.rdservice");
        PIDIntent.putExtra("PID_OPTIONS", morphoData);
        startActivityForResult(PIDIntent, 2);
    }

    /**
     * The installed check looks only at this package, while the capture intent names an action but
     * no package, so Android resolves it like any implicit intent. The reply comes back as request
     * code 3; a missing service leads to the download dialog.
     */
    private void launchMantraService() {
        if (AepsUtils.isPackageInstalled("com.mantra.rdservice", context.getPackageManager())) {
            Intent in = new Intent();
            in.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            in.putExtra("PID_OPTIONS", mantraData);
            startActivityForResult(in, 3);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Mantra RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));
                    } catch (Exception e) {
                        new AepsUtils().showSnackbar(parentLayout, "Something went wrong.Please try again later.", AepsConstants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Same pattern as the other capture launchers, with request code 4 and this device's option
     * string.
     */
    private void launchSecuGenService() {
        if (AepsUtils.isPackageInstalled("com.secugen.rdservice", context.getPackageManager())) {
            Intent in = new Intent();
            in.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            in.putExtra("PID_OPTIONS", secuGenData);
            startActivityForResult(in, 4);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("SecuGen RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.secugen.rdservice")));
                    } catch (Exception e) {
                        new AepsUtils().showSnackbar(parentLayout, "Something went wrong.Please try again later.", AepsConstants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Same pattern with request code 5; here the installed check and the store link use this
     * device's own package name.
     */
    private void launchTatvikService() {
        if (AepsUtils.isPackageInstalled("com.tatvik.bio.tmf20", context.getPackageManager())) {
            Intent in = new Intent();
            in.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            in.putExtra("PID_OPTIONS", tatvikData);
            startActivityForResult(in, 5);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Tatvik RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20")));
                    } catch (Exception e) {
                        new AepsUtils().showSnackbar(parentLayout, "Something went wrong.Please try again later.", AepsConstants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Both the back key and the cross button come here, so leaving the screen always passes
     * through the confirmation dialog.
     */
    private void confirmExit() {
        showConfirmationDialog();
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. Glide shows
     * the bundled logo until the session's logo URL loads, and keeps it if loading fails.
     */
    public void initViews() {

        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        crossButton = findViewById(R.id.cross);
        AadharNoEditText = (EditText) findViewById(R.id.AadharNumberEditText);
        amountEditText = (EditText) findViewById(R.id.edit_amount);
        cashWithdrawButton = (Button) findViewById(R.id.btn_cashWithdraw);
        customerNameView = (TextView) findViewById(R.id.tv_customerName);
        bankSpinner = (Spinner) findViewById(R.id.spinnerBankName);
        deviceSpinner = (Spinner) findViewById(R.id.spinnerDevice);
        addDenomination1 = findViewById(R.id.addDenomination1);
        addDenomination2 = findViewById(R.id.addDenomination2);
        addDenomination3 = findViewById(R.id.addDenomination3);
        color1Button = (Button) findViewById(R.id.buttonColor1);
        color2Button = (Button) findViewById(R.id.buttonColor2);
        color3Button = (Button) findViewById(R.id.buttonColor3);
        bankLayout = (LinearLayout) findViewById(R.id.BankLayout);
        bankNameView = (TextView) findViewById(R.id.BankNameTextView);
        headerLogo = (ImageView) findViewById(R.id.logo_appHeader);
        Glide.with(context).load(AepsSession.getInstance().getLogoUrl()).apply(new RequestOptions().placeholder(R.drawable.aeps_logo)).into(headerLogo);

    }

    /**
     * Same pattern with request code 6, but it builds the framework AlertDialog, and a failure to
     * open the store page is only logged, with no snackbar.
     */
    public void launchStartekService() {
        if (AepsUtils.isPackageInstalled("com.acpl.registersdk", context.getPackageManager())) {
            Intent in = new Intent();
            in.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            in.putExtra("PID_OPTIONS", starTekData);
            startActivityForResult(in, 6);
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Startek RD Service not found. Click OK to download now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * The bottom sheet cannot be dismissed by tapping outside it. Its submit button starts
     * disabled and follows the consent checkbox; submitting closes the sheet and starts the device
     * capture, while the cross closes it and leaves the form as it was.
     */
    public void showConsentDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setCancelable(false);
        // Window features must be requested before content is set, so this call has to come before
        // setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.consent_dialog, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final CheckBox consentPermission = (CheckBox) dialog.findViewById(R.id.consentPermission);
        ImageView ivCrossIcon = (ImageView) dialog.findViewById(R.id.ivCrossIcon);
        Button consentSubmitButton = (Button) dialog.findViewById(R.id.consentSubmitButton);
        // Disabled together with the unchecked box, so the sheet always opens with consent not yet
        // given.
        consentSubmitButton.setEnabled(false);
        consentSubmitButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
        consentPermission.setChecked(false);
        consentPermission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    consentSubmitButton.setEnabled(true);
                    consentSubmitButton.setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    consentSubmitButton.setEnabled(false);
                    consentSubmitButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
                }
            }
        });

        consentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the service is launched, so it is not left on
                // screen when the user comes back from the capture app.
                dialog.dismiss();
                startDeviceCapture();
            }
        });

        ivCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. Yes returns RESULT_CANCELED
     * with the cancel status code and message, shows a toast and finishes the activity; No just
     * closes the dialog.
     */
    public void showConfirmationDialog() {
        final Dialog dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView btnYes = (TextView) dialog.findViewById(R.id.btn_yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("StatusCode", AepsConstants.CANCEL_STATUS_CODE);
                intent.putExtra("Message", AepsConstants.CANCEL_MESSAGE);
                setResult(RESULT_CANCELED, intent);
                Toast.makeText(context, AepsConstants.CANCEL_MESSAGE, Toast.LENGTH_SHORT).show();
                finish();
                // Called after finish so the slide animation applies to this activity's exit.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Routes replies by request code: 100 is the bank picker, 1 and 2 are the two steps of the
     * info-then-capture device, and 3 to 6 are the direct captures. Only cases that reach break go
     * on to refreshSubmitState at the end: a bank reply, or a capture reply with RESULT_OK. Case
     * 1, cancelled captures and unknown codes return early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // A cancelled bank picker leaves the "Select Bank" text set when the picker opened, so
            // the withdraw button stays unclickable.
            case 100:
                if (resultCode != RESULT_OK)
                    return;
                try {
                    bankNameView.setText(data.getStringExtra("BankName"));
                    // The IIN arrives as text; if parsing fails, the catch shows a snackbar, but
                    // the bank name set on the line above stays.
                    bankIin = Integer.parseInt(data.getStringExtra("BankIIN"));
                } catch (Exception e) {
                    e.printStackTrace();
                    new AepsUtils().showSnackbar(parentLayout, "Something went wrong!", AepsConstants.ERROR);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    deviceInfo = new PidParser().parseDeviceInfo(parentLayout, data.getStringExtra("DEVICE_INFO"));
                    // Only an error code of "919" in the device-info reply moves on to the capture
                    // step; any other code stops here without a capture.
                    if (deviceInfo.getErrorCode().equalsIgnoreCase("919")) {
                        captureMorphoFingerprint();
                    }
                }
                return;
            case 2:
                if (resultCode == RESULT_OK) {
                    PidData ekyc = new PidParser().parseMorphoPidData(parentLayout, data.getStringExtra("PID_DATA"), deviceInfo);
                    // An error code of "0" counts as a good capture; the progress dialog is
                    // created here and handed to submitTransaction, which dismisses it.
                    if (ekyc.getErrorCode().equalsIgnoreCase("0")) {
                        submitTransaction(new AepsUtils().showProgressDialog(this), ekyc);
                    } else {
                        // When the service info lookup returns an empty string, the error code and
                        // message go to a snackbar; otherwise the service info is shown in its
                        // place. Each of cases 3 to 6 repeats this with its own package name.
                        if (PidParser.getRdServiceInfo(this, "com.scl.rdservice").equalsIgnoreCase(""))
                            new AepsUtils().showSnackbar(parentLayout, ekyc.getErrorCode() + " : " + ekyc.getErrorInfo() + PidParser.getRdServiceInfo(this, "com.scl.rdservice"), AepsConstants.ERROR);
                        else
                            new PidParser().showRdServiceInfo(this, PidParser.getRdServiceInfo(this, "com.scl.rdservice"));
                    }
                    // This break sits inside the RESULT_OK branch, so only a completed capture
                    // falls through to refreshSubmitState; a cancelled one returns below.
                    break;
                }
                return;
            case 3:
                if (resultCode == RESULT_OK) {
                    PidData ekyc = new PidParser().parseMantraPidData(parentLayout, data.getStringExtra("PID_DATA"));
                    if (ekyc.getErrorCode().equalsIgnoreCase("0")) {
                        submitTransaction(new AepsUtils().showProgressDialog(this), ekyc);
                    } else {
                        if (PidParser.getRdServiceInfo(this, "com.mantra.rdservice").equalsIgnoreCase(""))
                            new AepsUtils().showSnackbar(parentLayout, ekyc.getErrorCode() + " : " + ekyc.getErrorInfo() + PidParser.getRdServiceInfo(this, "com.mantra.rdservice"), AepsConstants.ERROR);
                        else
                            new PidParser().showRdServiceInfo(this, PidParser.getRdServiceInfo(this, "com.mantra.rdservice"));
                    }
                    break;
                }
                return;
            case 4:
                if (resultCode == RESULT_OK) {
                    PidData ekyc = new PidParser().parseSecuGenPidData(parentLayout, data.getStringExtra("PID_DATA"));
                    if (ekyc.getErrorCode().equalsIgnoreCase("0")) {
                        submitTransaction(new AepsUtils().showProgressDialog(this), ekyc);
                    } else {
                        if (PidParser.getRdServiceInfo(this, "com.secugen.rdservice").equalsIgnoreCase(""))
                            new AepsUtils().showSnackbar(parentLayout, ekyc.getErrorCode() + " : " + ekyc.getErrorInfo() + PidParser.getRdServiceInfo(this, "com.secugen.rdservice"), AepsConstants.ERROR);
                        else
                            new PidParser().showRdServiceInfo(this, PidParser.getRdServiceInfo(this, "com.secugen.rdservice"));
                    }
                    break;
                }
                return;
            case 5:
                if (resultCode == RESULT_OK) {
                    PidData ekyc = new PidParser().parseTatvikPidData(parentLayout, data.getStringExtra("PID_DATA"));
                    if (ekyc.getErrorCode().equalsIgnoreCase("0")) {
                        submitTransaction(new AepsUtils().showProgressDialog(this), ekyc);
                    } else {
                        if (PidParser.getRdServiceInfo(this, "com.tatvik.bio.tmf20").equalsIgnoreCase(""))
                            new AepsUtils().showSnackbar(parentLayout, ekyc.getErrorCode() + " : " + ekyc.getErrorInfo() + PidParser.getRdServiceInfo(this, "com.tatvik.bio.tmf20"), AepsConstants.ERROR);
                        else
                            new PidParser().showRdServiceInfo(this, PidParser.getRdServiceInfo(this, "com.tatvik.bio.tmf20"));
                    }
                    break;
                }
                return;
            case 6:
                if (resultCode == RESULT_OK) {
                    // Same as the other capture cases, using this device's parser and package name
                    // for the service info lookup.
                    PidData eKyc = new PidParser().parseStartekPidData(parentLayout, data.getStringExtra("PID_DATA"));
                    if (eKyc.getErrorCode().equalsIgnoreCase("0")) {
                        submitTransaction(new AepsUtils().showProgressDialog(this), eKyc);
                    } else {
                        if (PidParser.getRdServiceInfo(this, "com.acpl.registersdk").equalsIgnoreCase(""))
                            new AepsUtils().showSnackbar(parentLayout, eKyc.getErrorCode() + " : " + eKyc.getErrorInfo() + PidParser.getRdServiceInfo(this, "com.acpl.registersdk"), AepsConstants.ERROR);
                        else
                            new PidParser().showRdServiceInfo(this, PidParser.getRdServiceInfo(this, "com.acpl.registersdk"));
                    }
                    break;
                }
                return;
            default:
                return;
        }
        refreshSubmitState();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Adds 500, 1000 or 2000 to the number already in the field, with an empty field counting as
     * 0. For example 1000 plus a 2000 tap gives 3000, which is accepted, while 1500 plus 2000
     * gives 3500, which is refused and leaves the field unchanged. Taps on the colour buttons
     * match no branch, so the field is rewritten with its current value, or "0" if it was empty.
     */
    @Override
    public void onClick(View view) {
        int amount;
        if (!amountEditText.getText().toString().equalsIgnoreCase(""))
            amount = Integer.parseInt(amountEditText.getText().toString().trim());
        else
            amount = 0;

        Animation animation = null;
        if (view.getId() == R.id.addDenomination1) {
            amount += 500;
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            color1Button.startAnimation(animation);

        } else if (view.getId() == R.id.addDenomination2) {
            amount += 1000;
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            color2Button.startAnimation(animation);

        } else if (view.getId() == R.id.addDenomination3) {
            amount += 2000;
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            color3Button.startAnimation(animation);
        }
        // The limit is checked before setText, so a refused tap never changes the field or
        // triggers its watcher.
        if (amount > 3000) {
            new AepsUtils().showSnackbar(parentLayout, "Amount Should be less than ₹3000!", AepsConstants.ERROR);
            return;
        }
        amountEditText.setText("" + amount);
    }

    /**
     * setContentView must come before initViews, and initViews before any listener is attached,
     * because each listener uses the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().hide();
        }
        initViews();
        addDenomination1.setOnClickListener(this);
        addDenomination2.setOnClickListener(this);
        addDenomination3.setOnClickListener(this);
        color1Button.setOnClickListener(this);
        color2Button.setOnClickListener(this);
        color3Button.setOnClickListener(this);

        mantraData = getIntent().getStringExtra("mantraData");
        morphoData = getIntent().getStringExtra("morphoData");
        // The intent extra key is "secureGenData", which differs from the field name.
        secuGenData = getIntent().getStringExtra("secureGenData");
        tatvikData = getIntent().getStringExtra("tatvikData");
        starTekData = getIntent().getStringExtra("starTekData");
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        deviceAdapter = new ArrayAdapter<>(context, R.layout.spinner_textview_layout, deviceNames);
        deviceSpinner.setAdapter(deviceAdapter);
        transactionType = getIntent().getStringExtra("TransactionType");
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // Opening the bank picker first clears the name and IIN and refreshes the button, so the
        // form counts as incomplete until the picker returns a bank under request code 100.
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bankNameView.setText("Select Bank");
                bankIin = 0;
                Intent i = new Intent(context, BankSelectionActivity.class);
                startActivityForResult(i, 100);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                refreshSubmitState();
            }
        });
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Stores the item's text; position 0 gives "Select Device", which
                // refreshSubmitState treats as no choice.
                selectedDevice = adapter.getItemAtPosition(position).toString();
                refreshSubmitState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Groups the Aadhaar number as "XXXX XXXX XXXX" while typing and deleting
        AadharNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The watcher removes itself while it calls setText, so its own edit does not call it
            // again, and adds itself back afterwards. When text is deleted (count 0) and the
            // result ends in a group space, as with "1234 " at length 5, the trailing space is
            // dropped. When text is typed, length 4 or 9 gets a space appended ("1234" becomes
            // "1234 "), and a fifth or tenth character typed with no space before it is split off
            // ("12345" becomes "1234 5"). Past 10 characters nothing is reformatted.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strCurrent = AadharNoEditText.getText().toString();
                AadharNoEditText.removeTextChangedListener(this);

                if (count == 0) {
                    if (strCurrent.length() == 5 || (strCurrent.length() == 10))
                        AadharNoEditText.setText(strCurrent.substring(0, strCurrent.length() - 1));
                } else {
                    if (strCurrent.length() >= 1 && strCurrent.length() <= 10) {
                        if (strCurrent.length() == 4 || strCurrent.length() == 9)
                            AadharNoEditText.setText(strCurrent.substring(0, strCurrent.length()) + " ");
                        else if (strCurrent.length() == 5 || strCurrent.length() == 10)
                            AadharNoEditText.setText(strCurrent.substring(0, strCurrent.length() - 1) + " " + strCurrent.charAt(strCurrent.length() - 1));
                    }
                }
                AadharNoEditText.addTextChangedListener(this);
                Log.w("test", "card No length: " + AadharNoEditText.getText().toString().replace(" ", "").length());
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText puts the cursor back at the start, so it is moved to the end after every
                // change to keep typing in order.
                AadharNoEditText.setSelection(AadharNoEditText.getText().length());
            }
        });
        // Amount edits only need the withdraw button re-evaluated; limits are checked on tap and
        // on submit.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The amount must lie between 500 and 3000, both included: 499 is refused as too low, 3000
        // passes, 3001 is refused as too high. A passing amount opens the consent sheet, which
        // leads on to the fingerprint capture.
        cashWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both limits become Float values (500.0 and 3000.0) so they can be compared with
                // the amount parsed as a float.
                Float minamt = Float.parseFloat(String.valueOf(500));
                Float maxamt = Float.parseFloat(String.valueOf(3000));

                if (minamt > Float.parseFloat(amountEditText.getText().toString())) {
                    new AepsUtils().showSnackbar(parentLayout, "Amount should be more than ₹500!", AepsConstants.ERROR);
                } else if (maxamt < Float.parseFloat(amountEditText.getText().toString())) {
                    new AepsUtils().showSnackbar(parentLayout, "Amount should be less than ₹3000!", AepsConstants.ERROR);
                } else
                    showConsentDialog();
            }
        });
        // Sets the button's starting state once the views and listeners are in place.
        refreshSubmitState();
    }
}
