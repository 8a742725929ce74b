/*
 * Exercises AcceptSDK's login and ApiErrorResponse's error mapping on Robolectric. Each test
 * starts a StubServer through StandIn, points AcceptSDK.backendUrl at its port and sets up
 * MainActivity before any SDK call. Login then goes over HTTP to that server, and the listener's
 * result is awaited by polling. The error tests need no server and feed bodies straight to the
 * parsers.
 */
package de.evlabex.accept.sdk;

import android.os.Looper;

import com.melvevia.roundpay.MainActivity;
import com.melvevia.roundpay.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcceptSDKTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AcceptSDK.backendUrl = "http://localhost:" + server.port() + "/accept/";
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in the way Home does and waits for the answer, which must come on the main thread. */
    private ApiResult login(String terminalId, String password) {
        // A one-element array lets the anonymous listener hand its result out, since a captured
        // local must be effectively final; waitFor polls until that slot is filled.
        final ApiResult[] result = new ApiResult[1];
        AcceptSDK.login(terminalId, password, new OnRequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(ApiResult apiResult, Object data) {
                // Fails the test if the SDK reports back on any other thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = apiResult;
            }
        });
        StandIn.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void terminalLoginIsAcceptedOnlyWithItsPassword() {
        assertTrue(login("BP10001", "YOUR_TERMINAL_PASSWORD").isSuccess());

        ApiResult refused = login("BP10001", "other");
        assertFalse(refused.isSuccess());
        assertEquals("Validation error.", refused.getDescription());

        // With the server stopped the request cannot connect, and the SDK still calls back with a
        // result, one that is not a success.
        server.stop();
        assertFalse(login("BP10001", "YOUR_TERMINAL_PASSWORD").isSuccess());
    }

    private static String message(String body) {
        ApiErrorResponse errors = new ApiErrorResponse();
        errors.parseErrors(body);
        return errors.getMessage();
    }

    private static ApiErrorResponse paymentErrors(String payment) throws Exception {
        ApiErrorResponse errors = new ApiErrorResponse();
        errors.parsePaymentErrors(new JSONObject(payment));
        return errors;
    }

    @Test
    public void errorBodiesMapToTheirMessages() throws Exception {
        assertEquals("The SMS could not be sent.", message("{\"errors\":{\"amount\":[{\"code\":\"-400\",\"body\":\"no SMS\"}]}}"));
        // Of the two codes listed under base, the message comes from -705.
        assertEquals("The cashback amount is too low.", message("{\"errors\":{\"base\":[{\"code\":\"-300\"},{\"code\":\"-705\"}]}}"));
        // An errors object that holds a code directly, with no field list, is read too.
        assertEquals("Invalid e-mail address.", message("{\"errors\":{\"code\":\"-402\"}}"));
        assertEquals("The cashback amount is too high.", message("{\"errors\":{\"cashback_amount\":[{\"code\":\"-706\"}]}}"));
        assertEquals("Invalid cashback parameters for RuPay.", message("{\"errors\":{\"base\":[{\"code\":\"-701\"}]}}"));
        assertEquals("Validation error.", message("{\"errors\":{\"base\":[{\"code\":\"-707\"}]}}"));
        // A body that is not JSON falls back to the generic validation message.
        assertEquals("Validation error.", message("not json"));

        assertEquals("Merchant limit exceeded.", paymentErrors("{\"error_code\":-202}").getMessage());
        // error_code is read whether it is given as a number or as a string; -709 has no message
        // of its own.
        assertEquals("Unknown error.", paymentErrors("{\"error_code\":\"-709\"}").getMessage());
        // A null error_code counts as no error at all.
        assertFalse(paymentErrors("{\"error_code\":null}").hasErrors());
    }
}
