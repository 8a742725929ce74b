/*
 * Collects bank, identity and address details plus two document images, lets the user pick an
 * unassigned device and a plan loaded from the server, and submits everything through
 * UtilMethods.ActivateDevice. onCreate calls getIds, which reads the prefill values from the
 * launching intent, binds the views, seeds both spinners with a placeholder row and starts the two
 * server lookups in HitApi. Their replies arrive on GlobalBus as ActivityActivityMessage events,
 * whose payloads fill the spinners. Every text edit, spinner pick or image change reruns a
 * whole-form check that enables the activate button only when all of it is filled in. Camera or
 * gallery images come back through onActivityResult, are scaled down, rotated per EXIF and stored
 * as Base64 JPEG strings in PanLink or AadharLink, with setPic choosing which one.
 */
package com.melvevia.roundpay.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.melvevia.roundpay.Api.Object.MappedDeviceStatus;
import com.melvevia.roundpay.Api.Object.PlanDetailStatus;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is itself the click listener for the submit button and the four add and delete
 * image areas, and onClick tells them apart by comparing view references. Form state lives in
 * fields shared by the UI callbacks, the activity results and the bus handler, so any of them can
 * run the form check.
 */
public class ActivateDevice extends AppCompatActivity implements View.OnClickListener {

    /**
     * The first twelve values are overwritten in getIds with intent extras, and getString yields
     * null for a missing key, so every reader tests null before length. AadharLink and PanLink are
     * either links passed in or, once an image is picked, the Base64 JPEG text of that image. A
     * non-empty value in each is required before the button can enable. setPic holds "1" or "2" to
     * say which image slot the next picked image fills. Id1 and Id2 are the two comma-separated
     * halves of the chosen plan's id.
     */
    String Bank = "", Branch = "", AccNo = "", AccHolderName = "", Ifsc = "", AadharLink = "", PanLink = "", Pincode = "",
            City = "", State = "", PermanentAddress = "", UId = "", SerialNo = "", Plancode = "", Id1 = "", Id2 = "",
            fileNamePan = "", fileNameAadhar = "", image1 = "", setPic = "", picturePath = "", filename = "", ext = "";
    private Button btActivateDevice;
    Preferences pref;
    private Toolbar toolBar;
    private EditText etBank, etBranch, etAccNo, etAccHolderName, etIfsc, etPanNo, etAdharNo, etPermanentAdd,
            etPin, etCity, etState;
    private TextInputLayout tilBank, tilBranch, tilAccNo, tilAccHolderName, tilIfsc, tilPanNo, tilAdharNo, tilPermanentAdd,
            tilPin, tilCity, tilState;
    RelativeLayout rlAddPan, rlAddAadhar, rlDeletePan, rlDeleteAadhar;
    ImageView ivPan, ivAadhar;
    CustomLoader loader;
    LinearLayout llPanLayout, llAdharLayout, llPlanLayout;
    Spinner SpinDevice, SpinPlan;
    TextView tvDisRental, tvDisDeviceCost, tvDisRemark, tvRetRental, tvRetDeviceCost, tvRetRemark;
    /**
     * One parsed response object is reused for both the device reply and the plan reply, and each
     * handler replaces it with a freshly parsed one.
     */
    UserListReportResponse MposDeviceList = new UserListReportResponse();
    /**
     * Replaced as a whole by GetActiveDeviceList. Only entries whose assign status is "0" reach
     * the device spinner, so spinner positions do not line up with this list's indexes.
     */
    public ArrayList<MappedDeviceStatus> MposDevice = new ArrayList<>();
    /**
     * Replaced as a whole by GetPlanList. Its index i matches spinner position i + 1, because
     * PlanList has the placeholder at index 0 followed by one row per plan in this order.
     */
    public ArrayList<PlanDetailStatus> Plans = new ArrayList<>();
    /**
     * Backing lists of the two spinner adapters. An adapter keeps a reference to its list, so
     * adding items and then calling notifyDataSetChanged is enough to show them. Index 0 is the
     * placeholder text, which the listeners and every validator compare against literally.
     */
    ArrayList<String> DeviceList = new ArrayList<>();
    ArrayList<String> PlanList = new ArrayList<>();

    /**
     * Request code passed with the storage permission prompt in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write access are asked for in a single prompt, although
     * verifyStoragePermissions decides whether to prompt from the write permission alone.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Subfolder under the public Pictures directory where getOutputMediaFile places camera
     * captures.
     */
    private static final String IMAGE_DIRECTORY_NAME = "RoundPay";
    /**
     * Chosen in captureImage before the camera launches. onActivityResult reads the captured file
     * from this path, so the value must still be set when the result comes back.
     */
    public Uri fileUri; // file url to store image/video

