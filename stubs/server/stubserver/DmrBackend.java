package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refused;

/**
 * Stand-in for the money-transfer (DMR) and fund-transfer side of the B2B backend, answering from
 * data.json: "banks" (BankId, BankName, AccVerification "Yes" when an account can be looked up,
 * ShortCode, the IFSC prefix), "bankAccounts" (account, shortCode, holder name: the banks' records),
 * "senders" (mobile, name, kyc, monthly limit, verified, beneficiaries), "companyBanks" and "company"
 * (where payment requests are paid in and sent to), and per user "prepaidWallet", "utilityWallet",
 * "regKey", "parent" and the "dmrTransactions" and "fundRequests" made.
 * - GetSender, CreateSender (an OTP goes to the sender's phone, printed here), VerifySender; DMR replies
 *   are {"DMR": {"MESSAGE", "TABLE"}}, where TABLE (the sender's name, KYC and limit used and remaining
 *   this month) comes only when the request was done.
 * - AddBeneficiary, VerifyBeneficiary (the holder's name from the bank's records), GetBeneficiary.
 * - SendMoney: within the sender's monthly limit, off the prepaid wallet, kept in DMRTransaction;
 *   Refund sends the sender an OTP and VerifyRefund with it puts the money back.
 * - FundTransfer (prepaid or utility, to the user's downline), Fos_FundTransfer (to the user's FOS),
 *   From_Fos_FundTransfer (a FOS to a retailer of its upline), FundExChange (prepaid and utility).
 * - BankDetail (the company's accounts and whom a request may go to), PaymentRequest (kept as pending).
 * A user's mobile and password are checked on each call, and the registration key on each that moves
 * money; a refusal is RESPONSESTATUS "0" (or a DMR without TABLE) with a message.
 */
public class DmrBackend {

    private final StubServer server;

