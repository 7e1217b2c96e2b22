// Stand-in for the app's backend, for tests and local runs: reads one request (query, path
// parameters, JSON body, multipart parts) and the signed-in user from the userId/token headers.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import standin.Router.ApiError;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    record Part(String name, String filename, String contentType, byte[] bytes) {}

    final State s;
    private final HttpExchange ex;
    private final Map<String, String> params, query = new HashMap<>();
    private final byte[] bytes;
    private JsonObject body;

    Req(HttpExchange ex, State s, Map<String, String> params) throws IOException {
        this.ex = ex; this.s = s; this.params = params;
        this.bytes = ex.getRequestBody().readAllBytes();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
        }
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---- path and query ----
    String path(String k) { return params.get(k); }
    /** A query parameter, null when absent or blank. */
    String q(String k) { String v = query.get(k); return v == null || v.isBlank() ? null : v.trim(); }
    String q(String k, String def) { String v = q(k); return v == null ? def : v; }
    String needQ(String k) { String v = q(k); if (v == null) throw bad(k + " is required"); return v; }
    int qInt(String k, int def) {
        String v = q(k);
        try { return v == null ? def : Integer.parseInt(v); } catch (NumberFormatException e) { throw bad(k + " must be a number"); }
    }
    long qTime(String k, long def) {
        String v = q(k);
        try { return v == null ? def : Long.parseLong(v); } catch (NumberFormatException e) { throw bad(k + " must be a time in ms"); }
    }

    // ---- JSON body ----
    JsonObject body() {
        if (body == null) {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            try {
                JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) { throw bad("The body is not JSON"); }
        }
        return body;
    }
    /** A body field as a string (numbers and booleans too), null when absent, null or blank. */
    String str(String k) {
        JsonElement e = body().get(k);
        if (e == null || !e.isJsonPrimitive()) return null;
        String v = e.getAsString().trim();
        return v.isEmpty() ? null : v;
    }
    String str(String k, String def) { String v = str(k); return v == null ? def : v; }
    String need(String k) { String v = str(k); if (v == null) throw bad(k + " is required"); return v; }
    /** A body field that may be sent to clear a value: "" stays "", absent is null. */
    String raw(String k) { JsonElement e = body().get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    // ---- multipart/form-data ----
    List<Part> parts() {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) throw bad("Expected multipart/form-data");
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new ArrayList<>();
        int at = indexOf(bytes, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < bytes.length && bytes[start] == '-' && bytes[start + 1] == '-') break;
            int next = indexOf(bytes, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(bytes, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headEnd + 4, Math.max(headEnd + 4, next - 2)); // drop the CRLF before the delimiter
            out.add(new Part(header(head, "name=\"([^\"]*)\""), header(head, "filename=\"([^\"]*)\""),
                    header(head, "(?i)content-type:\\s*([^\\r\\n]+)"), content));
            at = next;
        }
        return out;
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- the signed-in user ----
    /** The user of the userId/token headers; "0101" when either is missing or wrong. */
    State.User user() {
        State.User u = userOrNull();
        if (u == null) throw new ApiError("0101", "Please sign in again");
        return u;
    }
    State.User userOrNull() {
        String id = ex.getRequestHeaders().getFirst("userId"), token = ex.getRequestHeaders().getFirst("token");
        State.User u = id == null ? null : s.users.get(id);
        return u == null || u.deleted || u.token == null || !u.token.equals(token) ? null : u;
    }

    static ApiError bad(String msg) { return new ApiError("4000", msg); }
}