    /**
     * Request code that sends the camera result into the capture branch of onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Type codes for getOutputMediaFile, which picks a jpg or mp4 name from them. Any other value
     * makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    Uri picUri;
    /**
     * Request code for the gallery pick. onActivityResult checks the camera code first, so this
     * branch runs only for codes other than 100.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Holds the last bitmap decoded by onActivityResult or previewCapturedImage. Because it is
     * static, every instance of this activity shares it and it stays referenced after the activity
     * finishes.
     */
    public static Bitmap bitmap;

    public ImageView cancel;
    /**
     * Base64 JPEG text of the latest image processed in onActivityResult, passed on to setPictures
     * as the link.
     */
    String encodedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before getIds runs, because getIds looks up every view by
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_device);

        getIds();
    }

    /**
     * Performs the whole screen setup, and the order of steps matters. Extras are read first so
     * setValues can prefill from them. Spinner adapters are attached before HitApi so the reply
     * handlers have adapters to notify. Text watchers are attached before setValues, so each
     * prefilled setText fires the matching validator and the button state reflects the prefilled
     * data. getExtras() must be non-null, so the launcher has to pass an extras bundle.
     */
    public void getIds() {
        pref = new Preferences(this);

        // When a key is absent, getString returns null and replaces the "" default. setValues and
        // the validators therefore guard against null.
        Bank = getIntent().getExtras().getString("Bank");
        Branch = getIntent().getExtras().getString("Branch");
        AccNo = getIntent().getExtras().getString("AccNo");
        AccHolderName = getIntent().getExtras().getString("AccHolderName");
        Ifsc = getIntent().getExtras().getString("Ifsc");
        AadharLink = getIntent().getExtras().getString("AadharLink");
        PanLink = getIntent().getExtras().getString("PanLink");
        Pincode = getIntent().getExtras().getString("Pincode");
        City = getIntent().getExtras().getString("City");
        State = getIntent().getExtras().getString("State");
        PermanentAddress = getIntent().getExtras().getString("PermanentAddress");
        UId = getIntent().getExtras().getString("UId");

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setTitle("Activate Device");
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        // The navigation arrow behaves like the system back button.
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_icon);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The full-screen translucent loader is shown before each network call and handed to the
        // UtilMethods call together with the activity.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        etBank = (EditText) findViewById(R.id.et_bank);
        etBranch = (EditText) findViewById(R.id.et_branch);
        etAccNo = (EditText) findViewById(R.id.et_acc_no);
        etAccHolderName = (EditText) findViewById(R.id.et_acc_holder_name);
        etIfsc = (EditText) findViewById(R.id.et_ifsc);
        etPanNo = (EditText) findViewById(R.id.et_pan_no);
        etAdharNo = (EditText) findViewById(R.id.et_adhar_no);
        etPermanentAdd = (EditText) findViewById(R.id.et_permanent_address);
        etPin = (EditText) findViewById(R.id.et_pin);
        etCity = (EditText) findViewById(R.id.et_city);
        etState = (EditText) findViewById(R.id.et_state);

        tilBank = (TextInputLayout) findViewById(R.id.til_bank);
        tilBranch = (TextInputLayout) findViewById(R.id.til_branch);
        tilAccNo = (TextInputLayout) findViewById(R.id.til_acc_no);
        tilAccHolderName = (TextInputLayout) findViewById(R.id.til_acc_holder_name);
        tilIfsc = (TextInputLayout) findViewById(R.id.til_ifsc);
        tilPanNo = (TextInputLayout) findViewById(R.id.til_pan_no);
        tilAdharNo = (TextInputLayout) findViewById(R.id.til_adhar_no);
        tilPermanentAdd = (TextInputLayout) findViewById(R.id.til_permanent_address);
        tilPin = (TextInputLayout) findViewById(R.id.til_pin);
        tilCity = (TextInputLayout) findViewById(R.id.til_city);
        tilState = (TextInputLayout) findViewById(R.id.til_state);

        ivPan = (ImageView) findViewById(R.id.iv_pan_image);
        ivAadhar = (ImageView) findViewById(R.id.iv_adhar_image);

        rlAddPan = (RelativeLayout) findViewById(R.id.rl_add_pan_img);
        rlAddAadhar = (RelativeLayout) findViewById(R.id.rl_add_adhar_img);
        rlDeletePan = (RelativeLayout) findViewById(R.id.rl_pan_del_photo);
        rlDeleteAadhar = (RelativeLayout) findViewById(R.id.rl_adhar_del_photo);

        llPanLayout = (LinearLayout) findViewById(R.id.ll_pan_layout);
        llAdharLayout = (LinearLayout) findViewById(R.id.ll_adhar_layout);
        llPlanLayout = (LinearLayout) findViewById(R.id.ll_plan_detail);

        // The PAN section starts hidden. setValues then sets the visibility of both image sections
        // from whether a link was passed in.
        llPanLayout.setVisibility(View.GONE);

        tvDisRental = (TextView) findViewById(R.id.tv_dis_rental);
        tvDisDeviceCost = (TextView) findViewById(R.id.tv_dis_device_cost);
        tvDisRemark = (TextView) findViewById(R.id.tv_dis_remark);
        tvRetRental = (TextView) findViewById(R.id.tv_ret_rental);
        tvRetDeviceCost = (TextView) findViewById(R.id.tv_ret_device_cost);
        tvRetRemark = (TextView) findViewById(R.id.tv_ret_remark);

        btActivateDevice = (Button) findViewById(R.id.bt_activate_device);

        // Placeholders go in before the adapters are built, so position 0 of each spinner is the
        // prompt row. The exact strings are also checked in the listeners and in every validator,
        // so all of them must change together.
        DeviceList.add("Select Device");
        PlanList.add("Select Plan");
        SpinDevice = (Spinner) findViewById(R.id.spin_device);
        SpinPlan = (Spinner) findViewById(R.id.spin_plan);
        SpinDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder clears SerialNo. Any other row uses its text as the
                // serial sent on submit. Both paths rerun the form check so the button follows the
                // choice.
                if (parent.getItemAtPosition(position).toString().equals("Select Device")) {
                    SerialNo = "";
                    validateSpinDevice();
                } else {
                    SerialNo = SpinDevice.getSelectedItem().toString();
                    Log.e("SerialNo", SerialNo);
                    validateSpinDevice();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter deviceAdapter = new ArrayAdapter(this, R.layout.spinner_item, DeviceList);
        SpinDevice.setAdapter(deviceAdapter);

        SpinPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder clears Plancode and the six detail texts and hides the
                // detail panel. Id1 and Id2 keep the values of the last real plan picked, but the
                // form check still fails while the placeholder is shown.
                if (parent.getItemAtPosition(position).toString().equals("Select Plan")) {
                    Plancode = "";

                    tvDisRental.setText("");
                    tvDisDeviceCost.setText("");
                    tvDisRemark.setText("");
                    tvRetRental.setText("");
                    tvRetDeviceCost.setText("");
                    tvRetRemark.setText("");

                    llPlanLayout.setVisibility(View.GONE);

                    validateSpinDevice();
                } else {
                    // position - 1 maps a spinner row to Plans, because of the placeholder at row
                    // 0. For example, row 2 reads Plans.get(1), the second plan appended by
                    // GetPlanList.
                    tvDisRental.setText(Plans.get(position - 1).getDistributorRental());
                    tvDisDeviceCost.setText(Plans.get(position - 1).getDistributorDeviceCost());
                    tvDisRemark.setText(Plans.get(position - 1).getDistributorRemark());
                    tvRetRental.setText(Plans.get(position - 1).getRetailerRental());
                    tvRetDeviceCost.setText(Plans.get(position - 1).getRetailerDeviceCost());
                    tvRetRemark.setText(Plans.get(position - 1).getRetailerRemark());

                    // The plan id must contain a comma. "A,B" gives Id1 "A" and Id2 "B", while an
                    // id with no comma makes plan[1] throw ArrayIndexOutOfBoundsException inside
                    // the selection callback.
                    Plancode = Plans.get(position-1).getPlansId();
                    String[] plan = Plancode.split(",");
                    Id1 = plan[0];
                    Id2 = plan[1];
                    Log.e("Plancode", Id1 + ":" + Id2);

                    // The panel of distributor and retailer figures is shown only while a real
                    // plan is selected.
                    llPlanLayout.setVisibility(View.VISIBLE);
                    validateSpinDevice();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter planAdapter = new ArrayAdapter(this, R.layout.spinner_item, PlanList);
        SpinPlan.setAdapter(planAdapter);

        // Runs after both adapters are attached, so the reply handlers can call
        // notifyDataSetChanged on them.
        HitApi();

        // Only afterTextChanged does any work. The validator's boolean leads nowhere beyond the
        // early return, so the call is made for its side effects: an error label, focus and the
        // button's enabled state.
        etBank.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every keystroke, including text set programmatically by setValues.
                if (!validateBank()) {
                    return;
                }
            }
        });

        etBranch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateBranch()) {
                    return;
                }
            }
        });

        etAccNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateAccNo()) {
                    return;
                }
            }
        });

        etAccHolderName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            // This method has no @Override annotation but still implements TextWatcher, so it is
            // called like the others.
            public void afterTextChanged(Editable s) {
                if (!validateAccHolderName()) {
                    return;
                }
            }
        });

        etIfsc.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Only emptiness is checked. The code's format is not validated here.
                if (!validateIfsc()) {
                    return;
                }
            }
        });

        etPanNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (!validatePanNo()) {
                    return;
                }
            }
        });

        etAdharNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (!validateAdharNo()) {
                    return;
                }
            }
        });

        etPermanentAdd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (!validatePermanentAddress()) {
                    return;
                }
            }
        });

        etPin.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // This watcher's validator is the only one that also checks a length, exactly six
                // characters.
                if (!validatePin()) {
                    return;
                }
            }
        });

        etCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (!validateCity()) {
                    return;
                }
            }
        });

        etState.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (!validateState()) {
                    return;
                }
            }
        });

        // setValues must come after the watchers are attached so that prefilling triggers
        // validation. setListners comes last, once the button and image areas have been looked up.
        setValues();
        setListners();
    }

    /**
     * Sends the device lookup and the plan lookup back to back and shares one loader between them.
     * The results come back as "device_mapped" and "plan_detail" bus messages. Without a network,
     * only the error dialog is shown and both spinners keep just their placeholders.
     */
    private void HitApi() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(ActivateDevice.this)) {

            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);

            // Called after the loader is shown, so the request runs with the non-cancelable loader
            // covering the screen.
            UtilMethods.INSTANCE.DeviceMapped(ActivateDevice.this, loader);

            UtilMethods.INSTANCE.MposDevicePlan(ActivateDevice.this, loader);

        } else {
            UtilMethods.INSTANCE.NetworkError(ActivateDevice.this,
                    getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network));
        }
    }

    /**
     * Copies each non-empty extra into its field, and a null or "" extra leaves the field blank.
     * Each setText fires that field's watcher, so prefilling runs the validators.
     */
    private void setValues() {
        if (Bank != null && Bank.length() > 0) {
            etBank.setText(Bank);
        }
        if (Branch != null && Branch.length() > 0) {
            etBranch.setText(Branch);
        }
        if (AccNo != null && AccNo.length() > 0) {
            etAccNo.setText(AccNo);
        }
        if (AccHolderName != null && AccHolderName.length() > 0) {
            etAccHolderName.setText(AccHolderName);
        }
        if (Ifsc != null && Ifsc.length() > 0) {
            etIfsc.setText(Ifsc);
        }

        // When a link was passed in, its image section is hidden and the passed string counts
        // toward the form check without a new upload. For example, a non-empty AadharLink extra
        // hides the Aadhar section, and that same string is sent on submit.
        if (AadharLink != null && AadharLink.length() > 0) {
            llAdharLayout.setVisibility(View.GONE);
        } else {
            llAdharLayout.setVisibility(View.VISIBLE);
        }
        if (PanLink != null && PanLink.length() > 0) {
            llPanLayout.setVisibility(View.GONE);
        } else {
            llPanLayout.setVisibility(View.VISIBLE);
        }

        if (Pincode != null && Pincode.length() > 0) {
            etPin.setText(Pincode);
        }
        if (City != null && City.length() > 0) {
            etCity.setText(City);
        }
        if (State != null && State.length() > 0) {
            etState.setText(State);
        }
        if (PermanentAddress != null && PermanentAddress.length() > 0) {
            etPermanentAdd.setText(PermanentAddress);
        }

        if (Pincode != null && Pincode.length() > 0) {
            etPin.setText(Pincode);
        }

    }

    /**
     * Registers this activity for the submit button and the add and delete areas of both image
     * slots. onClick then sorts the clicks by view.
     */
    public void setListners() {
        btActivateDevice.setOnClickListener(this);

        rlAddPan.setOnClickListener(this);
        rlAddAadhar.setOnClickListener(this);
        rlDeletePan.setOnClickListener(this);
        rlDeleteAadhar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The button is enabled only by the validators, so a tap here normally means every field
        // was filled when it was last checked.
        if (view == btActivateDevice) {
            if (UtilMethods.INSTANCE.isNetworkAvialable(ActivateDevice.this)) {

                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);

                // These locals shadow the fields of the same names, so the submit sends what is in
                // the edit texts now, not the intent values. AadharLink, PanLink, SerialNo, UId,
                // Id1 and Id2 are still read from the fields.
                String Bank = etBank.getText().toString();
                String Branch = etBranch.getText().toString();
                String AccNo = etAccNo.getText().toString();
                String AccHolderName = etAccHolderName.getText().toString();
                String Ifsc = etIfsc.getText().toString();
                String PanNo = etPanNo.getText().toString();
                String AdharNo = etAdharNo.getText().toString();
                String PermanentAddress = etPermanentAdd.getText().toString();
                String Pincode = etPin.getText().toString();
                String City = etCity.getText().toString();
                String State = etState.getText().toString();

                // The arguments are positional strings, so their order must match the parameter
                // order of UtilMethods.ActivateDevice exactly.
                UtilMethods.INSTANCE.ActivateDevice(ActivateDevice.this, Bank, Branch,
                        AccNo, AccHolderName, Ifsc,
                        PanNo, AdharNo, AadharLink, PanLink,
                        SerialNo, PermanentAddress, State,
                        Pincode, City, UId, Id1, Id2, loader);

            } else {
                UtilMethods.INSTANCE.NetworkError(ActivateDevice.this,
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }
        } else if (view == rlAddPan) {
            // The permission request is asynchronous, and the picker dialog opens at once without
            // waiting for the answer. setPic is assigned right after the dialog shows but before
            // the user can tap a choice, so the result handlers fill the right slot.
            verifyStoragePermissions(ActivateDevice.this);
            showCameraGalleryDialog();
            setPic = "1";

        } else if (view == rlAddAadhar) {
            verifyStoragePermissions(ActivateDevice.this);
            showCameraGalleryDialog();
            setPic = "2";

        } else if (view == rlDeletePan) {
            // Removing an image clears its link and shows the add area again. The button is
            // disabled directly, since an empty link would fail the form check anyway.
            ivPan.setImageBitmap(null);
            rlAddPan.setVisibility(View.VISIBLE);
            rlDeletePan.setVisibility(View.GONE);
            PanLink = "";
            btActivateDevice.setEnabled(false);

        } else if (view == rlDeleteAadhar) {
            // Same as the PAN delete, but for the Aadhar slot. Clearing AadharLink here also drops
            // a link that came in through the intent, and the section then stays visible for a new
            // pick.
            ivAadhar.setImageBitmap(null);
            rlAddAadhar.setVisibility(View.VISIBLE);
            rlDeleteAadhar.setVisibility(View.GONE);
            AadharLink = "";
            btActivateDevice.setEnabled(false);

        }
    }

    /**
     * This pattern is repeated by each field validator. If its own field is blank after trim, it
     * shows the error, takes focus, disables the button and returns false. Otherwise it checks
     * every other field, both links and both spinners, and enables the button only if all pass. It
     * returns true in both of those cases, so true means only that this field is filled. For
     * example, with Bank typed but the plan spinner on "Select Plan", the button stays disabled
     * and true is returned.
     */
    private boolean validateBank() {
        if (etBank.getText().toString().trim().isEmpty()) {
            tilBank.setError(getString(R.string.err_msg_bank));
            etBank.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            // Every condition must hold for this branch. One blank field, one empty link or one
            // placeholder spinner sends it to the else branch.
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule as validateBank, with Branch as the field checked first and reported on.
     */
    private boolean validateBranch() {
        if (etBranch.getText().toString().trim().isEmpty()) {
            tilBranch.setError(getString(R.string.err_msg_branch));
            etBranch.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the account number field and its own error string.
     */
    private boolean validateAccNo() {
        if (etAccNo.getText().toString().trim().isEmpty()) {
            tilAccNo.setError(getString(R.string.err_msg_account));
            etAccNo.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the account holder name field.
     */
    private boolean validateAccHolderName() {
        if (etAccHolderName.getText().toString().trim().isEmpty()) {
            tilAccHolderName.setError(getString(R.string.err_msg_account_holder));
            etAccHolderName.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the IFSC field. Any non-blank text passes.
     */
    private boolean validateIfsc() {
        if (etIfsc.getText().toString().trim().isEmpty()) {
            tilIfsc.setError(getString(R.string.err_msg_Ifsc));
            etIfsc.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the PAN number field. Its text is separate from the PAN image held in
     * PanLink, and both must be present.
     */
    private boolean validatePanNo() {
        if (etPanNo.getText().toString().trim().isEmpty()) {
            tilPanNo.setError(getString(R.string.err_msg_pan_no));
            etPanNo.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the Aadhar number field. AadharLink, the image, is checked separately in
     * the combined condition.
     */
    private boolean validateAdharNo() {
        if (etAdharNo.getText().toString().trim().isEmpty()) {
            tilAdharNo.setError(getString(R.string.err_msg_adhar_no));
            etAdharNo.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the permanent address field.
     */
    private boolean validatePermanentAddress() {
        if (etPermanentAdd.getText().toString().trim().isEmpty()) {
            tilPermanentAdd.setError(getString(R.string.err_msg_permanent_add));
            etPermanentAdd.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * The pin must be exactly six characters after trimming. "56001" has five characters and gets
     * the error. "560001" passes, and setError("") then replaces the error message, which the
     * other validators leave untouched.
     */
    private boolean validatePin() {
        if (etPin.getText().toString().trim().isEmpty() || etPin.getText().toString().trim().length() != 6) {
            tilPin.setError(getString(R.string.err_msg_pincode));
            etPin.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else {
            tilPin.setError("");
            if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                    && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                    && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                    && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                    && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                    && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                    && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                    && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                    && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                    && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                    && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                    && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                    && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
                btActivateDevice.setEnabled(true);
            } else {
                btActivateDevice.setEnabled(false);
            }
        }
        return true;
    }

    /**
     * Same rule, keyed on the city field.
     */
    private boolean validateCity() {
        if (etCity.getText().toString().trim().isEmpty()) {
            tilCity.setError(getString(R.string.err_msg_city));
            etCity.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * Same rule, keyed on the state field.
     */
    private boolean validateState() {
        if (etState.getText().toString().trim().isEmpty()) {
            tilState.setError(getString(R.string.err_msg_state));
            etState.requestFocus();
            btActivateDevice.setEnabled(false);
            return false;
        } else if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
        return true;
    }

    /**
     * The whole-form check with no field of its own to report on. The spinner listeners call it
     * because a selection change has no error label to show, only the button state to update.
     */
    public void validateSpinDevice() {
        if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && AadharLink != null && !AadharLink.equals("") && PanLink != null && !PanLink.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
    }

    @Override
    public void onStart() {
        // The subscription starts in onStart and ends only in onDestroy, so messages posted while
        // the activity is stopped still reach it and update its lists.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Dispatches on the message text, ignoring case. getFrom carries the JSON payload for the two
     * list replies and the text shown to the user for the activation reply.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityActivityMessage) {
        if (activityActivityMessage.getMessage().equalsIgnoreCase("device_mapped")) {
            GetActiveDeviceList(activityActivityMessage.getFrom());
        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("plan_detail")) {
            GetPlanList(activityActivityMessage.getFrom());
        } else if (activityActivityMessage.getMessage().equalsIgnoreCase("activate_device")) {
            // On the activation message, confirming the dialog finishes this activity and restarts
            // it with the same intent. The extras prefill the new copy, and both spinners reload
            // from the server.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivateDevice.this, SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setContentText(activityActivityMessage.getFrom());
            sweetAlertDialog.setTitleText("Status-");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    finish();
                    startActivity(getIntent());
                    sDialog.dismiss();
                }
            });
            sweetAlertDialog.show();
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        // The output file is chosen before launch and kept in fileUri, because onActivityResult
        // reads the capture from that path. From Android 7 the camera app gets the file as a
        // content URI of the app's FileProvider (a file URI handed to it throws). Without the
        // folder no file is chosen and the camera is not opened.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name includes a timestamp, so each capture gets a new path under the Pictures
        // subfolder.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(this, "Unable to Create the Image File.", Toast.LENGTH_LONG).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UtilMethods.INSTANCE.uriForOtherApp(this, new File(fileUri.getPath())));
        // Lets the camera app write into the content URI it was given. Without this grant it could
        // not store the picture at the chosen output path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Returns a file: URI. The result is null when the folder cannot be created or the type is
     * neither image nor video, and captureImage checks for that null.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * returning image / video
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs is tried only when the folder is missing. A false result means nothing was
            // created and no file name is produced.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");

                // getOutputMediaFileUri then returns null, and captureImage opens no camera.
                return null;
            }
        }

        File mediaFile;
        // The timestamp has one-second resolution, so two captures in the same second get the same
        // name, and the second one writes over the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Rotates a bitmap around its origin and returns the result. With degree 0 the matrix stays
     * identity, so the result has the source's size. Passing true filters the pixels, which
     * smooths edges on rotation.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        if (degree != 0f) {
            matrix.preRotate(degree);
        }
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Decodes the captured file at one eighth of its width and height, so a 4000x3000 photo
     * decodes to 500x375. It then rotates for EXIF 90 or 180 only, encodes the result and passes
     * it to setPictures. A NullPointerException anywhere in the block is caught and printed, and
     * no slot is filled.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmap = null;
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            filename = fileUri.getPath().substring(fileUri.getPath().lastIndexOf("/") + 1);
            Log.e("fileName", filename);
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // ORIENTATION_UNDEFINED is the default when the tag is absent, and it matches neither
            // case, so the bitmap is left unrotated.
            final int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
            }

            String B64Data = getEncoded64ImageStringFromBitmap(bitmap);
            Log.e("bit", String.valueOf(bitmap));

            setPictures(bitmap, setPic, B64Data, filename);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 40 every time, whatever compression the caller has already
     * applied, and encodes the bytes with NO_WRAP, giving a single-line string. The bytes are
     * decoded back into a bitmap only for the log line.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] byteFormat = stream.toByteArray();
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        Log.e("bytearray", byteFormat + "");
        Bitmap bm = BitmapFactory.decodeByteArray(byteFormat, 0, byteFormat.length);
        Log.e("bytearray", bm.toString() + "");
        return imgString;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches end in setPictures, which fills the slot named by setPic and reruns the
        // form check.
        super.onActivityResult(requestCode, resultCode, data);
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // A cancelled capture leaves the slot and the button as they were. On success the path
            // comes from fileUri, set when the camera was launched.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                picturePath = fileUri.getPath();
                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);
                String filePath = picturePath;
                ext = "jpg";
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                // That lets the sample size be chosen before the real decode.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(filePath, options);
                final int REQUIRED_SIZE = 500;
                // Worked example for a 3000x2000 photo. At scale 1, the halves 1500 and 1000 are
                // both at least 500, so the scale becomes 2. At scale 2, the halves 750 and 500
                // still qualify, so it becomes 4. At scale 4, 375 is below 500 and the loop stops.
                // The decode is then about 750x500.
                int scale = 1;
                // halve the sample size until both sides fit the required size
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2;
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(filePath, options);

                Matrix matrix = new Matrix();
                // Applies the EXIF rotation of 0, 90, 180 or 270 degrees from getImageOrientation,
                // so the stored image is upright.
                matrix.postRotate(getImageOrientation(picturePath));
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The Base64 text is built from the rotated bitmap, recompressed at quality 40
                // inside getEncoded64ImageStringFromBitmap.
                encodedString = getEncoded64ImageStringFromBitmap(bmp);
                Log.v("encodedstring", encodedString);

                setPictures(bmp, setPic, encodedString, filename);
            }
        } else if (requestCode == SELECT_PICTURE) {
            // Only a null intent is treated as a failed pick. The result code is not examined in
            // this branch.
            if (data != null) {
                Uri selectedImageUri = data.getData();
                picUri = data.getData();
                // Asks the media provider for the DATA column, a file-system path. The decoders
                // and the EXIF reader below need a path, not a URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();
                Log.v("piccc", "pic");
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                if (picturePath == null) {
                    // No file behind the picture (a cloud album, newer systems): a copy of its bytes
                    // in the app's cache stands in for it.
                    picturePath = UtilMethods.INSTANCE.cacheCopy(this, selectedImageUri);
                }
                Log.v("path", picturePath);

                System.out.println("Image Path : " + picturePath);
                cursor.close();

                // The file name is the text after the last slash of the resolved path, which for a
                // cache copy is whatever name cacheCopy gave it.
                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);

                // ext comes from the path's extension here, while the camera branch fixes it to
                // "jpg".
                ext = getFileType(picturePath);

                String filePath = picturePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(filePath, options);
                final int REQUIRED_SIZE = 500;
                // Same halving rule as the camera branch: the sample size doubles while both
                // halved sides still reach 500.
                int scale = 1;
                // halve the sample size until both sides fit the required size
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                    scale *= 2;
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(filePath, options);

                Matrix matrix = new Matrix();
                // Gallery images also get their EXIF rotation applied, so the preview and the
                // encoded string are upright.
                matrix.postRotate(getImageOrientation(picturePath));
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                encodedString = getEncoded64ImageStringFromBitmap(bmp);
                Log.v("encodedstring", encodedString);

                // setPic was set when the add area was tapped, before the gallery opened, so it
                // names the slot this image fills.
                setPictures(bmp, setPic, encodedString, filename);
            } else {
                Toast.makeText(this, "Unable to Select the Image.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static String getFileType(String url) {
        // Takes the text after the first dot that follows the last slash, in lower case.
        // "/a/photo.JPG" gives "jpg" and "/a/img.v2.png" gives "v2.png". With no dot, indexOf
        // returns -1, the start becomes 0 and the whole string is returned in lower case.
        return url.substring(url.indexOf('.', url.lastIndexOf('/')) + 1).toLowerCase();
    }

    public static int getImageOrientation(final String imagePath) {
        // Starts at 0 so that files without a rotation tag, or files that cannot be read, are left
        // unrotated.
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);


            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing tag defaults to ORIENTATION_NORMAL, which falls through the switch and
            // keeps 0. Flipped and transposed orientations also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            // A read failure is only printed, and the method returns the current rotate value.
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * picType "1" fills the PAN slot and "2" fills the Aadhar slot, and any other value changes
     * nothing. Each branch stores the link and file name, swaps the add area for the delete area,
     * and then runs validateLink on the other slot's link.
     */
    public void setPictures(Bitmap bitmap, String picType, String link, String fileName) {
        if (picType.equals("1")) {
            ivPan.setImageBitmap(bitmap);
            PanLink = link;
            fileNamePan = fileName;
            rlAddPan.setVisibility(View.GONE);
            rlDeletePan.setVisibility(View.VISIBLE);
            // Only the other slot's link is checked, because this slot's link was just set from
            // the new image. With PanLink just set and AadharLink still empty, the button stays
            // disabled.
            validateLink(AadharLink);
        } else if (picType.equals("2")) {
            ivAadhar.setImageBitmap(bitmap);
            AadharLink = link;
            fileNameAadhar = fileName;
            rlAddAadhar.setVisibility(View.GONE);
            rlDeleteAadhar.setVisibility(View.VISIBLE);
            validateLink(PanLink);
        }
    }

    /**
     * The same whole-form check as validateSpinDevice, except that one given link replaces the
     * pair of AadharLink and PanLink. The result depends on which link the caller passes.
     */
    public void validateLink(String link) {
        if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0
                && etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0
                && etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0
                && etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0
                && etIfsc.getText().toString() != null && etIfsc.getText().toString().trim().length() > 0
                && etPanNo.getText().toString() != null && etPanNo.getText().toString().trim().length() > 0
                && etAdharNo.getText().toString() != null && etAdharNo.getText().toString().trim().length() > 0
                && etPermanentAdd.getText().toString() != null && etPermanentAdd.getText().toString().trim().length() > 0
                && etPin.getText().toString() != null && etPin.getText().toString().trim().length() > 0
                && etCity.getText().toString() != null && etCity.getText().toString().trim().length() > 0
                && etState.getText().toString() != null && etState.getText().toString().trim().length() > 0
                && link != null && !link.equals("")
                && !SpinDevice.getSelectedItem().toString().equals("Select Device")
                && !SpinPlan.getSelectedItem().toString().equals("Select Plan")) {
            btActivateDevice.setEnabled(true);
        } else {
            btActivateDevice.setEnabled(false);
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The prompt appears only when write access is missing. The call returns at once, and the
        // grant, if any, applies to later file access, not to the dialog that opens next.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    public void showCameraGalleryDialog() {
        // Cancelable, so back or an outside tap closes it without a choice. setPic still keeps the
        // slot chosen by the tap that opened it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.camera_gallery_popup);
        dialog.show();

        final RelativeLayout rlClose = (RelativeLayout) dialog.findViewById(R.id.rl_close);
        final LinearLayout llCamera = (LinearLayout) dialog.findViewById(R.id.ll_camera);
        final LinearLayout llGallery = (LinearLayout) dialog.findViewById(R.id.ll_gallery);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // captureImage may return without launching the camera when no output file can be
                // made. The dialog is dismissed either way.
                captureImage();
                dialog.dismiss();
            }
        });

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the external images collection. The reply comes back under
                // SELECT_PICTURE with the chosen item's URI in the intent data.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the JSON reply and appends the serial number of each device whose assign status is
     * "0". Other devices never reach the spinner. The rows are appended after any rows already
     * there, so a repeated message adds its serials again.
     */
    private void GetActiveDeviceList(String strDeviceList) {
        Log.e("RetailerListFos", strDeviceList);
        MposDeviceList = new Gson().fromJson(strDeviceList, UserListReportResponse.class);
        MposDevice = MposDeviceList.getDetail();
        if (MposDevice != null && MposDevice.size() > 0) {
            // An empty or missing detail list leaves only the placeholder row, and the form check
            // then stays disabled.
            for (int i = 0; i < MposDevice.size(); i++) {
                if (MposDevice.get(i).getAssignStatus().equals("0")) {
                    DeviceList.add(MposDevice.get(i).getSerialNo());
                }
            }
        }
        ((ArrayAdapter) SpinDevice.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Parses the plan reply and appends each plan's operator label in the order of Plans. That
     * order is what lets the plan listener read Plans.get(position - 1) for a selected row.
     */
    private void GetPlanList(String strPlanList) {
        Log.e("PlanList", strPlanList);
        MposDeviceList = new Gson().fromJson(strPlanList, UserListReportResponse.class);
        Plans = MposDeviceList.getPlanDetail();
        if (Plans != null && Plans.size() > 0) {
            for (int i = 0; i < Plans.size(); i++) {
                // The operator label is only the text shown on the row. The plan listener reads
                // the figures and ids from the matching Plans entry by position.
                PlanList.add(Plans.get(i).getOperator());
            }
        }
        ((ArrayAdapter) SpinPlan.getAdapter()).notifyDataSetChanged();
    }

}
