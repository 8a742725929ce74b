package com.melvevia.roundpay.Activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevia.roundpay.Login.Login;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.Preferences;
import com.melvevia.roundpay.Util.UtilMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server of a recharge test, the app's start for a user and the steps the recharge tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class RechargeFlow {

    protected StubServer server;
    /** The screens a test started, left at its end. */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The external storage of all the tests: the app's FileProvider keeps the folder it saw first. */
    private static Path external;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        if (external == null) {
            external = Files.createTempDirectory("external");
        }
        ShadowEnvironment.setExternalStorageDirectory(external);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * The app's start for a user: the Login screen, then MainActivity (which stores the operators and
     * circles) with Home (which takes the balance), and the update gate and the offers seen (Max) as Splash sets them.
     */
    public MainActivity start(String mobile, String password) {
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        ((EditText) login.get().findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        login.get().findViewById(R.id.btn_login).performClick();
        EditText otp = login.get().findViewById(R.id.et_otp);
        StandIn.waitFor(() -> login.get().isFinishing() || otp.getVisibility() == View.VISIBLE);
        if (!login.get().isFinishing()) {
            otp.setText(server.user(mobile).get("sentOtp").getAsString());
            login.get().findViewById(R.id.btn_login).performClick();
        }
        login.pause().stop().destroy();
        MainActivity main = screen(MainActivity.class, null);
        Preferences pref = new Preferences(main);
        pref.set(ApplicationConstant.INSTANCE.Match, null);
        pref.set(ApplicationConstant.INSTANCE.Version, "1.0");
        pref.set(ApplicationConstant.INSTANCE.Max, "0");
        pref.commit();
        UtilMethods.INSTANCE.CheckVersion(main);
        StandIn.waitFor(() -> pref.get(ApplicationConstant.INSTANCE.Circles) != null && "Y".equals(pref.get(ApplicationConstant.INSTANCE.Match))
                && main.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, 0).getString(ApplicationConstant.INSTANCE.balancePref, null) != null);
        return main;
    }

    /** Starts the screen cls for intent (may be null); the test leaves it at its end. */
    public <T extends Activity> T screen(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** RechargeActivity as Home's mobile tile opens it, once its recent recharges arrived. */
    public static RechargeActivity recharge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("from", "mobile").putExtra("type", "prepaid");
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        StandIn.waitFor(() -> !screen.loader.isShowing());
        return screen;
    }

    /** Taps button, which opens the transaction-PIN gate, passes it with pin and hands its result back to screen. */
    public static void passPin(Activity screen, int button, String pin) {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PinPasswordMatcher.class.getName(), gate.intent.getComponent().getClassName());
        PinPasswordMatcher matcher = Robolectric.buildActivity(PinPasswordMatcher.class, gate.intent).setup().get();
        ((EditText) matcher.findViewById(R.id.et_pin)).setText(pin);
        matcher.findViewById(R.id.bt_submit).performClick();
        StandIn.waitFor(matcher::isFinishing);
        shadowOf(screen).receiveResult(gate.intent, shadowOf(matcher).getResultCode(), shadowOf(matcher).getResultIntent());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clears the number, types number and waits for the operator it is detected as. */
    public static void number(RechargeActivity screen, String number, String operator) {
        ((EditText) screen.findViewById(R.id.et_number)).setText("");
        ((EditText) screen.findViewById(R.id.et_number)).setText(number);
        StandIn.waitFor(() -> text(screen, R.id.tv_operator).equals(operator));
    }

    /** Lays list out and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's prepaid wallet as the stand-in holds it, e.g. "1000.00". */
    public String wallet(String mobile) {
        return StubServer.money(server.user(mobile).get("prepaidWallet").getAsBigDecimal());
    }

    public static String dialogText() {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }
}
