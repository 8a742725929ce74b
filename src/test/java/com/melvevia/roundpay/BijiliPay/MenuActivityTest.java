/*
 * Runs card sales through MenuActivity against the server that StandIn.start returns. setUp points
 * AcceptSDK at that server, stores a mobile in the login preferences, builds MainActivity and
 * waits until the terminal login succeeds. Each sale then goes through the amount field and the
 * sale button. The test checks the shown result, the reports recorded under the user and the
 * payments held on the server's terminal.
 */
package com.melvevia.roundpay.BijiliPay;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;

import de.evlabex.accept.sdk.AcceptSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AcceptSDK.backendUrl = "http://localhost:" + server.port() + "/accept/";
        RuntimeEnvironment.getApplication().getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE)
                .edit().putString(ApplicationConstant.INSTANCE.UMobile, "9876543210").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        final boolean[] loggedIn = new boolean[1];
        // A lambda cannot assign a local variable, so the callback's success goes into a
        // one-element array that waitFor can poll.
        AcceptSDK.login("BP10001", "YOUR_TERMINAL_PASSWORD", (apiResult, data) -> loggedIn[0] = apiResult.isSuccess());
        StandIn.waitFor(() -> loggedIn[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types the amount, taps sale and waits until the result is final: either two lines, an
     * outcome followed by the report line, or a single message that ends with a period.
     */
    private static String sale(MenuActivity menu, String amount) {
        ((EditText) menu.findViewById(R.id.et_amount)).setText(amount);
        menu.findViewById(R.id.btn_sale).performClick();
        TextView result = menu.findViewById(R.id.tv_result);
        StandIn.waitFor(() -> result.getText().toString().contains("\n") || result.getText().toString().endsWith("."));
        return result.getText().toString();
    }

    @Test
    public void saleIsPaidOnTheTerminalAndReportedUntilTheLimit() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("APPROVED: ₹12.50, receipt 1\nTransaction recorded", sale(menu, "12.50"));
        JsonArray reports = server.user("9876543210").getAsJsonArray("mposReports");
        JsonObject report = reports.get(0).getAsJsonObject();
        assertEquals("CARD_PAYMENT 12.50 BP10001-1 BijliPay", report.get("TransactionType").getAsString() + " "
                + report.get("Amount").getAsString() + " " + report.get("Response").getAsString() + " " + report.get("Vendor").getAsString());

        // A sale over the merchant limit is refused, and the report count stays at one.
        assertEquals("Merchant limit exceeded.", sale(menu, "9990"));
        assertEquals(1, reports.size());

        ((EditText) menu.findViewById(R.id.et_amount)).setText("1.005");
        menu.findViewById(R.id.btn_sale).performClick();
        assertNotNull(((EditText) menu.findViewById(R.id.et_amount)).getError());
        assertEquals(2, server.state.getAsJsonArray("acceptTerminals").get(0).getAsJsonObject().getAsJsonArray("payments").size());
    }
}
