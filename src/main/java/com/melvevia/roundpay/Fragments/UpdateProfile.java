/*
 * Runs a three-tab profile editor for an outlet: personal and outlet details, bank details, and
 * document images, each tab with its own update button. Dropdown options and the saved profile
 * arrive together as one JSON string in a bus message. Gson parses that string into lists that
 * back the spinners, and then the fields and spinner selections are filled from the first profile
 * entry. Choosing a state rebuilds the district list from the same JSON, and a six-character
 * pincode starts an area lookup whose reply fills the area spinner. Validators run on each edit
 * and selection, and they enable a tab's button only when all of that tab's required values are
 * present. Camera or gallery images are downscaled, turned by their EXIF orientation,
 * JPEG-compressed and Base64-encoded into one of five slots chosen by setPic, and the update
 * methods hand the collected values to UtilMethods.
 */
package com.melvevia.roundpay.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melvevia.roundpay.Activities.BankListScreen;
import com.melvevia.roundpay.Api.Object.AreaData;
import com.melvevia.roundpay.Api.Object.SpinnerDeatilObject;
import com.melvevia.roundpay.Api.Object.UserDetailObject;
import com.melvevia.roundpay.Api.Response.SpinnerDetailResponse;
import com.melvevia.roundpay.DMR.dto.DMR;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.FragmentActivityMessage;
import com.melvevia.roundpay.Util.GetLocation;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;
import com.melvevia.roundpay.usefull.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own View.OnClickListener, so one onClick serves the tabs, image rows, radio
 * buttons, date field, bank field and update buttons registered in setListners; it tells them
 * apart by comparing view references.
 */
public class UpdateProfile extends Fragment implements View.OnClickListener{

    /**
     * Each spinner shows a prompt string at position 0 followed by server items. For shop, state,
     * location, qualification and population, a spinner position p therefore maps to index p - 1
     * of the matching spinnerDetailObject list. Area and district are resolved from the selected
     * text instead.
     */
    Spinner SpinShop, SpinDistrict, SpinQualification, SpinPopulation, SpinState, SpinLocation, SpinArea;
    /**
     * Each adapter is built in getIds over the matching String list below. Later updates change
     * those lists in place, and no adapter is rebuilt after getIds.
     */
    ArrayAdapter<String>DistrictAdapter, QualificationAdapter, PopulationAdapter, stateAdapter, locationAdapter, areaAdapter, shopAdapter;
    /**
     * rlDistrict is hidden while the state prompt is selected. rlArea stays hidden until an area
     * reply has been turned into a list, and it is hidden again whenever the pincode is blank or
     * not six characters long.
     */
    RelativeLayout rlImage, rlPanNo, rlGstApproved, rlAdharImage, rlShopImage, rlArea, rlDistrict;
    RoundedImageView ivProfileImage;
    /**
     * SetValues first fills these with the image addresses built from the saved profile;
     * setPictures replaces one with the file name once a new image is picked for that slot.
     */
    TextView tvPanNo, tvGstApproved, tvAdharImage, tvShopImage;
    EditText etFirstName, etLastName, etPhoneNo1, etPhoneNo2, etOutletName, etLandmark, etEmail, etDOB, etPermanentAddress,
            etCurrentAddress, etPinCode, etAdharCard, etPanCard, etGst, etBank, etBranch, etAccNo, etAccHolderName, etIfscCode,
            etBeneficiaryCode;
    /**
     * onClick and SetValues keep these two mutually exclusive by hand, and each of them writes
     * OtpStatus at the same time.
     */
    RadioButton radioEnable, radioDisable;
    /**
     * Each button is enabled or disabled only by its own tab's validators. A click leads to
     * UpdateOutlet, UpdateBank or UpdateDocument.
     */
    Button btUpdateOutlet, btUpdateBank, btUpdateDocument;
    LinearLayout llPersonalDetail, llBankDetail, llDocumentation;
    /**
     * View1 to View3 are the tab indicators, and the three View* panels are the tab bodies. Given
     * the argument orders used in onClick, clickToolBar leaves exactly one indicator and one panel
     * visible.
     */
    View View1, View2, View3, ViewPersonalDetail, ViewBankDetail, ViewDoumentation;
    CustomLoader loader;
    /**
     * tilPincode and tilPinCode are both looked up from R.id.til_pincode, so they refer to the
     * same view.
     */
    TextInputLayout tilFirstName, tilLastName, tilPhoneNo1, tilPhoneNo2, tilOutletName, tilLandmark, tilEmail, tilDOB,
            tilPermanentAddress, tilCurrentAddress, tilPincode, tilAdharCard, tilPanCard, tilGst, tilBank, tilBranch, tilAccNo,
            tilAccHolderName, tilIfscCode, tilBeneficiaryCode, tilPinCode;
    public ImageView cancel;
    /**
     * Reassigned by every list builder and by SetValues. Each of them parses the whole response
     * again, so this field holds only the result of the most recent parse.
     */
    SpinnerDetailResponse spinnerList = new SpinnerDetailResponse();
    /**
     * The last area reply parsed by GetAreaList; its TABLE then STATUS list becomes
     * spinnerareaObject.
     */
    DMR areaList= new DMR();
    /**
     * Server items behind the spinners. The p - 1 lookups in the listeners depend on each String
     * list holding the prompt followed by exactly these items' names, in this order.
     */
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectShop = new ArrayList<>();
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectState = new ArrayList<>();
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectDistrict = new ArrayList<>();
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectQualification = new ArrayList<>();
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectPopulation = new ArrayList<>();
    public ArrayList<SpinnerDeatilObject> spinnerDetailObjectLocation = new ArrayList<>();
    /**
     * Profile entries from the spinner_details reply; only element 0 is read. GetDistrictList and
     * GetAreaList also read this list to preselect the saved district and area, so they can match
     * only after SetValues has stored it.
     */
    public ArrayList<UserDetailObject> userDetailObject = new ArrayList<>();
    public ArrayList<AreaData> spinnerareaObject = new ArrayList<>();

    /**
     * Display names that back the adapters. Index 0 always holds the prompt text, which the
     * listeners and validators compare against by string equality.
     */
    ArrayList<String> ShopList = new ArrayList<>();
    ArrayList<String> AreaList = new ArrayList<>();
    ArrayList<String> StateList = new ArrayList<>();
    ArrayList<String> DistrictList = new ArrayList<>();
    ArrayList<String> QualificationList = new ArrayList<>();
    ArrayList<String> PopulationList = new ArrayList<>();
    ArrayList<String> LocationList = new ArrayList<>();

    /**
     * Ids of the current selections, reset to "" when a spinner goes back to its prompt.
     * UpdateOutlet sends only StateId and DistrictId; the other spinners are sent by their
     * displayed names.
     */
    String ShopId = "";
    String StateId = "";
    String DistrictId = "";
    String QualificationId = "";
    String PopulationId = "";
    String LocationId = "";
    String AreaName="";

    /**
     * Raw JSON from the latest spinner_details message. Every list builder and SetValues re-parse
     * it, and GetDistrictList reads it again on each later state change, so it must stay in place
     * after the first load.
     */
    public String response = "";
    /**
     * Raw JSON from the latest area_details message, kept only until GetAreaList has parsed it.
     */
    public String area_response = "";
    /**
     * dateFormatter writes a two-digit day, the full English month name and a four-digit year,
     * using Locale.US so the month name does not depend on the device language.
     * fromDatePickerDialog is created in setDateTimeField and opened from etDOB.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * These fields are static, so the position read in onCreateView is shared by every instance
     * until the next onCreateView overwrites it. UpdateOutlet sends the values as text.
     */
    public static Double Lat, Lng;
    GetLocation Locationn;
    /**
     * One Base64 JPEG per image slot, as stored by setPictures: slot 1 is the profile photo, 2
     * PAN, 3 GST, 4 Aadhaar and 5 shop. An empty string means no image was picked this session,
     * and that is what the validators test.
     */
    String base64_1 = "", base64_2 = "", base64_3 = "", base64_4 = "", base64_5 = "";
    String fileNameOne = "", fileNameTwo = "", fileNameThree = "", fileNameFour = "", fileNameFive = "";
    /**
     * Has the same value as the request code used for BankListScreen in onClick. onActivityResult
     * tells the two apart by result code: 1 for the bank list and RESULT_OK for the gallery.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * setPic holds the slot, "1" to "5", that the next returned image goes to. picturePath and
     * filename describe the last file that was picked or captured.
     */
    String setPic ="", picturePath ="", filename="";
    String ext ="";
    /**
     * The value sent to UpdateOutlet: "0" while radioEnable is checked and "1" while radioDisable
     * is checked. It starts as "0" to match the enable button.
     */
    String OtpStatus = "0";
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Folder created under the shared Pictures directory to hold camera output files.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    public Uri fileUri;
    /**
     * Static, so the last decoded image is kept beyond this fragment instance until another decode
     * replaces it.
     */
    public static Bitmap bitmap;
    String encodedString;
    Uri picUri;
    /**
     * Copies of the form values taken just before each update call. Bank starts as "1", but
     * UpdateBank overwrites it from etBank before sending.
     */
    String OutletId ="",ShopType= "",Name= "", LName= "", OutletName= "", PhoneNo2 = "", EmailId= "", DOB= "",Landmark = "",  Location= "",
            Pincode= "",Area= "", District= "", State= "", Country= "",PermanentAddress= "",CurrentAddress="", Aadhaar = "", Pan = "", GSTNumber = "",
            Qulification = "", Populution = "", Bank = "1", Branch = "", AccNo = "", AccHolderName = "", IfscCode = "", BeneficiaryCode = "",
            ShopLink = "", PanLink = "", AadharLink = "", GstLink = "", OutletStatus ="", BankStatus="", DocumentStatus="", UserImgUrl="", AdharImgUrl="", PANImgUrl="";
    String ShopImgUrl = "", GSTImgUrl = "";
    /**
     * Extras returned by BankListScreen to onActivityResult. shortCode prefills the IFSC field,
     * and accVerification decides VeriType and whether that field stays editable.
     */
    private String bankId ="",bankName="",accVerification="",shortCode="";
    private String verified ="1";
    /**
     * Either acc_bankcode or acc_ifsc, set when a bank is chosen; empty until then.
     */
    String VeriType = "";

