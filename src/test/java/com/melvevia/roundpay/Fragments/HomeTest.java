/*
 * Exercises Home through the fragment that MainActivity shows after a login, using several
 * accounts whose roles decide which tiles show. Before each test, servers() points AcceptSDK and
 * the gateway at the test server. home() removes the previous Home, logs in, drains the intents
 * MainActivity started while checking that one asked for a permission, and waits until the video
 * list has children. Taps go through click, tap, open and tapForResult, which read what
 * MainActivity started from its Robolectric shadow. Results from other screens are fed back with
 * receiveResult, and the dialogs they raise are read from ShadowDialog.
 */
package com.melvevia.roundpay.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevia.roundpay.AEPS2.HomeScreen;
import com.melvevia.roundpay.Activities.AddBeneficiary;
import com.melvevia.roundpay.Activities.DMRLogin;
import com.melvevia.roundpay.Activities.DMRReport;
import com.melvevia.roundpay.Activities.LedgerReport;
import com.melvevia.roundpay.Activities.MoneyTransfer;
import com.melvevia.roundpay.Activities.PaymentRequest;
import com.melvevia.roundpay.Activities.PlayVideo;
import com.melvevia.roundpay.Activities.ProfileFlow;
import com.melvevia.roundpay.Activities.RechargeActivity;
import com.melvevia.roundpay.Activities.RechargeHistory;
import com.melvevia.roundpay.Activities.RechargeProviderActivity;
import com.melvevia.roundpay.BijiliPay.MenuActivity;
import com.melvevia.roundpay.DMR.ui.BeneficiaryListScreen;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.Paytm.MerchantActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Splash.Splash;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.paynear.PaynearActivity;

import de.evlabex.accept.sdk.AcceptSDK;

import org.briradex.aepslib.DashboardActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's jobs, each from its tile on the Home screen that MainActivity shows after the login. */
public class HomeTest extends ProfileFlow {

    /**
     * The MainActivity of the latest home() login; taps and started intents are read from it.
     */
    private MainActivity main;
    /**
     * The Home fragment of that login, kept so the next home() call can remove it and so tests can
     * reach its fields such as llVideos, RetailerList, tilMobileDown and loader.
     */
    private Home home;

    @Before
    public void servers() {
        String stub = "http://localhost:" + server.port();
        AcceptSDK.backendUrl = stub + "/accept/";
        ApplicationConstant.INSTANCE.gatewayUrl = stub + "/gateway/";
        fileAddressesThrow();
    }

