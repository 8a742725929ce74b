/*
 * Builds the home dashboard of a payments app. It inflates the tile screen, shows or hides
 * sections by the user's role id and by cached balance flags, and sends each tile tap to a
 * recharge, money-transfer, report, mPOS or AEPS screen. Requests go out through UtilMethods, and
 * onFragmentActivityMessage picks up the GlobalBus events tagged by their from or message text to
 * fill the gallery, retailer list and customer-care numbers, or to start the mPOS and AEPS flows.
 * For role id "12" the tiles give way to a shop-visit form: a shop type, a retailer or shop number
 * and a scaled, rotated, Base64-encoded photo, uploaded with the stored coordinates. AEPS screens
 * report back through onActivityResult, which turns their extras into receipt dialogs that can be
 * captured and shared as an image.
 */
package com.melvevia.roundpay.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melvevia.roundpay.AEPS2.HomeScreen;
import com.melvevia.roundpay.Activities.AddBeneficiary;
import com.melvevia.roundpay.Activities.DMRLogin;
import com.melvevia.roundpay.Activities.DMRReport;
import com.melvevia.roundpay.Activities.LedgerReport;
import com.melvevia.roundpay.Activities.MoneyTransfer;
import com.melvevia.roundpay.Activities.PaymentRequest;
import com.melvevia.roundpay.Activities.PlayVideo;
import com.melvevia.roundpay.Activities.RechargeActivity;
import com.melvevia.roundpay.Activities.RechargeHistory;
import com.melvevia.roundpay.Activities.RechargeProviderActivity;
import com.melvevia.roundpay.Api.Object.GalleryObject;
import com.melvevia.roundpay.Api.Object.MotivationalObject;
import com.melvevia.roundpay.Api.Object.UserListStatus;
import com.melvevia.roundpay.Api.Object.VideoObject;
import com.melvevia.roundpay.Api.Response.BalanceCheckResponse;
import com.melvevia.roundpay.Api.Response.RechargeResponse;
import com.melvevia.roundpay.Api.Response.UserListReportResponse;
import com.melvevia.roundpay.Api.Response.VideoGalleryResponse;
import com.melvevia.roundpay.BijiliPay.MenuActivity;
import com.melvevia.roundpay.DMR.ui.BeneficiaryListScreen;
import com.melvevia.roundpay.Paytm.MerchantActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Splash.Splash;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.FragmentActivityMessage;
import com.melvevia.roundpay.Util.GetLocation;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.paynear.PaynearActivity;
import com.melvevia.roundpay.usefull.CustomLoader;
import com.melvevia.roundpay.usefull.Utils;

import de.evlabex.accept.sdk.AcceptSDK;
import de.evlabex.accept.sdk.ApiResult;
import de.evlabex.accept.sdk.OnRequestFinishedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.briradex.aepslib.DashboardActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener of every tile wired in setListners, so onClick tells
 * taps apart only by comparing the clicked view with the fields.
 */
public class Home extends Fragment implements View.OnClickListener {
    /**
     * Request code of the gallery pick. It has the same value as MEDIA_TYPE_IMAGE and
     * REQUEST_EXTERNAL_STORAGE, but each of those is only compared in its own context, so they do
     * not collide.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Sub-folder of the shared Pictures directory where getOutputMediaFile places camera shots. It
     * is also the log tag when the folder cannot be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Walletly";
    /**
     * Request code of the camera capture. onActivityResult reads the shot back from fileUri,
     * because the capture intent names the output file and returns no picture data.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Last decoded picture. It is static, so every instance of the fragment shares it; the capture
     * paths overwrite it and showImagePopup displays it.
     */
    static public Bitmap bitmap;
    Handler handler;
    GetLocation Location;
    FloatingActionButton fab;
    ViewPager mViewPager;
    LinearLayout dotsCount;
    private HorizontalScrollView HScrollVideos;
    public LinearLayout llVideos, llMotivationalVideos;
    LinearLayout llAddBeneficiary, llAddMoney, llBeneficiaryList, llMposDaybook;
    LinearLayout llAEPS, llDmrReport,
            llWater, llPhone, llLandline, llDth, llMposReport, llCheckDownlineBalance,
            llGas, llInsurance, llMposLedger, llFundTransferToFOS;
    TextView tvLat;

    TextView tvLong;
    LinearLayout llElectricity, llFundTransferToRet, lllayoutDMR, lllayoutReqMoney, llFos,
            llDMR, llBroadband, llRequestMoney, llRequestMoneyRetailer, llFlight, ll_hotelCS;
    LinearLayout llCustomerCare, llRecharge, ll_aeps_second, ll_hotel;
    //-------------Video-------------------------
    public static String videoId;
    public static String videoTitle;

    EditText edShopId;
    TextInputLayout tilShopId, tilMobileDown;
    Button btDownlineOk;
    EditText edMobileDown;

    CardView CvChoosePoto;
    TextView tvFOSNo, tvDistributorNo, tvSupportNo;
    String encodedString;
    RelativeLayout rl_viewpager;
    Spinner SpinShopType, SpinRegRetailer;
    ImageView ivImage, ivCustomerCare;
    ScrollView scrollView;
    Button btSubmit;
    LinearLayout llMPOSLayout;
    LinearLayout llMposRequest;
    Dialog alertDialog;
    CustomPagerAdapter mCustomPagerAdapter;
    public ArrayList<VideoObject> videoList = new ArrayList<VideoObject>();
    public ArrayList<GalleryObject> imageList = new ArrayList<GalleryObject>();
    public ArrayList<MotivationalObject> motivationalList = new ArrayList<MotivationalObject>();
    VideoGalleryResponse GalleryList = new VideoGalleryResponse();
    public Uri fileUri;
    int customerCareShown = 0;
    private static final int INTENT_CODE = 0;
    private static final int CODE = 5;
    /**
     * Terminal id taken from the last "mpos_device_mapped" event. It is also saved in preferences
     * under ApplicationConstant.TerminalId and used for the AcceptSDK login.
     */
    public static String TerminalId = "";
    /**
     * Base64 of the attached shop photo. The enable checks in the spinner listeners and in
     * validateShopId treat an empty value as no photo, and deleting or resetting the photo empties
     * it again.
     */
    String base64_1 = "";
    RelativeLayout rlImage, rlDelete, rlAddOne;
    public ImageView cancel;
    String fileNameOne = "", image1 = "";
    /**
     * Coordinates are read once in getIds. btSubmit refuses to upload when both are exactly 0.0,
     * and hitUploadFosDetail sends them as text through String.valueOf.
     */
    public static Double Lat, Lng;
    /**
     * Selects which photo slot setPictures fills. Only "1" is handled, and nothing in this class
     * assigns another value.
     */
    String setPic = "1";


    @SuppressLint("StaticFieldLeak")
    public static TextView[] mDotsText;
    Integer mDotsCount;
    CustomLoader loader;

    /**
     * Records which AEPS tile was tapped: 1 for llAEPS, 2 for ll_aeps_second, 0 before either.
     * Both taps fire the same GetBC_Detail request, so the "bc_detail" reply is routed by this
     * value alone.
     */
    int AEPSFLAG = 0;
    public static final int MEDIA_TYPE_VIDEO = 2;
    String picturePath = "", filename = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String ext = "";
    Uri picUri;
    RelativeLayout rlRetailer;
    Preferences pref;

    ProgressBar progressBar = null;
    /**
     * fosRetailer holds the parsed retailers, and RetailerList holds the spinner labels behind a
     * leading "Select Retailer". Label position p therefore maps to fosRetailer entry p - 1.
     */
    UserListReportResponse fosRetailerList = new UserListReportResponse();

    public ArrayList<UserListStatus> fosRetailer = new ArrayList<UserListStatus>();
    ArrayList<String> RetailerList = new ArrayList<String>();
    /**
     * Mobile number of the shop being visited: either the retailer picked in the spinner or the
     * typed shop number. An empty value keeps submit disabled in every enable check.
     */
    String RetailerId = "";
    UserListReportResponse Userlist = new UserListReportResponse();
    /**
     * Last parsed "bc_detail" reply. showBCDetail and callAEPS2 each parse the same JSON again
     * into it before reading the first table row.
     */
    RechargeResponse bcDetail = new RechargeResponse();


    public Home() {

    }

