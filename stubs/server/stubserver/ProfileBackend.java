/*
 * Registers each handler with the StubServer in serve, which builds one backend whose methods read
 * the JSON objects of server.state and change them in place, so an update, reversal or activation
 * shows in every later reply. signedIn hands each handler the calling user's object, and most
 * methods join users to profiles, transfers and devices by that user's mobile. Uploaded pictures
 * are held in the images map; a route for a path is added only the first time that path is stored,
 * and later uploads just replace the bytes. Only reversal and activate are synchronized, both on
 * this backend.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refused;

/**
 * Stand-in for the profile, users, reports and mPOS-device side of the B2B backend, answering from
 * data.json: "profileLists" (the lists of the profile form), "pincodeAreas", "profiles" (by mobile),
 * "fundTransfers", "disputes", "offers", "mposDevices" (serial, the distributor that owns it, the user
 * it is assigned to and its plan), "mposPlans" and "mposCashAtPosCommission" (percent), with the
 * users' "parent", "role", "prepaidWallet" and "recharges" and the card acquirer's "mposTransactions".
 * - B2B_EditProfileDetail, FindArea; UpdateOutlet, UpdateBankDetail, UpdateDocument change the profile
 *   (of the user's OutletId); the pictures sent are served back at the profile's paths (/Img/...).
 * - UserList, FOSList (the user's downline retailers and FOS), FOSRetailerList (the retailers of a
 *   FOS's distributor), FOSResetPassword (a new password, sent to the FOS by SMS).
 * - FundTransferStatus, FundReceiveStatus (the seeded transfers and those DmrBackend makes); FundReversal
 *   moves a sent transfer back (with the device's registration key). Ledger: the wallet's entries (recharges, transfers, reversals) with the balance
 *   after each; Fos_Ledger: those with a FOS. DisputeReport. OfferDetail (for a registration key).
 * - DeviceMapped (the devices a distributor owns), GetMposDevicePlan, GetMPOSPlans (with the user's
 *   current plan), ActivateDevice (assigns a free device to a downline user on a plan); MPOSLedger and
 *   GetMPOSUserDayBook from the acquirer's transactions on the user's terminals (the acquirer keeps no
 *   dates, so the day book counts them all). MposTransaction: the payments reported to
 *   /MposResponse_APP2.aspx (mposReports of the user), then those transactions.
 * A user's mobile and password are checked on each call; a refusal is RESPONSESTATUS "0" with a message.
 */
public class ProfileBackend {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final StubServer server;
    private final Map<String, byte[]> images = new HashMap<>();

