/*
 * Tests the wallet top-up screen against a local server that plays both the backend and the
 * payment gateway. Before each test the gateway URL is pointed at the server's gateway path, and
 * afterwards any opened screen is torn down through its controller. topUp logs in, opens the
 * screen, checks the starting balance of 1000.00 and submits an amount. Each test then checks the
 * dialog text and the wallet value in the server state.
 */
package com.melvevia.roundpay.Paytm;

import android.widget.EditText;

import com.melvevia.roundpay.Activities.RechargeFlow;
import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.R;
import com.melvevia.roundpay.StandIn;
import com.melvevia.roundpay.Util.ApplicationConstant;
import com.melvevia.roundpay.Util.UtilMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stubserver.PaymentGateway;

import static org.junit.Assert.assertEquals;

/** The wallet top-up: the backend's signed order, the payment gateway's answer and the backend crediting it. */
public class MerchantActivityTest extends RechargeFlow {

    /**
     * Kept in a field so close() can pause, stop and destroy the screen. It stays null when a test
     * never opens it, as in aForgedAnswerCreditsNothing.
     */
    private ActivityController<MerchantActivity> screen;

    @Before
    public void gateway() {
        // Set before every test, so the app's gateway calls reach the local server.
        ApplicationConstant.INSTANCE.gatewayUrl = "http://localhost:" + server.port() + "/gateway/";
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The local screen hides the controller field of the same name, so this.screen is needed to
     * reach the controller.
     */
    private MerchantActivity topUp(String amount) {
        start("9876543210", "retail@123");
        screen = Robolectric.buildActivity(MerchantActivity.class).setup();
        MerchantActivity screen = this.screen.get();
        assertEquals("₹ 1000.00", text(screen, R.id.tv_balance));
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        screen.findViewById(R.id.bt_add_money).performClick();
        return screen;
    }

    @Test
    public void aTopUpIsRefusedWhileTheGatewayIsNotPaid() {
        // Without PaymentGateway.pays, the gateway answers unpaid. Neither the server's wallet nor
        // the shown balance moves from 1000.00.
        MerchantActivity screen = topUp("500");
        assertEquals("Payment failed: Payment not completed", dialogText());
        assertEquals("1000.00", wallet("9876543210"));
        assertEquals("₹ 1000.00", text(screen, R.id.tv_balance));
    }

    @Test
    public void aPaidTopUpCreditsTheWalletOnceAndShowsTheNewBalance() {
        // Must be called before topUp, because the add-money click starts the gateway round trip
        // at once.
        PaymentGateway.pays(server);
        MerchantActivity screen = topUp("250.50");
        assertEquals("Rs 250.50 added to your wallet", dialogText());
        // The balance is refreshed after the dialog by a separate reply, so the test waits for it:
        // 1000.00 + 250.50 = 1250.50.
        StandIn.waitFor(() -> text(screen, R.id.tv_balance).equals("₹ 1250.50"));
        assertEquals("1250.50", wallet("9876543210"));
    }

    @Test
    public void aForgedAnswerCreditsNothing() {
        MainActivity main = start("9876543210", "retail@123");
        // Asks the backend for a signed order without opening the screen, then waits until the
        // server has recorded it under topupOrders.
        UtilMethods.INSTANCE.GetCheckSum(main, "500", null);
        StandIn.waitFor(() -> server.state.has("topupOrders"));
        Map<String, String> forged = new HashMap<>();
        forged.put("STATUS", "TXN_SUCCESS");
        // The forged answer carries the real order id and merchant id, so only the bogus checksum
        // can be the reason for refusing it.
        forged.put("ORDERID", server.state.getAsJsonArray("topupOrders").get(0).getAsJsonObject().get("ORDER_ID").getAsString());
        forged.put("TXNAMOUNT", "500.00");
        forged.put("MID", server.state.getAsJsonObject("gateway").get("mid").getAsString());
        forged.put("CHECKSUMHASH", "forged");
        // Passed straight to the response handler, which must refuse it with a checksum error and
        // leave the wallet at 1000.00.
        UtilMethods.INSTANCE.paytmresponse(main, forged, null);
        assertEquals("Checksum mismatch: the payment is not recorded", dialogText());
        assertEquals("1000.00", wallet("9876543210"));
    }
}
