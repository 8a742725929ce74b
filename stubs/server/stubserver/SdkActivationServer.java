package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in for the activation server of the PIN-pad SDK (com.raltevan.sdk.auth.AccountValidator),
 * at /sdk/activation. Activation is a licence check, and this stand-in knows no licensed account:
 * it refuses every request {"accountKey","accountId","device"} with {"activated":false,"message"}.
 */
public class SdkActivationServer {

    public static void serve(StubServer server) {
        server.route("/sdk/activation", (params, body) -> {
            JsonObject request = AcceptBackend.json(body);
            JsonObject reply = new JsonObject();
            reply.addProperty("activated", false);
            reply.addProperty("message", AcceptBackend.text(request, "accountId") == null ? "No account given"
                    : "Account " + AcceptBackend.text(request, "accountId") + " is not licensed");
            return reply;
        });
    }
}
