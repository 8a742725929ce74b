/*
 * Drives a cash withdrawal through HomeScreen, ScannerScreen and FingerPrintScreen under
 * Robolectric, each screen built from the intent the one before started, against a local
 * StubServer. setUp must run before any screen is built so that FingerPrintScreen.serverUrl
 * already points at the stub's port, and tearDown stops the stub after each test. The result
 * reaches the test only from FingerPrintScreen, because the two earlier screens finish and pass
 * FLAG_ACTIVITY_FORWARD_RESULT on.
 */
package com.melvevia.roundpay.AEPS2;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.tapits.fingpay.FingerPrintScreen;
import com.tapits.fingpay.datacache.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rdservice.RdService;
import stubserver.AepsBackend;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Started fresh for each test; its port decides the fingerprint screen's server address.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // A static field, so the address set here holds for every FingerPrintScreen built later in
        // the same process.
        FingerPrintScreen.serverUrl = "http://localhost:" + server.port() + "/AEPS/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWithdrawalRunsThroughTheScannerChoiceAndTheFingerprintScreenToHome() throws Exception {
        // the extras of Home.callAEPS2
        Intent fromHome = new Intent().putExtra("MERCHANT_USERID", "FP1001").putExtra("MERCHANT_PASSWORD", "fp@123")
                .putExtra("AMOUNT", "").putExtra("REMARKS", "").putExtra(ApplicationConstant.INSTANCE.USERID, "U1001")
                .putExtra(ApplicationConstant.INSTANCE.USER_MERCHANTID, "FP1001").putExtra("AADHAAR_NUMBER", "")
                .putExtra("MOBILE_NUMBER", "").putExtra("AMOUNT_EDITABLE", false).putExtra("TXN_ID", "47865A3542")
                .putExtra("SUPER_MERCHANTID", "2").putExtra("IMEI", "356938035643809").putExtra("LATITUDE", 26.9).putExtra("LONGITUDE", 75.8);
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be clicked.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, fromHome).setup().get();
        home.findViewById(R.id.btn_cash_withdrawal).performClick();
        // Home finishes as soon as it hands on to the scanner screen.
        assertTrue(home.isFinishing());
        Intent toScanner = shadowOf(home).getNextStartedActivity();
        // Masking with the flag checks that one bit, whatever other flags the intent carries; with
        // the bit set, the result of the later screens goes to Home's caller.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, toScanner.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        ScannerScreen scanner = Robolectric.buildActivity(ScannerScreen.class, toScanner).setup().get();
        assertFalse(scanner.isFinishing());
        ((RadioGroup) scanner.findViewById(R.id.rg_scanner)).check(R.id.rb_three_m);
        // No RD service is installed for this choice, so Next opens a store link instead of moving
        // on, yet the choice is already saved as "1" under SCANNER.
        scanner.findViewById(R.id.btn_next).performClick();
        assertEquals("market://details?id=com.rd.gemalto.com.rdserviceapp", shadowOf(scanner).getNextStartedActivity().getDataString());
        assertEquals("1", new DataSource(scanner).shardPreferences.getValue("SCANNER"));
        ((RadioGroup) scanner.findViewById(R.id.rg_scanner)).check(R.id.rb_mantra);
        scanner.findViewById(R.id.btn_next).performClick();
        assertEquals("market://details?id=com.mantra.rdservice", shadowOf(scanner).getNextStartedActivity().getDataString());
        // Installing the RD service package with the backend's certificate is what lets the next
        // tap go on to the fingerprint screen instead of the store.
        RdService mantra = new RdService("com.mantra.rdservice", AepsBackend.certificate()).install();
        scanner.findViewById(R.id.btn_next).performClick();
        assertTrue(scanner.isFinishing());
        Intent toFingerprint = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, toFingerprint.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The same type comes back as TRANS_TYPE 2 in the final result.
        assertEquals(2, toFingerprint.getIntExtra("TYPE", 0));

        FingerPrintScreen fingerprint = Robolectric.buildActivity(FingerPrintScreen.class, toFingerprint).setup().get();
        // The fingerprint screen builds its layout in code, so its fields are reached by position:
        // children 0 to 2 are edit fields filled in order, and child 3 is the view that submits.
        LinearLayout form = (LinearLayout) ((ViewGroup) fingerprint.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("234567890123");
        ((EditText) form.getChildAt(1)).setText("607094");
        ((EditText) form.getChildAt(2)).setText("1000");
        form.getChildAt(3).performClick();
        // Replies to the capture request that the submit sent to the installed RD service, so the
        // screen can go on to the server.
        mantra.answer(fingerprint);
        // The server call is asynchronous, so the test waits for the screen to finish rather than
        // checking at once.
        StandIn.waitFor(fingerprint::isFinishing);
        Intent result = shadowOf(fingerprint).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        // Joining the four extras checks them in one assertion: the amount 1000 typed above, type
        // 2 from the scanner screen and balance 4000.0 from the server.
        assertEquals("Cash withdrawal successful 2 1000.0 4000.0", result.getStringExtra("MESSAGE") + " " + result.getIntExtra("TRANS_TYPE", 0)
                + " " + result.getDoubleExtra("TRANS_AMOUNT", 0) + " " + result.getDoubleExtra("BALANCE_AMOUNT", 0));
        // Only the RRN's length, 12 characters, is fixed here, not its value.
        assertEquals(12, result.getStringExtra("RRN").length());
    }
}