    /**
     * Inflates the form, reads the device position once and hands the view to getIds before
     * returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);

        // The position is read only here, before the form is built. UpdateOutlet later sends these
        // stored values without asking again.
        Locationn = new GetLocation(getActivity());
        Lat= Locationn.getLatitude();
        Lng= Locationn.getLongitude();
        Log.e("lat",Lat+" , "+Lng);

        // Must run on the inflated view before it is returned, because it binds every view and
        // starts the data request.
        getIds(view);
        return view;
    }

    /**
     * Binds the views, builds each spinner with its prompt entry and listener, shows the first
     * tab, and attaches click and text listeners before requesting the data. Because the watchers
     * are attached before any data arrives, the later setText calls in SetValues run each field's
     * validator as though the user had typed.
     */
    private void getIds(View view) {

        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With this pattern a picked date becomes text such as "05 " followed by the month name
        // and the year.
        dateFormatter = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

        radioEnable = (RadioButton)view.findViewById(R.id.radio_enable);
        radioDisable = (RadioButton)view.findViewById(R.id.radio_disable);
        btUpdateOutlet = (Button)view.findViewById(R.id.bt_update_outlet);
        btUpdateBank = (Button)view.findViewById(R.id.bt_update_bank);
        btUpdateDocument = (Button)view.findViewById(R.id.bt_update_document);
        rlArea = (RelativeLayout)view.findViewById(R.id.rl_area);
        // Stays hidden until an area reply has filled the area spinner.
        rlArea.setVisibility(View.GONE);

        etFirstName =(EditText)view.findViewById(R.id.et_first_name);
        etLastName =(EditText)view.findViewById(R.id.et_last_name);
        etPhoneNo1 =(EditText)view.findViewById(R.id.et_phone_no_one);
        etPhoneNo2 =(EditText)view.findViewById(R.id.et_phone_no_two);
        etOutletName =(EditText)view.findViewById(R.id.et_outlet_name);
        etLandmark =(EditText)view.findViewById(R.id.et_landmark);
        etEmail =(EditText)view.findViewById(R.id.et_email);
        etDOB =(EditText)view.findViewById(R.id.et_dob);
        etPermanentAddress =(EditText)view.findViewById(R.id.et_permanent_address);
        etCurrentAddress =(EditText)view.findViewById(R.id.et_current_address);
        etPinCode =(EditText)view.findViewById(R.id.et_pincode);
        etAdharCard =(EditText)view.findViewById(R.id.et_adharcard);
        etPanCard =(EditText)view.findViewById(R.id.et_pancard);
        etGst =(EditText)view.findViewById(R.id.et_gst);
        etBank =(EditText)view.findViewById(R.id.et_bank);
        etBranch =(EditText)view.findViewById(R.id.et_branch);
        etAccNo =(EditText)view.findViewById(R.id.et_acc_no);
        etAccHolderName =(EditText)view.findViewById(R.id.et_acc_holder_name);
        etIfscCode =(EditText)view.findViewById(R.id.et_ifsc);
        etBeneficiaryCode =(EditText)view.findViewById(R.id.et_beneficiary_code);

        tilPinCode = (TextInputLayout)view.findViewById(R.id.til_pincode);
        tilFirstName = (TextInputLayout)view.findViewById(R.id.til_first_name);
        tilLastName = (TextInputLayout)view.findViewById(R.id.til_last_name);
        tilPhoneNo1 = (TextInputLayout)view.findViewById(R.id.til_phone_no_one);
        tilPhoneNo2 = (TextInputLayout)view.findViewById(R.id.til_phone_no_two);
        tilOutletName = (TextInputLayout)view.findViewById(R.id.til_outlet_name);
        tilLandmark = (TextInputLayout)view.findViewById(R.id.til_landlmark);
        tilEmail = (TextInputLayout)view.findViewById(R.id.til_Email);
        tilDOB = (TextInputLayout)view.findViewById(R.id.til_dob);
        tilPermanentAddress = (TextInputLayout)view.findViewById(R.id.til_permanent_address);
        tilCurrentAddress = (TextInputLayout)view.findViewById(R.id.til_current_address);
        tilPincode = (TextInputLayout)view.findViewById(R.id.til_pincode);
        tilAdharCard = (TextInputLayout)view.findViewById(R.id.til_adharcard);
        tilPanCard = (TextInputLayout)view.findViewById(R.id.til_pancard);
        tilGst = (TextInputLayout)view.findViewById(R.id.til_gst);
        tilBank = (TextInputLayout)view.findViewById(R.id.til_bank);
        tilBranch = (TextInputLayout)view.findViewById(R.id.til_branch);
        tilAccNo = (TextInputLayout)view.findViewById(R.id.til_acc_no);
        tilAccHolderName = (TextInputLayout)view.findViewById(R.id.til_acc_holder_name);
        tilIfscCode = (TextInputLayout)view.findViewById(R.id.til_ifsc);
        tilBeneficiaryCode = (TextInputLayout)view.findViewById(R.id.til_beneficiary_code);

        // Attached before SetValues can fill the fields, so code-driven setText also triggers
        // validation. This includes the pincode check that starts the area lookup.
        TextChangeListners_Method();

        llPersonalDetail = (LinearLayout)view.findViewById(R.id.ll_persoanl_detail);
        llBankDetail = (LinearLayout)view.findViewById(R.id.ll_bank_detail);
        llDocumentation =(LinearLayout)view.findViewById(R.id.ll_documentation);
        View1 =view.findViewById(R.id.view1);
        View2 =view.findViewById(R.id.view2);
        View3 =view.findViewById(R.id.view3);

        ViewPersonalDetail =view.findViewById(R.id.personal_detail);
        ViewBankDetail =view.findViewById(R.id.bank_detail);
        ViewDoumentation =view.findViewById(R.id.upload_documentation);

        rlImage = (RelativeLayout)view.findViewById(R.id.rl_image);
        rlPanNo = (RelativeLayout)view.findViewById(R.id.rl_pan_no);
        rlGstApproved = (RelativeLayout)view.findViewById(R.id.rl_gst_approved);
        rlAdharImage = (RelativeLayout)view.findViewById(R.id.rl_adhar_image);
        rlShopImage = (RelativeLayout)view.findViewById(R.id.rl_shop_image);
        rlDistrict = (RelativeLayout)view.findViewById(R.id.rl_district);
        tvPanNo = (TextView)view.findViewById(R.id.tv_pan_image);
        tvGstApproved = (TextView)view.findViewById(R.id.tv_gst_image);
        tvAdharImage = (TextView)view.findViewById(R.id.tv_adhar_image);
        tvShopImage = (TextView)view.findViewById(R.id.tv_shop_image);
        ivProfileImage = (RoundedImageView) view.findViewById(R.id.iv_profile);

        // The prompt must go in before the adapter is built so that it sits at position 0; the
        // position - 1 lookup below depends on this.
        ShopList.add("Select Shop");
        SpinShop = (Spinner)view.findViewById(R.id.spin_shop_type);
        SpinShop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The choice is compared by text, so a server item whose name equals the prompt
                // would also clear ShopId.
                if (parent.getItemAtPosition(position).toString().equals("Select Shop")){
                    ShopId = "";
                    validateSpinnerValue();
                } else{
                    try {
                        // Example: position 3 is the third server item, which is index 2 of
                        // spinnerDetailObjectShop.
                        ShopId = spinnerDetailObjectShop.get(position -1).getId();
                        Log.e("ShopId", ShopId);
                        validateSpinnerValue();
                    } catch(ArrayIndexOutOfBoundsException e){

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        shopAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, ShopList);
        SpinShop.setAdapter(shopAdapter);

        // Same prompt-first layout as the shop spinner. Choosing a state here is what fills and
        // reveals the district spinner.
        StateList.add("Select State");
        SpinState = (Spinner)view.findViewById(R.id.spin_select_state);
        SpinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Going back to the prompt clears StateId and hides the district row, but it
                // leaves DistrictList and DistrictId as they were.
                if (parent.getItemAtPosition(position).toString().equals("Select State")){
                    StateId = "";
                    validateSpinnerValue();
                    rlDistrict.setVisibility(View.GONE);
                }
                else {
                    // GetDistrictList compares this id, ignoring case, with each district's state
                    // id.
                    StateId = spinnerDetailObjectState.get(position -1).getStateid();
                    Log.e("StateId", StateId);
                    // The list is emptied and given its prompt back before refilling, so districts
                    // from an earlier state do not remain in it.
                    DistrictList.clear();
                    DistrictList.add("Select District");
                    GetDistrictList(StateId);
                    // The row is shown after the list has been rebuilt, so it never appears
                    // holding the previous state's districts.
                    rlDistrict.setVisibility(View.VISIBLE);
                    validateSpinnerValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, StateList);
        SpinState.setAdapter(stateAdapter);

        // Location uses the same prompt offset; SetValues preselects it from the profile's area
        // type.
        LocationList.add("Select Location");
        SpinLocation = (Spinner)view.findViewById(R.id.spin_select_location);
        SpinLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equals("Select Location")){
                    LocationId = "";
                    validateSpinnerValue();
                }
                else {
                    // Example: position 1 is the first server item, at index 0.
                    LocationId = spinnerDetailObjectLocation.get(position -1).getId();
                    Log.e("LocationId", LocationId);
                    validateSpinnerValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        locationAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, LocationList);
        SpinLocation.setAdapter(locationAdapter);

        // The list's contents are replaced whenever an area reply arrives. Until then only this
        // prompt is shown, and the row itself is hidden.
        AreaList.add("Select Area");
        SpinArea = (Spinner)view.findViewById(R.id.spin_select_area);
        SpinArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Areas carry no id here. The chosen text itself is kept in AreaName, and
                // UpdateOutlet reads the spinner text again when it sends.
                if (parent.getItemAtPosition(position).toString().equals("Select Area")){
                    AreaName = "";
                    validateSpinnerValue();
                }
                else {
                    // Reads the text through SpinArea rather than parent; both refer to the same
                    // spinner.
                    AreaName = SpinArea.getSelectedItem().toString();
                    validateSpinnerValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        areaAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, AreaList);
        SpinArea.setAdapter(areaAdapter);

        // Qualification uses the same prompt-then-items layout, and its items come from the
        // qualification part of the response.
        QualificationList.add("Select Qualification");
        SpinQualification = (Spinner)view.findViewById(R.id.spin_qualification);
        SpinQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equals("Select Qualification")){
                    QualificationId = "";
                    validateSpinnerValue();
                }
                else {
                    // Same p - 1 mapping as the shop spinner.
                    QualificationId = spinnerDetailObjectQualification.get(position -1).getId();
                    Log.e("QualificationId", QualificationId);
                    validateSpinnerValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        QualificationAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, QualificationList);
        SpinQualification.setAdapter(QualificationAdapter);

