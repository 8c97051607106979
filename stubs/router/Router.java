/*
 * A stand-in for the router, for tests and local runs: it is not the router's firmware.
 * It serves the app's HTTP API on one loopback address, port 80, with the two envelopes that
 * SSDP_Discover builds URLs for: the plain one at /cgi-bin/api.cgi ({"cmd": ..., "token": ...})
 * and the JSON-RPC one at /msi (params: session, object path, method, arguments). It answers
 * the app's SSDP search (Ssdp), keeps its settings in memory (Settings), checks the admin
 * password and issues session tokens here.
 *
 * Start it on its own with: java -cp ... router.Router [MODEL [IP [FIRMWARE]]]
 * inside a network namespace whose one interface is loopback (see README.md).
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvevel.msirouter.DataCenter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Router {
    public static final String PLAIN_PATH = "/cgi-bin/api.cgi";
    public static final String RPC_PATH = "/msi";
    // Wrong passwords in a row from one address before it is locked out, and for how long
    static final int LOCK_AFTER = 5;
    static final long LOCK_MILLIS = 5 * 60 * 1000;
    // Result code of a login refused while the address is locked (LoginFragment shows its dialog)
    static final int LOCKED = 8;

    final String model;
    final String ip;
    final Settings settings;
    // The plain envelope's own key pair: get_key serves the public half, login decrypts with the other
    final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> sessions = new HashMap<>();   // token -> last use
    private final Map<String, Integer> failures = new HashMap<>(); // address -> wrong passwords in a row
    private final Map<String, Long> lockedUntil = new HashMap<>();
    private HttpServer server;
    private Ssdp ssdp;

    Router(String model, String ip, String firmware) throws Exception {
        this.model = model;
        this.ip = ip;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        settings = new Settings(this, firmware);
    }

    public static void main(String[] args) throws Exception {
        Router router = start(args.length > 0 ? args[0] : "GRAX66", args.length > 1 ? args[1] : "127.0.0.1",
                args.length > 2 ? args[2] : null);
        System.out.println("Router stand-in " + router.model + " on http://" + router.ip + PLAIN_PATH
                + " and " + RPC_PATH + ", SSDP on 239.255.255.250:1900; admin password \""
                + Settings.FACTORY_PASSWORD + "\"");
    }

    /** Starts a stand-in of the given model on ip:80 with its SSDP responder; firmware may be null. */
    public static Router start(String model, String ip, String firmware) throws Exception {
        Router router = new Router(model, ip, firmware);
        router.server = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        router.server.createContext(PLAIN_PATH, router::exchange);
        router.server.createContext(RPC_PATH, router::exchange);
        router.server.start();
        router.ssdp = new Ssdp(router);
        return router;
    }

    /** Makes every countdown the given number of seconds, so that a test's mask ends soon. */
    public void setCountdown(int seconds) {
        settings.countdown = seconds;
    }

    public void stop() {
        ssdp.stop();
        server.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean rpc = path.equals(RPC_PATH);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        if (!path.equals(PLAIN_PATH) && !rpc) {
            reply = null;
        } else if (exchange.getRequestMethod().equals("GET")) {
            // get_key: the key the router decrypts passwords with on this envelope
            reply = rpc ? DataCenter.publicKey : pem(keyPair.getPublic());
        } else {
            String peer = exchange.getRemoteAddress().getAddress().getHostAddress();
            String text = new String(body, StandardCharsets.UTF_8);
            reply = rpc ? rpcCall(text, peer) : plainCall(text, peer);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
        settings.countTraffic(body.length, out.length);
    }

    // {"cmd": ..., "token": ..., arguments}; every accepted reply carries the session's "token"
    private String plainCall(String text, String peer) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(1, "malformed request").toString();
        }
        String token = Settings.str(request, "token");
        JsonObject reply = call(false, Settings.str(request, "cmd"), token, request, peer);
        if (!reply.has("errors") && !reply.has("token")) {
            reply.addProperty("token", token == null ? "" : token);
        }
        return reply.toString();
    }

    // {"jsonrpc": "2.0", "id": n, "method": "call", "params": [session, path, method, arguments]};
    // the reply is result [0, {statusString, statusReturn}], "Fail" when the call was refused
    private String rpcCall(String text, String peer) {
        JsonObject request = null;
        JsonObject reply;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
            JsonArray params = request.getAsJsonArray("params");
            JsonElement args = params.size() > 3 ? params.get(3) : null;
            reply = call(true, params.get(2).getAsString(), params.get(0).getAsString(),
                    args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject(), peer);
        } catch (RuntimeException e) {
            reply = error(1, "malformed request");
        }
        JsonObject status = new JsonObject();
        status.addProperty("statusString", reply.has("errors") ? "Fail" : "Success");
        status.add("statusReturn", reply);
        JsonArray result = new JsonArray();
        result.add(0);
        result.add(status);
        JsonObject out = new JsonObject();
        out.addProperty("jsonrpc", "2.0");
        out.add("id", request != null && request.has("id") ? request.get("id") : null);
        out.add("result", result);
        return out.toString();
    }

    private synchronized JsonObject call(boolean rpc, String cmd, String token, JsonObject args, String peer) {
        if (cmd == null) {
            return error(1, "no command");
        }
        if (cmd.equals("login")) {
            return login(rpc, args, peer);
        }
        if (!cmd.equals("getWebConfig")) {
            int session = checkSession(token);
            if (session != 0) {
                return error(session, session == 3 ? "session expired" : "unknown session");
            }
        }
        if (cmd.equals("logout")) {
            sessions.remove(token);
            return Settings.result(0);
        }
        JsonObject reply = settings.handle(cmd, args, rpc, peer);
        return reply != null ? reply : error(1, "unknown command " + cmd);
    }

    private JsonObject login(boolean rpc, JsonObject args, String peer) {
        long now = System.currentTimeMillis();
        JsonObject reply;
        Long until = lockedUntil.get(peer);
        if (until != null && until > now) {
            reply = Settings.result(LOCKED);
        } else if (settings.isAdmin(Settings.str(args, "username"), decrypt(rpc, Settings.str(args, rpc ? "passkeys" : "password")))) {
            failures.remove(peer);
            String token = newToken();
            sessions.put(token, now);
            reply = Settings.result(0);
            reply.addProperty(rpc ? "session_id" : "token", token);
            reply.addProperty("fail_time", 0);
        } else {
            int count = failures.merge(peer, 1, Integer::sum);
            if (count >= LOCK_AFTER) {
                lockedUntil.put(peer, now + LOCK_MILLIS);
                failures.remove(peer);
            }
            reply = Settings.result(count >= LOCK_AFTER ? LOCKED : 2);
            reply.addProperty("fail_time", count);
        }
        if (!rpc && !reply.has("token")) {
            // a refused login still names its (empty) token, so the app reads the code it carries
            reply.addProperty("token", "");
        }
        return reply;
    }

    // 0 valid, 2 unknown, 3 idle for longer than the idle timeout
    private int checkSession(String token) {
        Long last = token == null ? null : sessions.get(token);
        if (last == null) {
            return 2;
        }
        long now = System.currentTimeMillis();
        if (now - last > settings.idleTimeout() * 1000L) {
            return 3;
        }
        sessions.put(token, now);
        return 0;
    }

    /** Reboots and factory resets end every session. */
    void endSessions() {
        sessions.clear();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    static JsonObject error(int code, String message) {
        JsonObject reply = Settings.result(code);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        reply.add("errors", errors);
        return reply;
    }

    /** Decrypts what the app encrypted for this envelope (base64 RSA PKCS#1); null if it can't. */
    String decrypt(boolean rpc, String text) {
        if (text == null) {
            return null;
        }
        try {
            PrivateKey key = rpc ? KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(unpem(DataCenter.privateKey)))
                    : keyPair.getPrivate();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts a Wi-Fi key for the JSON-RPC envelope, where the app decrypts it with DataCenter.privateKey. */
    static String encryptForApp(String text) {
        if (text.isEmpty()) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(unpem(DataCenter.publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pem(PublicKey key) {
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(key.getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
    }

    private static byte[] unpem(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }
}