    /** Logs mobile in and keeps the Home that MainActivity shows, once its gallery arrived; Home first asks for the storage. */
    private View home(String mobile, String password) {
        if (home != null) {
            main.getSupportFragmentManager().beginTransaction().remove(home).commitNow(); // the Home of the user before is gone
        }
        main = start(mobile, password);
        home = (Home) main.getSupportFragmentManager().findFragmentById(R.id.container);
        boolean storageAsked = false;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and later taps see only the intents they caused; the permission request is one of the
        // drained intents.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            storageAsked |= "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction());
        }
        assertTrue(storageAsked);
        // Home counts as ready once its video list has children; parts filled by later replies,
        // such as the retailer spinner or the hotel tiles, are waited for separately.
        StandIn.waitFor(() -> home.llVideos.getChildCount() > 0);
        return home.getView();
    }

    private static int visible(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view of the current Home by id, without idling and without reading what was
     * started.
     */
    private void click(int tile) {
        home.getView().findViewById(tile).performClick();
    }

    /** Taps the tile and returns the screen it opened, or null. */
    private Intent tap(int tile) {
        click(tile);
        // Idling lets work that the click posted to the main looper run before the started intent
        // is read; null means the tile started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the tile, checks the screen it opened and starts it. */
    private Activity open(int tile, Class<? extends Activity> screen) {
        Intent intent = tap(tile);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen(screen, intent);
    }

    /** Taps the tile and returns what it started for a result, once the reply that starts it arrived. */
    private ShadowActivity.IntentForResult tapForResult(int tile) {
        // Empties the queue of for-result starts first, so the entry returned afterwards is the
        // one this tile caused.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the storage permission asked for, and the screens started without asking for a result
        }
        click(tile);
        // Peek leaves the entry queued, so the next line still receives it.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static String sweetText() {
        // Waits until the latest dialog is a SweetAlertDialog that is showing, since many messages
        // appear only after a reply.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /**
     * The retailer sees the money transfer, mPOS, recharge, scroll view, button and customer
     * panels, but not the request money or FOS panels. The location reads 0.0 for both values, and
     * the stored balance JSON has a prepaid wallet of 1000.00. With role 2 set on the server, the
     * distributor's login shows request money and hides the rest. The FOS login hides the scroll
     * view, button and customer panel, shows its own panel and lists retailers.
     */
    @Test
    public void theTilesFollowTheRole() {
        View retailer = home("9876543210", "retail@123");
        for (int shown : new int[]{R.id.ll_layout_dmr, R.id.ll_mpos_layout, R.id.ll_recharge, R.id.scrollview, R.id.fab, R.id.ll_customer_layout}) {
            assertEquals(View.VISIBLE, visible(retailer, shown));
        }
        assertEquals(View.GONE, visible(retailer, R.id.ll_req_money_layout));
        assertEquals(View.GONE, visible(retailer, R.id.ll_fos));
        // Nothing in this test sets a location, and both readouts show 0.0.
        assertEquals("Lat :0.0 Lng :0.0", text(retailer, R.id.tv_lat) + " " + text(retailer, R.id.tv_long));
        assertTrue(main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0)
                .getString(ApplicationConstant.INSTANCE.balancePref, "").contains("\"PrepaidWallet\":\"1000.00\""));

        // Set before home() so that this login already sees role 2.
        server.user("9123456780").addProperty("role", "2");
        View other = home("9123456780", "dist@123");
        assertEquals(View.VISIBLE, visible(other, R.id.ll_req_money_layout));
        for (int hidden : new int[]{R.id.ll_layout_dmr, R.id.ll_mpos_layout, R.id.ll_recharge, R.id.ll_fos}) {
            assertEquals(View.GONE, visible(other, hidden));
        }

        View fos = home("9988776655", "fos@123");
        for (int hidden : new int[]{R.id.scrollview, R.id.fab, R.id.ll_customer_layout}) {
            assertEquals(View.GONE, visible(fos, hidden));
        }
        assertEquals(View.VISIBLE, visible(fos, R.id.ll_fos));
        // The retailer spinner fills after Home is ready, so the test waits for three entries
        // before reading position 1.
        StandIn.waitFor(() -> home.RetailerList.size() == 3);
        assertEquals("Asha Retail (9876543210) ", ((Spinner) fos.findViewById(R.id.spin_reg_retailer)).getAdapter().getItem(1));
    }

    /**
     * Shows two videos, a motivational list and two banner dots, with the pager turning every 3000
     * ms. Tapping the second video opens PlayVideo with its title and an autoplay embed address
     * loaded in the WebView. After Home's view goes, a further 3000 ms leaves the pager where it
     * was.
     */
    @Test
    public void theGalleryShowsVideosAndRotatingBannersAndPlaysAVideo() {
        View view = home("9876543210", "retail@123");
        LinearLayout videos = view.findViewById(R.id.ll_videos);
        assertEquals(2, videos.getChildCount());
        assertEquals("A retailer's first year", text(((ViewGroup) view.findViewById(R.id.ll_motivational_videos)).getChildAt(0), R.id.videoTitle));
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.image_count)).getChildCount());
        android.support.v4.view.ViewPager pager = view.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, visible(view, R.id.rl_viewpager));
        ImageView banner = pager.getChildAt(0).findViewById(R.id.imageView); // the stand-in serves its picture
        StandIn.waitFor(() -> banner.getDrawable() != null);
        // With two banners, one 3000 ms step moves the pager from page 0 to page 1, and the next
        // step wraps back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());

        videos.getChildAt(1).findViewById(R.id.videoImage).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        PlayVideo player = screen(PlayVideo.class, play);
        assertEquals("Money transfer in three steps", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://www.youtube.com/embed/rpTransfer2?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.action_about); // Home's view goes, and its banners stop turning
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * The support number arrives in a reply, so the test waits for it first. The care icon shows
     * the panel with the FOS, distributor and support numbers, and a second tap hides it.
     */
    @Test
    public void theCustomerCarePanelShowsTheUsersNumbers() {
        View view = home("9876543210", "retail@123");
        StandIn.waitFor(() -> text(view, R.id.tv_support_no).length() > 0);
        view.findViewById(R.id.iv_Customer_Care).performClick();
        assertEquals(View.VISIBLE, visible(view, R.id.ll_customer_care));
        assertEquals("9988776655 9123456780 18001234567", text(view, R.id.tv_fos_no) + " " + text(view, R.id.tv_distributor_no)
                + " " + text(view, R.id.tv_support_no));
        view.findViewById(R.id.iv_Customer_Care).performClick();
        assertEquals(View.GONE, visible(view, R.id.ll_customer_care));
    }

    @Test
    public void eachTileOpensItsScreen() {
        home("9876543210", "retail@123");
        open(R.id.ll_phone, RechargeActivity.class);
        Object[][] bills = {{R.id.ll_landline, "landline"}, {R.id.ll_dth, "dth"}, {R.id.ll_broadband, "broadband"}, {R.id.ll_water, "water"},
                {R.id.ll_insurance, "insurance"}, {R.id.ll_gas, "gas"}, {R.id.ll_electricity, "electricity"}};
        for (Object[] bill : bills) {
            assertEquals(bill[1], open((Integer) bill[0], RechargeProviderActivity.class).getIntent().getStringExtra("from"));
        }
        open(R.id.ll_dmr, DMRLogin.class);
        open(R.id.ll_dmr_report, DMRReport.class);
        // Without a sender number, the beneficiary list tile shows the money transfer login error
        // instead of a screen; setSenderNumber below lets both beneficiary tiles open their
        // screens.
        assertNull(tap(R.id.ll_ben_list));
        assertEquals(main.getString(R.string.err_dmr_login), sweetText());
        assertNull(tap(R.id.ll_add_beneficiary));
        UtilMethods.INSTANCE.setSenderNumber(main, "9812345678");
        open(R.id.ll_ben_list, BeneficiaryListScreen.class);
        open(R.id.ll_add_beneficiary, AddBeneficiary.class);

        // The bank list reaches preferences from a reply, so the test waits for it before opening
        // PaymentRequest, whose requested-to spinner then has two entries.
        StandIn.waitFor(() -> main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0)
                .getString(ApplicationConstant.INSTANCE.bankDetailListPref, null) != null);
        Spinner requestedTo = open(R.id.ll_request_money_retail, PaymentRequest.class).findViewById(R.id.sp_requested_to);
        assertEquals(2, requestedTo.getAdapter().getCount());
        // Page 1 comes from the retailer transfer tile, and page 2 from the FOS one.
        for (String page : new String[]{"1", "2"}) {
            Intent transfer = open(page.equals("1") ? R.id.ll_fund_transfer_to_ret : R.id.ll_fund_transfer_to_fos, MoneyTransfer.class).getIntent();
            assertEquals("money_transfer " + page, transfer.getStringExtra("type") + " " + transfer.getStringExtra("page"));
        }

        assertEquals("MposTrans", open(R.id.ll_mpos_report, RechargeHistory.class).getIntent().getStringExtra("Report"));
        assertEquals("3", open(R.id.ll_mpos_ledger, LedgerReport.class).getIntent().getStringExtra("page"));
        click(R.id.ll_mpos_daybook);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(tap(R.id.ll_flight));

        View progress = home.getView().findViewById(R.id.progressBar);
        // With the stored operator list removed, the button starts nothing and shows the progress
        // bar. The bar becomes INVISIBLE once the list is fetched and stored again with its
        // operators.
        main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0).edit().remove(ApplicationConstant.INSTANCE.operatorListPref).commit();
        assertNull(tap(R.id.fab));
        assertEquals(View.VISIBLE, progress.getVisibility());
        StandIn.waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertTrue(main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0)
                .getString(ApplicationConstant.INSTANCE.operatorListPref, "").contains("Skyline Mobile"));
    }

    @Test
    public void aDownlinesBalanceIsShownForAValidNumberOfTheDownline() {
        home("9123456780", "dist@123");
        assertNull(tap(R.id.ll_check_downlinebalance));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.et_number);
        View ok = dialog.findViewById(R.id.okButton);
        number.setText("98123");
        assertFalse(ok.isEnabled());
        number.setText("5812345678");
        assertFalse(ok.isEnabled());
        assertEquals(main.getString(R.string.err_msg_valid_mobile), home.tilMobileDown.getError().toString());

        number.setText("9000000001");
        ok.performClick();
        assertEquals("This number is not in your downline", sweetText());
        assertTrue(dialog.isShowing());
        number.setText("9812345678");
        assertTrue(ok.isEnabled());
        ok.performClick();
        StandIn.waitFor(() -> !dialog.isShowing());
        assertEquals("9812345678: ₹ 300.00", sweetText());
    }

    @Test
    public void aWalletTopUpIsRefusedWhileTheGatewayAnswersUnpaid() {
        home("9876543210", "retail@123");
        Activity topUp = open(R.id.ll_add_money_wallet, MerchantActivity.class);
        ((EditText) topUp.findViewById(R.id.et_amount)).setText("250");
        topUp.findViewById(R.id.bt_add_money).performClick();
        assertEquals("Payment failed: Payment not completed", sweetText());
        assertEquals("1000.00", wallet("9876543210"));
    }

    @Test
    public void theMposTileOpensTheScreenOfTheUsersTerminal() {
        home("9876543210", "retail@123");
        click(R.id.ll_mpos_request);
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PaynearActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PP000417", new Preferences(main).get(ApplicationConstant.INSTANCE.TerminalId));

        home("9812345678", "bina@123");
        click(R.id.ll_mpos_request);
        waitDrawing(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.loader.isShowing());

        // Changing the password on the server's terminal record makes the next terminal login
        // fail.
        server.state.getAsJsonArray("acceptTerminals").get(0).getAsJsonObject().addProperty("password", "changed");
        click(R.id.ll_mpos_request);
        waitDrawing(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Login Error", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(home.loader.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Waits with the screen drawn between the replies: the terminal login's answer closes a loader shown again meanwhile. */
    private static void waitDrawing(BooleanSupplier done) {
        // Each poll first runs 20 ms of main-looper time, so posted work, such as closing the
        // loader that is shown again, happens between the checks.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /**
     * AEPS 1: the tile opens the library's dashboard with the user's BC login, which hands Home the record of a
     * cash withdrawal as its own tests show it (DashboardActivityTest).
     */
    private void withdrawal(String statusCode, String custNo) {
        // The dashboard must receive the user's BC id, user id and phone, plus the saltKey and
        // secretKey extras; all five are checked together in one string.
        ShadowActivity.IntentForResult toDashboard = tapForResult(R.id.ll_aeps);
        assertEquals(DashboardActivity.class.getName(), toDashboard.intent.getComponent().getClassName());
        assertEquals("BC1001 U1001 9876543210 salt secret", toDashboard.intent.getStringExtra("BcId") + " "
                + toDashboard.intent.getStringExtra("UserId") + " " + toDashboard.intent.getStringExtra("Phone1") + " "
                + toDashboard.intent.getStringExtra("saltKey") + " " + toDashboard.intent.getStringExtra("secretKey"));
        // The record is a one-element JSON array, and only StatusCode and CustNo change between
        // calls, so one helper serves both kinds of receipt.
        String record = "[{\"Message\":\"Done\",\"StatusCode\":\"" + statusCode + "\",\"RRN\":\"412345678901\",\"CustNo\":\"" + custNo
                + "\",\"bankmessage\":\"Done\",\"Stan_no\":\"000001\",\"bcloc\":\"Jaipur\",\"UIDAI_Code\":\"U1\",\"bccode\":\"BC1001\","
                + "\"bcname\":\"Asha Retail\",\"Amount\":\"1000.00\",\"Balance_Details\":\"4000.00\"}]";
        // Robolectric's receiveResult delivers this reply to MainActivity as if the dashboard had
        // finished with RESULT_OK.
        shadowOf(main).receiveResult(toDashboard.intent, Activity.RESULT_OK, new Intent().putExtra("TransactionType", "CashWithdrawActivity")
                .putExtra("StatusCode", statusCode).putExtra("Message", "Done").putExtra("Response", record));
    }

    @Test
    public void aeps1ShowsTheReceiptOrTheErrorReceiptAndSharesIt() throws IOException {
        home("9876543210", "retail@123");
        withdrawal("001", "XXXXXXXX0123");
        View receipt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Amount 1000.00 BC1001 Asha Retail XXXXXXXX0123", text(receipt, R.id.balanceText) + " " + text(receipt, R.id.Balance)
                + " " + text(receipt, R.id.bc_code) + " " + text(receipt, R.id.Bcname) + " " + text(receipt, R.id.CustNo));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        receipt.findViewById(R.id.print).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose EXTRA_STREAM is the receipt file's address; it
        // must open through the content resolver and yield at least one byte.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream receiptFile = main.getContentResolver().openInputStream(shared)) {
            assertTrue(receiptFile.read() >= 0);
        }

        withdrawal("105", "XXXXXXXX1234");
        receipt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("105 XXXXXXXX1234", text(receipt, R.id.Statuscode) + " " + text(receipt, R.id.CustNo));
        ShadowActivity.IntentForResult toDashboard = tapForResult(R.id.ll_aeps); // the dashboard ends handing back no result
        // The number of shown dialogs is compared before and after, proving that a RESULT_CANCELED
        // result with no data opens no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(main).receiveResult(toDashboard.intent, Activity.RESULT_CANCELED, null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        home("9812345678", "bina@123");
        // Each refusal is dismissed so that sweetText, which waits for a showing dialog, reads the
        // next tile's message rather than the old one.
        for (int tile : new int[]{R.id.ll_aeps, R.id.ll_aeps_second}) {
            click(tile);
            assertEquals("You are not authorized to use this service,please contact to your admin.", sweetText());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void aeps2ShowsTheAlertAndTheReceiptOfTheFingerprintScreensResult() {
        home("9876543210", "retail@123");
        ShadowActivity.IntentForResult toAeps2 = tapForResult(R.id.ll_aeps_second);
        assertEquals(HomeScreen.class.getName(), toAeps2.intent.getComponent().getClassName());
        assertEquals("FP1001 fp@123 47865A3542 2", toAeps2.intent.getStringExtra("MERCHANT_USERID") + " "
                + toAeps2.intent.getStringExtra("MERCHANT_PASSWORD") + " " + toAeps2.intent.getStringExtra("TXN_ID") + " "
                + toAeps2.intent.getStringExtra("SUPER_MERCHANTID"));
        // the result FingerPrintScreen forwards through HomeScreen and ScannerScreen, as HomeScreenTest shows it
        shadowOf(main).receiveResult(toAeps2.intent, Activity.RESULT_OK, new Intent().putExtra("MESSAGE", "Cash withdrawal successful")
                .putExtra("RRN", "412345678901").putExtra("TRANS_TYPE", 2).putExtra("TRANS_AMOUNT", 1000.0)
                .putExtra("BALANCE_AMOUNT", 4000.0).putExtra("TRANS_STATUS", true));

        View receipt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("true Cash Withdrawal 1000.0 412345678901", text(receipt, R.id.STATUS) + " " + text(receipt, R.id.Bcname) + " "
                + text(receipt, R.id.Balance) + " " + text(receipt, R.id.RRN));
        // The receipt is the latest dialog, so the alert is the one shown just before it, second
        // from the end of the shown list.
        assertEquals("Cash withdrawal successful", ((SweetAlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2))
                .getContentText());
    }

    @Test
    public void theHotelTileOpensTheBookingLinkOfTheFirstBanner() {
        View view = home("9876543210", "retail@123");
        // Which hotel tile shows is decided after Home is ready, so the test waits for it.
        StandIn.waitFor(() -> visible(view, R.id.ll_hotel) == View.VISIBLE);
        assertEquals(View.GONE, visible(view, R.id.ll_hotelCS));
        assertEquals("https://hotel.example/booking?agent=9876543210", tap(R.id.ll_hotel).getDataString());

        View other = home("9812345678", "bina@123");
        StandIn.waitFor(() -> visible(other, R.id.ll_hotelCS) == View.VISIBLE);
        assertEquals(View.GONE, visible(other, R.id.ll_hotel));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo decodes as on a device
    public void aFosUploadsAShopVisitOnlyWithALocationAndTheUpdateGateOpen() throws IOException {
        View fos = home("9988776655", "fos@123");
        ((Spinner) fos.findViewById(R.id.spin_shop_type)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fos.findViewById(R.id.et_shop_id)).setText("9000000001");
        assertEquals(R.id.tv_unreg, visibleText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss(); // the two minutes at the shop are over
        ProfileFlow.Gallery.inCloud = true; // the photo has no file on the phone
        fromGallery(main, fos.findViewById(R.id.cv_choose_photo));
        assertTrue(fos.findViewById(R.id.btn_submit).isEnabled());
        fos.findViewById(R.id.btn_submit).performClick();
        assertEquals("Your Gps is Enabled,so please Enable the Gps Setting...", ShadowToast.getTextOfLatestToast());
        assertEquals(Splash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.user("9988776655").has("visits"));

        // These are set before home() logs in again, so the new Home finds the permission, an
        // enabled GPS provider and the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        shadowOf(locations).simulateLocation(fix);
        fos = home("9988776655", "fos@123");
        ((Spinner) fos.findViewById(R.id.spin_shop_type)).setSelection(1);
        StandIn.waitFor(() -> home.RetailerList.size() == 3);
        ((Spinner) fos.findViewById(R.id.spin_reg_retailer)).setSelection(1);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_last_primary) != null);
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The detail dialog shows the last primary sale, its date and the month's primary total,
        // while the tertiary block stays hidden.
        assertEquals("500.00 2024-05-02 0.00", text(detail, R.id.tv_last_primary) + " " + text(detail, R.id.tv_last_primary_date) + " "
                + text(detail, R.id.tv_month_primary));
        assertEquals(View.GONE, visible(detail, R.id.ll_last_tertiary));
        detail.findViewById(R.id.okButton).performClick();
        assertEquals(R.id.tv_reg, visibleText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss(); // the five minutes at the shop are over
        fromCamera(main, fos.findViewById(R.id.cv_choose_photo));

        Preferences pref = new Preferences(main);
        // With Match set to N, submitting is blocked with the update message; setting it to Y lets
        // the next tap send the visit.
        pref.set(ApplicationConstant.INSTANCE.Match, "N");
        pref.commit();
        fos.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please update the app before proceeding...", sweetText());
        pref.set(ApplicationConstant.INSTANCE.Match, "Y");
        pref.commit();
        fos.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> server.user("9988776655").has("visits"));
        JsonObject visit = server.user("9988776655").getAsJsonArray("visits").get(0).getAsJsonObject();
        assertEquals("9876543210 Registered 26.9124 75.7873", visit.get("ShopId").getAsString() + " " + visit.get("ShopType").getAsString()
                + " " + visit.get("Latitude").getAsString() + " " + visit.get("Longitude").getAsString());
        // The shop type spinner returning to position 0 marks the reset after a stored visit.
        StandIn.waitFor(() -> ((Spinner) home.getView().findViewById(R.id.spin_shop_type)).getSelectedItemPosition() == 0);
        assertFalse(fos.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Which of the hold screen's two texts shows. */
    private static int visibleText(Dialog hold) {
        // Only tv_reg's visibility is checked, so any state where it is not VISIBLE counts as the
        // unregistered text.
        return hold.findViewById(R.id.tv_reg).getVisibility() == View.VISIBLE ? R.id.tv_reg : R.id.tv_unreg;
    }
}
