// Stand-in for the app's backend, for tests and local runs: the in-memory state (users with
// everything they own, files, the last verification code) and the reference data of data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.Router.ApiError;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class State {
    /** One account; the public fields are its UserInfo JSON, the transient ones are the server's own. */
    static final class User {
        String userId, token, nickName, email, phone, countryCode, iconUrl, themeImage, theme, currency,
                chargeCurrencySymbol, defaultPandaRegion, needPandaRegion = "1", contract = "1",
                contractorCode, contractorUrl, firstName, middleName, lastName, createTime;
        Integer newUser;
        List<AuthUser> authUsers = new ArrayList<>();

        transient String password, pageCode, inviterId;
        transient boolean deleted;
        transient Map<String, String> extra = new LinkedHashMap<>();          // other userInfoUpdate keys
        transient List<LinkRoutes.Link> links = new ArrayList<>();
        transient List<Long> pageViews = new ArrayList<>();
        transient List<PaymentRoutes.Payment> payments = new ArrayList<>();
        transient Map<String, BigDecimal> balances = new LinkedHashMap<>();
        transient List<MoneyRoutes.Bill> bills = new ArrayList<>();
        transient List<MoneyRoutes.Charge> charges = new ArrayList<>();
        transient List<MoneyRoutes.Withdrawal> withdrawals = new ArrayList<>();
        transient List<MoneyRoutes.Invoice> invoices = new ArrayList<>();
        transient Map<String, TaskRoutes.Application> applications = new LinkedHashMap<>();
        transient List<TaskRoutes.Agreement> agreements = new ArrayList<>();
        transient int agreementUnread;
        transient Map<String, LetterRoutes.Conversation> conversations = new LinkedHashMap<>();
    }

    record AuthUser(String loginType, String nickName, String iconUrl) {}

    record StoredFile(String fileId, String name, String contentType, String module, String ownerId, byte[] bytes, String url) {}

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final JsonObject data;
    String baseUrl = "http://127.0.0.1/";
    volatile String lastCode;
    /** When true, register without a link-page name ("code") answers 5052. */
    volatile boolean requireLinkPageName = true;
    private long seq = 10000;
    private final SecureRandom random = new SecureRandom();

    State(JsonObject data) { this.data = data; }

    String nextId() { return String.valueOf(++seq); }
    static String now() { return String.valueOf(System.currentTimeMillis()); }
    String token() { return UUID.randomUUID().toString().replace("-", ""); }

    // ---- verification codes: the send request is unreadable, so the last code issued is the only one accepted ----
    String issueCode() {
        lastCode = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("[standin] code " + lastCode);
        return lastCode;
    }
    void checkCode(String code) {
        if (lastCode == null || code == null || !lastCode.equals(code.trim()))
            throw new ApiError("4001", "The verification code is wrong or has expired");
    }

    // ---- users ----
    static String digits(String s) { return s == null ? null : s.replaceAll("[^0-9]", ""); }

    /** A live user by sign-in identity: loginType "0" phone (+countryCode when given), anything else e-mail. */
    User findByLogin(String loginType, String loginId, String countryCode) {
        if (loginId == null) return null;
        for (User u : users.values()) {
            if (u.deleted) continue;
            if ("0".equals(loginType)) {
                if (digits(loginId).equals(u.phone) && (countryCode == null || digits(countryCode).equals(u.countryCode))) return u;
            } else if (loginId.trim().equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    User findByPageCode(String code) {
        for (User u : users.values()) if (!u.deleted && code.equalsIgnoreCase(u.pageCode)) return u;
        return null;
    }

    User live(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u == null || u.deleted) throw new ApiError("4004", "No such user: " + userId);
        return u;
    }

    /** UserInfo as the app reads it: the public fields plus any extra keys set through userInfoUpdate. */
    JsonObject userJson(User u) {
        JsonObject o = Router.tree(u);
        u.extra.forEach((k, v) -> { if (!o.has(k)) o.addProperty(k, v); });
        return o;
    }

    // ---- files ----
    /** The fileId is the file's URL: the app shows an uploaded file by its id (the signed invoice card). */
    StoredFile store(String name, String contentType, String module, String ownerId, byte[] bytes) {
        String url = baseUrl + "file/" + nextId();
        StoredFile f = new StoredFile(url, name, contentType, module, ownerId, bytes, url);
        files.put(url, f);
        return f;
    }
    /** A stored fileId becomes its URL; any other value is kept as given. */
    String fileUrl(String value) {
        StoredFile f = value == null ? null : files.get(value);
        return f == null ? value : f.url();
    }

    // ---- reference data ----
    JsonArray list(String key) { JsonElement e = data.get(key); return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy(); }

    /** The first item of list {@code key} whose {@code field} equals {@code value}, or null. */
    JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) return o;
        }
        return null;
    }

    static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }

    // ---- money ----
    static BigDecimal money(String v, String field) {
        try {
            BigDecimal b = new BigDecimal(v.trim());
            if (b.signum() <= 0) throw new NumberFormatException();
            return b;
        } catch (RuntimeException e) { throw Req.bad(field + " must be a positive amount"); }
    }
    static String fmt(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    String symbol(String currency) { String sym = s(find("currencies", "value", currency), "extendContent"); return sym == null ? currency : sym; }
    BigDecimal balance(User u, String currency) { return u.balances.getOrDefault(currency, BigDecimal.ZERO); }
    String currencyOf(User u) { return u.currency != null ? u.currency : "USD"; }

    /** A system notice in the user's messages. */
    void notice(User u, String text) { LetterRoutes.deliver(this, null, u, text, "0"); }

    // ---- loading data.json: from the class path (standin/data.json) or from stubs/standin/data.json ----
    static JsonObject loadData() {
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("standin/data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) { throw new IllegalStateException("standin/data.json on the class path is unreadable", e); }
        for (String p : new String[]{System.getProperty("standin.data", ""), "stubs/standin/data.json", "standin/data.json", "data.json"}) {
            Path path = Path.of(p);
            if (!p.isEmpty() && Files.isRegularFile(path)) {
                try { return JsonParser.parseString(Files.readString(path)).getAsJsonObject(); }
                catch (Exception e) { throw new IllegalStateException(path.toAbsolutePath() + " is unreadable", e); }
            }
        }
        throw new IllegalStateException("standin/data.json not found on the class path nor at " + Path.of("stubs/standin/data.json").toAbsolutePath());
    }

    static String lower(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }
}