        // Population follows the same pattern, and its items come from the population part of the
        // response.
        PopulationList.add("Select Population");
        SpinPopulation = (Spinner)view.findViewById(R.id.spin_population);
        SpinPopulation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).toString().equals("Select Population")){
                    PopulationId = "";
                    validateSpinnerValue();
                }
                else {
                    // Same p - 1 mapping as the shop spinner.
                    PopulationId = spinnerDetailObjectPopulation.get(position -1).getId();
                    Log.e("PopulationId", PopulationId);
                    validateSpinnerValue();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        PopulationAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, PopulationList);
        SpinPopulation.setAdapter(PopulationAdapter);


        // Added once here. The state listener clears the list and adds the prompt again each time
        // it rebuilds the districts.
        DistrictList.add("Select District");
        SpinDistrict = (Spinner)view.findViewById(R.id.spin_select_district);
        SpinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A district is matched by name, not by position. DistrictList holds only the
                // chosen state's districts, while spinnerDetailObjectDistrict holds every district
                // in the response, so their positions do not line up.
                if (parent.getItemAtPosition(position).toString().equals("Select District")){
                    DistrictId = "";
                    validateSpinnerValue();
                }
                else {
                    // Names are compared ignoring case. If two districts share a name, the last
                    // match's id is kept and validation runs once for each match; if none matches,
                    // DistrictId keeps its old value.
                    for (int i =0 ; i< spinnerDetailObjectDistrict.size() ; i++) {
                        if (spinnerDetailObjectDistrict.get(i).getDistrictname().equalsIgnoreCase(SpinDistrict.getSelectedItem().toString())) {
                            DistrictId = String.valueOf(spinnerDetailObjectDistrict.get(i).getDistrictid());
                            Log.e("DistrictId", String.valueOf(spinnerDetailObjectDistrict.get(i).getDistrictid()));
                            validateSpinnerValue();
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built over DistrictList, which GetDistrictList later changes in place.
        DistrictAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, DistrictList);
        SpinDistrict.setAdapter(DistrictAdapter);
        // Called right after setAdapter, while the list still holds only the prompt.
        DistrictAdapter.notifyDataSetChanged();

        // The form starts on the personal-detail tab: that tab is highlighted, and its indicator
        // and panel are shown while the other two are hidden.
        clickToolBar(llPersonalDetail, llBankDetail, llDocumentation, View1, View2, View3,
                ViewPersonalDetail, ViewBankDetail, ViewDoumentation);

        setListners();
        // Results come back later as bus messages, handled in onFragmentActivityMessage.
        HitgetUserDetailApi();
        setDateTimeField();
    }

    /**
     * When the device is online, shows the blocking loader and requests the dropdown data and the
     * bank list. Only SpinnerDetail is given the loader. When offline, a network error is shown
     * and the spinners keep only their prompts.
     */
    private void HitgetUserDetailApi() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {

            //   *************************************** Dialog *****************************************
            loader.show();
            // The loader cannot be cancelled with back or an outside touch, so the user waits for
            // the call that was handed the loader.
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            //   ****************************************************************************************

            UtilMethods.INSTANCE.SpinnerDetail(getActivity(), loader, "1");
            UtilMethods.INSTANCE.BankList(getActivity());

        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }

    }

    /**
     * Called from validatePincode each time the trimmed pincode is exactly six characters.
     * onFragmentActivityMessage fills and shows the area spinner when an area_details message
     * arrives.
     */
    private void HitFindAreaApi(String strPincode) {
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {

            //   *************************************** Dialog *****************************************
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            //   ****************************************************************************************

            UtilMethods.INSTANCE.FindArea(getActivity(), strPincode, loader);

        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }

    }

    /**
     * Every view registered here is routed to onClick, which chooses the action by comparing view
     * references.
     */
    private void setListners(){

        llPersonalDetail.setOnClickListener(this);
        llBankDetail.setOnClickListener(this);
        llDocumentation.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        rlPanNo.setOnClickListener(this);
        rlGstApproved.setOnClickListener(this);
        rlAdharImage.setOnClickListener(this);
        rlShopImage.setOnClickListener(this);
        radioEnable.setOnClickListener(this);
        radioDisable.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        btUpdateOutlet.setOnClickListener(this);
        btUpdateBank.setOnClickListener(this);
        btUpdateDocument.setOnClickListener(this);
        etBank.setOnClickListener(this);
    }

    /**
     * Uses independent if statements; because the compared views are distinct objects, at most one
     * block runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v == btUpdateOutlet){
            UpdateOutlet();
        }
        if (v == btUpdateBank){
            UpdateBank();
        }
        if (v == btUpdateDocument){
            UpdateDocument();
        }
        if (v == llPersonalDetail){
            // The first tab, indicator and panel passed in are the ones shown. The others are
            // passed in rotated order, so each call leaves one tab white.
            clickToolBar(llPersonalDetail, llBankDetail, llDocumentation, View1, View2, View3,
                    ViewPersonalDetail, ViewBankDetail, ViewDoumentation);
        }
        if (v == llBankDetail){
            // Bank tab first, then documentation and personal in the same rotation, so only the
            // bank panel is visible.
            clickToolBar(llBankDetail, llDocumentation, llPersonalDetail, View2, View3, View1,
                    ViewBankDetail, ViewDoumentation, ViewPersonalDetail);
        }
        if (v == llDocumentation){
            // Documentation tab first, so only the document upload panel is visible.
            clickToolBar(llDocumentation, llPersonalDetail, llBankDetail, View3, View1, View2,
                    ViewDoumentation, ViewPersonalDetail, ViewBankDetail);
        }
        if (v == rlImage){
            // setPic is set just after the dialog opens. show() does not wait for a choice, so the
            // slot is recorded before any image can come back.
            showCameraGalleryDialog();
            setPic = "1";
        }
        if (v == rlPanNo){
            showCameraGalleryDialog();
            setPic = "2";
        }
        if (v == rlGstApproved){
            showCameraGalleryDialog();
            setPic = "3";
        }
        if (v == rlAdharImage){
            showCameraGalleryDialog();
            setPic = "4";
        }
        if (v == rlShopImage) {
            showCameraGalleryDialog();
            setPic = "5";
        }
        if (v == radioEnable) {
            // The radio buttons are handled by hand so that exactly one stays checked, and
            // OtpStatus follows them.
            OtpStatus = "0";
            radioEnable.setChecked(true);
            radioDisable.setChecked(false);
        }
        if (v == radioDisable){
            OtpStatus = "1";
            radioEnable.setChecked(false);
            radioDisable.setChecked(true);
        }
        if (v == etDOB){
            // The dialog was built in setDateTimeField at the end of getIds, so it exists before
            // this click can happen.
            fromDatePickerDialog.show();
        }
        if(v == etBank){
            // Request code 1 is the same as SELECT_PICTURE. onActivityResult separates the two by
            // result code.
            startActivityForResult(new Intent(getActivity(), BankListScreen.class),1);
        }
    }

    /**
     * Highlights tab in white, greys tab1 and tab2, and shows only view and panel from their
     * groups. Example: passing llBankDetail, View2 and ViewBankDetail first makes the bank tab
     * white and leaves only its indicator and panel visible.
     */
    public void clickToolBar(LinearLayout tab, LinearLayout tab1, LinearLayout tab2, View view, View view1,
                             View view2, View panel, View panel1, View panel2){
        tab.setBackgroundColor(getResources().getColor(R.color.white));
        tab1.setBackgroundColor(getResources().getColor(R.color.grey));
        tab2.setBackgroundColor(getResources().getColor(R.color.grey));
        view.setVisibility(View.VISIBLE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        panel1.setVisibility(View.GONE);
        panel2.setVisibility(View.GONE);
    }

    /**
     * Subscribes to the global bus so that onFragmentActivityMessage receives replies. The
     * subscription is removed only in onDestroy, so messages are still delivered while the
     * fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters before the fragment is destroyed, so no later bus message reaches it.
     */
    @Override
    public void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage event) {
        if (event.getMessage().equalsIgnoreCase("spinner_details")) {

            // The JSON arrives in the event's from field, not in the message text, which is used
            // only as the type.
            response = event.getFrom();
            Log.e("responsee", response);
            // Order matters here. The lists must hold their names before SetValues selects saved
            // values by name with getPosition. SetValues must also store userDetailObject before
            // the resulting state selection reaches GetDistrictList, which reads it to preselect
            // the district.
            GetShopList();
            GetStateList();
            GetLocationList();
            GetPopulationList();
            GetQualificationList();
            SetValues();
        }
        else if (event.getMessage().equalsIgnoreCase("area_details")) {
            area_response = event.getFrom();
            Log.e("area", area_response);
            // The area row is revealed only after the list has been rebuilt from this reply.
            GetAreaList(area_response);
            rlArea.setVisibility(View.VISIBLE);

        }
        else if (event.getMessage().equalsIgnoreCase("area_details")) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    /**
     * Parses the whole response and adds each shop type's name to ShopList after the prompt. A
     * null or empty shop list adds nothing, and a malformed response makes Gson's fromJson throw.
     */
    private void GetShopList() {
        String shopList = response;
        Log.e("ShopList", shopList);
        // Gson maps the JSON fields by name onto SpinnerDetailResponse; this one object carries
        // every list, including the profile.
        spinnerList = new Gson().fromJson(shopList, SpinnerDetailResponse.class);
        spinnerDetailObjectShop = spinnerList.getShopType();
        if (spinnerDetailObjectShop != null && spinnerDetailObjectShop.size() > 0) {
            for (int i = 0; i < spinnerDetailObjectShop.size(); i++) {
                ShopList.add(spinnerDetailObjectShop.get(i).getShopType());
            }
        }
    }

    /**
     * Same pattern as GetShopList; the state names fill StateList after its prompt.
     */
    private void GetStateList() {
        String stateList = response;
        Log.e("StateList", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        spinnerDetailObjectState = spinnerList.getStateName();
        if (spinnerDetailObjectState != null && spinnerDetailObjectState.size() > 0) {
            for (int i = 0; i < spinnerDetailObjectState.size(); i++) {
                StateList.add(spinnerDetailObjectState.get(i).getStatename());
            }
        }
    }

    /**
     * Same pattern as GetShopList. Despite its name, the local stateList holds the whole response.
     */
    private void GetPopulationList() {
        String stateList = response;
        Log.e("PopulationList", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        spinnerDetailObjectPopulation = spinnerList.getPopulationType();
        if (spinnerDetailObjectPopulation != null && spinnerDetailObjectPopulation.size() > 0) {
            for (int i = 0; i < spinnerDetailObjectPopulation.size(); i++) {
                PopulationList.add(spinnerDetailObjectPopulation.get(i).getPopulationType());
            }
        }
    }


    /**
     * Same pattern as GetShopList, filling QualificationList from the qualification entries.
     */
    private void GetQualificationList() {
        String stateList = response;
        Log.e("QualificationList", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        spinnerDetailObjectQualification = spinnerList.getQualificationType();
        if (spinnerDetailObjectQualification != null && spinnerDetailObjectQualification.size() > 0) {
            for (int i = 0; i < spinnerDetailObjectQualification.size(); i++) {
                QualificationList.add(spinnerDetailObjectQualification.get(i).getQualificationType());
            }
        }
    }


    /**
     * Same pattern as GetShopList. The location spinner's names come from each item's location
     * type.
     */
    private void GetLocationList() {
        String stateList = response;
        Log.e("LocationList", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        spinnerDetailObjectLocation = spinnerList.getLocationType();
        if (spinnerDetailObjectLocation != null && spinnerDetailObjectLocation.size() > 0) {
            for (int i = 0; i < spinnerDetailObjectLocation.size(); i++) {
                LocationList.add(spinnerDetailObjectLocation.get(i).getLocationType());
            }
        }
    }

    /**
     * Rebuilds the districts for one state from the stored response. Each district whose state id
     * equals StateId, ignoring case, is added after the prompt that the state listener re-adds
     * before this call. Example: with StateId "7", only districts whose getStateId is "7" are
     * listed. If a listed district's id matches the saved profile's district, the spinner moves to
     * it as soon as its name has been added.
     */
    private void GetDistrictList(String StateId) {
        String stateList = response;
        Log.e("DistrictList", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        spinnerDetailObjectDistrict = spinnerList.getDistrictName();
        if (spinnerDetailObjectDistrict != null && spinnerDetailObjectDistrict.size() > 0) {

            for (int i = 0; i < spinnerDetailObjectDistrict.size(); i++) {

                // The id is compared as a string ignoring case, so ids differing only in letter
                // case count as equal.
                if(spinnerDetailObjectDistrict.get(i).getStateId().equalsIgnoreCase(StateId)){
                    DistrictList.add(spinnerDetailObjectDistrict.get(i).getDistrictname());
                    Log.e("data", spinnerDetailObjectDistrict.get(0).getDistrictid() );
                    // The profile's district (by its id) is selected by its name, which the list holds.
                    if (userDetailObject != null && userDetailObject.size() > 0
                            && spinnerDetailObjectDistrict.get(i).getDistrictid().equals(userDetailObject.get(0).getDistrictId())) {
                        SpinDistrict.setSelection(DistrictAdapter.getPosition(spinnerDetailObjectDistrict.get(i).getDistrictname()));
                    }

                }
                Log.e("district", String.valueOf(DistrictList.size()));
            }
        }
        // Needed because DistrictList changed after the adapter was built; without it the spinner
        // would keep showing the previous state's districts.
        DistrictAdapter.notifyDataSetChanged();
    }

    /**
     * Each area is compared with the saved profile's (userDetailObject.get(0)) when SetValues
     * stored one; a user with no saved profile gets the list with nothing preselected.
     */
    private void GetAreaList(String area_response) {
        // Parses the area reply into DMR, replaces the area choices and preselects the saved area
        // when its name matches, ignoring case.
        String stateList = area_response;
        Log.e("AreaList", stateList);
        // The area entries sit two levels down, under TABLE and then STATUS; a reply without TABLE
        // throws at the next line.
        areaList = new Gson().fromJson(stateList, DMR.class);
        spinnerareaObject = areaList.getTABLE().getSTATUS();
        // The areas of an earlier pincode go, and the prompt goes back at position 0.
        AreaList.clear();
        AreaList.add("Select Area");
        SpinArea.setSelection(0);
        if (spinnerareaObject != null && spinnerareaObject.size() > 0) {
            for (int i = 0; i < spinnerareaObject.size(); i++) {
                // Index i + 1, since AreaList holds the prompt before this pincode's areas.
                AreaList.add(spinnerareaObject.get(i).getArea());
                if(userDetailObject != null && userDetailObject.size() > 0
                        && spinnerareaObject.get(i).getArea().equalsIgnoreCase(userDetailObject.get(0).getArea())){
                    // position 0 holds the "Select Area" prompt
                    SpinArea.setSelection(i + 1);
                }

            }
        }
    }


    /**
     * Fills every field from profile entry 0 of the same response, then selects the saved spinner
     * values by name, so it must run after the list builders. Each setText fires that field's
     * watcher, which runs validation and, for a six-character pincode, starts the area lookup.
     * Nothing is filled when the reply has no profile.
     */
    private void SetValues() {

        String stateList = response;
        Log.e("Userdetail", stateList);
        spinnerList = new Gson().fromJson(stateList, SpinnerDetailResponse.class);
        userDetailObject = spinnerList.getProfileDetail();
        // Every later read uses element 0, so only the first profile in the reply is shown.
        if (userDetailObject != null && userDetailObject.size() > 0) {

            userDetailObject.get(0).getMobileNo();
            etFirstName.setText(userDetailObject.get(0).getName());
            etLastName.setText(userDetailObject.get(0).getLastName());
            etPhoneNo1.setText(userDetailObject.get(0).getMobileNo());
            etPhoneNo2.setText(userDetailObject.get(0).getPhoneNo());
            etOutletName.setText(userDetailObject.get(0).getOutletName());
            etLandmark.setText(userDetailObject.get(0).getLandmark());
            etEmail.setText(userDetailObject.get(0).getEmailID());
            etDOB.setText(userDetailObject.get(0).getDOB());
            etPermanentAddress.setText(userDetailObject.get(0).getPermanentAddress());
            etCurrentAddress.setText(userDetailObject.get(0).getCurrentAddress());
            etPinCode.setText(userDetailObject.get(0).getPincode());
            etAdharCard.setText(userDetailObject.get(0).getAadhaar());
            etPanCard.setText(userDetailObject.get(0).getPanNo());
            etGst.setText(userDetailObject.get(0).getGSTNO());
            OutletId = userDetailObject.get(0).getOutletId();

            // A saved status equal to "true", in any case, selects radioEnable and OtpStatus "0".
            // Any other text selects radioDisable and "1".
            if (userDetailObject.get(0).getOPTStatus().equalsIgnoreCase("true")){
                OtpStatus = "0";
                radioEnable.setChecked(true);
                radioDisable.setChecked(false);

            } else{
                OtpStatus = "1";
                radioDisable.setChecked(true);
                radioEnable.setChecked(false);

            }
            etBank.setText(userDetailObject.get(0).getBank());
            etBranch.setText(userDetailObject.get(0).getBranch());
            etAccNo.setText(userDetailObject.get(0).getAccountNo());
            etAccHolderName.setText(userDetailObject.get(0).getAccountHolderName());
            etIfscCode.setText(userDetailObject.get(0).getIFSC());
            etBeneficiaryCode.setText(userDetailObject.get(0).getBeneCode());

            // Selection is by exact displayed name. ArrayAdapter.getPosition returns -1 when the
            // saved name is not in the list.
            SpinShop.setSelection(shopAdapter.getPosition(userDetailObject.get(0).getShopType()));
            // Selecting the saved state makes the state listener rebuild the districts, and during
            // that rebuild the saved district is preselected.
            SpinState.setSelection(stateAdapter.getPosition(userDetailObject.get(0).getState()));
            SpinPopulation.setSelection(PopulationAdapter.getPosition(userDetailObject.get(0).getPopulution()));
            SpinQualification.setSelection(QualificationAdapter.getPosition(userDetailObject.get(0).getQulification()));
            // The location spinner is preselected from the profile's area type, not from a
            // location field.
            SpinLocation.setSelection(locationAdapter.getPosition(userDetailObject.get(0).getAreaType()));

            OutletStatus = userDetailObject.get(0).getOutlet_Status();
            BankStatus = userDetailObject.get(0).getBankStatus();
            DocumentStatus = userDetailObject.get(0).getDocumentStatus();

            // Each image address is the base URL plus the stored path, and it is used only when it
            // contains "..", with every ".." removed. Example: base B and path "../img/p.jpg" give
            // B + "/img/p.jpg". A path without ".." leaves UserImgUrl empty, and no image is
            // loaded.
            String userImg = ApplicationConstant.INSTANCE.baseUrl + userDetailObject.get(0).getProfilePic();

            if (userImg.contains("..")) {
                UserImgUrl = userImg.replace("..", "");
                Log.e("user1", UserImgUrl);
                // Glide shows the default operator icon while loading and also when the load
                // fails.
                Glide.with(getActivity()).asBitmap().load(UserImgUrl).apply(new RequestOptions().placeholder(R.drawable.ic_operator_default_icon).error(R.drawable.ic_operator_default_icon)).into(ivProfileImage);
            }

            String adharImg = ApplicationConstant.INSTANCE.baseUrl + userDetailObject.get(0).getAadharLink();
            String panImg = ApplicationConstant.INSTANCE.baseUrl + userDetailObject.get(0).getPANLink();
            String gstImg = ApplicationConstant.INSTANCE.baseUrl + userDetailObject.get(0).getGSTLink();
            String shopImg = ApplicationConstant.INSTANCE.baseUrl + userDetailObject.get(0).getShopLink();

            // The same ".." rule applies to the four document addresses. An address that does not
            // pass it leaves its field empty, so its row shows no text.
            if (adharImg.contains("..")) {
                AdharImgUrl = adharImg.replace("..", "");
                Log.e("user2", AdharImgUrl);
            }
            if (panImg.contains("..")) {
                PANImgUrl = panImg.replace("..", "");
                Log.e("user3", PANImgUrl);
            }
            if (gstImg.contains("..")) {
                GSTImgUrl = gstImg.replace("..", "");
                Log.e("user4", GSTImgUrl);
            }
            if (shopImg.contains("..")) {
                ShopImgUrl = shopImg.replace("..", "");
                Log.e("user5", ShopImgUrl);
            }

            // These rows show addresses until setPictures replaces a row's text with a newly
            // picked file name.
            tvPanNo.setText(PANImgUrl);
            tvGstApproved.setText(GSTImgUrl);
            tvAdharImage.setText(AdharImgUrl);
            tvShopImage.setText(ShopImgUrl);

        }

    }


    //    ************************************************** Capture or Attach Documents *******************************************************
    public void showCameraGalleryDialog() {
        // Offers camera or gallery in a dialog with no title. Either choice starts the other
        // activity and then dismisses the dialog; the close row only dismisses it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.camera_gallery_popup);
        dialog.show();

        final RelativeLayout cameraGalleryCross = (RelativeLayout)dialog.findViewById(R.id.rl_close);
        final LinearLayout cameraClick = (LinearLayout)dialog.findViewById(R.id.ll_camera);
        final LinearLayout galleryClick = (LinearLayout)dialog.findViewById(R.id.ll_gallery);

        cameraGalleryCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // captureImage may return early with a toast when no file can be made; the dialog is
        // dismissed in that case too.
        cameraClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                dialog.dismiss();
            }
        });

        galleryClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external image store returns a content URI, which
                // onActivityResult resolves to a file path.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reserves a new file path first and gives it to the camera as the output target.
     * onActivityResult then decodes from fileUri, so fileUri must still hold this path when the
     * result returns.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Null when the picture folder cannot be created; the check below stops before any intent
        // is sent.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(getActivity(), "Unable to Create the Image File.", Toast.LENGTH_LONG).show();
            return;
        }
        // From Android 7 on a file address handed to another app throws, so the camera gets the
        // file through the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UtilMethods.INSTANCE.uriForOtherApp(getActivity(), new File(fileUri.getPath())));
        // start the image capture Intent
        startActivityForResult(intent,  CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Wraps the file in a file URI, or returns null when no file could be made. captureImage turns
     * the URI back into a path for the FileProvider.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }


    /**
     * Builds a timestamped path inside a folder under the shared Pictures directory, creating the
     * folder on first use. Returns null when the folder cannot be created or when type is neither
     * image nor video. Only the path is produced; the camera writes the file. Two calls within the
     * same second produce the same name.
     */
    private static File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",java.util.Locale.getDefault()).format(new Date());
        File mediaFile;
        // MEDIA_TYPE_IMAGE gives a .jpg name and MEDIA_TYPE_VIDEO an .mp4 name; any other type
        // returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "VID_" + timeStamp + ".mp4");
        }
        else {
            return null;
        }

        return mediaFile;
    }


    /**
     * Returns a bitmap turned by degree through a matrix, with filtering on. With 0 the matrix is
     * left unchanged, so no rotation is applied.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        if(degree != 0f){
            matrix.preRotate(degree);
        }
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Decodes the camera file at one eighth of each side, so a 4000 x 3000 photo becomes 500 x
     * 375. The image is turned only for EXIF 90 or 180, then encoded and stored in the setPic
     * slot. A NullPointerException anywhere, such as from a file that cannot be decoded, is
     * caught, and the slot is left unchanged.
     */
    private void previewCapturedImage() {
        try {
            // bitmap factory
            BitmapFactory.Options options = new BitmapFactory.Options();

            // downsizing image as it throws OutOfMemory Exception for larger images
            options.inSampleSize = 8;

            bitmap = null;
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
                    options);
            // The file name is the part after the last slash; for example, /a/b/IMG_x.jpg gives
            // IMG_x.jpg.
            filename = fileUri.getPath().substring(fileUri.getPath().lastIndexOf("/") + 1);
            Log.e("fileName", filename);
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(fileUri.getPath());
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // A file without the tag reads as ORIENTATION_UNDEFINED, which falls through the
            // switch and leaves the bitmap unturned.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
            }

            String  encodedString = getEncoded64ImageStringFromBitmap(bitmap);
            Log.e("bit", String.valueOf(bitmap));
            setPictures(bitmap, setPic, encodedString, filename);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 40 and encodes with NO_WRAP, so the returned string contains no
     * line breaks.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 40 is applied on top of the earlier downscale, so the stored string is both
        // small and lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        Log.e("bytearray", byteFormat + "");
        // The bytes are decoded back into a bitmap only for the log line that follows; the
        // returned string does not depend on it.
        Bitmap bmp = BitmapFactory.decodeByteArray(byteFormat, 0, byteFormat.length);
        Log.e("bytearray", bmp.toString() + "");
        return imgString;
    }

    /**
     * Receives the bank chosen in the bank list, a captured photo or an image picked from the gallery.
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is shared with SELECT_PICTURE, so resultCode 1 is what marks a bank-list
        // result. A gallery pick returns RESULT_OK, which is -1, and falls through to the last
        // branch.
        if (requestCode == 1 && resultCode == 1){

            bankId = data.getExtras().getString("bankId");
            bankName = data.getExtras().getString("bankName");
            accVerification = data.getExtras().getString("accVerification");
            shortCode = data.getExtras().getString("shortCode");
            Log.e("scode", shortCode);
            etBank.setText("" + bankName);

            // A blank shortCode clears any earlier IFSC text rather than keeping it.
            if (shortCode != null && shortCode.length() > 0){

                etIfscCode.setText("" + shortCode);
            } else{
                etIfscCode.setText("");
            }

            // When accVerification is Yes, in any case, the IFSC field is locked to the prefilled
            // code. Otherwise it stays editable for manual entry.
            if (accVerification.equalsIgnoreCase("Yes")){
                VeriType = "acc_bankcode";
                etIfscCode.setEnabled(false);
            }
            else{
                VeriType = "acc_ifsc";
                etIfscCode.setEnabled(true);
            }
        }
        // if the result is capturing Image
        else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // A cancelled capture changes nothing, and the slot keeps its previous image.
            if (resultCode == getActivity().RESULT_OK) {

                // successfully captured the image
                picturePath = fileUri.getPath().toString();
                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);
                ext = "jpg";
                // Downscale target size
                String targetImagePath = picturePath;
                // The target is a minimum of 500 on both sides; the image is only ever reduced by
                // powers of two.
                int targetW = 500;
                int targetH = 500;

                // Get the dimensions of the bitmap
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // First a bounds-only pass fills outWidth and outHeight without loading any
                // pixels.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(targetImagePath, bmOptions);
                int photoW = bmOptions.outWidth;
                int photoH = bmOptions.outHeight;

                // Determine how much to scale down the image
                int scaleFactor = 1;
                // Keeps doubling while one more halving would still leave both sides at 500 or
                // more. With 4000 x 3000 the factor becomes 2 and then 4, and stops because (3000
                // / 4) / 2 = 375 is below 500, so the decode is about 1000 x 750.
                while ((photoW / scaleFactor) / 2 >= targetW
                        && (photoH / scaleFactor) / 2 >= targetH) {
                    scaleFactor *= 2;
                }

                // Decode the image file into a scaled down Bitmap
                bmOptions.inSampleSize = scaleFactor;
                // The second pass decodes the real pixels at the chosen reduction.
                bmOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(targetImagePath, bmOptions);

                Matrix matrix = new Matrix();
                // Turns the image by the EXIF angle from getImageOrientation, which is 0 when the
                // angle is unknown.
                matrix.postRotate(getImageOrientation(picturePath));
                // create a new bitmap from the original using the matrix to transform the result
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                Log.v("encodedstring", encodedString);
                // The slot receives the quality-40 Base64 string together with the camera file's
                // name.
                setPictures(rotatedBitmap, setPic, encodedString, filename);

            }
        }else if(requestCode == SELECT_PICTURE && resultCode == getActivity().RESULT_OK){
            // A gallery result without data shows a toast, and no slot changes.
            if (data != null) {
                Uri selectedImage = data.getData();
                picUri = data.getData();
                // Asks the media store for the DATA column, which holds the file path behind the
                // content URI.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                Log.v("piccc", "pic");
                int columnIndex = c.getColumnIndex(filePath[0]);

                picturePath = c.getString(columnIndex);
                if (picturePath == null) {
                    // No file behind the picture (a cloud album, newer systems): a copy of its bytes
                    // in the app's cache stands in for it.
                    picturePath = UtilMethods.INSTANCE.cacheCopy(getActivity(), selectedImage);
                }
                Log.v("path", picturePath);
                System.out.println("Image Path : " + picturePath);
                c.close();

                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);
                // The extension comes from getFileType, for example jpg or png; the camera branch
                // sets jpg directly.
                ext = getFileType(picturePath);

                String targetImagePath = picturePath;
                int targetW = 500;
                int targetH = 500;

                // Get the dimensions of the bitmap
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(targetImagePath, bmOptions);
                int photoW = bmOptions.outWidth;
                int photoH = bmOptions.outHeight;

                // Determine how much to scale down the image
                int scaleFactor = 1;
                // Same halving rule as the camera branch, applied to the picked file.
                while ((photoW / scaleFactor) / 2 >= targetW
                        && (photoH / scaleFactor) / 2 >= targetH) {
                    scaleFactor *= 2;
                }

                // Decode the image file into a scaled down Bitmap
                bmOptions.inSampleSize = scaleFactor;
                bmOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(targetImagePath, bmOptions);

                Matrix matrix = new Matrix();
                matrix.postRotate(getImageOrientation(picturePath));
                // create a new bitmap from the original using the matrix to transform the result
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

                encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                Log.v("encodedstring", encodedString);
                setPictures(rotatedBitmap, setPic, encodedString, filename);

            }else {
                Toast.makeText(getActivity(), "Unable to Select the Image.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes everything after the first dot that follows the last slash, in lower case. Examples:
     * "/x/Photo.JPG" gives "jpg" and "/x/a.b.png" gives "b.png". A name with no dot returns the
     * whole string, because indexOf gives -1 and the substring starts at 0.
     */
    public static String getFileType(String str) {
        String ext = str.substring(str.indexOf('.', str.lastIndexOf('/')) + 1);
        ext = ext.toLowerCase();
        return ext;

    }
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, mirrored or absent tags and
     * unreadable files give 0, so callers can always pass the result to postRotate.
     */
    public static int getImageOrientation(String imagePath){
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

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
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Routes an encoded image to its slot. Slot "1" also shows the image in the round profile
     * view, and slots "2" to "5" show the file name in their row. Any other setPic value,
     * including the initial empty one, stores nothing.
     */
    public void setPictures(Bitmap bitmap, String setPic, String encodedString, String fileName) {

        if (setPic.equals("1")) {

            ivProfileImage.setImageBitmap(bitmap);
            base64_1 = encodedString;
            fileNameOne = fileName;
            // The profile photo belongs to the outlet form, so this rechecks btUpdateOutlet; the
            // other slots affect btUpdateDocument.
            validateUserImage();
        }
        else if (setPic.equals("2")) {

            base64_2 = encodedString;
            fileNameTwo = fileName;
            tvPanNo.setText(fileNameTwo);
            validatePanImage();
        }
        else if (setPic.equals("3")) {


            base64_3 = encodedString;
            fileNameThree = fileName;
            // Slot 3 runs no validator, so btUpdateDocument keeps whatever state it had before
            // this pick.
            tvGstApproved.setText(fileNameThree);
        }
        else if (setPic.equals("4")) {

            base64_4 = encodedString;
            fileNameFour = fileName;
            tvAdharImage.setText(fileNameFour);
            validateAdharImage();
        } else if (setPic.equals("5")) {

            base64_5 = encodedString;
            fileNameFive = fileName;
            tvShopImage.setText(fileNameFive);
            validateShopImage();
        }
    }


//-------------------------------- Validation Methods -------------------------------------------------------

    public void validateSpinnerValue(){
        // The central check for btUpdateOutlet, run by the spinner listeners. It requires first
        // and last name, OtpStatus, a profile photo picked this session, second phone, outlet
        // name, landmark, email, date of birth, both addresses, pincode, Aadhaar and PAN text, and
        // a non-prompt choice in all seven spinners. Text is only tested for being non-blank;
        // format rules live in the per-field validators. The first phone and GST are not part of
        // it.
        if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
            etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
            OtpStatus != null && !OtpStatus.equals("") &&
           base64_1 != null && !base64_1.equals("") &&
            etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
            etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
            !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
            etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
            etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
            etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
            etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
            etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
            etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
            !SpinState.getSelectedItem().toString().equals("Select State") &&
            !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
            !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
           !SpinArea.getSelectedItem().toString().equals("Select Area") &&
            !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
            !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
            etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
            etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
            btUpdateOutlet.setEnabled(true);
        } else
            btUpdateOutlet.setEnabled(false);
    }

    /**
     * Attaches one watcher per text field, each calling its validator in afterTextChanged, so
     * checks run after every edit, including text set by code. The early return on false ends a
     * method with nothing after it, so the validators matter only through their effects on errors
     * and buttons.
     */
    private void TextChangeListners_Method() {

        etFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateFirstName()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etLastName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateLastName()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etPhoneNo1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validatePhoneNo1()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etPhoneNo2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validatePhoneNo2()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etOutletName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateOutletName()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etLandmark.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateLandmark()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateEmail()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etDOB.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateDOB()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etPermanentAddress.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validatePermanentAddress()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etCurrentAddress.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateCurrentAddress()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etPinCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validatePincode()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etAdharCard.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateAdharCard()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etPanCard.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validatePanCard()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etGst.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateGst()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etBank.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateBank()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etBranch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateBranch()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etAccNo.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateAccNo()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etAccHolderName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateAccHolderName()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etIfscCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateIfscCode()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        etBeneficiaryCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!validateBeneficiaryCode()) {
                    return;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

    }

    /**
     * A blank value shows the error and disables btUpdateOutlet. Otherwise the error is cleared
     * and the outlet condition is run again without this field's own term, which is already known
     * to hold. The other per-field outlet validators follow this shape, each leaving out its own
     * field.
     */
    private boolean validateFirstName() {
        if (etFirstName.getText().toString().trim().isEmpty()) {
            tilFirstName.setError(getString(R.string.err_msg_first_name));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilFirstName.setErrorEnabled(false);
            if (etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);
        }
        return true;
    }

    private boolean validateLastName() {
        if (etLastName.getText().toString().trim().isEmpty()) {
            tilLastName.setError(getString(R.string.err_msg_second_name));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilLastName.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);
        }
        return true;
    }

    /**
     * Checks in order: blank, fewer than 10 characters, then isValidMobile together with a first
     * digit from 6 to 9. The first failure sets its message and disables btUpdateOutlet. Example:
     * 5123456789 passes the length test but fails on its first digit. A pass only clears the
     * error, and because this field is not in the outlet condition, it never enables the button.
     */
    private boolean validatePhoneNo1() {
        if (etPhoneNo1.getText().toString().trim().isEmpty()) {
            tilPhoneNo1.setError(getString(R.string.err_msg_mobile));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPhoneNo1.getText() != null && etPhoneNo1.getText().toString().trim().length() < 10) {
            tilPhoneNo1.setError(getString(R.string.err_msg_mobile_length));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (!UtilMethods.INSTANCE.isValidMobile(etPhoneNo1.getText().toString().trim()) || !(etPhoneNo1.getText().toString().trim().charAt(0) == '6' || etPhoneNo1.getText().toString().trim().charAt(0) == '7' ||
                etPhoneNo1.getText().toString().trim().charAt(0) == '8' || etPhoneNo1.getText().toString().trim().charAt(0) == '9')) {
            tilPhoneNo1.setError(getString(R.string.err_msg_valid_mobile));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPhoneNo1.getText() != null && etPhoneNo1.getText().toString().trim().length() > 0 && UtilMethods.INSTANCE.isValidMobile(etPhoneNo1.getText().toString().trim())
                && etPhoneNo1.getText().toString().trim().length() >= 10 && (etPhoneNo1.getText().toString().trim().charAt(0) == '6' || etPhoneNo1.getText().toString().trim().charAt(0) == '7'
                || etPhoneNo1.getText().toString().trim().charAt(0) == '8' || etPhoneNo1.getText().toString().trim().charAt(0) == '9')) {
            tilPhoneNo1.setErrorEnabled(false);

        }
        return true;
    }

    /**
     * Same tests as the first phone. Because this number is part of the outlet condition, a pass
     * also runs that condition again.
     */
    private boolean validatePhoneNo2() {
        if (etPhoneNo2.getText().toString().trim().isEmpty()) {
            tilPhoneNo2.setError(getString(R.string.err_msg_mobile));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPhoneNo2.getText() != null && etPhoneNo2.getText().toString().trim().length() < 10) {
            tilPhoneNo2.setError(getString(R.string.err_msg_mobile_length));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (!UtilMethods.INSTANCE.isValidMobile(etPhoneNo2.getText().toString().trim()) || !(etPhoneNo2.getText().toString().trim().charAt(0) == '6' || etPhoneNo2.getText().toString().trim().charAt(0) == '7' ||
                etPhoneNo2.getText().toString().trim().charAt(0) == '8' || etPhoneNo2.getText().toString().trim().charAt(0) == '9')) {
            tilPhoneNo2.setError(getString(R.string.err_msg_valid_mobile));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPhoneNo2.getText() != null && etPhoneNo2.getText().toString().trim().length() > 0 && UtilMethods.INSTANCE.isValidMobile(etPhoneNo2.getText().toString().trim())
                && etPhoneNo2.getText().toString().trim().length() >= 10 && (etPhoneNo2.getText().toString().trim().charAt(0) == '6' || etPhoneNo2.getText().toString().trim().charAt(0) == '7'
                || etPhoneNo2.getText().toString().trim().charAt(0) == '8' || etPhoneNo2.getText().toString().trim().charAt(0) == '9')) {
            // Once the number is accepted, the button depends on the same terms as
            // validateSpinnerValue, without this field's own.
            tilPhoneNo2.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * A blank outlet name disables the button; a filled one runs the outlet condition again
     * without its own term.
     */
    private boolean validateOutletName() {
        if (etOutletName.getText().toString().trim().isEmpty()) {
            tilOutletName.setError(getString(R.string.err_msg_outlet_name));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilOutletName.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * Same shape as validateFirstName, applied to the landmark field.
     */
    private boolean validateLandmark() {
        if (etLandmark.getText().toString().trim().isEmpty()) {
            tilLandmark.setError(getString(R.string.err_msg_landmark));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilLandmark.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * A blank email also moves focus back to this field. A non-blank address that isValidEmail
     * rejects shows the format error and disables the button but still returns true. Only a valid
     * address runs the outlet condition again.
     */
    private boolean validateEmail() {
        if (etEmail.getText().toString().trim().isEmpty()){
            tilEmail.setError(getString(R.string.err_msg_email_blank));
            etEmail.requestFocus();
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (UtilMethods.INSTANCE.isValidEmail(etEmail.getText().toString()) == false) {
            tilEmail.setError(getString(R.string.err_msg_email));
            btUpdateOutlet.setEnabled(false);
        } else {
            tilEmail.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * Usually filled by the date picker; its setText fires this through the watcher.
     */
    private boolean validateDOB() {
        if (etDOB.getText().toString().trim().isEmpty()) {
            tilDOB.setError(getString(R.string.err_msg_dob));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilDOB.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * Same shape as validateFirstName, applied to the permanent address.
     */
    private boolean validatePermanentAddress() {
            if (etPermanentAddress.getText().toString().trim().isEmpty()) {
                tilPermanentAddress.setError(getString(R.string.err_msg_permanent_add));
                btUpdateOutlet.setEnabled(false);
                return false;
            } else {
                tilPermanentAddress.setErrorEnabled(false);
                if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                        etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                        OtpStatus != null && !OtpStatus.equals("") &&
                        base64_1 != null && !base64_1.equals("") &&
                        etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                        !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                        etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                        etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                        etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                        etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                        etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                        etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                        !SpinState.getSelectedItem().toString().equals("Select State") &&
                        !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                        !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                        !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                        !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                        !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                        etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                        etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                    btUpdateOutlet.setEnabled(true);
                } else
                    btUpdateOutlet.setEnabled(false);

        }
        return true;

    }

    /**
     * Same shape as validateFirstName, applied to the current address.
     */
    private boolean validateCurrentAddress() {
        if (etCurrentAddress.getText().toString().trim().isEmpty()) {
            tilCurrentAddress.setError(getString(R.string.err_msg_current_add));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilCurrentAddress.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * Only the length is checked. A blank value or any length other than six shows the error,
     * hides the area row and disables the button. At exactly six, the error is cleared and an area
     * lookup starts, returning false without changing the button; the area listener re-evaluates
     * the button once an area is picked. Example: typing 123456 sends one lookup on the sixth
     * digit, and a seventh digit hides the row again.
     */
    private boolean validatePincode() {
        if (etPinCode.getText().toString().trim().isEmpty()) {
            tilPincode.setError(getString(R.string.err_msg_pincode));
            rlArea.setVisibility(View.GONE);
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPinCode.getText().toString().trim().length() != 6) {
            tilPincode.setError(getString(R.string.err_msg_pincode));
            rlArea.setVisibility(View.GONE);
            btUpdateOutlet.setEnabled(false);
            return false;
        } else if (etPinCode.getText().toString().trim().length() == 6) {
            tilPincode.setErrorEnabled(false);
            HitFindAreaApi(etPinCode.getText().toString().trim());
            return false;
        }
        else {
            tilPinCode.setEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);
        }
        return true;
    }

    /**
     * Only non-blank text is required, with no length or digit rule; a filled value runs the
     * outlet condition again.
     */
    private boolean validateAdharCard() {
        if (etAdharCard.getText().toString().trim().isEmpty()) {
            tilAdharCard.setError(getString(R.string.err_msg_adhar_no));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilAdharCard.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null &&
                    etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * Same as the Aadhaar check: only non-blank text is required before the outlet condition is
     * run again.
     */
    private boolean validatePanCard() {

        if (etPanCard.getText().toString().trim().isEmpty()) {
            tilPanCard.setError(getString(R.string.err_msg_pan_no));
            btUpdateOutlet.setEnabled(false);
            return false;
        }
        else {

            tilPanCard.setErrorEnabled(false);
            if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
                    OtpStatus != null && !OtpStatus.equals("") &&
                    base64_1 != null && !base64_1.equals("") &&
                    etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
                    !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
                    etOutletName.getText().toString() != null &&
                    etOutletName.getText().toString().trim().length() > 0 &&
                    etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
                    etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
                    etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
                    etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
                    etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
                    !SpinState.getSelectedItem().toString().equals("Select State") &&
                    !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
                    !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
                    !SpinArea.getSelectedItem().toString().equals("Select Area") &&
                    !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
                    !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
                    etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
                    etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0) {
                btUpdateOutlet.setEnabled(true);
            } else
                btUpdateOutlet.setEnabled(false);

        }
        return true;
    }

    /**
     * GST is not part of the outlet condition. A blank value shows the error and disables the
     * button, but a filled value only clears the error and leaves the button unchanged.
     */
    private boolean validateGst() {

        if (etGst.getText().toString().trim().isEmpty()) {
            tilGst.setError(getString(R.string.err_msg_gst_no));
            btUpdateOutlet.setEnabled(false);
            return false;
        } else {
            tilGst.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * All bank-tab validators share one rule: btUpdateBank is enabled only when bank, branch,
     * account number, holder name, IFSC and beneficiary code are all non-blank. Each validator
     * tests its own field first and the other five in its condition. The bank field is usually
     * filled from the BankListScreen result, and that setText runs this check.
     */
    private boolean validateBank() {

        if (etBank.getText().toString().trim().isEmpty()) {
            tilBank.setError(getString(R.string.err_msg_bank));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilBank.setErrorEnabled(false);
            if (etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0 &&
                etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0 &&
                etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0 &&
                etIfscCode.getText().toString() != null && etIfscCode.getText().toString().trim().length() > 0 &&
                etBeneficiaryCode.getText().toString() != null && etBeneficiaryCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }

    /**
     * Same bank rule, with branch as the field tested first.
     */
    private boolean validateBranch() {

        if (etBranch.getText().toString().trim().isEmpty()) {
            tilBranch.setError(getString(R.string.err_msg_branch));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilBranch.setErrorEnabled(false);
            if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0 &&
                    etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0 &&
                    etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0 &&
                    etIfscCode.getText().toString() != null && etIfscCode.getText().toString().trim().length() > 0 &&
                    etBeneficiaryCode.getText().toString() != null && etBeneficiaryCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }

    /**
     * Only non-blank text is required; there is no digit or length rule for the account number.
     */
    private boolean validateAccNo() {

        if (etAccNo.getText().toString().trim().isEmpty()) {
            tilAccNo.setError(getString(R.string.err_msg_account));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilAccNo.setErrorEnabled(false);
            if (etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0 &&
                    etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0 &&
                    etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0 &&
                    etIfscCode.getText().toString() != null && etIfscCode.getText().toString().trim().length() > 0 &&
                    etBeneficiaryCode.getText().toString() != null && etBeneficiaryCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }

    /**
     * Same bank rule, with the holder name tested first.
     */
    private boolean validateAccHolderName() {

        if (etAccHolderName.getText().toString().trim().isEmpty()) {
            tilAccHolderName.setError(getString(R.string.err_msg_account_holder));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilAccHolderName.setErrorEnabled(false);
            if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0 &&
                    etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0 &&
                    etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0 &&
                    etIfscCode.getText().toString() != null && etIfscCode.getText().toString().trim().length() > 0 &&
                    etBeneficiaryCode.getText().toString() != null && etBeneficiaryCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }

    /**
     * Also runs when a chosen bank prefills or clears the code, so picking a bank with no short
     * code disables the button.
     */
    private boolean validateIfscCode() {

        if (etIfscCode.getText().toString().trim().isEmpty()) {
            tilIfscCode.setError(getString(R.string.err_msg_Ifsc));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilIfscCode.setErrorEnabled(false);
            if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0 &&
                    etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0 &&
                    etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0 &&
                    etAccHolderName.getText().toString() != null && etAccHolderName.getText().toString().trim().length() > 0 &&
                    etBeneficiaryCode.getText().toString() != null && etBeneficiaryCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }

    /**
     * Same bank rule, with the beneficiary code tested first.
     */
    private boolean validateBeneficiaryCode() {

        if (etBeneficiaryCode.getText().toString().trim().isEmpty()) {
            tilBeneficiaryCode.setError(getString(R.string.err_msg_ben_code));
            btUpdateBank.setEnabled(false);
            return false;
        } else {
            tilBeneficiaryCode.setErrorEnabled(false);
            if (etBank.getText().toString() != null && etBank.getText().toString().trim().length() > 0 &&
                    etBranch.getText().toString() != null && etBranch.getText().toString().trim().length() > 0 &&
                    etAccNo.getText().toString() != null && etAccNo.getText().toString().trim().length() > 0 &&
                    etAccHolderName.getText().toString() != null &&
                    etAccHolderName.getText().toString().trim().length() > 0 &&
                    etIfscCode.getText().toString() != null && etIfscCode.getText().toString().trim().length() > 0) {
                btUpdateBank.setEnabled(true);
            } else
                btUpdateBank.setEnabled(false);
        }
        return true;
    }


    /**
     * Runs right after the profile photo is stored, so base64_1 is left out; the rest matches
     * validateSpinnerValue. While any other term fails, the button stays disabled and a short
     * toast asks for an image.
     */
    private void validateUserImage(){

        if (etFirstName.getText().toString() != null && etFirstName.getText().toString().trim().length() > 0 &&
            etLastName.getText().toString() != null && etLastName.getText().toString().trim().length() > 0 &&
            OtpStatus != null && !OtpStatus.equals("") &&
            etPhoneNo2.getText().toString() != null && etPhoneNo2.getText().toString().trim().length() > 0 &&
            etOutletName.getText().toString() != null && etOutletName.getText().toString().trim().length() > 0 &&
            !SpinShop.getSelectedItem().toString().equals("Select Shop") &&
            etLandmark.getText().toString() != null && etLandmark.getText().toString().trim().length() > 0 &&
            etEmail.getText().toString() != null && etEmail.getText().toString().trim().length() > 0 &&
            etDOB.getText().toString() != null && etDOB.getText().toString().trim().length() > 0 &&
            etPermanentAddress.getText().toString() != null && etPermanentAddress.getText().toString().trim().length() > 0 &&
            etCurrentAddress.getText().toString() != null && etCurrentAddress.getText().toString().trim().length() > 0 &&
            etPinCode.getText().toString() != null && etPinCode.getText().toString().trim().length() > 0 &&
            !SpinState.getSelectedItem().toString().equals("Select State") &&
            !SpinDistrict.getSelectedItem().toString().equals("Select District") &&
            !SpinLocation.getSelectedItem().toString().equals("Select Location") &&
            !SpinArea.getSelectedItem().toString().equals("Select Area") &&
            !SpinQualification.getSelectedItem().toString().equals("Select Qualification") &&
            !SpinPopulation.getSelectedItem().toString().equals("Select Population") &&
            etAdharCard.getText().toString() != null && etAdharCard.getText().toString().trim().length() > 0 &&
            etPanCard.getText().toString() != null && etPanCard.getText().toString().trim().length() > 0 ) {
            btUpdateOutlet.setEnabled(true);
        } else {
            btUpdateOutlet.setEnabled(false);
            Toast.makeText(getActivity(), "Please select Image", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs after slot 2 is filled. Slots 4 and 5 must both hold an image before the document
     * button is enabled.
     */
    private void validatePanImage() {

        if (base64_4 != null && !base64_4.equals("") &&
            base64_5 != null && !base64_5.equals("")) {
            btUpdateDocument.setEnabled(true);
        } else {
            btUpdateDocument.setEnabled(false);
        }
    }
    private void validateGstImage() {

        if (base64_2 != null && !base64_2.equals("") &&
            base64_4 != null && !base64_4.equals("") &&
            base64_5 != null && !base64_5.equals("")) {
            btUpdateDocument.setEnabled(true);
        } else {
            btUpdateDocument.setEnabled(false);
        }
    }
    private void validateAdharImage() {

        if (base64_2 != null && !base64_2.equals("") &&
            base64_4 != null && !base64_5.equals("")) {
            btUpdateDocument.setEnabled(true);
        } else {
            btUpdateDocument.setEnabled(false);
        }
    }
    /**
     * Runs after slot 5 is filled. Slots 2 and 4 must hold images, so the button state follows
     * whichever image was picked last.
     */
    private void validateShopImage(){

        if (base64_2 != null && !base64_2.equals("") &&
            base64_4 != null && !base64_4.equals("")) {
            btUpdateDocument.setEnabled(true);
        }else {
            btUpdateDocument.setEnabled(false);
        }

    }

//------------------------------ D.O.B -------------------------------------------------------
    private void setDateTimeField() {

            // Creates the dialog opened from etDOB. It starts on today's date and is capped at
            // today, so no future date can be chosen.
            Calendar newCalendar = Calendar.getInstance();
            fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // monthOfYear is zero-based, like Calendar's months, so it is passed through
                    // unchanged.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etDOB.setText(dateFormatter.format(newDate.getTime()));
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


      // Dates after the current moment cannot be selected in the picker.
      fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }


    //Button Click Event(Update Outlet)
    private void UpdateOutlet() {

        // Takes a snapshot of the form and sends it along with OutletId from SetValues and the
        // position from onCreateView. Spinner values are sent as their displayed names, and only
        // state and district also send ids. Lat and Lng go through String.valueOf(Object), so a
        // null position is sent as the text "null".
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {

            //   *************************************** Dialog *****************************************
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            //   ****************************************************************************************
            ShopType= SpinShop.getSelectedItem().toString();
            // The values are read at click time, so edits made after the last validation are
            // included.
            Name= etFirstName.getText().toString();
            LName= etLastName.getText().toString();
            OutletName= etOutletName.getText().toString();
            PhoneNo2 = etPhoneNo2.getText().toString();
            EmailId= etEmail.getText().toString();
            DOB= etDOB.getText().toString();
            Landmark = etLandmark.getText().toString();
            Location= SpinLocation.getSelectedItem().toString();
            Pincode= etPinCode.getText().toString();
            Area= SpinArea.getSelectedItem().toString();
            District= SpinDistrict.getSelectedItem().toString();
            State= SpinState.getSelectedItem().toString();
            // Country is fixed here; no field sets it.
            Country= "India";
            PermanentAddress= etPermanentAddress.getText().toString();
            CurrentAddress=etCurrentAddress.getText().toString();
            Aadhaar = etAdharCard.getText().toString();
            Pan = etPanCard.getText().toString();
            GSTNumber = etGst.getText().toString();
            Qulification = SpinQualification.getSelectedItem().toString();
            Populution = SpinPopulation.getSelectedItem().toString();


            // base64_1, the profile photo, travels with the outlet data; it is empty when no photo
            // was picked this session.
            UtilMethods.INSTANCE.UpdateOutlet(getActivity(),String.valueOf(Lat), String.valueOf(Lng),base64_1,ShopType, Name, LName, OutletId, OutletName, PhoneNo2,
                    EmailId, DOB, Landmark, Location, Pincode, Area, District, DistrictId,State,StateId, Country, PermanentAddress,
                    CurrentAddress, OtpStatus, Aadhaar, Pan, GSTNumber, Qulification, Populution, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }

   //Button Click Event(Update Bank Detail)
    private void UpdateBank() {

        // Sends the six bank-tab fields with OutletId. The bank is sent by the name shown in
        // etBank.
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {

            //   *************************************** Dialog *****************************************
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            //   ****************************************************************************************

            Bank = etBank.getText().toString();
            Branch = etBranch.getText().toString();
            AccNo = etAccNo.getText().toString();
            AccHolderName = etAccHolderName.getText().toString();
            IfscCode = etIfscCode.getText().toString();
            BeneficiaryCode = etBeneficiaryCode.getText().toString();


            // OutletId comes from SetValues and stays empty if no profile was loaded.
            UtilMethods.INSTANCE.UpdateBankDetail(getActivity(),Bank, Branch, AccNo, AccHolderName, IfscCode, BeneficiaryCode,OutletId, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }

    //Button Click Event(Update Document)
    private void UpdateDocument() {

        // Sends the four document slots as Base64 text under the *Link names. A slot with no new
        // image this session is sent as an empty string. The profile photo, slot 1, goes with
        // UpdateOutlet instead.
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {

            //   *************************************** Dialog *****************************************
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            //   ****************************************************************************************

            PanLink = base64_2;
            // Slot 3 is sent even when no GST image was picked, since no validator requires it.
            GstLink = base64_3;
            AadharLink = base64_4;
            ShopLink = base64_5;

            // Passes the loader along with the four slots and OutletId.
            UtilMethods.INSTANCE.UpdateDocument(getActivity(),PanLink, GstLink, AadharLink, ShopLink, OutletId, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(), getResources().getString(R.string.err_msg_network_title), getResources().getString(R.string.err_msg_network));
        }
    }
}