    private ProfileBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        ProfileBackend backend = new ProfileBackend(server);
        server.signedIn("B2B_EditProfileDetail", "_UMobile", "_Password", backend::profileDetail);
        server.endpoint("FindArea", (p, body) -> backend.areas(p.get("PinCode")));
        server.signedIn("UpdateOutlet", "_u_mobile", "_password", backend::updateOutlet);
        server.signedIn("UpdateBankDetail", "_u_mobile", "_password", backend::updateBank);
        server.signedIn("UpdateDocument", "_u_mobile", "_password", backend::updateDocument);
        server.signedIn("UserList", "_UMobile", "UPassword", (user, p) -> backend.users("UserList", p, backend.downline(user, false)));
        server.signedIn("FOSList", "_UMobile", "UPassword", (user, p) -> backend.users("FOSList", p, backend.downline(user, true)));
        server.signedIn("FOSRetailerList", "_UMobile", "UPassword", (user, p) -> backend.users("RetailerList", p,
                backend.downline(server.user(text(user, "parent")), false)));
        server.signedIn("FOSResetPassword", "_u_mobile", "_Password", backend::resetPassword);
        server.signedIn("FundTransferStatus", "_UMobile", "_UPassword", (user, p) -> backend.transfers(user, "From"));
        server.signedIn("FundReceiveStatus", "_UMobile", "_UPassword", (user, p) -> backend.transfers(user, "To"));
        server.signedIn("FundReversal", "_UMobile", "_UPassword", backend::reversal);
        server.signedIn("Ledger", "_UMobile", "_UPassword", (user, p) -> ok("").put("Ledger", backend.ledger(user, false)).json);
        server.signedIn("Fos_Ledger", "_UMobile", "_UPassword", (user, p) -> ok("").put("Ledger", backend.ledger(user, true)).json);
        server.signedIn("DisputeReport", "_UMobile", "_UPassword", (user, p) -> ok("").put("Dispute", backend.of(user, "disputes")).json);
        server.endpoint("OfferDetail", (p, body) -> backend.offers(p.get("_Key")));
        server.signedIn("DeviceMapped", "_UMobile", "_UPassword", backend::devices);
        server.signedIn("GetMposDevicePlan", "_UMobile", "_UPassword", (user, p) -> ok("").put("PlanDetail", backend.plans(null)).json);
        server.signedIn("GetMPOSPlans", "_UMobile", "_UPassword", (user, p) -> ok("").put("PlanDetail", backend.plans(user)).json);
        server.signedIn("ActivateDevice", "_UMobile", "_UPassword", backend::activate);
        server.signedIn("MPOSLedger", "_UMobile", "_UPassword", (user, p) -> ok("").put("MPOSLedger", backend.mposLedger(user)).json);
        server.signedIn("GetMPOSUserDayBook", "_UMobile", "_UPassword", backend::dayBook);
        server.signedIn("MposTransaction", backend::mposTransactions);
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key).getAsString() : "";
    }

    private JsonArray array(String key) {
        return server.state.getAsJsonArray(key);
    }

    private JsonObject profile(JsonObject user) {
        return server.state.getAsJsonObject("profiles").getAsJsonObject(text(user, "mobile"));
    }

    // ---- profile ----

    private Object profileDetail(JsonObject user, Map<String, String> p) {
        StubServer.Reply reply = ok("");
        server.state.getAsJsonObject("profileLists").entrySet().forEach(list -> reply.put(list.getKey(), list.getValue().getAsJsonArray()));
        JsonArray profile = new JsonArray();
        if (profile(user) != null) {
            profile.add(profile(user));
        }
        return reply.put("ProfileDetail", profile).json;
    }

    private Object areas(String pincode) {
        JsonObject reply = new JsonObject();
        JsonArray areas = server.state.getAsJsonObject("pincodeAreas").getAsJsonArray(pincode);
        if (areas == null) {
            reply.addProperty("MESSAGE", "No area found for pincode " + pincode);
            return reply;
        }
        JsonArray status = new JsonArray();
        for (JsonElement area : areas) {
            JsonObject row = new JsonObject();
            row.add("Area", area);
            status.add(row);
        }
        JsonObject table = new JsonObject();
        table.add("STATUS", status);
        reply.addProperty("MESSAGE", "");
        reply.add("TABLE", table);
        return reply;
    }

    /** The user's profile when outletId is its outlet, else null. */
    private JsonObject outlet(JsonObject user, String outletId) {
        JsonObject profile = profile(user);
        return profile != null && text(profile, "OutletId").equals(outletId) ? profile : null;
    }

    private Object updateOutlet(JsonObject user, Map<String, String> p) {
        JsonObject profile = outlet(user, p.get("OutletId"));
        if (profile == null) {
            return refused("Unknown outlet");
        }
        String[][] fields = {{"ShopType", "ShopType"}, {"Name", "Name"}, {"LastName", "LastName"}, {"OutletName", "OutletName"},
                {"PhoneNo", "PhoneNo"}, {"EmailId", "EmailID"}, {"DOB", "DOB"}, {"Landmark", "Landmark"}, {"Location", "AreaType"},
                {"Pincode", "Pincode"}, {"Area", "Area"}, {"City", "City"}, {"DistrictId", "DistrictId"}, {"State", "State"},
                {"StateId", "Stateid"}, {"Country", "Country"}, {"PermanentAddress", "PermanentAddress"},
                {"CurrentAddress", "CurrentAddress"}, {"Aadhaar", "Aadhaar"}, {"Pan", "PanNo"}, {"GSTNumber", "GSTNO"},
                {"Qulification", "Qulification"}, {"Populution", "Populution"}, {"Latitude", "P_Latitude"}, {"Longitude", "P_Longitude"}};
        for (String[] field : fields) {
            profile.addProperty(field[1], p.get(field[0]));
        }
        profile.addProperty("OPTStatus", String.valueOf("0".equals(p.get("Status"))));
        picture(profile, "ProfilePic", "Profile", p.get("ProfilePic"));
        return ok("Outlet details are updated").json;
    }

    private Object updateBank(JsonObject user, Map<String, String> p) {
        JsonObject profile = outlet(user, p.get("OutletId"));
        if (profile == null) {
            return refused("Unknown outlet");
        }
        for (String field : new String[]{"Bank", "Branch", "AccountNo", "AccountHolderName", "IFSC"}) {
            profile.addProperty(field, p.get(field));
        }
        return ok("Bank details are updated").json;
    }

    private Object updateDocument(JsonObject user, Map<String, String> p) {
        JsonObject profile = outlet(user, p.get("OutletId"));
        if (profile == null) {
            return refused("Unknown outlet");
        }
        if (p.get("PanLink").isEmpty() || p.get("AadharLink").isEmpty() || p.get("ShopLink").isEmpty()) {
            return refused("The PAN, Aadhaar and shop pictures are needed");
        }
        picture(profile, "PANLink", "Pan", p.get("PanLink"));
        picture(profile, "AadharLink", "Aadhar", p.get("AadharLink"));
        picture(profile, "ShopLink", "Shop", p.get("ShopLink"));
        picture(profile, "GSTLink", "Gst", p.get("GSTLInk"));
        return ok("Documents are uploaded").json;
    }

    /**
     * Keeps a Base64 picture (none when empty) and points the profile's key at it, "../Img/<kind>/<outlet>.jpg".
     * The app asks for it at baseUrl + "/Img/...", a path the HTTP server reads as host "Img" and path "/<kind>/...".
     */
    private void picture(JsonObject profile, String key, String kind, String base64) {
        if (base64 != null && !base64.isEmpty()) {
            String path = "/" + kind + "/" + text(profile, "OutletId") + ".jpg";
            if (images.put(path, Base64.getDecoder().decode(base64)) == null) {
                server.route(path, (p, body) -> images.get(path));
            }
            profile.addProperty(key, "../Img" + path);
        }
    }

    // ---- users ----

    /** The users whose parent is user: its FOS (role 12) or its other users. */
    private List<JsonObject> downline(JsonObject user, boolean fos) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : array("users")) {
            JsonObject other = element.getAsJsonObject();
            if (user != null && text(other, "parent").equals(text(user, "mobile")) && text(other, "role").equals("12") == fos) {
                users.add(other);
            }
        }
        return users;
    }

    private Object users(String key, Map<String, String> p, List<JsonObject> users) {
        String search = p.get("_Search") == null ? "" : p.get("_Search").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonObject user : users) {
            if (!(text(user, "name") + text(user, "mobile")).toLowerCase().contains(search)) {
                continue;
            }
            JsonObject profile = profile(user), row = new JsonObject();
            for (String field : new String[]{"Bank", "Branch", "AccountNo", "AccountHolderName", "IFSC", "BeneCode", "AadharLink",
                    "PANLink", "Pincode", "City", "State", "PermanentAddress"}) {
                row.addProperty(field, text(profile, field));
            }
            row.addProperty("uid", text(user, "mobile"));
            row.addProperty("Column1", text(user, "mobile"));
            row.addProperty("Name", text(user, "name"));
            row.addProperty("mobileno", text(user, "mobile"));
            row.addProperty("balance_amount", money(user.get("prepaidWallet").getAsBigDecimal()));
            row.addProperty("AssignStatus", devicesOf(user).isEmpty() ? "0" : "1");
            rows.add(row);
        }
        return ok("").put(key, rows).json;
    }

    private Object resetPassword(JsonObject user, Map<String, String> p) {
        JsonObject fos = server.user(p.get("FOSMobile"));
        if (!downline(user, true).contains(fos) || !text(fos, "mobile").equals(p.get("FOSId"))) {
            return refused("This FOS is not yours");
        }
        String password = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
        fos.addProperty("password", password);
        System.out.println("SMS to " + text(fos, "mobile") + ": your new RoundPay password is " + password);
        return ok("The password of " + text(fos, "name") + " is reset; the new one is sent to " + text(fos, "mobile") + " by SMS").json;
    }

    // ---- fund reports, ledger, disputes, offers ----

    private Object transfers(JsonObject user, String side) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : array("fundTransfers")) {
            JsonObject transfer = element.getAsJsonObject();
            if (text(transfer, side).equals(text(user, "mobile")) && !transfer.has("ReversedOn")) {
                JsonObject row = transfer.deepCopy();
                row.addProperty("From", text(server.user(text(transfer, "From")), "name"));
                rows.add(row);
            }
        }
        return ok("").put("FundList", rows).json;
    }

    /** Keeps a wallet fund transfer that DmrBackend made, for the fund reports, the ledgers and a reversal. */
    static void transferred(StubServer server, JsonObject from, JsonObject to, BigDecimal amount, String wallet) {
        JsonArray transfers = server.state.getAsJsonArray("fundTransfers");
        JsonObject transfer = new JsonObject();
        transfer.addProperty("TableId", String.valueOf(transfers.size() + 1));
        transfer.addProperty("TID", "FT" + (1001 + transfers.size()));
        transfer.addProperty("From", text(from, "mobile"));
        transfer.addProperty("To", text(to, "mobile"));
        transfer.addProperty("Amount", money(amount));
        transfer.addProperty("DateTime", LocalDateTime.now().format(ISO));
        transfer.addProperty("Wallet", wallet);
        transfers.add(transfer);
    }

    /** The wallet (prepaid unless the transfer says otherwise) of user. */
    private static BigDecimal balance(JsonObject user, String wallet) {
        return user.has(wallet) ? user.get(wallet).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static String wallet(JsonObject transfer) {
        return transfer.has("Wallet") ? text(transfer, "Wallet") : "prepaidWallet";
    }

    private synchronized Object reversal(JsonObject user, Map<String, String> p) {
        String key = text(user, "regKey");
        for (JsonElement element : array("fundTransfers")) {
            JsonObject transfer = element.getAsJsonObject();
            if (!text(transfer, "TableId").equals(p.get("TableId"))) {
                continue;
            }
            JsonObject to = server.user(text(transfer, "To"));
            BigDecimal amount = transfer.get("Amount").getAsBigDecimal();
            String wallet = wallet(transfer);
            if (key.isEmpty() || !key.equals(p.get("_Key"))) {
                return refused("This device is not registered, please try again");
            } else if (!text(transfer, "From").equals(text(user, "mobile")) || transfer.has("ReversedOn")) {
                return refused("This transfer can't be reversed");
            } else if (amount.compareTo(balance(to, wallet)) > 0) {
                return refused(text(to, "name") + " has less than ₹" + money(amount) + " left");
            }
            to.addProperty(wallet, balance(to, wallet).subtract(amount));
            user.addProperty(wallet, balance(user, wallet).add(amount));
            transfer.addProperty("ReversedOn", LocalDateTime.now().format(ISO));
            return ok("₹" + money(amount) + " of " + text(transfer, "TID") + " is reversed from " + text(to, "name")).json;
        }
        return refused("No such transfer");
    }

    private static JsonObject entry(boolean credit, BigDecimal amount, String id, String description, String date, String with) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Type", credit ? "Credit" : "Debit");
        entry.addProperty(credit ? "CreditAmount" : "DebitAmount", money(amount));
        entry.addProperty("TransactionID", id);
        entry.addProperty("description", description);
        entry.addProperty("EntryDate", date);
        entry.addProperty("deviceid", "");
        entry.addProperty("with", with);
        return entry;
    }

    /**
     * The prepaid wallet's entries, newest first, each with the balance after it (counted back from the
     * balance now); with fos, only the transfers with a FOS.
     */
    private JsonArray ledger(JsonObject user, boolean fos) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : user.has("recharges") ? user.getAsJsonArray("recharges") : new JsonArray()) {
            JsonObject recharge = element.getAsJsonObject();
            entries.add(entry(false, recharge.get("Amount").getAsBigDecimal(), text(recharge, "TID"), "Recharge of "
                    + text(recharge, "OpName") + " " + text(recharge, "RechargeNo"), LocalDateTime.parse(text(recharge, "RDate"),
                    DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")).format(ISO), ""));
        }
        for (JsonElement element : array("fundTransfers")) {
            JsonObject transfer = element.getAsJsonObject();
            boolean sent = text(transfer, "From").equals(text(user, "mobile"));
            if (!sent && !text(transfer, "To").equals(text(user, "mobile")) || !wallet(transfer).equals("prepaidWallet")) {
                continue;
            }
            JsonObject other = server.user(text(transfer, sent ? "To" : "From"));
            BigDecimal amount = transfer.get("Amount").getAsBigDecimal();
            entries.add(entry(!sent, amount, text(transfer, "TID"), "Fund transfer " + (sent ? "to " : "from ") + text(other, "name"),
                    text(transfer, "DateTime"), text(other, "role")));
            if (transfer.has("ReversedOn")) {
                entries.add(entry(sent, amount, text(transfer, "TID"), "Reversal of the transfer " + (sent ? "to " : "from ")
                        + text(other, "name"), text(transfer, "ReversedOn"), text(other, "role")));
            }
        }
        entries.sort((a, b) -> text(b, "EntryDate").compareTo(text(a, "EntryDate")));
        BigDecimal balance = user.get("prepaidWallet").getAsBigDecimal();
        JsonArray rows = new JsonArray();
        for (JsonObject entry : entries) {
            entry.addProperty("Mpos_BalanceAmount", money(balance));
            balance = entry.has("CreditAmount") ? balance.subtract(entry.get("CreditAmount").getAsBigDecimal())
                    : balance.add(entry.get("DebitAmount").getAsBigDecimal());
            boolean withFos = entry.remove("with").getAsString().equals("12");
            if (!fos || withFos) {
                rows.add(entry);
            }
        }
        return rows;
    }

    /** The rows of the list key that belong to user (their "mobile"). */
    private JsonArray of(JsonObject user, String key) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : array(key)) {
            if (text(row.getAsJsonObject(), "mobile").equals(text(user, "mobile"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Object offers(String key) {
        for (JsonElement user : array("users")) {
            if (key != null && !key.isEmpty() && key.equals(text(user.getAsJsonObject(), "regKey"))) {
                return ok("").put("OfferDetail", array("offers")).json;
            }
        }
        return refused("This device is not registered");
    }

    // ---- mPOS devices ----

    private List<JsonObject> devicesOf(JsonObject user) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement device : array("mposDevices")) {
            if (text(device.getAsJsonObject(), "AssignedTo").equals(text(user, "mobile"))) {
                devices.add(device.getAsJsonObject());
            }
        }
        return devices;
    }

    private Object devices(JsonObject user, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : array("mposDevices")) {
            JsonObject device = element.getAsJsonObject();
            if (text(device, "owner").equals(text(user, "mobile"))) {
                JsonObject row = new JsonObject();
                row.addProperty("SerialNo", text(device, "SerialNo"));
                row.addProperty("Assigned_MobileNo", text(device, "AssignedTo"));
                row.addProperty("Assigned_To", text(server.user(text(device, "AssignedTo")), "name"));
                row.addProperty("AssignStatus", text(device, "AssignedTo").isEmpty() ? "0" : "1");
                rows.add(row);
            }
        }
        return ok("").put("Detail", rows).json;
    }

    /** The plans; for a user, Status "1" marks the plan of a device assigned to them. */
    private JsonArray plans(JsonObject user) {
        JsonArray plans = array("mposPlans").deepCopy();
        for (JsonElement plan : plans) {
            boolean current = false;
            for (JsonObject device : user == null ? new ArrayList<JsonObject>() : devicesOf(user)) {
                current |= text(device, "PlansId").equals(text(plan.getAsJsonObject(), "PlansId"));
            }
            plan.getAsJsonObject().addProperty("Status", current ? "1" : "0");
        }
        return plans;
    }

    private synchronized Object activate(JsonObject user, Map<String, String> p) {
        JsonObject device = null, retailer = server.user(p.get("_Uid"));
        for (JsonElement element : array("mposDevices")) {
            if (text(element.getAsJsonObject(), "SerialNo").equals(p.get("_SerialNo"))) {
                device = element.getAsJsonObject();
            }
        }
        String plan = p.get("_DeviceCostId") + "," + p.get("_RentalId"), name = null;
        for (JsonElement element : array("mposPlans")) {
            if (text(element.getAsJsonObject(), "PlansId").equals(plan)) {
                name = text(element.getAsJsonObject(), "Operator");
            }
        }
        if (device == null || !text(device, "owner").equals(text(user, "mobile")) || !text(device, "AssignedTo").isEmpty()) {
            return refused("This device is not free to activate");
        } else if (retailer == null || !downline(user, false).contains(retailer)) {
            return refused("This user is not yours");
        } else if (name == null) {
            return refused("Choose a plan");
        }
        for (String field : new String[]{"_Bank", "_AccountNo", "_IFSC", "_PanNo", "_AadhaarNo", "_AadharLink", "_PANLink", "_Pin"}) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                return refused("The KYC of the user is incomplete");
            }
        }
        device.addProperty("AssignedTo", text(retailer, "mobile"));
        device.addProperty("PlansId", plan);
        return ok("Device " + text(device, "SerialNo") + " is activated for " + text(retailer, "name") + " on the " + name + " plan").json;
    }

    /** The approved card payments on the user's terminals credit the mPOS balance; newest first. */
    private JsonArray mposLedger(JsonObject user) {
        JsonArray rows = new JsonArray();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject payment : payments(user)) {
            if (text(payment, "responseCode").equals("00")) {
                BigDecimal amount = rupees(payment);
                balance = balance.add(amount);
                JsonObject entry = entry(true, amount, text(payment, "rrn"), text(payment, "type") + " with card " + text(payment, "card"), "", "");
                entry.addProperty("deviceid", text(payment, "terminalId"));
                entry.addProperty("Mpos_BalanceAmount", money(balance));
                JsonArray newestFirst = new JsonArray();
                newestFirst.add(entry);
                newestFirst.addAll(rows);
                rows = newestFirst;
            }
        }
        return rows;
    }

    /** The payments the BijliPay menu reported, then the acquirer's payments on the user's readers. */
    private Object mposTransactions(JsonObject user, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : list(user, "mposReports")) {
            JsonObject report = element.getAsJsonObject();
            String response = report.get("Response").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("terminalId", response.contains("-") ? response.substring(0, response.lastIndexOf('-')) : "");
            row.addProperty("paymentId", response);
            row.addProperty("merchantRefInvoiceNo", response);
            row.addProperty("TransactionType", report.get("TransactionType").getAsString());
            row.addProperty("RequestedAmount", report.get("Amount").getAsString());
            row.addProperty("Amount", report.get("Amount").getAsString());
            row.addProperty("EntryDate", report.has("EntryDate") ? report.get("EntryDate").getAsString() : "");
            row.addProperty("Type", "2");
            rows.add(row);
        }
        for (JsonObject payment : payments(user)) {
            boolean approved = text(payment, "responseCode").equals("00");
            JsonObject row = new JsonObject();
            row.addProperty("terminalId", text(payment, "terminalId"));
            row.addProperty("paymentId", text(payment, "authCode"));
            row.addProperty("merchantRefInvoiceNo", text(payment, "reference"));
            row.addProperty("rrn", text(payment, "rrn"));
            row.addProperty("cardNumber", text(payment, "card"));
            row.addProperty("TransactionType", text(payment, "type"));
            row.addProperty("RequestedAmount", money(rupees(payment)));
            row.addProperty("Amount", money(approved ? rupees(payment) : BigDecimal.ZERO));
            row.addProperty("EntryDate", ""); // the acquirer keeps no dates
            row.addProperty("Type", approved ? "2" : "3");
            rows.add(row);
        }
        return ok("").put("MposTransaction", rows).json;
    }

    private List<JsonObject> payments(JsonObject user) {
        List<JsonObject> payments = new ArrayList<>();
        List<String> terminals = new ArrayList<>();
        devicesOf(user).forEach(device -> terminals.add(text(device, "SerialNo")));
        if (server.state.has("mposTransactions")) {
            for (JsonElement payment : array("mposTransactions")) {
                if (terminals.contains(text(payment.getAsJsonObject(), "terminalId"))) {
                    payments.add(payment.getAsJsonObject());
                }
            }
        }
        return payments;
    }

    private static BigDecimal rupees(JsonObject payment) {
        return new BigDecimal(text(payment, "amount")).movePointLeft(2);
    }

    private Object dayBook(JsonObject user, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject device : devicesOf(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("Userid", text(user, "mobile"));
            row.addProperty("MobileNo", text(user, "mobile"));
            row.addProperty("TerminalId", text(device, "SerialNo"));
            for (String[] kind : new String[][]{{"Sale", "SALE"}, {"Cash @ POS", "CASHATPOS"}}) {
                BigDecimal requested = BigDecimal.ZERO, credited = BigDecimal.ZERO;
                int success = 0, failed = 0;
                for (JsonObject payment : payments(user)) {
                    if (text(payment, "terminalId").equals(text(device, "SerialNo")) && text(payment, "type").equals(kind[0])) {
                        boolean approved = text(payment, "responseCode").equals("00");
                        requested = requested.add(rupees(payment));
                        credited = approved ? credited.add(rupees(payment)) : credited;
                        success += approved ? 1 : 0;
                        failed += approved ? 0 : 1;
                    }
                }
                row.addProperty("RequestedAmount_" + kind[1], money(requested));
                row.addProperty("CreditAmount_" + kind[1], money(credited));
                row.addProperty("SuccessHits_" + kind[1], String.valueOf(success));
                row.addProperty("FailedHits_" + kind[1], String.valueOf(failed));
                if (kind[1].equals("CASHATPOS")) {
                    row.addProperty("CASHATPOS_Commission", money(credited.multiply(server.state.get("mposCashAtPosCommission")
                            .getAsBigDecimal()).movePointLeft(2)));
                }
            }
            rows.add(row);
        }
        return ok("").put("MPOSDayBook", rows).json;
    }
}
