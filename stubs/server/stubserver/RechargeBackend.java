package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refused;

/**
 * Stand-in for the recharge and bill-payment side of the B2B backend, and for the operator-check,
 * plan and R-offer services beside it, answering from data.json: "operators" (lists by service, each
 * operator with OPID, PlanCode, OpCode, ...), "numberSeries" (number prefix, OpCode, circle),
 * "circles", "plans" (of an operator's PlanCode, in a circle for mobile plans), "bills" (OPID, account,
 * optional option1), "dthCustomers", "commissionSlab", and per user "prepaidWallet", "pin", "keyId",
 * "regKey", "parent" (the upline) and the "recharges" made.
 * - GetOperators, CircleCode: the operator lists and the circles.
 * - KeyUpdate: the registration key of the user's device (_DeviceId = keyId); one is issued when the
 *   user has none, another device id is refused.
 * - BalanceCheck (with "isHotel", whether the user books hotels); ChangePinPassword: whether _OldPass is the user's transaction PIN.
 * - Recharge1: a recharge or bill payment carrying the registration key, taken off the prepaid wallet
 *   (refused when it is short) and kept on the user, newest first in LastRechargeStatus.
 * - GetBill: the bill of an account at an operator, until payments to it clear its amount due.
 *   CommissionSlab: the slab, and the commission on the user's own (Self) and the downline's (Team)
 *   recharges.
 * - /WebService.asmx/getVaildedOpertorApp: the prepaid and postpaid operators of a number's series.
 * - /plansservices.asmx/RechargePlansNew, DTHPlans, GetCustomerInfo and /api/ROfferPlan.asmx/BestOffer
 *   (the plans of the number's circle), signed in with umobile/token = mobile/password.
 * A user's mobile and password are checked on each call; a refusal is RESPONSESTATUS "0" with a message.
 */
public class RechargeBackend {

    private final StubServer server;

