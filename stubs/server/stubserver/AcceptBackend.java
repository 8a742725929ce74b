package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Stand-in for the card-terminal backend that AcceptSDK (de.evlabex.accept.sdk) talks to, at
 * /accept/, and for the B2B backend's /MposResponse_APP2.aspx, where the app reports a BijliPay
 * payment. The terminals (id, password, limit in paise) are "acceptTerminals" in data.json.
 * - POST /accept/login {"username","password"}: a known terminal with its password gets a new
 *   session token; else an errors reply.
 * - POST /accept/payments {"token","amount" in paise}: a card payment on the session's terminal,
 *   approved while the terminal's approved total stays within its limit, else rejected with
 *   error_code -202; each payment is kept on the terminal.
 * - POST /MposResponse_APP2.aspx (multipart TransactionType, Amount, Response, MobileNo, Vendor):
 *   kept on the user of MobileNo; an unknown user, or a Response reported before, is refused.
 * Errors are {"errors":{"base":[{"code","body"}]}}; the server's replies all have status 200.
 */
public class AcceptBackend {

    private final StubServer server;

    private AcceptBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        AcceptBackend backend = new AcceptBackend(server);
        server.route("/accept/login", (params, body) -> backend.login(json(body)));
        server.route("/accept/payments", (params, body) -> backend.pay(json(body)));
        server.route("/MposResponse_APP2.aspx", (params, body) -> backend.report(multipart(body)));
    }

    private Object login(JsonObject request) {
        for (JsonElement element : server.state.getAsJsonArray("acceptTerminals")) {
            JsonObject terminal = element.getAsJsonObject();
            if (terminal.get("terminalId").getAsString().equals(text(request, "username"))
                    && terminal.get("password").getAsString().equals(text(request, "password"))) {
                String token = UUID.randomUUID().toString();
                terminal.addProperty("token", token);
                JsonObject reply = new JsonObject();
                reply.addProperty("token", token);
                return reply;
            }
        }
        return errors("-300", "Invalid terminal id or password");
    }

    private Object pay(JsonObject request) {
        JsonObject terminal = null;
        for (JsonElement element : server.state.getAsJsonArray("acceptTerminals")) {
            if (element.getAsJsonObject().has("token") && element.getAsJsonObject().get("token").getAsString().equals(text(request, "token"))) {
                terminal = element.getAsJsonObject();
            }
        }
        if (terminal == null) {
            return errors("-300", "The terminal is not logged in");
        }
        long amount = request.get("amount").getAsLong();
        if (amount <= 0) {
            return errors("-300", "The amount must be above zero");
        }
        if (!terminal.has("payments")) {
            terminal.add("payments", new JsonArray());
            terminal.addProperty("total", 0L);
        }
        JsonArray payments = terminal.getAsJsonArray("payments");
        long total = terminal.get("total").getAsLong() + amount;
        boolean approved = total <= terminal.get("limit").getAsLong();
        String terminalId = terminal.get("terminalId").getAsString();
        JsonObject payment = new JsonObject();
        payment.addProperty("unique_id", terminalId + "-" + (payments.size() + 1));
        payment.addProperty("tx_number", payments.size() + 1);
        payment.addProperty("state", approved ? "approved" : "rejected");
        payment.addProperty("transaction_type", "card_payment");
        payment.addProperty("amount", String.valueOf(amount));
        payment.addProperty("currency", "INR");
        payment.addProperty("tip_tax_rate", "0");
        payment.add("signature", new JsonObject());
        payment.addProperty("cnp_terminal_id", terminalId);
        payment.addProperty("created_at_utc", System.currentTimeMillis() / 1000);
        if (approved) {
            terminal.addProperty("total", total);
        } else {
            payment.addProperty("error_code", -202);
        }
        payments.add(payment);
        return payment;
    }

    private Object report(Map<String, String> parts) {
        JsonObject user = server.user(parts.get("MobileNo"));
        if (user == null) {
            return StubServer.reply("0", "Unknown user").json;
        }
        if (!user.has("mposReports")) {
            user.add("mposReports", new JsonArray());
        }
        JsonArray reports = user.getAsJsonArray("mposReports");
        for (JsonElement report : reports) {
            if (report.getAsJsonObject().get("Response").getAsString().equals(parts.get("Response"))) {
                return StubServer.reply("0", "This transaction was reported before").json;
            }
        }
        JsonObject report = new JsonObject();
        parts.forEach(report::addProperty);
        reports.add(report);
        return StubServer.reply("1", "Transaction recorded").json;
    }

    private static JsonObject errors(String code, String body) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("body", body);
        JsonArray base = new JsonArray();
        base.add(error);
        JsonObject errors = new JsonObject();
        errors.add("base", base);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }

    static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : null;
    }

    /** The text parts of a multipart/form-data body, by name; the boundary is its first line. */
    static Map<String, String> multipart(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        Map<String, String> parts = new HashMap<>();
        for (String part : text.split(Pattern.quote(text.substring(0, text.indexOf("\r\n"))))) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            if (name >= 0 && value >= 0) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(value + 4, part.length() - 2));
            }
        }
        return parts;
    }
}
