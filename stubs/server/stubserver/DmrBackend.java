package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the money-transfer (DMR) and fund-transfer side of the B2B backend, answering from
 * data.json: "banks" (BankId, BankName, AccVerification "Yes" when an account can be looked up,
 * ShortCode, the IFSC prefix).
 * - BankList: the banks.
 * A user's mobile and password are checked on each call; a refusal is RESPONSESTATUS "0" with a message.
 */
public class DmrBackend {

    private final StubServer server;

    private DmrBackend(StubServer server) {
        this.server = server;
    }

    public static void serve(StubServer server) {
        DmrBackend backend = new DmrBackend(server);
        backend.signedIn("BankList", (user, p) -> StubServer.reply("1", "").put("BankList", server.state.getAsJsonArray("banks")).json);
    }

    /** Serves a B2B method for the user whose _UMobile and _UPassword these are. */
    private void signedIn(String method, BiFunction<JsonObject, Map<String, String>, Object> handler) {
        server.endpoint(method, (p, body) -> {
            JsonObject user = server.account(p.get("_UMobile"), p.get("_UPassword"));
            return user == null ? StubServer.reply("0", "Invalid mobile number or password").json : handler.apply(user, p);
        });
    }
}