    /**
     * Asks for read and write storage only when write access is missing. The answer arrives in the
     * activity's permission callback under code 1; nothing here waits for it, so a capture can
     * start before access is granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    public static void verifyCameraPermissions(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        }
    }


    /**
     * Order matters here. loader and pref must exist before getIds, whose role-12 branch and
     * balance request use loader, and VideoGalleryApi must run after getIds because it touches
     * llCustomerLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fullscreen translucent progress dialog shared by most requests in this class. It is
        // shown before each UtilMethods call that takes it, and that call receives it as an
        // argument.
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(getActivity());
        getIds(view);
        VideoGalleryApi();
        verifyStoragePermissions(getActivity());
        return view;
    }

    /**
     * Fires the gallery request and, for every role except "12", the customer-care request.
     * onFragmentActivityMessage fills the screen from the events tagged "videogallery" and
     * "customer_care". Without a network both requests are skipped and an error dialog is shown
     * instead.
     */
    public void VideoGalleryApi() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
            UtilMethods.INSTANCE.VideoGallery(getActivity(), null);
            // For role id "12" the customer-care strip is hidden and its numbers are never
            // requested.
            if (UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("12")) {
                llCustomerLayout.setVisibility(View.GONE);
            } else {
                UtilMethods.INSTANCE.CustomerCare(getActivity(), null);
                llCustomerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(),
                    getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network));
        }
    }

    LinearLayout llCustomerLayout;

    /**
     * Binds every view, reads the location, builds the shop-type spinner, sets section visibility
     * by role id, wires the click listener and finally starts the balance request. setListners and
     * onClick dereference the fields filled here, so this must run first.
     */
    @SuppressLint("RestrictedApi")
    public void getIds(View view) {

        handler = new Handler();
        progressBar = view.findViewById(R.id.progressBar);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        tvLat = (TextView) view.findViewById(R.id.tv_lat);
        tvLong = (TextView) view.findViewById(R.id.tv_long);
        llCustomerCare = (LinearLayout) view.findViewById(R.id.ll_customer_care);
        ll_aeps_second = (LinearLayout) view.findViewById(R.id.ll_aeps_second);

        tvCustomerCare = (TextView) view.findViewById(R.id.tv_Customer_Care);
        tvFOSNo = (TextView) view.findViewById(R.id.tv_fos_no);
        tvDistributorNo = (TextView) view.findViewById(R.id.tv_distributor_no);
        tvSupportNo = (TextView) view.findViewById(R.id.tv_support_no);

        ivCustomerCare = (ImageView) view.findViewById(R.id.iv_Customer_Care);

        // Location is taken once, while the view is built. Lat and Lng are not reassigned anywhere
        // else in this class, so an upload sends the coordinates from screen creation.
        Location = new GetLocation(getActivity());
        Lat = Location.getLatitude();
        Lng = Location.getLongitude();
        tvLat.setText("Lat :" + Lat);
        tvLong.setText("Lng :" + Lng);
        Log.e("lat", Lat + " , " + Lng);


        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        dotsCount = (LinearLayout) view.findViewById(R.id.image_count);

        edShopId = (EditText) view.findViewById(R.id.et_shop_id);

        tilShopId = (TextInputLayout) view.findViewById(R.id.til_shop_id);
        llDmrReport = (LinearLayout) view.findViewById(R.id.ll_dmr_report);
        // Revalidates the shop number after each edit. Once the number is complete, validateShopId
        // also records it as RetailerId and decides whether submit is enabled.
        edShopId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateShopId()) {
                    return;
                }

            }
        });

        llFos = (LinearLayout) view.findViewById(R.id.ll_fos);
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        llLandline = (LinearLayout) view.findViewById(R.id.ll_landline);
        llDth = (LinearLayout) view.findViewById(R.id.ll_dth);
        llBroadband = (LinearLayout) view.findViewById(R.id.ll_broadband);
        llWater = (LinearLayout) view.findViewById(R.id.ll_water);
        llInsurance = (LinearLayout) view.findViewById(R.id.ll_insurance);
        llGas = (LinearLayout) view.findViewById(R.id.ll_gas);
        llElectricity = (LinearLayout) view.findViewById(R.id.ll_electricity);
        llAEPS = (LinearLayout) view.findViewById(R.id.ll_aeps);
        llDMR = (LinearLayout) view.findViewById(R.id.ll_dmr);
        llAddBeneficiary = (LinearLayout) view.findViewById(R.id.ll_add_beneficiary);
        llBeneficiaryList = (LinearLayout) view.findViewById(R.id.ll_ben_list);
        llRequestMoneyRetailer = (LinearLayout) view.findViewById(R.id.ll_request_money_retail);
        llRequestMoney = (LinearLayout) view.findViewById(R.id.ll_request_money_dis);
        llFundTransferToRet = (LinearLayout) view.findViewById(R.id.ll_fund_transfer_to_ret);
        llFundTransferToFOS = (LinearLayout) view.findViewById(R.id.ll_fund_transfer_to_fos);
        lllayoutDMR = (LinearLayout) view.findViewById(R.id.ll_layout_dmr);
        lllayoutReqMoney = (LinearLayout) view.findViewById(R.id.ll_req_money_layout);
        llCheckDownlineBalance = (LinearLayout) view.findViewById(R.id.ll_check_downlinebalance);
        llRecharge = (LinearLayout) view.findViewById(R.id.ll_recharge);
        llCustomerLayout = (LinearLayout) view.findViewById(R.id.ll_customer_layout);
        llFlight = (LinearLayout) view.findViewById(R.id.ll_flight);
        llAddMoney = (LinearLayout) view.findViewById(R.id.ll_add_money_wallet);
        ll_hotelCS = (LinearLayout) view.findViewById(R.id.ll_hotelCS);
        ll_hotel = (LinearLayout) view.findViewById(R.id.ll_hotel);
        llMPOSLayout = (LinearLayout) view.findViewById(R.id.ll_mpos_layout);
        llMposRequest = (LinearLayout) view.findViewById(R.id.ll_mpos_request);
        llMposReport = (LinearLayout) view.findViewById(R.id.ll_mpos_report);
        llMposDaybook = (LinearLayout) view.findViewById(R.id.ll_mpos_daybook);
        llMposLedger = (LinearLayout) view.findViewById(R.id.ll_mpos_ledger);
        llVideos = (LinearLayout) view.findViewById(R.id.ll_videos);
        llMotivationalVideos = (LinearLayout) view.findViewById(R.id.ll_motivational_videos);
        ivImage = (ImageView) view.findViewById(R.id.iv_image);
        CvChoosePoto = (CardView) view.findViewById(R.id.cv_choose_photo);
        rlAddOne = (RelativeLayout) view.findViewById(R.id.rl_add_img);
        rlDelete = (RelativeLayout) view.findViewById(R.id.rl_del_photo);
        rlRetailer = (RelativeLayout) view.findViewById(R.id.rl_retailer);
        rl_viewpager = (RelativeLayout) view.findViewById(R.id.rl_viewpager);
        rlImage = (RelativeLayout) view.findViewById(R.id.rl_image);
        rlImage.setVisibility(View.GONE);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        SpinShopType = (Spinner) view.findViewById(R.id.spin_shop_type);
        btSubmit = (Button) view.findViewById(R.id.btn_submit);

        // The hotel tiles depend on the cached balance JSON. They are set now, and again on every
        // "balance" event through SetBalance.
        getVisbility();


        // Both shop-detail inputs stay hidden until a shop type is picked in the spinner.
        rlRetailer.setVisibility(View.GONE);
        tilShopId.setVisibility(View.GONE);

        // Position 0 is a placeholder. The listener below and every enable check treat "Select
        // Shop Type" as no choice.
        List<String> ShopType = new ArrayList<String>();
        ShopType.add("Select Shop Type");
        ShopType.add("Registered");
        ShopType.add("UnRegistered");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ShopType);
        SpinShopType.setAdapter(dataAdapter);

        // Each selection recomputes whether submit may be enabled and switches which input shows.
        // "Registered" shows the retailer spinner, "UnRegistered" shows the shop-number field, and
        // the placeholder hides both; the photo area rlImage is hidden in all three cases.
        SpinShopType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Enabling needs a RetailerId, a photo in base64_1 and a real shop type. If the
                // type is picked before the photo, submit stays disabled until setPictures runs
                // its own check.
                if (RetailerId != null && RetailerId.length() > 0 && !base64_1.equals("") && base64_1.length() > 0
                        && !SpinShopType.getSelectedItem().toString().equalsIgnoreCase("Select Shop Type") && !String.valueOf(Lat).equals(0.0)
                        && !String.valueOf(Lng).equals(0.0)) {
                    btSubmit.setEnabled(true);
                } else {
                    btSubmit.setEnabled(false);
                }

                if (SpinShopType.getSelectedItem().equals("Registered")) {
                    rlRetailer.setVisibility(View.VISIBLE);
                    tilShopId.setVisibility(View.GONE);
                    rlImage.setVisibility(View.GONE);


                } else if (SpinShopType.getSelectedItem().equals("UnRegistered")) {
                    rlRetailer.setVisibility(View.GONE);
                    tilShopId.setVisibility(View.VISIBLE);
                    rlImage.setVisibility(View.GONE);

                } else {
                    rlRetailer.setVisibility(View.GONE);
                    tilShopId.setVisibility(View.GONE);
                    rlImage.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Role ids "4", "8" and "9" get the money-transfer, mPOS and recharge sections and lose
        // the request-money section. Every other role gets the reverse.
        if (UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("4") ||
                UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("8") ||
                UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("9")) {

            lllayoutDMR.setVisibility(View.VISIBLE);
            lllayoutReqMoney.setVisibility(View.GONE);
            llMPOSLayout.setVisibility(View.VISIBLE);
            llRecharge.setVisibility(View.VISIBLE);
        } else {
            lllayoutDMR.setVisibility(View.GONE);
            lllayoutReqMoney.setVisibility(View.VISIBLE);
            llMPOSLayout.setVisibility(View.GONE);
            llRecharge.setVisibility(View.GONE);
        }


        // Role "12" swaps the tile scroll view and the refresh button for the shop-visit panel. It
        // also requests its retailer list, which arrives as a "FosRetailerListReport" event and is
        // appended to RetailerList.
        if (UtilMethods.INSTANCE.getRoleId(getActivity()).equalsIgnoreCase("12")) {
            scrollView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            llFos.setVisibility(View.VISIBLE);
            UtilMethods.INSTANCE.FOSRetailerList(getActivity(), loader, "", "home");
            // The placeholder is added before the adapter is built, so index 0 is always "Select
            // Retailer"; this is why onItemSelected subtracts one from the position.
            RetailerList.add("Select Retailer");
            SpinRegRetailer = (Spinner) view.findViewById(R.id.spin_reg_retailer);

            SpinRegRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a real retailer records its mobile number and fetches its details,
                    // which return as "fetch_details" and open the detail popup. It then
                    // recomputes whether submit may be enabled; choosing the placeholder only
                    // clears RetailerId.
                    if (parent.getItemAtPosition(position).toString().equals("Select Retailer")) {
                        RetailerId = "";
                    } else {
                        // The label at position p was built from fosRetailer entry p - 1, so
                        // position 1 is the first retailer in the reply.
                        RetailerId = fosRetailer.get(position - 1).getMobileno();
                        Log.e("fosdataa", RetailerId);
                        HitFosRetailerDetailApi(RetailerId);

                        if (RetailerId != null && RetailerId.length() > 0 && !base64_1.equals("") && base64_1.length() > 0
                                && !SpinRegRetailer.getSelectedItem().toString().equalsIgnoreCase("Select Retailer") && !String.valueOf(Lat).equals(0.0)
                                && !String.valueOf(Lng).equals(0.0)) {
                            btSubmit.setEnabled(true);
                        } else {
                            btSubmit.setEnabled(false);
                        }


                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            ArrayAdapter<String> RetdataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, RetailerList);
            SpinRegRetailer.setAdapter(RetdataAdapter);

        } else {
            scrollView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            llFos.setVisibility(View.GONE);

        }


        setListners();
        UtilMethods.INSTANCE.BalanceCheck(getActivity(), loader, llAEPS);


    }

    /**
     * Reads the cached balance JSON and shows exactly one of the two hotel tiles: ll_hotel when
     * isHotel is 1, and ll_hotelCS when it is 0 or anything else. With nothing cached, Gson
     * returns null for the empty string, the dereference throws, and the catch leaves both tiles
     * as the layout set them.
     */
    private void getVisbility() {
        try {
            SharedPreferences sp = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String balanceData = sp.getString(ApplicationConstant.INSTANCE.balancePref, "");
            editor.commit();
            BalanceCheckResponse payment = new Gson().fromJson(balanceData, BalanceCheckResponse.class);
            // Appending "" turns the value into text before comparing, so 1 becomes "1" and a null
            // becomes "null", which falls to the last branch.
            String y = payment.getIsHotel() + "";
            if (y.equals("0")) {
                ll_hotelCS.setVisibility(View.VISIBLE);
                ll_hotel.setVisibility(View.GONE);
            } else if (y.equals("" + 1)) {
                ll_hotel.setVisibility(View.VISIBLE);
                ll_hotelCS.setVisibility(View.GONE);
            } else {

                ll_hotelCS.setVisibility(View.VISIBLE);
                ll_hotel.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view registered here reaches onClick. A new tile needs a line here as well as a
     * matching branch there.
     */
    private void setListners() {
        llPhone.setOnClickListener(this);
        llLandline.setOnClickListener(this);
        llDth.setOnClickListener(this);
        llBroadband.setOnClickListener(this);
        llWater.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
        llGas.setOnClickListener(this);
        llElectricity.setOnClickListener(this);
        llAEPS.setOnClickListener(this);
        llDMR.setOnClickListener(this);
        llAddBeneficiary.setOnClickListener(this);
        llBeneficiaryList.setOnClickListener(this);
        llDmrReport.setOnClickListener(this);
        llRequestMoneyRetailer.setOnClickListener(this);
        llRequestMoney.setOnClickListener(this);
        llFundTransferToRet.setOnClickListener(this);
        llFundTransferToFOS.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        CvChoosePoto.setOnClickListener(this);
        rlAddOne.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        llCheckDownlineBalance.setOnClickListener(this);
        llFlight.setOnClickListener(this);
        llAddMoney.setOnClickListener(this);
        llMPOSLayout.setOnClickListener(this);
        llMposRequest.setOnClickListener(this);
        llMposReport.setOnClickListener(this);
        llMposDaybook.setOnClickListener(this);
        llMposLedger.setOnClickListener(this);
        tvCustomerCare.setOnClickListener(this);
        ivCustomerCare.setOnClickListener(this);
        ll_aeps_second.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        fab.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    /**
     * Each block compares v with one field, so one branch acts per tap. The btSubmit block near
     * the end begins an else-if chain that also covers the mPOS views and the customer-care icon.
     */
    @Override
    public void onClick(View v) {
        if (v == llPhone) {
            Intent mActivity = new Intent(getActivity(), RechargeActivity.class);
            mActivity.putExtra("from", "mobile");
            mActivity.putExtra("type", "prepaid");
            startActivity(mActivity);
        }

        // Opens in a browser the first banner entry's address, with {MOBILENO} replaced by the
        // login mobile. Before the gallery reply arrives imageList is empty, get(0) throws, and
        // the catch makes the tap do nothing.
        if (v == ll_hotel) {
            try {
                SharedPreferences sp = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE);
                String mobileno = sp.getString(ApplicationConstant.INSTANCE.UMobile, "");
                Intent inte = new Intent(android.content.Intent.ACTION_VIEW);
                String url = "" + imageList.get(0).getImgURL().replace("{MOBILENO}", mobileno);
                inte.setData(Uri.parse("" + url));
                getActivity().startActivity(inte);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Both AEPS tiles fire the same GetBC_Detail request. Flag 2 makes the "bc_detail" reply
        // go to callAEPS2, but only when the reply carries a merchant id.
        if (v == ll_aeps_second) {

            AEPSFLAG = 2;
            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.GetBC_Detail(getActivity(), loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }


        }
        if (v == llLandline) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "landline");
            startActivity(mActivity);
        }
        if (v == llDth) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "dth");
            startActivity(mActivity);
        }
        if (v == llBroadband) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "broadband");
            startActivity(mActivity);
        }
        if (v == llWater) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "water");
            startActivity(mActivity);
        }
        if (v == llInsurance) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "insurance");
            startActivity(mActivity);
        }
        if (v == llGas) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "gas");
            startActivity(mActivity);
        }
        if (v == llElectricity) {
            Intent mActivity = new Intent(getActivity(), RechargeProviderActivity.class);
            mActivity.putExtra("from", "electricity");
            startActivity(mActivity);
        }
        // Flag 1 makes the "bc_detail" reply go to showBCDetail, but only when the reply carries a
        // BCID.
        if (v == llAEPS) {
            AEPSFLAG = 1;
            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.GetBC_Detail(getActivity(), loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }

        }
        if (v == llDMR) {
            startActivity(new Intent(getActivity(), DMRLogin.class));
        }

        // The beneficiary screens open only when a sender number is saved in preferences under
        // senderNumberPref. Without one, an error dialog with the err_dmr_login text is shown
        // instead.
        if (v == llBeneficiaryList) {

            String sernder = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderNumberPref, null);

            if (sernder != null && sernder.length() > 0) {
                Intent oIntent = new Intent(getActivity(), BeneficiaryListScreen.class);
                getActivity().startActivity(oIntent);

            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_dmr_login));
            }

        }

        if (v == llAddBeneficiary) {

            String sernder = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.senderNumberPref, null);

            if (sernder != null && sernder.length() > 0) {
                Intent oIntent = new Intent(getActivity(), AddBeneficiary.class);
                getActivity().startActivity(oIntent);

            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_dmr_login));
            }

        }
        if (v == llDmrReport) {
            startActivity(new Intent(getActivity(), DMRReport.class));
        }
        // Both request-money tiles open PaymentRequest with the bank-list JSON cached in
        // preferences. Without a cached list they show the err_bank message instead.
        if (v == llRequestMoneyRetailer) {

            String senderlist = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.bankDetailListPref, null);

            if (senderlist != null && senderlist.length() > 0) {
                Intent oIntent = new Intent(getActivity(), PaymentRequest.class);
                oIntent.putExtra("bank_response", senderlist);
                getActivity().startActivity(oIntent);

            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_bank));
            }

        }
        if (v == llRequestMoney) {

            String senderlist = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.bankDetailListPref, null);

            if (senderlist != null && senderlist.length() > 0) {
                Intent oIntent = new Intent(getActivity(), PaymentRequest.class);
                oIntent.putExtra("bank_response", senderlist);
                getActivity().startActivity(oIntent);

            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_bank));
            }

        }
        // The two fund-transfer tiles differ only in the page extra passed to MoneyTransfer: "1"
        // here and "2" for the FOS tile below.
        if (v == llFundTransferToRet) {
            Intent oIntent = new Intent(getActivity(), MoneyTransfer.class);
            oIntent.putExtra("type", "money_transfer");
            oIntent.putExtra("retailernumber", "");
            oIntent.putExtra("page", "1");
            startActivity(oIntent);
        }
        if (v == llFundTransferToFOS) {
            Intent oIntent = new Intent(getActivity(), MoneyTransfer.class);
            oIntent.putExtra("type", "money_transfer");
            oIntent.putExtra("retailernumber", "");
            oIntent.putExtra("page", "2");
            startActivity(oIntent);
        }
        if (v == ivImage) {

        }
        if (v == CvChoosePoto) {

            showCameraGalleryDialog();
        }

        // Removing the photo empties base64_1 and disables submit, so every enable check sees no
        // photo again until a new one is set.
        if (v == rlDelete) {

            ivImage.setImageBitmap(null);
            rlAddOne.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.GONE);
            base64_1 = "";
            btSubmit.setEnabled(false);

        }

        // The add-photo slot goes straight to the camera, while the card CvChoosePoto offers a
        // choice between camera and gallery.
        if (v == rlAddOne) {

            verifyCameraPermissions(getActivity());
            captureImage();

        }
        if (v == llCheckDownlineBalance) {
            CheckBalanceDownlineDialog();

        }
        if (v == llFlight) {

        }

        if (v == llAddMoney) {
            Intent intent = new Intent(getActivity(), MerchantActivity.class);
            getActivity().startActivity(intent);
        }

        // Shows progressBar and hands it to startingOperatorService. Without a network the bar is
        // hidden and an error dialog is shown.
        if (v == fab) {

            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.VISIBLE);
                UtilMethods.INSTANCE.startingOperatorService(getActivity(), progressBar);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }
        }

        // Submit refuses when both coordinates are exactly 0.0 and restarts from Splash. Otherwise
        // it uploads only when the stored Match preference is "Y", and opens the update dialog for
        // any other value.
        if (v == btSubmit) {
            Log.e("lat", Lat + " , " + Lng);
            if (Lat.equals(0.0) && Lng.equals(0.0)) {
                Toast.makeText(getActivity(), "Your Gps is Enabled,so please Enable the Gps Setting...", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), Splash.class));

            } else {

                if (pref.get(ApplicationConstant.INSTANCE.Match).equalsIgnoreCase("Y")) {
                    hitUploadFosDetail();
                } else {
                    UtilMethods.INSTANCE.OpenUpdateDialog(getActivity());
                }


            }
        } else if (v == llMposRequest) {
            // Asks whether an mPOS device is mapped. The reply event carries "mpos_device_mapped"
            // as its message and "provider,terminalId" as its from text.
            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                UtilMethods.INSTANCE.MposDeviceMapped(getActivity(), "", "", loader);
            } else {
                UtilMethods.INSTANCE.NetworkError(getActivity(),
                        getResources().getString(R.string.err_msg_network_title),
                        getResources().getString(R.string.err_msg_network));
            }

        } else if (v == llMposReport) {
            // The mPOS report reuses RechargeHistory with the Report extra "MposTrans", and the
            // ledger below reuses LedgerReport with page "3".
            Intent oIntent = new Intent(getActivity(), RechargeHistory.class);
            oIntent.putExtra("Report", "MposTrans");

            startActivity(oIntent);

        } else if (v == llMposDaybook) {
            UtilMethods.INSTANCE.OpenDaybookDialog(getActivity(), "mpos");
        } else if (v == llMposLedger) {
            Intent oIntent = new Intent(getActivity(), LedgerReport.class);
            oIntent.putExtra("page", "3");
            startActivity(oIntent);
        } else if (v == ivCustomerCare) {

            // customerCareShown toggles between 0 and 1 to show and hide the customer-care panel. Any other value
            // would make the icon do nothing.
            if (customerCareShown == 0) {
                llCustomerCare.setVisibility(View.VISIBLE);
                llCustomerCare.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                customerCareShown = customerCareShown + 1;
            } else if (customerCareShown == 1) {
                llCustomerCare.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
                llCustomerCare.setVisibility(View.GONE);
                customerCareShown = customerCareShown - 1;
            }

        }
    }

    TextView tvCustomerCare;

    /**
     * Parses the "bc_detail" JSON again and starts HomeScreen with the first row's merchant id,
     * password, user id and merchant id, plus the device IMEI and a location. Its outcome returns
     * to onActivityResult under CODE (5).
     */
    private void callAEPS2(String mid) {
        bcDetail = new Gson().fromJson(mid, RechargeResponse.class);
        String mMerchantID = bcDetail.getTable().get(0).getMerchantId();
        String miPassword = bcDetail.getTable().get(0).getPassword();
        String deviceIMEI = UtilMethods.INSTANCE.getIMEI(getContext());

        //Hit Intent For Merchant Login
        Intent intent = new Intent(getContext(), HomeScreen.class);
        intent.putExtra("MERCHANT_USERID", mMerchantID);
        intent.putExtra("MERCHANT_PASSWORD", miPassword);
        intent.putExtra("AMOUNT", "");
        intent.putExtra("REMARKS", "");
        intent.putExtra(ApplicationConstant.INSTANCE.USERID, bcDetail.getTable().get(0).getUserId());
        intent.putExtra(ApplicationConstant.INSTANCE.USER_MERCHANTID, bcDetail.getTable().get(0).getMerchantId());
        intent.putExtra("AADHAAR_NUMBER", "");
        intent.putExtra("MOBILE_NUMBER", "");
        intent.putExtra("AMOUNT_EDITABLE", false);
        intent.putExtra("TXN_ID", "47865A3542");
        intent.putExtra("SUPER_MERCHANTID", "2");
        intent.putExtra("IMEI", deviceIMEI);
        // A new GetLocation is created for this launch instead of reusing the Lat and Lng read at
        // screen creation.
        GetLocation location= new GetLocation(getContext());
        intent.putExtra("LATITUDE", location.getLatitude());
        intent.putExtra("LONGITUDE", location.getLongitude());
        startActivityForResult(intent, CODE);
    }

    /**
     * Plain dialog titled "Login Error". The AcceptSDK login callback uses it to show the failure
     * description.
     */
    private void presentFormError(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Login Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * Advances the banner every 3000 ms and wraps from the last page to the first. With 3 images
     * it runs 0, 1, 2, 0 and so on. Each run posts the next one, so the cycle keeps going until
     * onDestroyView removes it.
     */
    private void postDelayedScrollNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                    mViewPager.setCurrentItem(0);
                    postDelayedScrollNext();
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    postDelayedScrollNext();
                }
            }
        }, 3000);
    }


    /**
     * Parses the retailer list and appends one "name (mobile) " label per retailer after the
     * placeholder already in RetailerList. The labels keep the order of fosRetailer, which the
     * position - 1 lookup depends on.
     */
    private void GetFosRetailerList(String message) {
        Log.e("RetailerListFos", message);
        fosRetailerList = new Gson().fromJson(message, UserListReportResponse.class);
        fosRetailer = fosRetailerList.getRetailerList();

        if (fosRetailer != null && fosRetailer.size() > 0) {

            for (int i = 0; i < fosRetailer.size(); i++) {

                RetailerList.add(fosRetailer.get(i).getName() + " (" + fosRetailer.get(i).getMobileno() + ") ");
            }
        }
    }


    /**
     * Splits the gallery reply into three tables. Table fills the video strip, Table1 fills the
     * banner pager with its dots and auto-scroll, and Table2 fills the motivational strip; a null
     * or empty table leaves its section untouched.
     */
    private void GalleryList(String message) {

        GalleryList = new Gson().fromJson(message, VideoGalleryResponse.class);
        videoList = GalleryList.getTable();
        imageList = GalleryList.getTable1();
        motivationalList = GalleryList.getTable2();

        if (videoList != null && videoList.size() > 0) {

            for (int i = 0; i < videoList.size(); i++) {
                inflateVideos(i);
            }
        }


        if (imageList != null && imageList.size() > 0) {

            rl_viewpager.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            mCustomPagerAdapter = new CustomPagerAdapter(imageList, getActivity());
            mViewPager.setAdapter(mCustomPagerAdapter);

            // One dot is created per banner page, so three images give three dots in dotsCount.
            mDotsCount = mViewPager.getAdapter().getCount();
            mDotsText = new TextView[mDotsCount];

            for (int i = 0; i < mDotsCount; i++) {

                mDotsText[i] = new TextView(getActivity());
                mDotsText[i].setText(".");
                mDotsText[i].setTextSize(40);
                mDotsText[i].setTypeface(null, Typeface.BOLD);
                mDotsText[i].setTextColor(Color.GRAY);

                dotsCount.addView(mDotsText[i]);

            }
            // On every scroll callback all dots turn back_bg and the dot at position turns black.
            // position is the leftmost page on screen, so during a swipe the dark dot stays on the
            // page being left until that page is fully gone.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (int i = 0; i < mDotsCount; i++) {
                        mDotsText[i].setTextColor(getResources().getColor(R.color.back_bg));
                    }
                    mDotsText[position].setTextColor(getResources().getColor(R.color.black));

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Auto-scroll starts only after the adapter is set, because each run reads the
            // adapter's count.
            postDelayedScrollNext();

        }


        if (motivationalList != null && motivationalList.size() > 0) {
            for (int i = 0; i < motivationalList.size(); i++) {
                inflateMotivationalVideos(i);
            }
        }

    }


    /**
     * Adds one thumbnail card per video to llVideos. Glide loads the thumbnail from the image
     * address built from the stored video id and the mqdefault image name.
     */
    public void inflateVideos(final int position) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.video_gallery_adapter, null);
        final ImageView videoImage = (ImageView) customView.findViewById(R.id.videoImage);
        TextView videoTitle = (TextView) customView.findViewById(R.id.videoTitle);
        videoTitle.setText(videoList.get(position).getTital());
        final String txt = "https://img.youtube.com/vi/" + videoList.get(position).getVideoUrl() + "/mqdefault.jpg";
        Glide.with(getActivity()).load(txt).into(videoImage);
        llVideos.addView(customView);

        // position is captured as a final, so each card opens its own entry. The tap stores the id
        // and title in the static fields before PlayVideo starts.
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Home.videoId = videoList.get(position).getVideoUrl();
                Home.videoTitle = videoList.get(position).getTital();
                Intent intent = new Intent(getActivity(), PlayVideo.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Works like inflateVideos but reads motivationalList and fills llMotivationalVideos, so both
     * strips share the same card layout and tap behaviour.
     */
    public void inflateMotivationalVideos(final int position) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customView = inflater.inflate(R.layout.video_gallery_adapter, null);
        final ImageView videoImage = (ImageView) customView.findViewById(R.id.videoImage);
        TextView videoTitle = (TextView) customView.findViewById(R.id.videoTitle);
        videoTitle.setText(motivationalList.get(position).getTital());
        final String txt = "https://img.youtube.com/vi/" + motivationalList.get(position).getVideoUrl() + "/mqdefault.jpg";
        Glide.with(getActivity()).load(txt).into(videoImage);
        llMotivationalVideos.addView(customView);

        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Home.videoId = motivationalList.get(position).getVideoUrl();
                Home.videoTitle = motivationalList.get(position).getTital();
                Intent intent = new Intent(getActivity(), PlayVideo.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Dialog with three choices, each of which dismisses it. Close does nothing more, camera calls
     * captureImage (reply under 100), and gallery starts an ACTION_PICK on external images (reply
     * under SELECT_PICTURE, 1).
     */
    public void showCameraGalleryDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.camera_gallery_popup);
        dialog.show();

        RelativeLayout rlClose = (RelativeLayout) dialog.findViewById(R.id.rl_close);
        LinearLayout llCamera = (LinearLayout) dialog.findViewById(R.id.ll_camera);
        LinearLayout llGallery = (LinearLayout) dialog.findViewById(R.id.ll_gallery);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                captureImage();

                dialog.dismiss();
            }
        });

        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the static bitmap full size in a non-cancelable dialog. A background thread sleeps
     * 5000 ms and then dismisses it, and the dismiss runs in finally so it also happens when the
     * sleep is interrupted.
     */
    public void showImagePopup() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.showfull_pic_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageBitmap(bitmap);
        cancel = (ImageView) dialog.findViewById(R.id.cancel);


        final Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }

        };thread.start();

        rlImage.setVisibility(View.VISIBLE);
        dialog.show();
    }

    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // fileUri keeps the path of the file the camera will write. onActivityResult decodes the
        // shot from it, since with EXTRA_OUTPUT set no picture comes back in the result intent.
        fileUri = getOutputMediaFileUri(Home.MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            Toast.makeText(getActivity(), "Unable to Create the Image File.", Toast.LENGTH_LONG).show();
            return;
        }
        // From Android 7 on a file address handed to another app throws, so the camera gets the
        // file through the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UtilMethods.INSTANCE.uriForOtherApp(getActivity(), new File(fileUri.getPath())));

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }


    /**
     * Returns null when getOutputMediaFile cannot make the folder, and captureImage turns that
     * null into a toast.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Returns a file that does not exist yet, named IMG_ followed by the current time as
     * yyyyMMdd_HHmmss and ".jpg", or VID_ and ".mp4" for video. Two captures within the same
     * second get the same name. Any other type, or a folder that cannot be created, gives null.
     */
    private static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Home.IMAGE_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


        File mediaFile;
        if (type == Home.MEDIA_TYPE_IMAGE) {

            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == Home.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Returns a new bitmap turned by angle degrees, with filtering. An angle of 0 leaves the
     * matrix at identity, so the result keeps the source orientation and size.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Bitmap retVal;

        Matrix matrix = new Matrix();
        if (angle != 0) {
            matrix.preRotate(angle);
        }
        retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        return retVal;
    }

    /**
     * Decodes the camera file at one eighth of each side (inSampleSize 8, so 4000x3000 becomes
     * 500x375) and applies an EXIF turn of 90 or 180 degrees. It then Base64-encodes the result
     * and passes it to setPictures. A null anywhere, such as fileUri or an unreadable EXIF block
     * leaving ei null, is caught and the photo is dropped.
     */
    private void previewCapturedImage() {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmap = null;
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);

            filename = fileUri.getPath().toString().substring(fileUri.getPath().toString()
                    .lastIndexOf("/") + 1);
            Log.e("fileName", filename);

            ExifInterface ei = null;

            try {
                ei = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                default:
                    break;
            }

            String encodedString = getEncoded64ImageStringFromBitmap(bitmap);
            Log.e("bit", String.valueOf(bitmap));
            setPictures(bitmap, setPic, encodedString, filename);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses to JPEG at quality 40 and returns the bytes as Base64 without line breaks, the
     * form kept in base64_1 and uploaded by FOSPostImage. The bytes are decoded again only for the
     * log line.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,40,stream);
        byte[] byteArray = stream.toByteArray();

        String res = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        Log.e("bytearray", byteArray + "");
        Bitmap imag;
        imag = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        Log.e("bytearray", imag.toString() + "");

        return res;
    }

    /**
     * Handles four request codes in turn: 100 for the camera, 1 for the gallery, 0 for the first
     * AEPS dashboard and 5 for the second AEPS screen. Each block tests its own code, so only the
     * block that matches requestCode acts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                // The camera wrote into fileUri, so its path gives the picture, and the file name
                // is the part after the last slash.
                picturePath = fileUri.getPath().toString();
                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);
                String browseFilePath = picturePath;
                ext = "jpg";
                // The first decode reads only the size. scale doubles while both halved sides stay
                // at least 500 px: for 4000x3000, 2000x1500 passes (scale 2), 1000x750 passes
                // (scale 4) and 500x375 fails, so the picture decodes at 1000x750.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(browseFilePath, options);
                int scale = 1;
                while (options.outWidth / scale / 2 >= 500 &&
                        options.outHeight / scale / 2 >= 500)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(browseFilePath, options);
                Matrix matrix = new Matrix();
                // Turns the picture by its EXIF orientation so a portrait shot stands upright
                // before it is encoded.
                matrix.postRotate(getImageOrientation(picturePath));
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                Log.v("encodedstring", encodedString);
                setPictures(rotatedBitmap, setPic, encodedString, filename);

            }

        } else if (requestCode == SELECT_PICTURE) {

            // A cancelled pick returns null data, which shows the toast instead.
            if (data != null) {
                Uri uri = data.getData();
                picUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // Asks the media store for the file path behind the picked content address. The
                // path then drives the same scale, rotate and encode steps as the camera branch.
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                Log.v("piccc", "pic");
                int columnIndex1 = cursor.getColumnIndex(projection[0]);
                picturePath = cursor.getString(columnIndex1);
                if (picturePath == null) {
                    // No file behind the picture (a cloud album, newer systems): a copy of its bytes
                    // in the app's cache stands in for it.
                    picturePath = UtilMethods.INSTANCE.cacheCopy(getActivity(), uri);
                }
                Log.v("path", picturePath);
                System.out.println("Image Path : " + picturePath);
                cursor.close();

                filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                Log.e("fileName", filename);
                // Takes the extension from the picked path, for example "jpg" for a path ending in
                // photo.JPG.
                ext = getFileType(picturePath);


                String browseFilePath = picturePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(browseFilePath, options);
                int scale = 1;
                while (options.outWidth / scale / 2 >= 500 &&
                        options.outHeight / scale / 2 >= 500)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(browseFilePath, options);
                Matrix matrix = new Matrix();
                matrix.postRotate(getImageOrientation(picturePath));
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                Log.v("encodedstring", encodedString);
                setPictures(rotatedBitmap, setPic, encodedString, filename);

            } else {
                Toast.makeText(getActivity(), "Unable to Select the Image.", Toast.LENGTH_LONG).show();
            }
        }

        // DashboardActivity's Response extra is a JSON array of records. A record with StatusCode
        // "001" gets a success receipt; codes "000", "009" and "101" to "107" get the error
        // receipt; any other code shows nothing beyond the summary alert.
        if (requestCode == INTENT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The transaction type decides whether a success receipt shows Balance_Details or
                // Amount.
                String transactionType = data.getStringExtra("TransactionType");
                Log.e("messsdfsdfsdfsfsdf", data.getStringExtra("Message") + "\n"
                        + data.getStringExtra("TransactionType") + "\n" + data.getStringExtra("Response"));

                // A summary alert with the message, transaction type and raw response is shown
                // before any receipt.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setContentText(data.getStringExtra("Message") + "\n"
                                + data.getStringExtra("TransactionType") + "\n" + data.getStringExtra("Response"))
                        .setTitleText("Alert")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();

                            }
                        })
                        .show();

                String Legacy = data.getStringExtra("Response");
                JSONArray row;
                try {
                    // If Response is not a JSON array, the exception is logged and only the
                    // summary alert remains. If a record lacks any key read below, getString
                    // throws, and the records after it are skipped as well.
                    row = new JSONArray(Legacy);
                    for (int i = 0; i < row.length(); i++) {
                        String StanNo = "";
                        String BcName = "";
                        String BcLoc = "";
                        String BcCode = "";
                        String BALANCES = "";
                        String RRN = "";
                        String CustNo = "";
                        String BankMessage = "";
                        String UIDAICode = "";

                        JSONObject rec = row.getJSONObject(i);
                        String statusMsg = rec.getString("Message");
                        String statusCode = rec.getString("StatusCode");
                        RRN = rec.getString("RRN");
                        CustNo = rec.getString("CustNo");
                        BankMessage = rec.getString("bankmessage");
                        StanNo = rec.getString("Stan_no");
                        BcLoc = rec.getString("bcloc");
                        UIDAICode = rec.getString("UIDAI_Code");
                        BcCode = rec.getString("bccode");
                        BcName = rec.getString("bcname");

                        if (statusCode.equalsIgnoreCase("001")) {
                            // Balance-inquiry receipts show Balance_Details under "Balance", and
                            // other types show Amount under "Amount". A success record without the
                            // needed key shows no receipt at all.
                            if (transactionType.equalsIgnoreCase("BalanceInquiryActivity")) {
                                if (rec.has("Balance_Details")) {
                                    BALANCES = rec.getString("Balance_Details");
                                    alertDialog = new Dialog(getActivity());
                                    alertDialog.setContentView(R.layout.aeps_print);
                                    alertDialog.setCancelable(false);
                                    final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
                                    final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
                                    final Button print = (Button) alertDialog.findViewById(R.id.print);
                                    print.setVisibility(View.VISIBLE);
                                    // Print hides the print and OK buttons so they stay out of the
                                    // picture, snapshots the dialog window from its drawing cache,
                                    // saves and shares the image through saveBitmap, and then
                                    // shows both buttons again.
                                    print.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            print.setVisibility(View.GONE);
                                            but_ok.setVisibility(View.GONE);
                                            View v1 = alertDialog.getWindow().getDecorView().getRootView();
                                            v1.setDrawingCacheEnabled(true);
                                            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                                            v1.setDrawingCacheEnabled(false);
                                            saveBitmap(bmp, but_ok);
                                            but_ok.setVisibility(View.VISIBLE);
                                            print.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
                                    TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.balanceText);
                                    et_rrn.setText(RRN + "");
                                    et_balanceText.setText("Balance");
                                    TextView et_cust = (TextView) alertDialog.findViewById(R.id.CustNo);
                                    et_cust.setText(CustNo + "");
                                    TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Bcname);
                                    et_bcname.setText(BcName + "");
                                    TextView et_Balance = (TextView) alertDialog.findViewById(R.id.Balance);
                                    et_Balance.setText(BALANCES + "");
                                    TextView et_stan = (TextView) alertDialog.findViewById(R.id.Stan_no);
                                    et_stan.setText(StanNo + "");
                                    TextView et_bankmessage = (TextView) alertDialog.findViewById(R.id.bankmessage);
                                    et_bankmessage.setText(BankMessage + "");
                                    TextView et_ulbalcode = (TextView) alertDialog.findViewById(R.id.ulbalcode);
                                    et_ulbalcode.setText(UIDAICode + "");
                                    TextView et_bc_location = (TextView) alertDialog.findViewById(R.id.bc_location);
                                    et_bc_location.setText(BcLoc + "");
                                    TextView et_bc_code = (TextView) alertDialog.findViewById(R.id.bc_code);
                                    et_bc_code.setText(BcCode + "");
                                    alertDialog.show();
                                    but_Back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    but_ok.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                if (rec.has("Amount")) {
                                    String Amount = rec.getString("Amount");
                                    alertDialog = new Dialog(getActivity());
                                    alertDialog.setContentView(R.layout.aeps_print);
                                    alertDialog.setCancelable(false);
                                    final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
                                    final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
                                    final Button print = (Button) alertDialog.findViewById(R.id.print);
                                    print.setVisibility(View.VISIBLE);
                                    print.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            print.setVisibility(View.GONE);
                                            but_ok.setVisibility(View.GONE);
                                            View v1 = alertDialog.getWindow().getDecorView().getRootView();
                                            v1.setDrawingCacheEnabled(true);
                                            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                                            v1.setDrawingCacheEnabled(false);
                                            saveBitmap(bmp, but_ok);
                                            but_ok.setVisibility(View.VISIBLE);
                                            print.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
                                    TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.balanceText);
                                    et_rrn.setText(RRN + "");
                                    et_balanceText.setText("Amount");
                                    TextView et_cust = (TextView) alertDialog.findViewById(R.id.CustNo);
                                    et_cust.setText(CustNo + "");
                                    TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Bcname);
                                    et_bcname.setText(BcName + "");
                                    TextView et_Balance = (TextView) alertDialog.findViewById(R.id.Balance);
                                    et_Balance.setText(Amount + "");
                                    TextView et_stan = (TextView) alertDialog.findViewById(R.id.Stan_no);
                                    et_stan.setText(StanNo + "");
                                    TextView et_bankmessage = (TextView) alertDialog.findViewById(R.id.bankmessage);
                                    et_bankmessage.setText(BankMessage + "");
                                    TextView et_ulbalcode = (TextView) alertDialog.findViewById(R.id.ulbalcode);
                                    et_ulbalcode.setText(UIDAICode + "");
                                    TextView et_bc_location = (TextView) alertDialog.findViewById(R.id.bc_location);
                                    et_bc_location.setText(BcLoc + "");
                                    TextView et_bc_code = (TextView) alertDialog.findViewById(R.id.bc_code);
                                    et_bc_code.setText(BcCode + "");
                                    alertDialog.show();
                                    but_Back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    but_ok.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } else if (statusCode.equalsIgnoreCase("009")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("000")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("101")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("102")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("103")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("104")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("105")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("106")) {
                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        } else if (statusCode.equalsIgnoreCase("107")) {

                            printErrorDialog(StanNo, statusCode, RRN, CustNo, BankMessage);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (data != null) {
                // A result without data (the dashboard ended without handing one back) shows nothing.
                Log.e("datamessage", data.getStringExtra("StatusCode") + " , " + data.getStringExtra("Message"));
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setContentText(data.getStringExtra("Message"))
                        .setTitleText("Alert")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();

                            }
                        })
                        .show();
            }
        }

        // HomeScreen returns MESSAGE, RRN, TRANS_TYPE (1 if absent), TRANS_AMOUNT, BALANCE_AMOUNT
        // and TRANS_STATUS. A receipt appears only when the message and RRN are non-blank and the
        // status is true. Otherwise the screen shows only the message alert, or nothing at all
        // when the message is blank.
        if (requestCode == CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String mMessage = data.getStringExtra("MESSAGE");
                    Log.e("message",mMessage);
                    String mRrn = data.getStringExtra("RRN");
                    int mTransType = data.getIntExtra("TRANS_TYPE", 1);
                    double mTransAmount = data.getDoubleExtra("TRANS_AMOUNT", 0);
                    double mBalanceAmount = data.getDoubleExtra("BALANCE_AMOUNT", 0);
                    boolean mStatus = data.getBooleanExtra("TRANS_STATUS", false);
                    String mTransType1 = "";
                    // Maps TRANS_TYPE to a label: 1 Aadhaar Pay, 2 Cash Withdrawal, 3 Cash
                    // Deposit, 4 Balance Enquiry, 8 UPI, 9 UPI QR. Any other value leaves the
                    // label empty.
                    switch (mTransType) {
                        case 1:
                            mTransType1 = "Aadhaar Pay";
                            break;
                        case 2:
                            mTransType1 = "Cash Withdrawal";
                            break;
                        case 3:
                            mTransType1 = "Cash Deposit";

                            break;
                        case 4:
                            mTransType1 = "Balance Enquiry";

                            break;
                        case 8:
                            mTransType1 = "UPI";

                            break;
                        case 9:
                            mTransType1 = "UPI QR";

                            break;
                        default:
                            break;
                    }


                    String mMsg = "";

                    if (isValidString(mMessage)) {
                        UtilMethods.INSTANCE.Alert(getContext(),mMessage);
                        // Type 4 shows BALANCE_AMOUNT under "BALANCE". Types 8 and 9, and all
                        // remaining types, show TRANS_AMOUNT under "CASH WITHDRAWL".
                        if (mTransType == 4) {
                            if (mStatus) {
                                if (isValidString(mRrn)) {
                                    mMsg = "Transaction Type : " + mTransType1 + "\nTransaction Id : " + mRrn + "\nBalance Amount : " + mBalanceAmount;
                                    alertDialog = new Dialog(getActivity());
                                    alertDialog.setContentView(R.layout.aeps_print_seecond);
                                    alertDialog.setCancelable(false);
                                    final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
                                    final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
                                    final Button print = (Button) alertDialog.findViewById(R.id.print);
                                    print.setVisibility(View.VISIBLE);
                                    print.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            print.setVisibility(View.GONE);
                                            but_ok.setVisibility(View.GONE);
                                            View v1 = alertDialog.getWindow().getDecorView().getRootView();
                                            v1.setDrawingCacheEnabled(true);
                                            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                                            v1.setDrawingCacheEnabled(false);
                                            saveBitmap(bmp, but_ok);
                                            but_ok.setVisibility(View.VISIBLE);
                                            print.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    TextView Tv_Status = alertDialog.findViewById(R.id.STATUS);
                                    Tv_Status.setText(mStatus + "");
                                    TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
                                    TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.balanceText);
                                    et_rrn.setText(mRrn + "");
                                    et_balanceText.setText("BALANCE");
                                    TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Bcname);
                                    et_bcname.setText(mTransType1 + "");
                                    TextView et_Balance = (TextView) alertDialog.findViewById(R.id.Balance);
                                    et_Balance.setText(mBalanceAmount + "");

                                    alertDialog.show();
                                    but_Back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    but_ok.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } else if (mTransType == 8 || mTransType == 9) {
                            if (mStatus) {
                                if (isValidString(mRrn)) {
                                    mMsg = "Transaction Type : " + mTransType1 + "\nTransaction Id : " + mRrn + "\nTransaction Amount : " + mTransAmount;
                                    alertDialog = new Dialog(getActivity());
                                    alertDialog.setContentView(R.layout.aeps_print_seecond);
                                    alertDialog.setCancelable(false);
                                    final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
                                    final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
                                    final Button print = (Button) alertDialog.findViewById(R.id.print);
                                    print.setVisibility(View.VISIBLE);
                                    print.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            print.setVisibility(View.GONE);
                                            but_ok.setVisibility(View.GONE);
                                            View v1 = alertDialog.getWindow().getDecorView().getRootView();
                                            v1.setDrawingCacheEnabled(true);
                                            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                                            v1.setDrawingCacheEnabled(false);
                                            saveBitmap(bmp, but_ok);
                                            but_ok.setVisibility(View.VISIBLE);
                                            print.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    TextView Tv_Status = alertDialog.findViewById(R.id.STATUS);
                                    Tv_Status.setText(mStatus + "");
                                    TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
                                    TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.balanceText);
                                    et_rrn.setText(mRrn + "");
                                    et_balanceText.setText("CASH WITHDRAWL");
                                    TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Bcname);
                                    et_bcname.setText(mTransType1 + "");
                                    TextView et_Balance = (TextView) alertDialog.findViewById(R.id.Balance);
                                    et_Balance.setText(mTransAmount + "");

                                    alertDialog.show();
                                    but_Back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    but_ok.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } else {
                            if (mStatus) {
                                if (isValidString(mRrn)) {
                                    mMsg = "Transaction Type : " + mTransType1 + "\nTransaction Id : " + mRrn + "\nTransaction Amount : " + mTransAmount;
                                    alertDialog = new Dialog(getActivity());
                                    alertDialog.setContentView(R.layout.aeps_print_seecond);
                                    alertDialog.setCancelable(false);
                                    final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
                                    final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
                                    final Button print = (Button) alertDialog.findViewById(R.id.print);
                                    print.setVisibility(View.VISIBLE);
                                    print.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            print.setVisibility(View.GONE);
                                            but_ok.setVisibility(View.GONE);
                                            View v1 = alertDialog.getWindow().getDecorView().getRootView();
                                            v1.setDrawingCacheEnabled(true);
                                            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                                            v1.setDrawingCacheEnabled(false);
                                            saveBitmap(bmp, but_ok);
                                            but_ok.setVisibility(View.VISIBLE);
                                            print.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    TextView Tv_Status = alertDialog.findViewById(R.id.STATUS);
                                    Tv_Status.setText(mStatus + "");
                                    TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
                                    TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.balanceText);
                                    et_rrn.setText(mRrn + "");
                                    et_balanceText.setText("CASH WITHDRAWL");
                                    TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Bcname);
                                    et_bcname.setText(mTransType1 + "");
                                    TextView et_Balance = (TextView) alertDialog.findViewById(R.id.Balance);
                                    et_Balance.setText(mTransAmount + "");
                                    alertDialog.show();
                                    but_Back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    but_ok.setOnClickListener(new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the lowercased text after the first dot that follows the last slash. For example,
     * "/a/IMG_1.JPG" gives "jpg" and "/a/b.tar.GZ" gives "tar.gz"; a name with no dot gives the
     * whole lowercased path, because indexOf returns -1 and one is added to it.
     */
    public static String getFileType(String strFile) {
        String strExt = strFile.substring(strFile.indexOf('.', strFile.lastIndexOf('/')) + 1);
        strExt = strExt.toLowerCase();
        return strExt;
    }

    /**
     * Maps the EXIF orientation to degrees: 90, 180 or 270. Every other orientation, and any read
     * failure, gives 0, which postRotate treats as no turn.
     */
    public static int getImageOrientation(final String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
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

            return rotate;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * null, "" and "   " are rejected, while " 1 " is accepted because only the trimmed length
     * counts.
     */
    public static boolean isValidString(final String inString) {
        return inString != null && inString.trim().length() > 0;
    }

    /**
     * Only slot "1" is handled. It shows the photo, stores the encoded string and file name, and
     * swaps the add slot for the delete slot. It enables submit when RetailerId is set and a shop
     * type is chosen; a photo is known to be present because it was just stored.
     */
    public void setPictures(Bitmap bitmap, String setimagew, String encodedString, String filename) {
        if (setimagew.equals("" + 1)) {
            ivImage.setImageBitmap(bitmap);
            base64_1 = encodedString;
            fileNameOne = filename;
            rlAddOne.setVisibility(View.GONE);

            if (RetailerId != null && RetailerId.length() > 0 && !SpinShopType.getSelectedItem().toString().equalsIgnoreCase("Select Shop Type")
                    && !String.valueOf(Lat).equals(0.0) && !String.valueOf(Lng).equals(0.0)) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
            rlDelete.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Checks the downline number in order: empty, shorter than 10 characters, rejected by
     * isValidMobile or not starting with 6 to 9. Each failure sets its error text and disables OK.
     * A 10-digit number starting with 9 that isValidMobile accepts clears the error and enables
     * OK.
     */
    private boolean validateChildNumber() {
        if (edMobileDown.getText().toString().trim().isEmpty()) {
            tilMobileDown.setError(getString(R.string.err_msg_mobile));
            edMobileDown.requestFocus();
            btDownlineOk.setEnabled(false);
            return false;

        } else if (edMobileDown.getText() != null && edMobileDown.getText().toString().trim().length() < 10) {
            tilMobileDown.setError(getString(R.string.err_msg_mobile_length));
            btDownlineOk.setEnabled(false);
            return false;
        } else if (!UtilMethods.INSTANCE.isValidMobile(edMobileDown.getText().toString().trim()) || (edMobileDown.getText().toString().trim().charAt(0) != '6' && edMobileDown.getText().toString().trim().charAt(0) != '7' && edMobileDown.getText().toString().trim().charAt(0) != '8' && edMobileDown.getText().toString().trim().charAt(0) != '9')) {
            tilMobileDown.setError(getString(R.string.err_msg_valid_mobile));
            btDownlineOk.setEnabled(false);
            return false;

        } else if (edMobileDown.getText() == null || edMobileDown.getText().toString().trim().length() <= 0 || !UtilMethods.INSTANCE.isValidMobile(edMobileDown.getText().toString().trim()) || edMobileDown.getText().toString().trim().length() < 10 || !(edMobileDown.getText().toString().trim().charAt(0) == '6' || edMobileDown.getText().toString().trim().charAt(0) == '7' || edMobileDown.getText().toString().trim().charAt(0) == '8' || edMobileDown.getText().toString().trim().charAt(0) == '9')) {
            return true;
        } else {
            tilMobileDown.setErrorEnabled(false);
            btDownlineOk.setEnabled(true);
            return true;
        }
    }

    /**
     * Builds a non-cancelable dialog with its own loader. The fields edMobileDown, tilMobileDown
     * and btDownlineOk are pointed at this dialog's views, so validateChildNumber always checks
     * the latest dialog. OK sends CheckBalanceDownline only after validation passes, and passes
     * the dialog along.
     */
    public void CheckBalanceDownlineDialog() {
        View promptView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_downline_balance, null);
        edMobileDown = (EditText) promptView.findViewById(R.id.et_number);
        tilMobileDown = (TextInputLayout) promptView.findViewById(R.id.til_mobile);
        btDownlineOk = (Button) promptView.findViewById(R.id.okButton);
        final Button cancelButton = (Button) promptView.findViewById(R.id.cancelButton);
        final CustomLoader loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // This local alertDialog hides the field of the same name, so the AEPS receipts and this
        // balance dialog never replace each other's reference.
        final Dialog alertDialog = new Dialog(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setContentView(promptView);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String pNumber = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE).getString(ApplicationConstant.INSTANCE.UMobile, null);
        edMobileDown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!validateChildNumber()) {

                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btDownlineOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validateChildNumber()) {

                } else {

                    if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                        loader.show();
                        loader.setCanceledOnTouchOutside(false);
                        UtilMethods.INSTANCE.CheckBalanceDownline(getActivity(), edMobileDown.getText().toString().trim(), alertDialog, "", loader);
                    } else {

                        UtilMethods.INSTANCE.NetworkError(getActivity(),
                                getActivity().getString(R.string.err_msg_network_title),
                                getActivity().getString(R.string.err_msg_network));
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Uses the same checks as validateChildNumber, but shows them on the shop-number field and
     * disables submit on failure. It runs after every edit of the shop-number field.
     */
    private boolean validateShopId() {
        if (edShopId.getText().toString().trim().isEmpty()) {
            tilShopId.setError(getString(R.string.err_msg_shopId));
            btSubmit.setEnabled(false);
            return false;

        } else if (edShopId.getText() != null && edShopId.getText().toString().trim().length() < 10) {
            tilShopId.setError(getString(R.string.err_msg_shop_length));
            btSubmit.setEnabled(false);
            return false;
        } else if (!UtilMethods.INSTANCE.isValidMobile(edShopId.getText().toString().trim()) || (edShopId.getText().toString().trim().charAt(0) != '6' && edShopId.getText().toString().trim().charAt(0) != '7' && edShopId.getText().toString().trim().charAt(0) != '8' && edShopId.getText().toString().trim().charAt(0) != '9')) {
            tilShopId.setError(getString(R.string.err_msg_shop_length));
            btSubmit.setEnabled(false);
            return false;

        } else if (edShopId.getText() == null || edShopId.getText().toString().trim().length() <= 0 || !UtilMethods.INSTANCE.isValidMobile(edShopId.getText().toString().trim()) || edShopId.getText().toString().trim().length() < 10 || !(edShopId.getText().toString().trim().charAt(0) == '6' || edShopId.getText().toString().trim().charAt(0) == '7' || edShopId.getText().toString().trim().charAt(0) == '8' || edShopId.getText().toString().trim().charAt(0) == '9')) {
            return true;
        } else {
            // A valid number becomes RetailerId in both branches. Submit is enabled only when a
            // shop type is chosen and a photo is present; otherwise the unregistered hold popup is
            // shown.
            tilShopId.setErrorEnabled(false);

            if (!SpinShopType.getSelectedItem().toString().equalsIgnoreCase("Select Shop Type") && !base64_1.equals("") && base64_1.length() > 0
                    && !String.valueOf(Lat).equals(0.0) && !String.valueOf(Lng).equals(0.0)) {
                btSubmit.setEnabled(true);
                RetailerId = edShopId.getText().toString().trim();
            } else {
                btSubmit.setEnabled(false);
                RetailerId = edShopId.getText().toString().trim();
                showHoldScreenPopupUnReg();
            }

            return true;
        }
    }

    /**
     * Sends RetailerId, the shop type label, both coordinates as text, the file name and base64_1.
     * A later "PostFosImage" event resets the form.
     */
    public void hitUploadFosDetail() {
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            Log.e("fosdata", RetailerId + "," + SpinShopType.getSelectedItem().toString().trim()
                    + "," + Lat + "," + Lng + "," + filename);
            UtilMethods.INSTANCE.FOSPostImage(getActivity(), loader, RetailerId, SpinShopType.getSelectedItem().toString().trim(), String.valueOf(Lat), String.valueOf(Lng), filename, base64_1);
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(),
                    getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network));
        }

    }

    /**
     * Reads the allowed location providers. When "gps" is missing, it broadcasts to this app's
     * widget provider and asks GetLocation for a fresh fix; Lat and Lng are not updated here.
     */
    private void turnGPSOn() {
        String provider = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.melvevia.roundpay", "com.melvevia.roundpay.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            getActivity().sendBroadcast(poke);
            Log.e("gps", "enable");
            Location.getLocation();
        } else {
            Log.e("gps", "disable");
        }
    }

    /**
     * Requests the retailer's details. The reply comes back as a "fetch_details" event, which
     * opens showRetailerDetailPopup.
     */
    public void HitFosRetailerDetailApi(String retailerId) {
        if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            UtilMethods.INSTANCE.FosRetailerDetail(getActivity(), retailerId, loader);
        } else {
            UtilMethods.INSTANCE.NetworkError(getActivity(),
                    getResources().getString(R.string.err_msg_network_title),
                    getResources().getString(R.string.err_msg_network));
        }
    }

    /**
     * onStart runs again after every return to this screen, while unregistering happens only in
     * onDestroy, so the registration is skipped when already in place.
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

    @Override
    public void onDestroyView() {
        // The banner's scroll reposts itself; it ends with the view it scrolls.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Unregisters only when the fragment itself is destroyed, so events still reach it while its
     * view is gone but the fragment is kept.
     */
    @Override
    public void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }


    /**
     * Some branches match on getFrom and others on getMessage, and the first match wins, so a new
     * tag must not collide with an earlier test.
     */
    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage fragmentActivityMessage) {
        if (fragmentActivityMessage.getFrom().equalsIgnoreCase("videogallery")) {
            String message = fragmentActivityMessage.getMessage();
            GalleryList(message);
            Log.e("video_resp", message);
        } else if (fragmentActivityMessage.getFrom().equalsIgnoreCase("PostFosImage")) {
            // After an upload the form is reset to the placeholder type with no number and no
            // photo. RetailerId keeps its last value.
            edShopId.setText("");
            SpinShopType.setSelection(0);
            base64_1 = "";
            ivImage.setImageBitmap(null);
            rlDelete.setVisibility(View.GONE);
            rlAddOne.setVisibility(View.VISIBLE);
        } else if (fragmentActivityMessage.getFrom().equalsIgnoreCase("FosRetailerListReport")) {
            GetFosRetailerList(fragmentActivityMessage.getMessage());
        } else if (fragmentActivityMessage.getFrom().equalsIgnoreCase("customer_care")) {
            // The message is "fosNo,distributorNo,supportNo". With fewer than three
            // comma-separated parts, the array access throws.
            String number = fragmentActivityMessage.getMessage();
            String[] parts = number.split(",");
            String fosNo = parts[0];
            String distributorNo = parts[1];
            String supportNo = parts[2];
            tvFOSNo.setText(fosNo);
            tvDistributorNo.setText(distributorNo);
            tvSupportNo.setText(supportNo);
        } else if (fragmentActivityMessage.getMessage().equalsIgnoreCase("mpos_device_mapped")) {
            // Here the from text carries "provider,terminalId", for example "BijliPay,T1". The
            // terminal id is stored before the provider decides which screen opens.
            String provider = fragmentActivityMessage.getFrom();
            String[] parts = provider.split(",");
            String bijliPay = parts[0];
            TerminalId = parts[1];
            Log.e("terminalId", TerminalId);
            pref.set(ApplicationConstant.INSTANCE.TerminalId, TerminalId);
            pref.commit();
            // BijliPay terminals must log in through AcceptSDK before MenuActivity opens. Any
            // other provider goes straight to PaynearActivity.
            if (bijliPay.equalsIgnoreCase("BijliPay")) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);

                // The loader is dismissed in both outcomes. Success opens MenuActivity, and
                // failure shows the SDK's description through presentFormError.
                AcceptSDK.login(TerminalId, "YOUR_TERMINAL_PASSWORD", new OnRequestFinishedListener<Object>() {

                    @Override
                    public void onRequestFinished(ApiResult apiResult, Object data) {

                        if (apiResult.isSuccess()) {
                            Utils.goOtherActivity(getActivity(), MenuActivity.class);
                            loader.dismiss();
                        } else {
                            loader.dismiss();
                            presentFormError(apiResult.getDescription());

                        }
                    }
                });
            } else {
                Utils.goOtherActivity(getActivity(), PaynearActivity.class);
            }
        } else if (fragmentActivityMessage.getMessage().equalsIgnoreCase("fetch_details")) {
            showRetailerDetailPopup(fragmentActivityMessage.getFrom());
        } else if (fragmentActivityMessage.getFrom().equalsIgnoreCase("bc_detail")) {
            // The reply is parsed once here only to test the first row. The chosen launch method
            // parses the same JSON again.
            String merchantId = fragmentActivityMessage.getMessage();
            bcDetail = new Gson().fromJson(merchantId, RechargeResponse.class);
            // A missing or empty id shows the not-authorized warning instead of starting any AEPS
            // screen.
            if (AEPSFLAG == 1) {
                if (bcDetail.getTable().get(0).getBCID() != null && bcDetail.getTable().get(0).getBCID().length() > 0) {
                    showBCDetail(merchantId);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("You are not authorized to use this service,please contact to your admin.")
                            .setTitleText("Message-")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismiss();

                                }
                            })
                            .show();
                }
            } else if (AEPSFLAG == 2) {
                if (bcDetail.getTable().get(0).getMerchantId() != null && bcDetail.getTable().get(0).getMerchantId().length() > 0) {
                    callAEPS2(merchantId);
                } else {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("You are not authorized to use this service,please contact to your admin.")
                            .setTitleText("Message-")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismiss();

                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Starts the DashboardActivity with the first row's keys, BCID, user id, email, phone and
     * CPID. Its outcome returns to onActivityResult under INTENT_CODE (0).
     */
    private void showBCDetail(String mid) {
        bcDetail = new Gson().fromJson(mid, RechargeResponse.class);
        String mMobileNo = bcDetail.getTable().get(0).getMobileno();
        String mSecrateKey = bcDetail.getTable().get(0).getSecretkey();
        String mSaltKey = bcDetail.getTable().get(0).getSaltkey();
        String mEmail = bcDetail.getTable().get(0).getEmailId();
        String mUserId = bcDetail.getTable().get(0).getUserId();
        String mBcId = bcDetail.getTable().get(0).getBCID();
        String mCpId = bcDetail.getTable().get(0).getCPID();
        // A null or empty CPID is sent as "", so the cpid extra is never null.
        if (mCpId != null && mCpId.length() > 0) {
            mCpId = bcDetail.getTable().get(0).getCPID();
        } else
            mCpId = "";

        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        intent.putExtra("saltKey", mSaltKey);
        intent.putExtra("secretKey", mSecrateKey);
        intent.putExtra("BcId", mBcId);
        intent.putExtra("UserId", mUserId);
        intent.putExtra("bcEmailId", mEmail);
        intent.putExtra("Phone1", mMobileNo);
        intent.putExtra("cpid", mCpId);
        startActivityForResult(intent, INTENT_CODE);

    }

    /**
     * Parses the retailer-detail JSON and fills six rows from the first user entry. Each row is
     * shown only when its value is non-empty.
     */
    private void showRetailerDetailPopup(String Response) {

        Log.e("text", Response);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.retailer_detail_popup);
        dialog.show();


        TextView tvLastPrimary = dialog.findViewById(R.id.tv_last_primary);
        TextView tvLastPrimaryDate = dialog.findViewById(R.id.tv_last_primary_date);
        TextView tvLastTertiary = dialog.findViewById(R.id.tv_last_tertiary);
        TextView tvLastTertiaryDate = dialog.findViewById(R.id.tv_last_tertiary_date);
        TextView tvMonthPrimary = dialog.findViewById(R.id.tv_month_primary);
        TextView tvMonthTertiary = dialog.findViewById(R.id.tv_month_teritary);

        LinearLayout llLastPrimary = dialog.findViewById(R.id.ll_last_primary);
        LinearLayout llLastPrimaryDate = dialog.findViewById(R.id.ll_last_primary_date);
        LinearLayout llLastTertiary = dialog.findViewById(R.id.ll_last_tertiary);
        LinearLayout llLastTertiaryDate = dialog.findViewById(R.id.ll_last_tertiary_date);
        LinearLayout llMonthPrimary = dialog.findViewById(R.id.ll_month_primary);
        LinearLayout llMonthTertiary = dialog.findViewById(R.id.ll_month_tertiary);


        llLastPrimary.setVisibility(View.GONE);
        llLastPrimaryDate.setVisibility(View.GONE);
        llLastTertiary.setVisibility(View.GONE);
        llLastTertiaryDate.setVisibility(View.GONE);
        llMonthPrimary.setVisibility(View.GONE);
        llMonthTertiary.setVisibility(View.GONE);


        Button ok = dialog.findViewById(R.id.okButton);

        Gson gson = new Gson();
        Userlist = gson.fromJson(Response, UserListReportResponse.class);


        if (Userlist.getUserDetails().get(0).getLastPrimary() != null && Userlist.getUserDetails().get(0).getLastPrimary().length() > 0) {
            tvLastPrimary.setText(Userlist.getUserDetails().get(0).getLastPrimary());
            llLastPrimary.setVisibility(View.VISIBLE);
        } else {

            llLastPrimary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastPrimaryDate() != null && Userlist.getUserDetails().get(0).getLastPrimaryDate().length() > 0) {
            // Keeps only the part before the first "T", which drops the time part of a timestamp
            // and leaves the date.
            tvLastPrimaryDate.setText(Userlist.getUserDetails().get(0).getLastPrimaryDate().split("T")[0]);
            llLastPrimaryDate.setVisibility(View.VISIBLE);
        } else {

            llLastPrimaryDate.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastTertiary() != null && Userlist.getUserDetails().get(0).getLastTertiary().length() > 0) {
            tvLastTertiary.setText(Userlist.getUserDetails().get(0).getLastTertiary());
            llLastTertiary.setVisibility(View.VISIBLE);
        } else {

            llLastTertiary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastTertiaryDate() != null && Userlist.getUserDetails().get(0).getLastTertiaryDate().length() > 0) {
            tvLastTertiaryDate.setText(Userlist.getUserDetails().get(0).getLastTertiaryDate().split("T")[0]);
            llLastTertiaryDate.setVisibility(View.VISIBLE);
        } else {

            llLastTertiaryDate.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getMonthPrimary() != null && Userlist.getUserDetails().get(0).getMonthPrimary().length() > 0) {
            tvMonthPrimary.setText(Userlist.getUserDetails().get(0).getMonthPrimary());
            llMonthPrimary.setVisibility(View.VISIBLE);
        } else {

            llMonthPrimary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getMonthTertiary() != null && Userlist.getUserDetails().get(0).getMonthTertiary().length() > 0) {
            tvMonthTertiary.setText(Userlist.getUserDetails().get(0).getMonthTertiary());
            llMonthTertiary.setVisibility(View.VISIBLE);
        } else {

            llMonthTertiary.setVisibility(View.GONE);
        }

        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes the same JSON to the registered hold popup and then closes this popup.
                showHoldScreenPopupReg(Response);

                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a non-cancelable popup with the same six rows, the registered label and the photo area
     * made visible.
     */
    public void showHoldScreenPopupReg(String Response) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.hold_screen_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvLastPrimary = dialog.findViewById(R.id.tv_last_primary);
        TextView tvLastPrimaryDate = dialog.findViewById(R.id.tv_last_primary_date);
        TextView tvLastTertiary = dialog.findViewById(R.id.tv_last_tertiary);
        TextView tvLastTertiaryDate = dialog.findViewById(R.id.tv_last_tertiary_date);
        TextView tvMonthPrimary = dialog.findViewById(R.id.tv_month_primary);
        TextView tvMonthTertiary = dialog.findViewById(R.id.tv_month_teritary);

        TextView tvReg = dialog.findViewById(R.id.tv_reg);
        TextView tvUnreg = dialog.findViewById(R.id.tv_unreg);
        tvReg.setVisibility(View.VISIBLE);
        tvUnreg.setVisibility(View.GONE);

        LinearLayout llLastPrimary = dialog.findViewById(R.id.ll_last_primary);
        LinearLayout llLastPrimaryDate = dialog.findViewById(R.id.ll_last_primary_date);
        LinearLayout llLastTertiary = dialog.findViewById(R.id.ll_last_tertiary);
        LinearLayout llLastTertiaryDate = dialog.findViewById(R.id.ll_last_tertiary_date);
        LinearLayout llMonthPrimary = dialog.findViewById(R.id.ll_month_primary);
        LinearLayout llMonthTertiary = dialog.findViewById(R.id.ll_month_tertiary);

        LinearLayout llMain = dialog.findViewById(R.id.ll_main);
        llMain.setVisibility(View.VISIBLE);
        llLastPrimary.setVisibility(View.GONE);
        llLastPrimaryDate.setVisibility(View.GONE);
        llLastTertiary.setVisibility(View.GONE);
        llLastTertiaryDate.setVisibility(View.GONE);
        llMonthPrimary.setVisibility(View.GONE);
        llMonthTertiary.setVisibility(View.GONE);
        Button cancel = dialog.findViewById(R.id.okButton);

        Gson gson = new Gson();
        Userlist = gson.fromJson(Response, UserListReportResponse.class);


        if (Userlist.getUserDetails().get(0).getLastPrimary() != null && Userlist.getUserDetails().get(0).getLastPrimary().length() > 0) {
            tvLastPrimary.setText(Userlist.getUserDetails().get(0).getLastPrimary());
            llLastPrimary.setVisibility(View.VISIBLE);
        } else {

            llLastPrimary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastPrimaryDate() != null && Userlist.getUserDetails().get(0).getLastPrimaryDate().length() > 0) {
            tvLastPrimaryDate.setText(Userlist.getUserDetails().get(0).getLastPrimaryDate().split("T")[0]);
            llLastPrimaryDate.setVisibility(View.VISIBLE);
        } else {

            llLastPrimaryDate.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastTertiary() != null && Userlist.getUserDetails().get(0).getLastTertiary().length() > 0) {
            tvLastTertiary.setText(Userlist.getUserDetails().get(0).getLastTertiary());
            llLastTertiary.setVisibility(View.VISIBLE);
        } else {

            llLastTertiary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getLastTertiaryDate() != null && Userlist.getUserDetails().get(0).getLastTertiaryDate().length() > 0) {
            tvLastTertiaryDate.setText(Userlist.getUserDetails().get(0).getLastTertiaryDate().split("T")[0]);
            llLastTertiaryDate.setVisibility(View.VISIBLE);
        } else {

            llLastTertiaryDate.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getMonthPrimary() != null && Userlist.getUserDetails().get(0).getMonthPrimary().length() > 0) {
            tvMonthPrimary.setText(Userlist.getUserDetails().get(0).getMonthPrimary());
            llMonthPrimary.setVisibility(View.VISIBLE);
        } else {

            llMonthPrimary.setVisibility(View.GONE);
        }

        if (Userlist.getUserDetails().get(0).getMonthTertiary() != null && Userlist.getUserDetails().get(0).getMonthTertiary().length() > 0) {
            tvMonthTertiary.setText(Userlist.getUserDetails().get(0).getMonthTertiary());
            llMonthTertiary.setVisibility(View.VISIBLE);
        } else {

            llMonthTertiary.setVisibility(View.GONE);
        }

        final Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    // The popup closes itself after 1000 * 60 * 5 = 300000 ms, that is five
                    // minutes. The dismiss sits in finally, so an interrupted sleep closes it as
                    // well.
                    sleep(1000 * 60 * 5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }

        };
        thread.start();

        rlImage.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /**
     * Shows the unregistered label without any detail rows and makes the photo area visible.
     */
    public void showHoldScreenPopupUnReg() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.hold_screen_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvReg = dialog.findViewById(R.id.tv_reg);
        TextView tvUnreg = dialog.findViewById(R.id.tv_unreg);
        tvReg.setVisibility(View.GONE);
        tvUnreg.setVisibility(View.VISIBLE);

        final Thread thread = new Thread() {

            @Override
            public void run() {

                try {
                    // This popup closes after 1000 * 60 * 2 = 120000 ms, that is two minutes.
                    sleep(1000 * 60 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }

        };
        thread.start();

        rlImage.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /**
     * Writes the receipt snapshot as a PNG into the top of external storage, named by the current
     * time, and then shares it through sendMail. If the file cannot be written, the error is
     * logged and nothing is shared.
     */
    public void saveBitmap(Bitmap bitmap, Button but) {
        Log.v("first", "first");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String mPath = Environment.getExternalStorageDirectory().toString() + "/" + timeStamp + ".jpg";
        File imageFile = new File(mPath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            Log.v("first", "second");
            sendMail(mPath);

        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Error receipt showing the status code, RRN, customer number, STAN and bank message. It has
     * the same print, Back and OK handling as the success receipts.
     */
    private void printErrorDialog(String StanNo, String statusCode, String RRN, String CustNo, String BankMessage) {
        Log.e("printErrorDialog", StanNo + "," + statusCode + "," + RRN + "," + CustNo + "," + BankMessage);
        alertDialog = new Dialog(getActivity());
        alertDialog.setContentView(R.layout.aeps_print_error);
        alertDialog.setCancelable(false);
        final Button but_ok = (Button) alertDialog.findViewById(R.id.but_ok);
        final Button but_Back = (Button) alertDialog.findViewById(R.id.but_Back);
        final Button print = (Button) alertDialog.findViewById(R.id.print);
        print.setVisibility(View.VISIBLE);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print.setVisibility(View.GONE);
                but_ok.setVisibility(View.GONE);
                View v1 = alertDialog.getWindow().getDecorView().getRootView();
                v1.setDrawingCacheEnabled(true);
                Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);
                saveBitmap(bmp, but_ok);
                but_ok.setVisibility(View.VISIBLE);
                print.setVisibility(View.VISIBLE);
            }
        });

        TextView et_stanno = (TextView) alertDialog.findViewById(R.id.Statuscode);
        et_stanno.setText(statusCode + "");
        TextView et_rrn = (TextView) alertDialog.findViewById(R.id.RRN);
        et_rrn.setText(RRN + "");
        TextView et_balanceText = (TextView) alertDialog.findViewById(R.id.CustNo);
        et_balanceText.setText(CustNo + "");
        TextView et_bcname = (TextView) alertDialog.findViewById(R.id.Stan_no);
        et_bcname.setText(StanNo + "");
        TextView et_Balance = (TextView) alertDialog.findViewById(R.id.bankmessage);
        et_Balance.setText(BankMessage + "");

        alertDialog.show();

        but_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        but_ok.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens a share chooser with a subject, the text "Receipt" and the image attached as a stream.
     */
    public void sendMail(String path) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Money Transaction");
        i.putExtra(Intent.EXTRA_TEXT, "Receipt");
        i.setType("image/png");
        // From Android 7 on a file address handed to another app throws, so the receipt goes
        // through the FileProvider.
        i.putExtra(Intent.EXTRA_STREAM, UtilMethods.INSTANCE.uriForOtherApp(getActivity(), new File(path)));
        startActivity(Intent.createChooser(i, "Share via Walletly..."));
    }

    /**
     * Recomputes the hotel tiles from the balance JSON that is cached now.
     */
    public void SetBalance() {
        getVisbility();
    }

    /**
     * A "balance" event means a fresh balance was cached, so the hotel tiles are set again from
     * it.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityActivityMessage) {
        if (activityActivityMessage.getMessage().equalsIgnoreCase("balance")) {
            SetBalance();
        }
    }
}
