package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card acquirer of the mPOS card readers (the app's paynear screens), at /acquirer/.
 * The cards it issued are "mposCards" in data.json (card number, balance in paise), the transactions
 * it made "mposTransactions". Amounts are 12 digits of paise, as the readers take them.
 * - POST /acquirer/authorise {"type","amount","track2","ksn","iccData",...}: the card number and
 *   expiry are read from the reader's encrypted track 2 (the readers' test key for that KSN, as the
 *   PIN-pad stand-in encrypts it). Declined "14" for a card it did not issue, "54" for an expired
 *   one, "55" when the chip's verification results (tag 95 of the ICC data) say the PIN failed, "13"
 *   for no amount, "51" above the card's balance; else approved "00" and the amount taken off the
 *   balance. Each answer is kept under a new RRN: {"responseCode","message","rrn","authCode"}.
 * - POST /acquirer/status {"rrn"}: that transaction (type, amount, masked card, message), or a message.
 * - POST /acquirer/keys {"terminalId"}: the terminal's key file for remote key injection (hex, test keys).
 */
public class AcquirerBackend {

    private static final byte[] TEST_BASE_KEY = "pin-pad test key".getBytes(StandardCharsets.US_ASCII);
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("00", "Approved");
        MESSAGES.put("13", "Invalid amount");
        MESSAGES.put("14", "Invalid card");
        MESSAGES.put("51", "Insufficient funds");
        MESSAGES.put("54", "Expired card");
        MESSAGES.put("55", "Incorrect PIN");
    }

    private final StubServer server;

    private AcquirerBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        AcquirerBackend acquirer = new AcquirerBackend(server);
        server.route("/acquirer/authorise", (params, body) -> acquirer.authorise(AcceptBackend.json(body)));
        server.route("/acquirer/status", (params, body) -> acquirer.status(AcceptBackend.json(body)));
        server.route("/acquirer/keys", (params, body) -> keys(AcceptBackend.json(body)));
    }

    private JsonArray transactions() {
        if (!server.state.has("mposTransactions")) {
            server.state.add("mposTransactions", new JsonArray());
        }
        return server.state.getAsJsonArray("mposTransactions");
    }

    private synchronized Object authorise(JsonObject request) {
        String track2 = decrypt(AcceptBackend.text(request, "track2"), AcceptBackend.text(request, "ksn"));
        String pan = track2 != null && track2.matches(";[0-9]{12,19}=[0-9]{7}.*") ? track2.substring(1, track2.indexOf('=')) : "";
        JsonObject card = null;
        for (JsonElement element : server.state.getAsJsonArray("mposCards")) {
            if (element.getAsJsonObject().get("pan").getAsString().equals(pan)) {
                card = element.getAsJsonObject();
            }
        }
        long amount = AcceptBackend.text(request, "amount") == null ? 0 : Long.parseLong(AcceptBackend.text(request, "amount"));
        String code;
        if (card == null) {
            code = "14";
        } else if (track2.substring(pan.length() + 2, pan.length() + 6).compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            code = "54";
        } else if (pinFailed(bytes(AcceptBackend.text(request, "iccData")))) {
            code = "55";
        } else if (amount <= 0) {
            code = "13";
        } else if (amount > card.get("balance").getAsLong()) {
            code = "51";
        } else {
            code = "00";
            card.addProperty("balance", card.get("balance").getAsLong() - amount);
        }
        JsonArray transactions = transactions();
        JsonObject transaction = request.deepCopy();
        transaction.remove("track2");
        transaction.remove("iccData");
        transaction.addProperty("card", pan.isEmpty() ? "" : pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4));
        transaction.addProperty("responseCode", code);
        transaction.addProperty("message", MESSAGES.get(code));
        transaction.addProperty("rrn", String.format("%012d", transactions.size() + 1));
        transaction.addProperty("authCode", code.equals("00") ? String.format("%06d", new Random().nextInt(1000000)) : "");
        transactions.add(transaction);
        return transaction;
    }

    private Object status(JsonObject request) {
        for (JsonElement transaction : transactions()) {
            if (transaction.getAsJsonObject().get("rrn").getAsString().equals(AcceptBackend.text(request, "rrn"))) {
                return transaction;
            }
        }
        return StubServer.reply("0", "No transaction with RRN " + AcceptBackend.text(request, "rrn")).json;
    }

    private static Object keys(JsonObject request) {
        byte[] keys = sha256(concat(TEST_BASE_KEY, request.get("terminalId").getAsString().getBytes(StandardCharsets.US_ASCII)));
        StringBuilder hex = new StringBuilder();
        for (byte b : keys) {
            hex.append(String.format("%02X", b & 0xff));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keys", hex.toString());
        return reply;
    }

    /** Track 2 in clear: AES under the SHA-256 of the test base key and the KSN; null if it can't be read. */
    private static String decrypt(String track2, String ksn) {
        try {
            byte[] key = sha256(concat(TEST_BASE_KEY, bytes(ksn)));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return new String(cipher.doFinal(bytes(track2)), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** Whether the terminal verification results (tag 95) among the ICC data's TLVs mark a failed cardholder verification. */
    private static boolean pinFailed(byte[] icc) {
        for (int i = 0; i < icc.length; ) {
            int tag = icc[i++] & 0xff;
            if ((tag & 0x1F) == 0x1F) {
                while ((icc[i++] & 0x80) != 0) {
                }
            }
            int length = icc[i++] & 0xff;
            if (length > 0x80) {
                int count = length - 0x80;
                for (length = 0; count-- > 0; ) {
                    length = length << 8 | icc[i++] & 0xff;
                }
            }
            if (tag == 0x95) {
                return (icc[i + 2] & 0x80) != 0;
            }
            i += length;
        }
        return false;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex == null ? 0 : hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