    private RechargeBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        RechargeBackend backend = new RechargeBackend(server);
        server.endpoint("GetOperators", (p, body) -> server.state.get("operators"));
        server.signedIn("CircleCode", (user, p) -> ok("").put("Circle", server.state.getAsJsonArray("circles")).json);
        server.signedIn("KeyUpdate", backend::keyUpdate);
        server.signedIn("BalanceCheck", (user, p) -> ok("").put("PrepaidWallet", money(wallet(user)))
                .put("IsHotel", user.has("isHotel") ? user.get("isHotel").getAsString() : "0").json);
        server.signedIn("Recharge1", backend::recharge);
        server.signedIn("LastRechargeStatus", (user, p) -> ok("").put("RechargeStatus", list(user, "recharges")).json);
        server.signedIn("GetBill", backend::bill);
        server.signedIn("CommissionSlab", backend::commission);
        server.endpoint("ChangePinPassword", (p, body) -> {
            JsonObject user = server.user(p.get("_UMobile"));
            return user != null && user.get("pin").getAsString().equals(p.get("_OldPass")) ? ok("PIN matched").json
                    : StubServer.reply("0", "Wrong PIN").json;
        });
        server.route("/WebService.asmx/getVaildedOpertorApp", (p, body) -> backend.operatorsOf(p.get("search")));
        backend.service("/plansservices.asmx/RechargePlansNew", "umobile", "token",
                (user, p) -> plans(backend.plans(p.get("OperatorID"), p.get("ZoneID"))));
        backend.service("/plansservices.asmx/DTHPlans", "UMobile", "Token", (user, p) -> plans(backend.plans(p.get("OperatorID"), null)));
        backend.service("/plansservices.asmx/GetCustomerInfo", "umobile", "token", backend::customer);
        backend.service("/api/ROfferPlan.asmx/BestOffer", "umobile", "token", backend::offers);
    }

    /** Serves a path of the plan services for the user whose mobile and password the two fields hold. */
    private void service(String path, String mobile, String token, BiFunction<JsonObject, Map<String, String>, Object> handler) {
        server.route(path, (p, body) -> server.asUser(p.get(mobile), p.get(token), p, handler));
    }

    private Object keyUpdate(JsonObject user, Map<String, String> p) {
        if (!user.get("keyId").getAsString().equals(p.get("_DeviceId"))) {
            return refused("This device is not registered for the user");
        }
        if (user.get("regKey").getAsString().isEmpty()) {
            user.addProperty("regKey", "R-" + UUID.randomUUID().toString().substring(0, 8));
        }
        return ok("").put("RegKey", user.get("regKey").getAsString()).json;
    }

    private Object recharge(JsonObject user, Map<String, String> p) {
        JsonObject operator = null;
        for (Map.Entry<String, JsonElement> service : server.state.getAsJsonObject("operators").entrySet()) {
            for (JsonElement element : service.getValue().getAsJsonArray()) {
                if (element.getAsJsonObject().get("OPID").getAsString().equals(p.get("_OperatorID"))) {
                    operator = element.getAsJsonObject();
                }
            }
        }
        String key = user.get("regKey").getAsString();
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("_Amount")).setScale(2, RoundingMode.UNNECESSARY);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (key.isEmpty() || !key.equals(p.get("_Key"))) {
            return refused("This device is not registered, please try again");
        } else if (operator == null || p.get("_Mobile") == null || p.get("_Mobile").isEmpty()) {
            return refused("Choose the operator and enter the number");
        } else if (amount.signum() <= 0) {
            return refused("Enter a valid amount");
        } else if (amount.compareTo(wallet(user)) > 0) {
            return refused("Insufficient balance");
        }
        BigDecimal balance = wallet(user).subtract(amount);
        user.addProperty("prepaidWallet", balance);
        JsonObject bill = billOf(p.get("_OperatorID"), p.get("_Mobile"), p.get("option1"));
        if (bill != null) { // what is paid comes off the amount due; a bill paid in full is no longer due
            bill.addProperty("amount", money(new BigDecimal(bill.get("amount").getAsString()).subtract(amount).max(BigDecimal.ZERO)));
        }
        int tid = 1001 + count();
        JsonObject recharge = new JsonObject();
        recharge.addProperty("TID", "TID" + tid);
        recharge.addProperty("Amount", money(amount));
        recharge.addProperty("BalanceAmt", money(balance));
        recharge.addProperty("RDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
        recharge.addProperty("OpName", operator.get("OPNAME").getAsString());
        recharge.addProperty("RechargeNo", p.get("_Mobile"));
        recharge.addProperty("OpID", "OP" + tid);
        recharge.addProperty("Status", "SUCCESS");
        JsonArray recharges = list(user, "recharges");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(recharge);
        newestFirst.addAll(recharges);
        user.add("recharges", newestFirst);
        return ok("Recharge of ₹" + money(amount) + " to " + p.get("_Mobile") + " is successful").json;
    }

    /** The number of recharges made so far, by all users. */
    private int count() {
        int count = 0;
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            count += list(user.getAsJsonObject(), "recharges").size();
        }
        return count;
    }

    /** The bill of account at the operator (with its option 1, where the bill has one), or null. */
    private JsonObject billOf(String operator, String account, String option1) {
        for (JsonElement element : server.state.getAsJsonArray("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (bill.get("OPID").getAsString().equals(operator) && bill.get("account").getAsString().equals(account)
                    && (!bill.has("option1") || bill.get("option1").getAsString().equals(option1))) {
                return bill;
            }
        }
        return null;
    }

    private Object bill(JsonObject user, Map<String, String> p) {
        JsonObject bill = billOf(p.get("OPID"), p.get("RecheNo"), p.get("optional1"));
        if (bill == null || new BigDecimal(bill.get("amount").getAsString()).signum() == 0) {
            return refused("No bill is due for this account");
        }
        return ok("").put("BillAmount", bill.get("amount").getAsString()).put("BillDate", bill.get("dueDate").getAsString()).json;
    }

    private Object commission(JsonObject user, Map<String, String> p) {
        JsonArray team = new JsonArray();
        for (JsonElement member : server.state.getAsJsonArray("users")) {
            JsonObject other = member.getAsJsonObject();
            if (other.has("parent") && other.get("parent").getAsString().equals(user.get("mobile").getAsString())) {
                team.addAll(earned(other));
            }
        }
        return ok("").put("CommissionSlab", server.state.getAsJsonArray("commissionSlab"))
                .put("TeamCommission", team).put("SelfCommission", earned(user)).json;
    }

    /** The user's recharges with the commission the slab gives on each. */
    private JsonArray earned(JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : list(user, "recharges")) {
            JsonObject recharge = element.getAsJsonObject();
            BigDecimal amount = new BigDecimal(recharge.get("Amount").getAsString());
            BigDecimal commission = BigDecimal.ZERO;
            for (JsonElement slab : server.state.getAsJsonArray("commissionSlab")) {
                JsonObject row = slab.getAsJsonObject();
                if (row.get("Operator").getAsString().equalsIgnoreCase(recharge.get("OpName").getAsString())) {
                    BigDecimal comm = new BigDecimal(row.get("Comm").getAsString());
                    commission = row.get("AmtType").getAsString().equals("Flat") ? comm : amount.multiply(comm).divide(BigDecimal.valueOf(100));
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("Amount", recharge.get("Amount").getAsString());
            detail.addProperty("Commission", money(commission));
            detail.addProperty("EntryDate", recharge.get("RDate").getAsString());
            detail.addProperty("MobileNo", recharge.get("RechargeNo").getAsString());
            detail.addProperty("OpratorName", recharge.get("OpName").getAsString());
            detail.addProperty("TransactionID", recharge.get("TID").getAsString());
            rows.add(detail);
        }
        return rows;
    }

    /** The series whose prefix number starts with, or null. */
    private JsonObject series(String number) {
        for (JsonElement element : server.state.getAsJsonArray("numberSeries")) {
            if (number != null && number.startsWith(element.getAsJsonObject().get("series").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object operatorsOf(String number) {
        JsonArray rows = new JsonArray();
        JsonObject series = series(number);
        if (series == null) {
            return rows;
        }
        String circle = series.get("circle").getAsString(), circleName = "";
        for (JsonElement element : server.state.getAsJsonArray("circles")) {
            if (element.getAsJsonObject().get("PlanCode").getAsString().equals(circle)) {
                circleName = element.getAsJsonObject().get("CircleCode").getAsString();
            }
        }
        for (String type : new String[]{"prepaid", "postpaid"}) {
            String service = type.equals("prepaid") ? "PrepaidOperator" : "PostpaidOperator";
            for (JsonElement element : server.state.getAsJsonObject("operators").getAsJsonArray(service)) {
                JsonObject operator = element.getAsJsonObject();
                if (operator.get("OpCode").getAsString().equals(series.get("OpCode").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("OPID", operator.get("OPID").getAsInt());
                    row.addProperty("OpRef", operator.has("PlanCode") ? operator.get("PlanCode").getAsString() : "");
                    row.addProperty("CircleRef", circle);
                    row.addProperty("CircleCode", circleName);
                    row.addProperty("OpCode", operator.get("OpCode").getAsString());
                    row.addProperty("Type", type);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The plans of the operator (its PlanCode), in circle when one is given. */
    private JsonArray plans(String operator, String circle) {
        JsonArray plans = new JsonArray();
        for (JsonElement element : server.state.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("operator").getAsString().equals(operator)
                    && (circle == null || circle.isEmpty() || circle.equals(plan.has("circle") ? plan.get("circle").getAsString() : null))) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private static JsonObject plans(JsonArray plans) {
        JsonObject reply = new JsonObject();
        reply.add("response", plans);
        return reply;
    }

    private Object offers(JsonObject user, Map<String, String> p) {
        JsonObject series = series(p.get("number"));
        JsonArray offers = series == null ? new JsonArray() : plans(p.get("opcode"), series.get("circle").getAsString());
        return offers.size() == 0 ? refused("No offers for this number") : ok("").put("Offers", offers).json;
    }

    private Object customer(JsonObject user, Map<String, String> p) {
        for (JsonElement element : server.state.getAsJsonArray("dthCustomers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("VcNumber").getAsString().equals(p.get("VcNumber")) && customer.get("operator").getAsString().equals(p.get("Opcdoe"))) {
                JsonObject reply = customer.deepCopy();
                reply.addProperty("RESPONSESTATUS", "1");
                return reply;
            }
        }
        return refused("No subscriber with this number");
    }

    private static BigDecimal wallet(JsonObject user) {
        return user.get("prepaidWallet").getAsBigDecimal();
    }
}