    private DmrBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        DmrBackend backend = new DmrBackend(server);
        server.signedIn("BankList", (user, p) -> ok("").put("BankList", server.state.getAsJsonArray("banks")).json);
        server.signedIn("GetSender", (user, p) -> backend.sender(p, true, s -> dmr("", backend.info(s))));
        server.signedIn("CreateSender", backend::createSender);
        server.signedIn("VerifySender", (user, p) -> backend.sender(p, false, s -> {
            if (!s.has("otp") || !s.get("otp").getAsString().equals(p.get("_OTP"))) {
                return dmr("Invalid OTP", null);
            }
            s.remove("otp");
            s.addProperty("verified", true);
            return dmr("Sender verified", backend.info(s));
        }));
        server.signedIn("AddBeneficiary", (user, p) -> backend.sender(p, true, s -> backend.addBeneficiary(s, p)));
        server.signedIn("VerifyBeneficiary", (user, p) -> backend.sender(p, true, s -> backend.holder(p)));
        server.signedIn("GetBeneficiary", (user, p) -> backend.sender(p, true, s -> {
            JsonObject info = backend.info(s);
            info.add("BENEFICIARY", list(s, "beneficiaries"));
            return dmr("", info);
        }));
        server.signedIn("SendMoney", (user, p) -> backend.sender(p, true, s -> backend.sendMoney(user, s, p)));
        server.signedIn("DMRTransaction", (user, p) -> ok("").put("DMRTransactions", list(user, "dmrTransactions")).json);
        server.signedIn("Refund", (user, p) -> backend.refund(user, p));
        server.signedIn("VerifyRefund", (user, p) -> backend.verifyRefund(user, p));
        server.signedIn("FundTransfer", (user, p) -> backend.transfer(user, p, "2".equals(p.get("_FundType")) ? "utilityWallet" : "prepaidWallet",
                other -> user.get("mobile").getAsString().equals(parent(other))));
        server.signedIn("Fos_FundTransfer", (user, p) -> backend.transfer(user, p, "prepaidWallet",
                other -> isFos(other) && user.get("mobile").getAsString().equals(parent(other))));
        server.signedIn("From_Fos_FundTransfer", (user, p) -> backend.transfer(user, p, "prepaidWallet",
                other -> isFos(user) && !isFos(other) && parent(user) != null && parent(user).equals(parent(other))));
        server.signedIn("FundExChange", backend::exchange);
        server.signedIn("BankDetail", (user, p) -> ok("").put("Table1", server.state.getAsJsonArray("companyBanks"))
                .put("RequestedTo", backend.requestedTo(user)).json);
        server.signedIn("PaymentRequest", backend::paymentRequest);
    }

    private static JsonObject dmr(String message, JsonObject table) {
        JsonObject dmr = new JsonObject();
        dmr.addProperty("MESSAGE", message);
        if (table != null) {
            dmr.add("TABLE", table);
        }
        JsonObject reply = new JsonObject();
        reply.add("DMR", dmr);
        return reply;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : server.state.getAsJsonArray(list)) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs then on the sender _SenderMobileNo (verified or still waiting for its OTP), or refuses. */
    private Object sender(Map<String, String> p, boolean verified, Function<JsonObject, Object> then) {
        JsonObject sender = find("senders", "mobile", p.get("_SenderMobileNo"));
        return sender == null || sender.get("verified").getAsBoolean() != verified ? dmr("Sender not found", null) : then.apply(sender);
    }

    /** The sender's TABLE: name, KYC, currency and the monthly limit used and remaining. */
    private JsonObject info(JsonObject sender) {
        BigDecimal used = BigDecimal.ZERO;
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            for (JsonElement element : list(user.getAsJsonObject(), "dmrTransactions")) {
                JsonObject transfer = element.getAsJsonObject();
                if (transfer.get("SenderMobileNo").getAsString().equals(sender.get("mobile").getAsString())
                        && transfer.get("Status").getAsString().equals("Success") && transfer.get("Creatd_Date").getAsString().startsWith(month)) {
                    used = used.add(transfer.get("RequestedAmount").getAsBigDecimal());
                }
            }
        }
        JsonObject table = new JsonObject();
        table.addProperty("NAME", sender.get("name").getAsString());
        table.addProperty("KYC", sender.get("kyc").getAsString());
        table.addProperty("CURRENCY", "INR");
        table.addProperty("USED", money(used));
        table.addProperty("REMAINING", money(sender.get("limit").getAsBigDecimal().subtract(used)));
        return table;
    }

    private Object createSender(JsonObject user, Map<String, String> p) {
        String mobile = p.get("_SenderMobileNo"), name = p.get("_SenderName");
        JsonObject sender = find("senders", "mobile", mobile);
        if (sender != null && sender.get("verified").getAsBoolean()) {
            return dmr("This sender is registered already", null);
        } else if (mobile == null || !mobile.matches("[6-9][0-9]{9}") || name == null || name.trim().isEmpty()) {
            return dmr("Enter the sender's mobile number and name", null);
        }
        if (sender == null) {
            sender = new JsonObject();
            server.state.getAsJsonArray("senders").add(sender);
        }
        sender.addProperty("mobile", mobile);
        sender.addProperty("name", name.trim());
        sender.addProperty("kyc", "Non-KYC");
        sender.addProperty("limit", 25000);
        sender.addProperty("verified", false);
        sender.addProperty("otp", otp(mobile, "Sender registration"));
        return dmr("OTP sent to " + mobile, info(sender));
    }

    private static String otp(String mobile, String purpose) {
        String otp = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        System.out.println("SMS to " + mobile + ": " + purpose + " OTP " + otp);
        return otp;
    }

    private Object addBeneficiary(JsonObject sender, Map<String, String> p) {
        String account = p.get("_BeneBankAccount") == null ? "" : p.get("_BeneBankAccount").split("_")[0];
        JsonObject bank = find("banks", "BankId", p.get("BankId"));
        if (bank == null || account.isEmpty() || p.get("_BeneName") == null || p.get("_BeneName").trim().isEmpty()) {
            return dmr("Enter the beneficiary's name, bank and account number", null);
        }
        JsonArray beneficiaries = list(sender, "beneficiaries");
        for (JsonElement element : beneficiaries) {
            if (element.getAsJsonObject().get("ACCOUNT").getAsString().equals(account)) {
                return dmr("This account is a beneficiary already", null);
            }
        }
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("ID", String.valueOf(beneficiaries.size() + 1));
        beneficiary.addProperty("NAME", p.get("_BeneName").trim());
        beneficiary.addProperty("MOBILE", p.get("_BeneMobileNo"));
        beneficiary.addProperty("ACCOUNT", account);
        beneficiary.addProperty("IFSC", p.get("_BeneBankCode_IFSC"));
        beneficiary.addProperty("BANK", bank.get("BankName").getAsString());
        beneficiary.addProperty("VERIFIED", p.get("ValidateStatus"));
        beneficiaries.add(beneficiary);
        sender.add("beneficiaries", beneficiaries);
        return dmr(beneficiary.get("NAME").getAsString() + " is added as a beneficiary", info(sender));
    }

    private Object holder(Map<String, String> p) {
        for (JsonElement element : server.state.getAsJsonArray("bankAccounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("account").getAsString().equals(p.get("_BankAccount")) && account.get("shortCode").getAsString().equals(p.get("_BackCode"))) {
                JsonObject table = new JsonObject();
                table.addProperty("NAME", account.get("name").getAsString());
                return dmr("Account verified", table);
            }
        }
        return dmr("The bank has no such account", null);
    }

    private Object sendMoney(JsonObject user, JsonObject sender, Map<String, String> p) {
        JsonObject beneficiary = null;
        for (JsonElement element : list(sender, "beneficiaries")) {
            if (element.getAsJsonObject().get("ID").getAsString().equals(p.get("_Recipientid"))) {
                beneficiary = element.getAsJsonObject();
            }
        }
        BigDecimal amount = amount(p);
        String refusal = keyRefusal(user, p);
        if (refusal == null && beneficiary == null) {
            refusal = "Not a beneficiary of this sender";
        } else if (refusal == null && amount.compareTo(new BigDecimal(info(sender).get("REMAINING").getAsString())) > 0) {
            refusal = "The sender's monthly limit is exceeded: ₹" + info(sender).get("REMAINING").getAsString() + " remaining";
        } else if (refusal == null) {
            refusal = shortOf(user, "prepaidWallet", amount);
        }
        if (refusal != null) {
            return dmr(refusal, null);
        }
        add(user, "prepaidWallet", amount.negate());
        JsonArray transfers = list(user, "dmrTransactions");
        int n = 1;
        for (JsonElement other : server.state.getAsJsonArray("users")) {
            n += list(other.getAsJsonObject(), "dmrTransactions").size();
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        JsonObject transfer = new JsonObject();
        transfer.addProperty("ID", String.valueOf(n));
        transfer.addProperty("VenderID", "V" + (5000 + n));
        transfer.addProperty("Transaction_ID", "DMR" + (1000 + n));
        transfer.addProperty("LiveID", "RRN" + (700000 + n));
        transfer.addProperty("RequestedAmount", money(amount));
        transfer.addProperty("Status", "Success");
        transfer.addProperty("SenderMobileNo", sender.get("mobile").getAsString());
        transfer.addProperty("Amounttransfer_to", beneficiary.get("ACCOUNT").getAsString());
        transfer.addProperty("Bank", beneficiary.get("BANK").getAsString());
        transfer.addProperty("ChannelId", p.get("_Channel"));
        transfer.addProperty("Name", beneficiary.get("NAME").getAsString());
        transfer.addProperty("Outletname", user.get("name").getAsString());
        transfer.addProperty("MobileNo", user.get("mobile").getAsString());
        transfer.addProperty("EmailId", user.has("email") ? user.get("email").getAsString() : "");
        transfer.addProperty("Creatd_Date", now);
        transfer.addProperty("Response_Time", now);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(transfer);
        newestFirst.addAll(transfers);
        user.add("dmrTransactions", newestFirst);
        return dmr("₹" + money(amount) + " sent to " + beneficiary.get("NAME").getAsString() + " by "
                + ("1".equals(p.get("_Channel")) ? "NEFT" : "IMPS"), info(sender));
    }

    private JsonObject transfer(JsonObject user, String venderId) {
        for (JsonElement element : list(user, "dmrTransactions")) {
            if (element.getAsJsonObject().get("VenderID").getAsString().equals(venderId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object refund(JsonObject user, Map<String, String> p) {
        JsonObject transfer = transfer(user, p.get("_VenderID"));
        if (transfer == null || !transfer.get("Status").getAsString().equals("Success")) {
            return dmr("This transfer can't be refunded", null);
        }
        String sender = transfer.get("SenderMobileNo").getAsString();
        transfer.addProperty("refundOtp", otp(sender, "Refund"));
        return dmr("Enter the OTP sent to " + sender, info(find("senders", "mobile", sender)));
    }

    private Object verifyRefund(JsonObject user, Map<String, String> p) {
        JsonObject transfer = transfer(user, p.get("_VenderID"));
        if (transfer == null || !transfer.has("refundOtp") || !transfer.get("ID").getAsString().equals(p.get("_TransactionID"))
                || !transfer.get("refundOtp").getAsString().equals(p.get("_OTP"))) {
            return dmr("Invalid OTP", null);
        }
        transfer.remove("refundOtp");
        transfer.addProperty("Status", "Refunded");
        add(user, "prepaidWallet", transfer.get("RequestedAmount").getAsBigDecimal());
        return dmr("₹" + transfer.get("RequestedAmount").getAsString() + " is refunded to the wallet",
                info(find("senders", "mobile", transfer.get("SenderMobileNo").getAsString())));
    }

    private Object transfer(JsonObject user, Map<String, String> p, String wallet, Predicate<JsonObject> mayReceive) {
        JsonObject other = server.user(p.get("_Mobile"));
        BigDecimal amount = amount(p);
        String refusal = keyRefusal(user, p);
        if (refusal == null && (other == null || !mayReceive.test(other))) {
            refusal = "This number is not in your network";
        } else if (refusal == null) {
            refusal = shortOf(user, wallet, amount);
        }
        if (refusal != null) {
            return refused(refusal);
        }
        add(user, wallet, amount.negate());
        add(other, wallet, amount);
        ProfileBackend.transferred(server, user, other, amount, wallet);
        return ok("₹" + money(amount) + " is transferred to " + other.get("name").getAsString()).json;
    }

    private Object exchange(JsonObject user, Map<String, String> p) {
        boolean toUtility = !"2".equals(p.get("_FundType"));
        String from = toUtility ? "prepaidWallet" : "utilityWallet", to = toUtility ? "utilityWallet" : "prepaidWallet";
        BigDecimal amount = amount(p);
        String refusal = keyRefusal(user, p);
        if (refusal == null) {
            refusal = shortOf(user, from, amount);
        }
        if (refusal != null) {
            return refused(refusal);
        }
        add(user, from, amount.negate());
        add(user, to, amount);
        return ok("₹" + money(amount) + " is moved to the " + (toUtility ? "utility" : "prepaid") + " wallet").json;
    }

    /** The upline and the company, whom a payment request may be sent to. */
    private JsonArray requestedTo(JsonObject user) {
        JsonArray users = new JsonArray();
        JsonObject parent = parent(user) == null ? null : server.user(parent(user));
        if (parent != null) {
            JsonObject upline = new JsonObject();
            upline.addProperty("Id", parent.get("mobile").getAsString());
            upline.addProperty("Name", parent.get("name").getAsString());
            users.add(upline);
        }
        users.add(server.state.get("company"));
        return users;
    }

    private Object paymentRequest(JsonObject user, Map<String, String> p) {
        String to = null;
        for (JsonElement element : requestedTo(user)) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(p.get("_RequestedTo"))) {
                to = element.getAsJsonObject().get("Name").getAsString();
            }
        }
        JsonArray requests = list(user, "fundRequests");
        for (JsonElement element : requests) {
            if (element.getAsJsonObject().get("TransactionID").getAsString().equals(p.get("_TransactionID"))) {
                return refused("This transaction id is requested already");
            }
        }
        if (find("companyBanks", "AccountNo", p.get("_AccountNo")) == null || to == null || amount(p).signum() <= 0
                || p.get("_TransactionID") == null || p.get("_TransactionID").isEmpty()) {
            return refused("Enter the bank, the amount and the bank's transaction id");
        }
        JsonObject request = new JsonObject();
        for (String key : new String[]{"AccountNo", "TransactionID", "FundType", "RequestedTo"}) {
            request.addProperty(key, p.get("_" + key));
        }
        request.addProperty("Amount", money(amount(p)));
        request.addProperty("Status", "Pending");
        requests.add(request);
        user.add("fundRequests", requests);
        return ok("The request of ₹" + money(amount(p)) + " is sent to " + to).json;
    }

    /** Why money can't move with this request's registration key, or null. */
    private static String keyRefusal(JsonObject user, Map<String, String> p) {
        String key = user.get("regKey").getAsString();
        if (key.isEmpty() || !key.equals(p.get("_Key"))) {
            return "This device is not registered, please try again";
        }
        return amount(p).signum() <= 0 ? "Enter a valid amount" : null;
    }

    /** "Insufficient balance" when the wallet holds less than amount, else null. */
    private static String shortOf(JsonObject user, String wallet, BigDecimal amount) {
        return amount.compareTo(wallet(user, wallet)) > 0 ? "Insufficient balance" : null;
    }

    private static BigDecimal amount(Map<String, String> p) {
        try {
            return new BigDecimal(p.get("_Amount")).setScale(2, RoundingMode.UNNECESSARY);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal wallet(JsonObject user, String wallet) {
        return user.has(wallet) ? user.get(wallet).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static void add(JsonObject user, String wallet, BigDecimal amount) {
        user.addProperty(wallet, wallet(user, wallet).add(amount));
    }

    private static String parent(JsonObject user) {
        return user.has("parent") ? user.get("parent").getAsString() : null;
    }

    private static boolean isFos(JsonObject user) {
        return user.get("role").getAsString().equals("12");
    }
}
