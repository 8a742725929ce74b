package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the servers the app reaches: the B2B backend of EndPointInterface (paths
 * /api/B2BSecureService.asmx/<Method>) and, each on its own path, the others.
 * It keeps its state in memory, seeded from stubs/server/data.json, and computes each answer from
 * that state and the request. Run: main [port] (default 8780, where ApplicationConstant.baseUrl points).
 */
public class StubServer {

    public interface Handler {
        /** Answers one request; params holds the query and form fields. */
        Object handle(Map<String, String> params, byte[] body) throws IOException;
    }

    public final JsonObject state;
    private final HttpServer server;
    private final Map<String, Handler> b2b = new HashMap<>();

    public StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")))) {
            state = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/B2BSecureService.asmx/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            answer(exchange, b2b.get(path.substring(path.lastIndexOf('/') + 1)));
        });
        b2b.put("Login", this::login);
        b2b.put("App_Services_Provided", (p, b) -> reply("1", "").put("Version", state.getAsJsonObject("app").get("version").getAsString()).json);
        AcceptBackend.serve(this);
        AepsBackend.serve(this);
        AcquirerBackend.serve(this);
        SdkActivationServer.serve(this);
        RechargeBackend.serve(this);
        ProfileBackend.serve(this);
        DmrBackend.serve(this);
        HomeBackend.serve(this);
        PaymentGateway.serve(this);
    }

    /** Serves handler as the B2B backend's method (its path /api/B2BSecureService.asmx/<method>). */
    public void endpoint(String method, Handler handler) {
        b2b.put(method, handler);
    }

    /** Serves a B2B method for the user whose _UMobile and _UPassword these are. */
    public void signedIn(String method, BiFunction<JsonObject, Map<String, String>, Object> handler) {
        signedIn(method, "_UMobile", "_UPassword", handler);
    }

    /** Serves a B2B method for the user whose mobile and password the two fields hold. */
    public void signedIn(String method, String mobile, String password, BiFunction<JsonObject, Map<String, String>, Object> handler) {
        endpoint(method, (p, body) -> asUser(p.get(mobile), p.get(password), p, handler));
    }

    /** The handler's answer for the user whose mobile and password these are; anybody else is refused. */
    public Object asUser(String mobile, String password, Map<String, String> p, BiFunction<JsonObject, Map<String, String>, Object> handler) {
        JsonObject user = account(mobile, password);
        return user == null ? refused("Invalid mobile number or password") : handler.apply(user, p);
    }

    /** Serves handler at path (a server of its own, beside the B2B backend). */
    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> answer(exchange, handler));
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject user(String mobile) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose mobile and password these are, or null. */
    public JsonObject account(String mobile, String password) {
        JsonObject user = user(mobile);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    private Object login(Map<String, String> p, byte[] body) {
        JsonObject user = account(p.get("_UMobile"), p.get("_UPassword"));
        if (user == null) {
            return reply("0", "Invalid mobile number or password").json;
        }
        Reply reply = reply("1", "Login successful").put("Name", user.get("name").getAsString())
                .put("RoleId", user.get("role").getAsString()).put("KeyId", user.get("keyId").getAsString())
                .put("RegKey", user.get("regKey").getAsString());
        reply.json.addProperty("PinPasscode", user.get("pinPasscode").getAsBoolean());
        if (user.get("otp").getAsBoolean()) {
            String otp = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
            reply.put("OTP", otp);
            user.addProperty("sentOtp", otp);
            // The login OTP is only printed to standard output here, where the server this
            // imitates sends it by SMS; it also goes back to the app in the reply under OTP and is
            // kept on the user as sentOtp.
            System.out.println("SMS to " + user.get("mobile").getAsString() + ": Login OTP " + otp + " for app RoundPay");
        }
        return reply.json;
    }

    public static Reply ok(String message) {
        return reply("1", message);
    }

    public static JsonObject refused(String message) {
        return reply("0", message).json;
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The array under key, or a new empty one. */
    public static JsonArray list(JsonObject owner, String key) {
        return owner.has(key) ? owner.getAsJsonArray(key) : new JsonArray();
    }

    public static Reply reply(String status, String message) {
        return new Reply().put("RESPONSESTATUS", status).put("message", message);
    }

    /** A JSON reply built field by field. */
    public static class Reply {
        public final JsonObject json = new JsonObject();

        public Reply put(String key, String value) {
            json.addProperty(key, value);
            return this;
        }

        public Reply put(String key, JsonArray value) {
            json.add(key, value);
            return this;
        }
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Object result;
        int status = 200;
        try {
            result = handler == null ? null : handler.handle(params, body);
        } catch (RuntimeException e) {
            result = reply("0", "Bad request: " + e).json;
            status = 400;
        }
        if (result == null) {
            result = reply("0", "Not found").json;
            status = 404;
        }
        byte[] out = (result instanceof byte[] ? (byte[]) result : String.valueOf(result).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8780).start();
        System.out.println("stand-in server on http://localhost:" + server.port() + "/");
    }
}
