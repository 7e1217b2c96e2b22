// Stand-in for the app's backend, for tests and local runs: the route table, the {code, msg, data}
// envelope and the JSON helpers that every route file uses.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route body: returns the envelope's data (null, a JsonElement, a model object) or a {@link Raw}. */
    interface Handler { Object handle(Req q) throws Exception; }

    /** A non-"0000" answer. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    /** Bytes sent as they are (file download), not wrapped in the envelope. */
    record Raw(String contentType, byte[] bytes) {}

    private record Route(String method, String[] parts, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final State state;

    Router(State state) { this.state = state; }

    void get(String path, Handler h) { routes.add(new Route("GET", path.split("/"), h)); }
    void post(String path, Handler h) { routes.add(new Route("POST", path.split("/"), h)); }

    /** The HttpServer entry: every answer is HTTP 200, JSON, no-store (except raw downloads). */
    void dispatch(HttpExchange ex) {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        String code = "0000", msg = "success";
        JsonElement data = JsonNull.INSTANCE;
        try {
            synchronized (state) {
                Object out = route(ex, method, path);
                if (out instanceof Raw raw) { write(ex, raw.contentType(), raw.bytes()); log(method, path, "raw"); return; }
                data = out == null ? JsonNull.INSTANCE : out instanceof JsonElement e ? e : GSON.toJsonTree(out);
            }
        } catch (ApiError e) {
            code = e.code; msg = e.getMessage();
        } catch (Exception e) {
            code = "5000"; msg = "Server error: " + e;
            e.printStackTrace();
        }
        log(method, path, code);
        // The envelope keeps "msg"/"data" even when null; nested nulls are left out so that the app's defaults stay.
        String body = "{\"code\":" + GSON.toJson(code) + ",\"msg\":" + GSON.toJson(msg) + ",\"data\":" + GSON.toJson(data) + "}";
        try { write(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)); }
        catch (IOException e) { e.printStackTrace(); }
    }

    private Object route(HttpExchange ex, String method, String path) throws Exception {
        String[] parts = path.split("/");
        Route best = null; Map<String, String> bestParams = null; int bestVars = Integer.MAX_VALUE;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = match(r.parts(), parts);
            if (params == null) continue;
            pathKnown = true;
            if (r.method().equals(method) && params.size() < bestVars) { best = r; bestParams = params; bestVars = params.size(); }
        }
        if (best == null) throw pathKnown
                ? new ApiError("4050", "Method " + method + " is not allowed on /" + path)
                : new ApiError("4040", "No such API: " + method + " /" + path);
        return best.handler().handle(new Req(ex, state, bestParams));
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), Req.decode(parts[i]));
            else if (!p.equals(parts[i])) return null;
        }
        return params;
    }

    private static void write(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static void log(String method, String path, String code) {
        System.out.println("[standin] " + method + " /" + path + " -> " + code);
    }

    // ---- JSON helpers shared by the route files ----

    /** A JsonObject from key/value pairs; values go through Gson, nulls are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject tree(Object o) { return GSON.toJsonTree(o).getAsJsonObject(); }

    /** Page {@code page} (from 1) of {@code size} items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size), to = Math.min(all.size(), from + size);
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    /** The items after the one whose id is {@code offsetId} (all when it is empty or unknown), at most {@code size}. */
    static <T> List<T> after(List<T> all, java.util.function.Function<T, String> id, String offsetId, int size) {
        int from = 0;
        if (offsetId != null && !offsetId.isEmpty())
            for (int i = 0; i < all.size(); i++) if (offsetId.equals(id.apply(all.get(i)))) { from = i + 1; break; }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
