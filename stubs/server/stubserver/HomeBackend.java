package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refused;

/**
 * Stand-in for the Home dashboard's side of the B2B backend, answering from data.json: "gallery" (the
 * videos, banners and motivational videos under Table, Table1 and Table2), "company" (its support
 * number), "acceptTerminals" and "mposDevices" (the user each is assigned to), and per user "parent",
 * "role", "prepaidWallet", "aeps" (the business-correspondent and merchant logins), "recharges" and the
 * "fundTransfers" received.
 * - VideoImageGallery: the banners' pictures (ImageUrl, a path here) are served at this server's address,
 *   placeholders of one colour each (the banner's "Colour").
 * - CustomerCare (_UMobile only): the user's FOS (one of its distributor's), its distributor and the
 *   support number; CheckBalanceDownline: the wallet of a user of the caller's downline.
 * - GetBC_Detail: one row, the user's AEPS logins (empty ids when it has none).
 * - MposDeviceMapped: the user's terminal, a BijliPay one (acceptTerminals) before a Paynear reader (mposDevices).
 * - B2B_User_Detail (_FosId = a retailer of the FOS's distributor): the last and this month's primary (fund
 *   transfers received) and tertiary (recharges) of the retailer. FOSPostImage: a FOS's shop visit with its
 *   photo (a Base64 JPEG) and position, kept on the FOS under "visits".
 * A user's mobile and password are checked on each call; a refusal is RESPONSESTATUS "0" with a message.
 */
public class HomeBackend {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter RECHARGE_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private final StubServer server;

    private HomeBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        HomeBackend backend = new HomeBackend(server);
        server.endpoint("VideoImageGallery", (p, body) -> backend.gallery());
        for (JsonElement element : server.state.getAsJsonObject("gallery").getAsJsonArray("Table1")) {
            JsonObject banner = element.getAsJsonObject();
            server.route(text(banner, "ImageUrl"), (p, body) -> placeholder(Integer.decode(text(banner, "Colour"))));
        }
        server.endpoint("CustomerCare", (p, body) -> backend.customerCare(server.user(p.get("_UMobile"))));
        server.signedIn("CheckBalanceDownline", backend::downlineBalance);
        server.signedIn("GetBC_Detail", "_UMobile", "_Password", backend::bcDetail);
        server.signedIn("MposDeviceMapped", backend::terminal);
        server.signedIn("B2B_User_Detail", "_UMobile", "_Password", backend::retailerDetail);
        server.signedIn("FOSPostImage", "_u_mobile", "_Password", backend::shopVisit);
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The gallery, each banner's ImageUrl (a path of this server) given at this server's own address. */
    private JsonObject gallery() {
        JsonObject gallery = server.state.getAsJsonObject("gallery").deepCopy();
        for (JsonElement element : gallery.getAsJsonArray("Table1")) {
            JsonObject banner = element.getAsJsonObject();
            banner.addProperty("ImageUrl", "http://localhost:" + server.port() + text(banner, "ImageUrl"));
        }
        return gallery;
    }

