package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refused;

/**
 * Stand-in for the payment gateway of the wallet top-up (a billing service; the app's Paytm.MerchantActivity)
 * at /gateway/, and for the B2B backend's side of the top-up. The merchant account that both know is
 * "gateway" in data.json (mid, key); a checksum is the Base64 HMAC-SHA256, under the key, of the other
 * fields' values in the order of their names, joined by "|".
 * - GenerateCheckSum (signed in; TXN_AMOUNT): a new order of the user, kept as PENDING in "topupOrders",
 *   signed for the gateway: ORDER_ID, MID, CUST_ID, TXN_AMOUNT and CHECKSUMHASH.
 * - POST /gateway/pay (form MID, ORDER_ID, CUST_ID, TXN_AMOUNT, CHECKSUMHASH): the payment's answer, signed
 *   (STATUS, CHECKSUMHASH, BANKNAME, ORDERID, TXNAMOUNT, TXNDATE, MID, TXNID, RESPCODE, PAYMENTMODE, BANKTXNID,
 *   CURRENCY, GATEWAYNAME, RESPMSG). It answers unpaid (TXN_FAILURE) unless a test called pays(server);
 *   an order whose checksum does not verify is refused the same way.
 * - POST /paytmres.aspx (multipart, the gateway's answer): a PENDING order is credited to the user's
 *   "prepaidWallet" only for a TXN_SUCCESS answer whose checksum verifies; a failed one is marked FAILED;
 *   a forged answer or an order reported before changes nothing.
 */
public class PaymentGateway {

    /** The servers whose gateway pays; only a test's own call to pays puts one here. */
    private static final Set<StubServer> PAYING = Collections.newSetFromMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer server;

    private PaymentGateway(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        PaymentGateway gateway = new PaymentGateway(server);
        server.signedIn("GenerateCheckSum", gateway::order);
        server.route("/gateway/pay", (params, body) -> gateway.pay(params));
        server.route("/paytmres.aspx", (params, body) -> gateway.report(AcceptBackend.multipart(body)));
    }

    /** Lets the gateway of server take payments (for a test: the user paid). */
    public static void pays(StubServer server) {
        PAYING.add(server);
    }

    private String field(String name) {
        return server.state.getAsJsonObject("gateway").get(name).getAsString();
    }

    private synchronized Object order(JsonObject user, Map<String, String> p) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("TXN_AMOUNT"));
        } catch (RuntimeException e) {
            return refused("Invalid amount");
        }
        if (amount.signum() <= 0) {
            return refused("Invalid amount");
        }
        JsonArray orders = list(server.state, "topupOrders");
        server.state.add("topupOrders", orders);
        Map<String, String> order = new TreeMap<>();
        order.put("ORDER_ID", String.format("RP%06d", orders.size() + 1));
        order.put("MID", field("mid"));
        order.put("CUST_ID", user.get("mobile").getAsString());
        order.put("TXN_AMOUNT", money(amount));
        JsonObject kept = new JsonObject();
        kept.addProperty("ORDER_ID", order.get("ORDER_ID"));
        kept.addProperty("mobile", order.get("CUST_ID"));
        kept.addProperty("amount", order.get("TXN_AMOUNT"));
        kept.addProperty("status", "PENDING");
        orders.add(kept);
        StubServer.Reply reply = ok("Checksum generated");
        order.forEach(reply::put);
        return reply.put("CHECKSUMHASH", checksum(order)).json;
    }

    private Object pay(Map<String, String> p) {
        String hash = p.remove("CHECKSUMHASH");
        boolean signed = field("mid").equals(p.get("MID")) && checksum(p).equals(hash);
        boolean paid = signed && PAYING.contains(server);
        Map<String, String> answer = new TreeMap<>();
        answer.put("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        answer.put("RESPCODE", paid ? "01" : signed ? "227" : "330");
        answer.put("RESPMSG", paid ? "Txn Success" : signed ? "Payment not completed" : "Invalid checksum");
        answer.put("ORDERID", p.get("ORDER_ID"));
        answer.put("TXNAMOUNT", p.get("TXN_AMOUNT"));
        answer.put("MID", p.get("MID"));
        answer.put("TXNID", "GW" + (100000000 + RANDOM.nextInt(900000000)));
        answer.put("BANKTXNID", paid ? String.valueOf(100000 + RANDOM.nextInt(900000)) : "");
        answer.put("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date()));
        answer.put("BANKNAME", paid ? "Stand-in Bank" : "");
        answer.put("PAYMENTMODE", paid ? "NB" : "");
        answer.put("CURRENCY", "INR");
        answer.put("GATEWAYNAME", "STANDIN");
        JsonObject json = new JsonObject();
        answer.forEach(json::addProperty);
        json.addProperty("CHECKSUMHASH", checksum(answer));
        return json;
    }

    private synchronized Object report(Map<String, String> p) {
        String hash = p.remove("CHECKSUMHASH");
        if (!checksum(p).equals(hash) || !field("mid").equals(p.get("MID"))) {
            return refused("Checksum mismatch: the payment is not recorded");
        }
        JsonObject order = null;
        for (JsonElement each : list(server.state, "topupOrders")) {
            if (each.getAsJsonObject().get("ORDER_ID").getAsString().equals(p.get("ORDERID"))) {
                order = each.getAsJsonObject();
            }
        }
        if (order == null || !"PENDING".equals(order.get("status").getAsString())) {
            return refused("Unknown order, or reported before");
        }
        if (!"TXN_SUCCESS".equals(p.get("STATUS"))) {
            order.addProperty("status", "FAILED");
            return refused("Payment failed: " + p.get("RESPMSG"));
        }
        BigDecimal amount = order.get("amount").getAsBigDecimal();
        JsonObject user = server.user(order.get("mobile").getAsString());
        user.addProperty("prepaidWallet", user.get("prepaidWallet").getAsBigDecimal().add(amount));
        order.addProperty("status", "SUCCESS");
        return ok("Rs " + money(amount) + " added to your wallet").json;
    }

    private String checksum(Map<String, String> fields) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(field("key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String text = String.join("|", new TreeMap<>(fields).values());
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
