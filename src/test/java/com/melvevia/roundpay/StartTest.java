/*
 * Drives the app's start-up screens under Robolectric against a StubServer started fresh for each
 * test. It covers Splash routing and its version check, the Login screen's password and OTP paths,
 * and MainActivity's menu pages. Screens and assertions meet in the application's Preferences and
 * in the login SharedPreferences file, which helpers read back to see what a screen stored.
 * splashRoute clears the Match preference before each launch, so a check reads only that launch's
 * result. Any Login or MainActivity controller is kept in a field so tearDown can wind it down
 * before the server stops. deliverPdu and pack build a raw SMS so IncomingSms can be fed a message
 * in the platform's SMS_RECEIVED form.
 */
package com.melvevia.roundpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvevia.roundpay.Fragments.Home;
import com.melvevia.roundpay.Login.Login;
import com.melvevia.roundpay.Splash.Splash;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.IncomingSms;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Server whose JSON state the tests edit (state) or read (user) to steer and check the app's
     * network calls.
     */
    private StubServer server;
    /**
     * Set only by login and the MainActivity test; Splash controllers are destroyed inside
     * splashRoute and never stored here.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so state edits such as the version change in the update-gate test
        // do not carry into other tests.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Null when a test only used splashRoute or the PDU helpers, so there is nothing left to
        // destroy.
        if (controller != null) {
            // The activity is wound down before the server stops, while the server can still
            // answer late requests from the screen.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the Match value that Splash stores after asking the server; null until a launch has
     * answered.
     */
    private String match() {
        return new Preferences(context()).get(ApplicationConstant.INSTANCE.Match);
    }

    /** Runs Splash until it routes and returns the screen it opened. */
    private Intent splashRoute() {
        Preferences pref = new Preferences(context());
        pref.set(ApplicationConstant.INSTANCE.Match, null); // wait for this launch's answer
        pref.commit();
        // setup() runs create, start and resume, so Splash begins its server call and queues its
        // delayed route here.
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Match was cleared just above, so this waitFor condition holds only once this launch has
        // written its own answer.
        StandIn.waitFor(() -> match() != null);
        // Advances the main looper past Splash's delay so the posted route runs and starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_TIME));
        assertTrue(splash.get().isFinishing());
        // The shadow keeps the started intents, so this reads the screen Splash chose without
        // launching it.
        Intent route = shadowOf(splash.get()).getNextStartedActivity();
        // Destroyed here because the controller is not kept in the field that tearDown cleans up.
        splash.pause().stop().destroy();
        return route;
    }

    @Test
    public void splashOpensMainActivityWhenALoginIsStoredElseLogin() {
        // No mobile and password are stored yet, so the route is Login; the same launch stores the
        // app version as "1.0".
        assertEquals(Login.class.getName(), splashRoute().getComponent().getClassName());
        assertEquals("1.0", new Preferences(context()).get(ApplicationConstant.INSTANCE.Version));

        // Writing both keys straight into the login preferences file simulates an earlier sign-in
        // without going through Login.
        context().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE).edit()
                .putString(ApplicationConstant.INSTANCE.UMobile, "9876543210")
                .putString(ApplicationConstant.INSTANCE.UPassword, "retail@123").commit();
        // With a stored login, a fresh launch routes to MainActivity instead.
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void updateGateOpensOnlyForTheVersionTheServerReports() {
        // With the server's starting state, the version check answers "Y".
        splashRoute();
        assertEquals("Y", match());

        // Once the server reports "1.1", which differs from the stored "1.0", the next launch
        // stores "N".
        server.state.getAsJsonObject("app").addProperty("version", "1.1");
        splashRoute();
        assertEquals("N", match());

        // With the server unreachable the check also ends in "N", so a failed request does not
        // open the gate.
        server.stop();
        splashRoute();
        assertEquals("N", match());
    }

    private Login login(String mobile, String password) {
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        // Kept so tearDown destroys the Login activity after the test.
        controller = login;
        ((EditText) login.get().findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        // The click sends the typed credentials; the tests then wait for the dialog, finish or OTP
        // field that the server's answer brings.
        login.get().findViewById(R.id.btn_login).performClick();
        return login.get();
    }

    /**
     * Null means Login stored nothing; a successful sign-in writes the mobile number here.
     */
    private String storedMobile() {
        return context().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE)
                .getString(ApplicationConstant.INSTANCE.UMobile, null);
    }

    @Test
    public void wrongPasswordIsRefusedAndShown() {
        Login login = login("9876543210", "wrong");
        // The refusal arrives asynchronously, so the test waits until the latest dialog is a
        // SweetAlertDialog before inspecting it.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid mobile number or password", dialog.getContentText());
        // A refused login must leave no stored mobile and start no screen.
        assertNull(storedMobile());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordIsStoredAndOpensMainActivity() {
        // the password goes in the request's form body, not its URL
        assertNull(UtilMethods.INSTANCE.getEndPoint().secureLogin("9123456780", "dist@123", "").request().url().queryParameter("_UPassword"));
        // This account signs in with its password alone, with no OTP step.
        Login login = login("9123456780", "dist@123");
        // Login finishes itself after a successful sign-in, which is the signal that routing and
        // storing are done.
        StandIn.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9123456780", storedMobile());
        // The sign-in also sets PinPasscodeFlag, and the role id read back for this account is
        // "8".
        assertTrue(context().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE)
                .getBoolean(ApplicationConstant.INSTANCE.PinPasscodeFlag, false));
        assertEquals("8", com.melvevia.roundpay.Util.UtilMethods.INSTANCE.getRoleId(context()));
    }

    @Test
    public void loginOtpSmsReachesTheLoginScreen() {
        // For this account the server asks for an OTP, so Login shows the OTP field instead of
        // finishing.
        Login login = login("9988776655", "fos@123");
        EditText otp = login.findViewById(R.id.et_otp);
        // Until the OTP is entered nothing is stored, as the next assertion checks.
        StandIn.waitFor(() -> otp.getVisibility() == View.VISIBLE);
        assertNull(storedMobile());

        // The code the server generated for this user, so the SMS carries the value the server
        // will accept.
        String code = server.user("9988776655").get("sentOtp").getAsString();
        Bundle extras = new Bundle();
        // The extras follow the platform's SMS_RECEIVED layout: an array of raw PDUs under "pdus"
        // plus the "format" key.
        extras.putSerializable("pdus", new Object[]{deliverPdu("VM-SYSTEM", "Dear user, Login OTP " + code + " for app RoundPay")});
        extras.putString("format", "3gpp");
        // IncomingSms is called directly with the Login activity as context; the code lands in the
        // visible OTP field.
        new IncomingSms().onReceive(login, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        assertEquals(code, otp.getText().toString());
        otp.setText(""); // a message that ends at "for app"
        // The second message has no text after "for app", so the code must still be found when the
        // body ends there.
        extras.putSerializable("pdus", new Object[]{deliverPdu("VM-SYSTEM", "Login OTP " + code + " for app")});
        new IncomingSms().onReceive(login, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        assertEquals(code, otp.getText().toString());

        // Clicking login again with the OTP filled completes the sign-in, finishes Login and
        // stores the mobile.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.isFinishing());
        assertEquals("9988776655", storedMobile());
    }

    private static Fragment content(MainActivity main) {
        // Fragment transactions are committed asynchronously, so they are flushed before the
        // container is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String page(MainActivity main) {
        content(main);
        // content is called first so the page fragment is attached before its WebView is looked
        // up; this returns the last URL given to it.
        return shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void mainActivityShowsHomeAboutAndContactAndHomeAgainOnReentry() {
        Preferences pref = new Preferences(context());
        // Sets the version that the About page shows, so its label can be checked as "Version
        // :1.0".
        pref.set(ApplicationConstant.INSTANCE.Version, "1.0");
        pref.commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        assertTrue(content(main.get()) instanceof Home);

        // Each menu item replaces the container's content with a page whose WebView loads that
        // item's URL.
        shadowOf(main.get()).clickMenuItem(R.id.action_about);
        assertEquals("https://company.example/about.aspx", page(main.get()));
        assertEquals("Version :1.0", ((TextView) main.get().findViewById(R.id.tv_version)).getText().toString());
        shadowOf(main.get()).clickMenuItem(R.id.action_contact);
        assertEquals("https://company.example/contact.aspx", page(main.get()));

        // Re-launching with CLEAR_TOP and SINGLE_TOP reaches the running MainActivity through
        // onNewIntent, which puts Home back in the container.
        main.newIntent(new Intent(context(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertTrue(content(main.get()) instanceof Home);
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender with a 7-bit body (letters, digits, space, ',' '-'). */
    private static byte[] deliverPdu(String sender, String body) {
        // The PDU is built in field order: SMSC length, first octet, sender, protocol id, coding
        // scheme, timestamp, body length in septets, packed body.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        byte[] address = pack(sender);
        // The length counts the useful semi-octets of the packed sender; a 9-character sender
        // takes 63 bits, and (63 + 3) / 4 gives 16, the 8 bytes that pack returns.
        pdu.write((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric
        pdu.write(address, 0, address.length);
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // 7-bit default alphabet
        // Seven timestamp octets, the fixed size the SMS-DELIVER layout expects at this point.
        byte[] time = {0x62, 0x21, 0x61, 0x11, 0x00, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        // For the 7-bit alphabet this length is the number of characters, not the number of packed
        // bytes.
        pdu.write(body.length());
        byte[] data = pack(body);
        pdu.write(data, 0, data.length);
        return pdu.toByteArray();
    }

    /**
     * Packs 7-bit characters end to end, least significant bits first, into as few bytes as they
     * fit.
     */
    private static byte[] pack(String text) {
        // The number of bytes needed for length × 7 bits, rounded up; 3 characters need 21 bits
        // and so 3 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i × 7; for i = 2 that is bit 14, so bit 6 of byte 1.
            int bit = i * 7;
            int c = text.charAt(i) & 0x7F;
            // The low part goes into the current byte; the byte cast drops bits shifted past 8,
            // and those bits are written by the next step.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A 7-bit character starting at bit offset 0 or 1 still fits in its byte; from offset
            // 2 up it spills. At offset 6 the top 2 bits go into the next byte as c >> 2.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }
}