    /** A banner's picture: a PNG of one colour. */
    private static byte[] placeholder(int colour) {
        BufferedImage image = new BufferedImage(720, 240, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        Arrays.fill(pixels, colour);
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** The first of the array key whose field equals value, or null. */
    private JsonObject find(String key, String field, String value) {
        for (JsonElement element : server.state.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object customerCare(JsonObject user) {
        if (user == null) {
            return refused("Unknown user");
        }
        String distributor = text(user, "parent");
        String fos = "";
        for (JsonElement other : server.state.getAsJsonArray("users")) {
            JsonObject each = other.getAsJsonObject();
            if (!distributor.isEmpty() && text(each, "parent").equals(distributor) && text(each, "role").equals("12")) {
                fos = text(each, "mobile");
            }
        }
        return ok("").put("FosNo", fos).put("DistributorNo", distributor)
                .put("SupportNo", text(server.state.getAsJsonObject("company"), "support")).json;
    }

    private Object downlineBalance(JsonObject user, Map<String, String> p) {
        JsonObject child = server.user(p.get("_Child_MobileNo"));
        if (child == null || !text(child, "parent").equals(text(user, "mobile"))) {
            return refused("This number is not in your downline");
        }
        return ok("").put("PrepaidWallet", money(child.get("prepaidWallet").getAsBigDecimal())).json;
    }

    private Object bcDetail(JsonObject user, Map<String, String> p) {
        JsonObject row = user.has("aeps") ? user.getAsJsonObject("aeps").deepCopy() : new JsonObject();
        for (String field : new String[]{"BCID", "MerchantId", "Password", "UserId", "EmailId", "Secretkey", "Saltkey", "CPID"}) {
            row.addProperty(field, text(row, field));
        }
        row.addProperty("Mobileno", text(user, "mobile"));
        JsonArray table = new JsonArray();
        table.add(row);
        return ok("").put("Table", table).json;
    }

    private Object terminal(JsonObject user, Map<String, String> p) {
        JsonObject bijliPay = find("acceptTerminals", "assignedTo", text(user, "mobile"));
        if (bijliPay != null) {
            return ok("").put("Provider", "BijliPay").put("TerminalId", text(bijliPay, "terminalId")).json;
        }
        JsonObject reader = find("mposDevices", "AssignedTo", text(user, "mobile"));
        return reader == null ? refused("No mPOS device is mapped to you")
                : ok("").put("Provider", "Paynear").put("TerminalId", text(reader, "SerialNo")).json;
    }

    /** A retailer of the FOS's distributor, or null. */
    private JsonObject retailerOf(JsonObject fos, String mobile) {
        JsonObject retailer = server.user(mobile);
        return retailer != null && text(retailer, "role").equals("4") && !text(fos, "parent").isEmpty()
                && text(retailer, "parent").equals(text(fos, "parent")) ? retailer : null;
    }

    private Object retailerDetail(JsonObject fos, Map<String, String> p) {
        JsonObject retailer = retailerOf(fos, p.get("_FosId"));
        if (retailer == null) {
            return refused("Not a retailer of your distributor");
        }
        JsonObject detail = new JsonObject();
        JsonArray received = new JsonArray();
        for (JsonElement transfer : server.state.getAsJsonArray("fundTransfers")) {
            if (text(transfer.getAsJsonObject(), "To").equals(text(retailer, "mobile"))) {
                received.add(transfer);
            }
        }
        JsonArray sold = new JsonArray();
        for (JsonElement recharge : list(retailer, "recharges")) {
            JsonObject entry = new JsonObject();
            entry.add("Amount", recharge.getAsJsonObject().get("Amount"));
            entry.addProperty("DateTime", LocalDateTime.parse(text(recharge.getAsJsonObject(), "RDate"), RECHARGE_DATE).format(ISO));
            sold.add(entry);
        }
        summarise(detail, "Primary", received);
        summarise(detail, "Tertiary", sold);
        JsonArray details = new JsonArray();
        details.add(detail);
        return ok("").put("UserDetails", details).json;
    }

    /** Last<kind>, Last<kind>Date and Month<kind> of entries (Amount, ISO DateTime): the latest one and this month's sum. */
    private static void summarise(JsonObject detail, String kind, JsonArray entries) {
        JsonObject last = null;
        BigDecimal month = BigDecimal.ZERO;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (last == null || text(entry, "DateTime").compareTo(text(last, "DateTime")) > 0) {
                last = entry;
            }
            if (text(entry, "DateTime").startsWith(YearMonth.now().toString())) {
                month = month.add(entry.get("Amount").getAsBigDecimal());
            }
        }
        detail.addProperty("Last" + kind, last == null ? "" : money(last.get("Amount").getAsBigDecimal()));
        detail.addProperty("Last" + kind + "Date", text(last, "DateTime"));
        detail.addProperty("Month" + kind, money(month));
    }

    private Object shopVisit(JsonObject fos, Map<String, String> p) {
        String shopId = p.get("ShopId") == null ? "" : p.get("ShopId");
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(p.get("_ImgSlip1"));
        } catch (RuntimeException e) {
            photo = new byte[0];
        }
        if (!text(fos, "role").equals("12")) {
            return refused("Only a FOS uploads shop visits");
        } else if (!("Registered".equals(p.get("ShopType")) ? retailerOf(fos, shopId) != null
                : "UnRegistered".equals(p.get("ShopType")) && shopId.matches("[6-9][0-9]{9}"))) {
            return refused("Choose a registered retailer or enter the shop's mobile number");
        } else if (photo.length < 2 || photo[0] != (byte) 0xFF || photo[1] != (byte) 0xD8) {
            return refused("The shop photo is missing");
        } else if (Double.parseDouble(p.get("Latitude")) == 0 && Double.parseDouble(p.get("Longitude")) == 0) {
            return refused("The position is missing");
        }
        JsonObject visit = new JsonObject();
        for (String field : new String[]{"ShopId", "ShopType", "Latitude", "Longitude", "ImageName"}) {
            visit.addProperty(field, p.get(field));
        }
        visit.addProperty("PhotoBytes", photo.length);
        visit.addProperty("DateTime", LocalDateTime.now().format(ISO));
        JsonArray visits = list(fos, "visits");
        visits.add(visit);
        fos.add("visits", visits);
        return ok("The visit to " + shopId + " is saved").json;
    }
}
