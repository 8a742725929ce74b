/*
 * Runs a balance inquiry: it collects an Aadhaar number, a bank and a fingerprint device, captures
 * biometric PID data through an external RD service app, posts it to a payments API and returns
 * the server's reply to the launching activity. onCreate reads the per-device PID option strings
 * and the customer name from the launching intent, and updateSubmitButton enables submit only when
 * all three inputs are valid. Submit opens a consent sheet, then dispatchDeviceCapture starts the
 * matching capture, and onActivityResult routes each result by request code, sending good captures
 * to sendBalanceInquiry. The launchMorphoService path takes two steps, device info first and
 * capture second, and shares deviceInfo between them. Both the success path and the exit
 * confirmation end with setResult and finish.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import maha.ApiClient;
import maha.AppUtils;
import maha.CaptureResponse;
import maha.Constants;
import maha.RdServiceHelper;
import maha.SessionManager;
import maha.TransactionRequest;

import okhttp3.ResponseBody;

import org.briradex.aepslib.R;

import retrofit2.Call;
import retrofit2.Response;

public class BalanceInquiryActivity extends AppCompatActivity {


    private RelativeLayout parentLayout;
    private View closeButton;
    private EditText aadharNumberEdit;
    /**
     * PID option strings taken from the launching intent, one per device; each is passed unchanged
     * as the PID_OPTIONS extra of its device's capture intent, and stays null if the extra is
     * absent.
     */
    private String morphoData, mantraData, secuGenData, tatvikData, starTekData;
    private Button balanceInquiryButton;
    private TextView customerNameView;
    /**
     * selectedDevice holds the device spinner's current text, placeholder included, and is null
     * until the spinner first reports a selection.
     */
    private String selectedDevice, transactionType;
    private Spinner bankSpinner, deviceSpinner;
    private LinearLayout bankLayout;
    private TextView bankNameView;
    private ArrayAdapter<String> deviceAdapter;
    /**
     * Index 0 is the placeholder that updateSubmitButton rejects; the other entries must match,
     * ignoring case, the strings dispatchDeviceCapture compares against, or choosing them starts
     * no capture.
     */
    private String[] deviceNames = {"Select Device", "Mantra", "Morpho", "Tatvik", "Startek", "SecuGen"};
    /**
     * IIN of the chosen bank, parsed from the bank picker's result; it is reset to 0 each time the
     * picker opens and is sent as text in the request.
     */
    private int bankIin;
    private ImageView logoView;
    private Context context = this;
    /**
     * Device info parsed in onActivityResult case 1 and kept so that case 2 can parse the captured
     * PID data against it.
     */
    private CaptureResponse deviceInfo;

    @Override
    public void onBackPressed() {
        // Back press goes through the same confirmation dialog as the close button instead of
        // finishing at once.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_inquiry);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().hide();
        }
        bindViews();
        mantraData = getIntent().getStringExtra("mantraData");
        morphoData = getIntent().getStringExtra("morphoData");
        // This field is read from the key "secureGenData", not from a key that matches the field
        // name.
        secuGenData = getIntent().getStringExtra("secureGenData");
        tatvikData = getIntent().getStringExtra("tatvikData");
        starTekData = getIntent().getStringExtra("starTekData");
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        deviceAdapter = new ArrayAdapter<String>(context, R.layout.spinner_textview_layout, deviceNames);
        deviceSpinner.setAdapter(deviceAdapter);
        transactionType = getIntent().getStringExtra("TransactionType");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and IIN are cleared before the picker opens, so if the picker is
                // cancelled the form has no bank and the call below leaves submit disabled.
                bankNameView.setText("Select Bank");
                bankIin= 0;
                Intent intent = new Intent(context, BankSelectionActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                updateSubmitButton();
            }
        });
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner also reports its initial selection at position 0, so selectedDevice
                // is first set to the placeholder here.
                selectedDevice = adapterView.getItemAtPosition(i).toString();
                updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Inserts a space after every group of four Aadhaar digits
        aadharNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // oldChar is the text after the edit; count is the number of characters just
                // inserted, so zero means a deletion.
                String oldChar = aadharNumberEdit.getText().toString();
                // The watcher is detached while setText runs, because setText would otherwise call
                // onTextChanged on this same watcher again and recurse.
                aadharNumberEdit.removeTextChangedListener(this);
                if (count == 0) {
                    // Lengths 5 and 10 sit just after a separator: deleting from "1234 5" leaves
                    // "1234 ", which is trimmed to "1234", so the trailing space goes with the
                    // digit.
                    if (oldChar.length() == 5 || oldChar.length() == 10) {
                        aadharNumberEdit.setText(oldChar.substring(0, oldChar.length() - 1));
                    }
                } else if (oldChar.length() >= 1 && oldChar.length() <= 10) {
                    // Typing the fourth digit turns "1234" into "1234 ", and the ninth character
                    // turns "1234 5678" into "1234 5678 ".
                    if (oldChar.length() == 4 || oldChar.length() == 9) {
                        aadharNumberEdit.setText(oldChar.substring(0, oldChar.length()) + " ");

                    } else if (oldChar.length() == 5 || oldChar.length() == 10) {
                        aadharNumberEdit.setText(oldChar.substring(0, oldChar.length() - 1) + " " + oldChar.charAt(oldChar.length() - 1));
                    }
                }
                aadharNumberEdit.addTextChangedListener(this);
                // Logs the digit count with separators removed, the same count updateSubmitButton
                // checks.
                Log.w("test", "card No length: " + aadharNumberEdit.getText().toString().replace(" ", "").length());
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText can move the cursor, so it is put back at the end after every change.
                aadharNumberEdit.setSelection(aadharNumberEdit.getText().length());
            }

        });
        balanceInquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConsentDialog();

            }
        });
        // Sets the starting button state; with the Aadhaar field empty, the first test in
        // updateSubmitButton fails and the && stops before selectedDevice, which may still be
        // null, is read.
        updateSubmitButton();
    }



    /**
     * Fills a TransactionRequest from session values, the chosen bank, the Aadhaar number and
     * every field of the capture result, then posts it asynchronously. dialog is the progress
     * dialog opened by onActivityResult, and it is dismissed in both the response and the failure
     * callback.
     */
    private void sendBalanceInquiry(final Dialog dialog, CaptureResponse deviceInfo) {
        TransactionRequest request = new TransactionRequest();
        request.setAgentId(SessionManager.getInstance().getAgentId());
        request.setPartnerId(SessionManager.getInstance().getPartnerId());
        // The int IIN is sent as a string, so a form with no bank would send "0".
        request.setBankIin("" + bankIin);
        request.setCi(deviceInfo.getCi());
        request.setDc(deviceInfo.getDc());
        request.setDpId(deviceInfo.getDpId());
        request.setHmac(deviceInfo.getHmac());
        request.setMc(deviceInfo.getMc());
        request.setMi(deviceInfo.getMi());
        request.setNmPoints(deviceInfo.getNmPoints());
        request.setPidData(deviceInfo.getPidData());
        request.setPidDataType(deviceInfo.getPidDataType());
        request.setQScore(deviceInfo.getQScore());
        request.setRdsId(deviceInfo.getRdsId());
        request.setRdsVer(deviceInfo.getRdsVer());
        request.setSessionKey(deviceInfo.getSessionKey());
        request.setPartnerKey(SessionManager.getInstance().getPartnerKey());
        request.setDeviceId(new AppUtils().getDeviceId(context));
        // The separators added by the text watcher are stripped, so "1234 5678 9012" is sent as
        // "123456789012".
        request.setAadharNumber(aadharNumberEdit.getText().toString().replace((" "), ""));
        request.setOutletId(SessionManager.getInstance().getOutletId());
        request.setMobileNumber("" + getIntent().getStringExtra("edit_mobile_verify"));
        request.setBankName("" + bankNameView.getText().toString().trim());
        request.setLocation("" + SessionManager.getInstance().getLocation());
        // The amount is fixed at "0" for this request.
        request.setAmount("0");
        // Retrofit's enqueue runs the call in the background and, on Android, delivers the
        // callbacks on the main thread, so the UI calls inside them are allowed.
        ApiClient.getService("https://uat.payments.example/AEPS/")
                .sendTransaction(request)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dialog.dismiss();
                        // Only HTTP 200 counts as success; any other code, including other 2xx
                        // codes, shows a generic error and leaves the activity open for another
                        // try.
                        if (response.code() == 200) {
                            try {
                                Intent intent = new Intent();
                                // string() reads the whole body. If it throws, or the body is
                                // null, the catch shows a server error and the activity does not
                                // finish.
                                intent.putExtra("Response", response.body().string());
                                intent.putExtra("StatusCode", Constants.SUCCESS_STATUS_CODE);
                                intent.putExtra("Message", Constants.SUCCESS_MESSAGE);
                                // The caller receives the raw response text, the success code and
                                // message, and its own TransactionType extra echoed back.
                                intent.putExtra("TransactionType", getIntent().getStringExtra("TransactionType"));
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (Exception e) {
                                new AppUtils().showMessage(parentLayout, "Server Error.Please try again later", Constants.ERROR);
                                e.printStackTrace();
                            }
                        } else {
                            new AppUtils().showMessage(parentLayout, "Something went wrong.Please try again later.", Constants.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached on network errors or when the call cannot complete; the activity
                        // stays open.
                        dialog.dismiss();
                        new AppUtils().showMessage(parentLayout, "Connection Problem.Please try again later.", Constants.ERROR);
                    }
                });

    }

    // Enables the submit button once a 12-digit Aadhaar number, a bank and a device are chosen
    private void updateSubmitButton() {
        int validate = 0;
        // All three must hold: exactly 12 digits once spaces are removed, a bank label other than
        // the placeholder text, and a device other than the placeholder row.
        if (aadharNumberEdit.getText().toString().replace(" ", "").length() == 12 && !bankNameView.getText().toString().trim().equalsIgnoreCase("Select Bank") && !selectedDevice.equalsIgnoreCase("Select Device")) {
            validate = 1;
        }
        // Fourteen characters is a full number with its two separators, for example "1234 5678
        // 9012"; the keyboard is hidden only while the field has focus.
        if (aadharNumberEdit.getText().toString().length() == 14 && aadharNumberEdit.isFocused()) {
            new AppUtils().hideKeyboard(aadharNumberEdit, this);
        }
        if (validate != 0) {
            // Clickability and colour change together, so the colour always shows whether a tap
            // will open the consent sheet.
            balanceInquiryButton.setClickable(true);
            balanceInquiryButton.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            balanceInquiryButton.setClickable(false);
            balanceInquiryButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
        }
    }

    /**
     * Maps the spinner text, ignoring case, to its capture method; the placeholder or any
     * unmatched value does nothing.
     */
    private void dispatchDeviceCapture() {
        if (selectedDevice.equalsIgnoreCase("Mantra")) {
            captureMantra();
        } else if (selectedDevice.equalsIgnoreCase("Morpho")) {
            // This path first asks the RD service for device info and captures only after
            // onActivityResult case 1 checks it; the other devices capture directly.
            launchMorphoService();
        } else if (selectedDevice.equalsIgnoreCase("SecuGen")) {
            captureSecuGen();
        } else if (selectedDevice.equalsIgnoreCase("Tatvik")) {
            captureTatvik();
        } else if (selectedDevice.equalsIgnoreCase("Startek")) {
            captureStartek();
        }
    }

    /**
     * Sends the RD service INFO action to the one package checked above, with request code 1. If
     * that package is missing, a dialog offers to open its store page.
     */
    private void launchMorphoService() {
        if (AppUtils.isPackageInstalled("com.scl.rdservice", context.getPackageManager())) {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            intent.setPackage("com.scl.rdservice");
            startActivityForResult(intent, 1);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Morpho RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opening the store page can fail, for example when no app handles the view
                    // intent, so the error is caught and shown as a message.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")));
                    } catch (Exception e) {
                        new AppUtils().showMessage(parentLayout, "Something went wrong.Please try again later.", Constants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Second step of the launchMorphoService path: onActivityResult case 1 calls it, it sends the
     * CAPTURE action with this device's PID options to the same package, and the result comes back
     * as request code 2.
     */
    private void captureMorpho() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.setPackage("com.scl.rdservice");
        intent.putExtra("PID_OPTIONS", morphoData);
        startActivityForResult(intent, 2);
    }

    /**
     * If the device's RD service package is installed, the capture starts with request code 3;
     * otherwise the download prompt is shown.
     */
    private void captureMantra() {
        if (AppUtils.isPackageInstalled("com.mantra.rdservice", context.getPackageManager())) {
            // No package is set on this intent, so the system resolves the capture action among
            // installed apps that handle it; the package check above only decides whether to
            // launch.
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", mantraData);
            startActivityForResult(intent, 3);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Mantra RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));
                    } catch (Exception e) {
                        new AppUtils().showMessage(parentLayout, "Something went wrong.Please try again later.", Constants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Same pattern as captureMantra: the install check, a capture with this device's PID options
     * under request code 4, or the download prompt.
     */
    private void captureSecuGen() {
        if (AppUtils.isPackageInstalled("com.secugen.rdservice", context.getPackageManager())) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", secuGenData);
            startActivityForResult(intent, 4);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("SecuGen RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.secugen.rdservice")));
                    } catch (Exception e) {
                        new AppUtils().showMessage(parentLayout, "Something went wrong.Please try again later.", Constants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Same pattern as captureMantra, with request code 5 and this device's PID options.
     */
    private void captureTatvik() {
        if (AppUtils.isPackageInstalled("com.tatvik.bio.tmf20", context.getPackageManager())) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", tatvikData);
            startActivityForResult(intent, 5);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Tatvik RD Services Not Found.Click OK to Download Now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20")));
                    } catch (Exception e) {
                        new AppUtils().showMessage(parentLayout, "Something went wrong.Please try again later.", Constants.ERROR);
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    private void confirmExit() {
        showExitConfirmation();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. It also
     * loads the session's logo URL into the header, showing the bundled logo as a placeholder.
     */
    public void bindViews() {
        parentLayout = findViewById(R.id.parentLayout);
        closeButton = findViewById(R.id.cross);
        aadharNumberEdit = findViewById(R.id.AadharNumberEditText);
        balanceInquiryButton = findViewById(R.id.btn_balInq);
        customerNameView = findViewById(R.id.tv_customerName);
        bankSpinner = findViewById(R.id.spinnerBankName);
        deviceSpinner = findViewById(R.id.spinnerDevice);
        bankLayout = findViewById(R.id.BankLayout);
        bankNameView = findViewById(R.id.BankNameTextView);
        logoView = findViewById(R.id.logo_appHeader);
        Glide.with(context).load(SessionManager.getInstance().getLogoUrl()).apply(new RequestOptions().placeholder(R.drawable.aeps_logo)).into(logoView);
    }

    /**
     * Same pattern as the other capture methods, with request code 6, but it uses the framework
     * AlertDialog, and a failure to open the store page is only logged, with no message.
     */
    public void captureStartek() {

        if (AppUtils.isPackageInstalled("com.acpl.registersdk", getPackageManager())) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", starTekData);
            startActivityForResult(intent, 6);

        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("Startek RD Service not found. Click OK to download now.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Capture can start only from this sheet's submit button, and that button stays disabled until
     * the consent box is ticked.
     */
    public void showConsentDialog() {
        final BottomSheetDialog sheet = new BottomSheetDialog(context);
        // The sheet cannot be cancelled, so back press and outside taps do nothing; only the cross
        // or submit closes it.
        sheet.setCancelable(false);
        // requestFeature must be called before content is set, which is why it comes before
        // setContentView; calling it later throws.
        sheet.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sheet.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        View mView = LayoutInflater.from(context).inflate(R.layout.consent_dialog, null);
        sheet.setContentView(mView);
        // A fully transparent background, so only the inflated layout's own shape is visible.
        sheet.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        final CheckBox consentCheckBox = sheet.findViewById(R.id.consentPermission);
        ImageView crossIcon = sheet.findViewById(R.id.ivCrossIcon);
        final Button submitButton = sheet.findViewById(R.id.consentSubmitButton);
        // Both start reset each time the sheet opens, so every inquiry needs a fresh tick.
        submitButton.setEnabled(false);
        submitButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
        consentCheckBox.setChecked(false);
        consentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.bitGreen));
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet, then starts the capture for the device selected at this
                // moment.
                sheet.dismiss();
                dispatchDeviceCapture();
            }
        });
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();

            }
        });


        sheet.show();
        

    }

    /**
     * On "yes" it returns RESULT_CANCELED with the cancel status code and message, shows a toast
     * and finishes; on "no" it only closes the dialog. It is not cancellable, so one of the two
     * must be tapped.
     */
    public void showExitConfirmation() {
        final Dialog dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(false);
        // As in showConsentDialog, the no-title feature has to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView yesButton = dialog.findViewById(R.id.btn_yes);
        TextView noButton = dialog.findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("StatusCode", Constants.CANCEL_STATUS_CODE);
                intent.putExtra("Message", Constants.CANCEL_MESSAGE);
                setResult(RESULT_CANCELED, intent);
                Toast.makeText(context, Constants.CANCEL_MESSAGE, Toast.LENGTH_SHORT).show();
                finish();
                // Called after finish so that the slide transition replaces the default exit
                // animation.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Request code 100 returns the chosen bank; 1 returns Morpho device info; 2 to 6 return captured PID data
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On OK the bank name is set first. A missing or non-numeric IIN makes parseInt throw; the
        // error is caught and shown, leaving the new name displayed while bankIin stays 0.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    bankNameView.setText(data.getStringExtra("BankName"));
                    bankIin = Integer.parseInt(data.getStringExtra("BankIIN"));
                } catch (Exception e) {
                    e.printStackTrace();
                    new AppUtils().showMessage(parentLayout, "Something went wrong!", Constants.ERROR);
                }
            } else {
                // A cancelled picker returns before updateSubmitButton; the bank was already
                // cleared when the picker opened.
                return;
            }
        } else {
            switch (requestCode) {
                case 1: {
                    // -1 is Activity.RESULT_OK.
                    if (resultCode == -1) {
                        deviceInfo = new RdServiceHelper().parseDeviceInfo(parentLayout, data.getStringExtra("DEVICE_INFO"));
                        // Capture starts only when the parsed device info reports the error code
                        // "919"; any other code ends the flow here without a message, and case 1
                        // returns without refreshing the button.
                        if (deviceInfo.getErrorCode().equalsIgnoreCase("919")) {
                            captureMorpho();
                        }
                    }
                    return;
                }
                case 2: {
                    if (resultCode == -1) {
                        // Unlike the other cases, parsing takes the deviceInfo stored by case 1.
                        CaptureResponse captureMorpho = new RdServiceHelper().parseMorphoPid(parentLayout, data.getStringExtra("PID_DATA"), deviceInfo);
                        // Error code "0" is treated as a good capture: a progress dialog opens and
                        // is passed to sendBalanceInquiry, which dismisses it when the call ends.
                        if (captureMorpho.getErrorCode().equalsIgnoreCase("0")) {
                            sendBalanceInquiry(new AppUtils().showProgressDialog(this), captureMorpho);
                        } else {
                            // For a failed capture, an empty service version string leads to a
                            // message with the error code and info (the appended version adds
                            // nothing); any other version is passed to handleCaptureError.
                            if (RdServiceHelper.getServiceVersion(this, "com.scl.rdservice").equalsIgnoreCase("")) {
                                new AppUtils().showMessage(parentLayout, captureMorpho.getErrorCode() + " : " + captureMorpho.getErrorInfo() + RdServiceHelper.getServiceVersion(this, "com.scl.rdservice"), Constants.ERROR);
                            } else {
                                new RdServiceHelper().handleCaptureError(this, RdServiceHelper.getServiceVersion(this, "com.scl.rdservice"));
                            }
                        }
                    } else {
                        // A cancelled capture returns without refreshing the button.
                        return;
                    }
                    // break, unlike return, falls through to updateSubmitButton at the end.
                    break;
                }
                case 3: {
                    if (resultCode == -1) {
                        // Same handling as case 2, but parsed by parseMantraPid without
                        // deviceInfo, and versions are looked up for this device's package.
                        CaptureResponse mantra = new RdServiceHelper().parseMantraPid(parentLayout, data.getStringExtra("PID_DATA"));
                        if (mantra.getErrorCode().equalsIgnoreCase("0")) {
                            sendBalanceInquiry(new AppUtils().showProgressDialog(this), mantra);
                        } else {
                            if (RdServiceHelper.getServiceVersion(this, "com.mantra.rdservice").equalsIgnoreCase("")) {
                                new AppUtils().showMessage(parentLayout, mantra.getErrorCode() + " : " + mantra.getErrorInfo() + RdServiceHelper.getServiceVersion(this, "com.mantra.rdservice"), Constants.ERROR);
                            } else {
                                new RdServiceHelper().handleCaptureError(this, RdServiceHelper.getServiceVersion(this, "com.mantra.rdservice"));
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case 4: {
                    if (resultCode == -1) {
                        // Same handling as case 3, using parseSecuGenPid and this device's
                        // package.
                        CaptureResponse secuGen = new RdServiceHelper().parseSecuGenPid(parentLayout, data.getStringExtra("PID_DATA"));
                        if (secuGen.getErrorCode().equalsIgnoreCase("0")) {
                            sendBalanceInquiry(new AppUtils().showProgressDialog(this), secuGen);
                        } else {
                            if (RdServiceHelper.getServiceVersion(this, "com.secugen.rdservice").equalsIgnoreCase("")) {
                                new AppUtils().showMessage(parentLayout, secuGen.getErrorCode() + " : " + secuGen.getErrorInfo() + RdServiceHelper.getServiceVersion(this, "com.secugen.rdservice"), Constants.ERROR);
                            } else {
                                new RdServiceHelper().handleCaptureError(this, RdServiceHelper.getServiceVersion(this, "com.secugen.rdservice"));
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                }
                case 5: {
                    if (resultCode == -1) {
                        // Same handling as case 3, using parseTatvikPid and this device's package.
                        CaptureResponse tatvik = new RdServiceHelper().parseTatvikPid(parentLayout, data.getStringExtra("PID_DATA"));
                        if (tatvik.getErrorCode().equalsIgnoreCase("0")) {
                            sendBalanceInquiry(new AppUtils().showProgressDialog(this), tatvik);
                        } else {
                            if (RdServiceHelper.getServiceVersion(this, "com.tatvik.bio.tmf20").equalsIgnoreCase("")) {
                                new AppUtils().showMessage(parentLayout, tatvik.getErrorCode() + " : " + tatvik.getErrorInfo() + RdServiceHelper.getServiceVersion(this, "com.tatvik.bio.tmf20"), Constants.ERROR);
                            } else {
                                new RdServiceHelper().handleCaptureError(this, RdServiceHelper.getServiceVersion(this, "com.tatvik.bio.tmf20"));
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                }

                case 6: {
                    if (resultCode == -1) {
                        // Same handling as case 3, using parseStartekPid and this device's
                        // package.
                        CaptureResponse startek = new RdServiceHelper().parseStartekPid(parentLayout, data.getStringExtra("PID_DATA"));
                        if (startek.getErrorCode().equalsIgnoreCase("0")) {
                            sendBalanceInquiry(new AppUtils().showProgressDialog(this), startek);
                        } else {
                            if (RdServiceHelper.getServiceVersion(this, "com.acpl.registersdk").equalsIgnoreCase("")) {
                                new AppUtils().showMessage(parentLayout, startek.getErrorCode() + " : " + startek.getErrorInfo() + RdServiceHelper.getServiceVersion(this, "com.acpl.registersdk"), Constants.ERROR);
                            } else {
                                new RdServiceHelper().handleCaptureError(this, RdServiceHelper.getServiceVersion(this, "com.acpl.registersdk"));
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                }
                // Any other request code is ignored.
                default:
                    return;
            }
        }
        // Reached only after a bank result with RESULT_OK or after cases 2 to 6 handled an OK
        // capture, so the button state reflects the new bank or the outcome of the capture.
        updateSubmitButton();
    }
}
