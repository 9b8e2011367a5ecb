// Stands in for the app's backend server: one HTTP server on loopback, state in memory, answers in the app's Result envelope.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    static volatile Backend last;
    final Store store = new Store();
    final Routes routes = new Routes(store);
    final HttpServer http;

    private Backend(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        store.base = baseUrl() + "/";
    }

    /** Starts a server with an empty store; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        return last = new Backend(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's debug base-URL switch (url_sp / my_debug_url); the app adds "/" and its paths. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/app";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend: listening, base URL " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- calls for tests only: the app has no way to reach them
    /** Gives the user with this mobile number a paid plan (VIP) with the paid order a payment of it makes, or takes the plan away. */
    public static void setPaid(String mobile, boolean paid) {
        synchronized (last.store) {
            JsonObject u = last.store.user(mobile);
            if (!paid) {
                last.store.paid.remove(Store.str(u, "id"));
                return;
            }
            // the first VIP product's order on Google Play, as createTransaction makes it and verifyTransaction grants it
            last.store.grant(last.store.order(Store.str(u, "id"), Store.str(last.store.products("vip").get(0), "code"), 4, 2,
                    Store.str(u.getAsJsonObject("rec"), "id")));
        }
    }

    /** The last SMS the server sent to this number (the OTP text), as the SMS gateway would deliver it. */
    public static String lastSms(String mobile) {
        synchronized (last.store) {
            return last.store.sms.get(mobile);
        }
    }

    /** Blocks the user with this mobile number: the server then answers its calls with the block code. */
    public static void block(String mobile) {
        synchronized (last.store) {
            last.store.blocked.add(Store.str(last.store.user(mobile), "id"));
        }
    }

    /** The platform's reviewer decides on this recruiter (verificationProcess: 400 verified, 101/201/202 refused for the reason,
     * -1 blocked, 100/200 asked to verify). */
    public static void review(String mobile, int process, String reason) {
        synchronized (last.store) {
            JsonObject u = last.store.user(mobile);
            last.store.verification(u, process, null);
            Store.obj(u, "rec").addProperty("refuseReason", reason);
        }
    }

    /** The server asks this user to confirm the e-mail address of the current role: an activation link is mailed. */
    public static void requireEmailConfirmation(String mobile) {
        synchronized (last.store) {
            JsonObject u = last.store.user(mobile);
            last.store.activationMail(u, Store.str(Store.obj(u, Store.num(u, "role") == 1 ? "rec" : "cand"), "email"));
        }
    }

    /** The last mail the server sent to this address (the activation link), as the mail gateway would deliver it. */
    public static String lastMail(String address) {
        synchronized (last.store) {
            return last.store.mails.get(address);
        }
    }

    /** Publishes an app version: older clients are offered it with each answer, and those below minimum must update. */
    public static void versions(int latest, int minimum) {
        synchronized (last.store) {
            last.store.data.addProperty("appVersionCode", latest);
            last.store.data.addProperty("minVersionCode", minimum);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Routes.Req r = new Routes.Req();
        r.method = ex.getRequestMethod();
        r.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("^/+", "");
        r.h = ex.getRequestHeaders();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] in = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(r.h.getFirst("Content-Type"));
        r.raw = new String(in, StandardCharsets.UTF_8);
        String out;
        try {
            if (type.startsWith("multipart/")) multipart(r, in, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            else if (type.startsWith("application/x-www-form-urlencoded")) form(r, r.raw);
            else if (!r.raw.isBlank()) r.body = Routes.json(r.raw);
            Object data = routes.handle(r);
            if (data instanceof byte[]) {
                ex.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream o = ex.getResponseBody()) { o.write((byte[]) data); }
                return;
            }
            JsonObject x = extra(r);
            out = "{\"code\":2000,\"message\":\"success\",\"data\":" + data + (x == null ? "" : ",\"extra\":" + x) + "}";
        } catch (Routes.Fail f) {
            out = error(f.code, f.getMessage(), extra(r));
        } catch (Exception e) {
            e.printStackTrace();
            out = error(5001, "Server error: " + e, null);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** The update offer for a client older than the published version (header X-AppVersionCode), or null. */
    private JsonObject extra(Routes.Req r) {
        int client;
        try { client = Integer.parseInt(r.h.getFirst("X-AppVersionCode")); } catch (RuntimeException e) { return null; }
        synchronized (store) {
            int latest = Store.num(store.data, "appVersionCode");
            if (client >= latest) return null;
            JsonObject update = Routes.of("isForceUpgrade", client < Store.num(store.data, "minVersionCode"),
                    "message", "Version " + latest + " of the app is available. Please update.", "url", "");
            return Routes.of("update", update);
        }
    }

    private static String error(int code, String message, JsonObject extra) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        if (extra != null) env.add("extra", extra);
        return env.toString();
    }

    private static void form(Routes.Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Routes.Req r, byte[] in, String boundary) {
        String s = new String(in, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int he = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(part), f = file.matcher(part);
            if (he < 0 || !n.find()) continue;
            String v = part.substring(he + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            if (f.find() && f.start() < he) {
                r.fileNames.add(f.group(1));
                r.files.add(v.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.q.put(n.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("^\"|\"$", ""));
            }
        }
    }
}
