// Stand-in for the app's backend, for tests and local runs: account and profile calls under user/
// (codes, sign-in, register, logout, delete, password, profile, bound accounts, user statistics).
package standin;

import com.google.gson.JsonElement;
import standin.Router.ApiError;
import standin.State.AuthUser;
import standin.State.User;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;

final class AuthRoutes {
    private static final Map<String, String> PROVIDERS = Map.of("7", "Facebook", "9", "YouTube", "11", "TikTok");
    /** userInfoUpdate may not change these (binding goes through user/external-auth). */
    private static final Set<String> FIXED = Set.of("userId", "token", "email", "phone", "countryCode", "contract",
            "contractorCode", "contractorUrl", "authUsers", "newUser", "createTime", "needPandaRegion", "chargeCurrencySymbol");

    private final State s;

    AuthRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.post("user/sms/v2", q -> { s.issueCode(); return null; });
        r.get("user/email/check", q -> { q.needQ("target"); s.checkCode(q.needQ("code")); return null; });
        r.get("user/pre-check", this::preCheck);
        r.get("user/check", q -> s.findByLogin(q.q("loginType", "5"), q.needQ("loginId"), q.q("countryCode")) == null ? 0 : 1);
        r.post("user/login-or-register", this::loginOrRegister);
        r.post("user/register", this::registerUser);
        r.post("user/login", this::login);
        r.post("user/logout", q -> { q.user().token = null; return null; });
        r.post("user/delete", q -> { User u = q.user(); u.deleted = true; u.token = null; return null; });
        r.post("user/password/reset", this::resetPassword);
        r.post("user/info/update", this::update);
        r.get("user/info", q -> s.userJson(q.user()));
        r.get("user/external-auth", q -> q.user().authUsers);
        r.post("user/external-auth", this::externalAuth);
        r.get("user/static", this::statistics);
    }

    private Object preCheck(Req q) {
        User holder = s.findByLogin(q.q("loginType", "0"), q.needQ("loginId"), q.q("countryCode"));
        if (holder != null && holder != q.userOrNull()) throw new ApiError("3314", "This account is already registered");
        return null;
    }

    /** Phone (loginType "0") or e-mail with a code: signs in, creating the account when there is none. */
    private Object loginOrRegister(Req q) {
        String type = q.str("loginType", "0"), loginId = q.need("loginId"), cc = q.str("countryCode");
        if ("0".equals(type) && cc == null) throw Req.bad("countryCode is required");
        s.checkCode(q.need("verifyCode"));
        User u = s.findByLogin(type, loginId, cc);
        boolean created = u == null;
        if (created) u = create(type, loginId, cc, q.str("inviterCode"));
        return signIn(u, created);
    }

    private Object registerUser(Req q) {
        String type = q.str("loginType", "5"), loginId = q.need("loginId"), cc = q.str("countryCode");
        s.checkCode(q.need("verifyCode"));
        if (s.findByLogin(type, loginId, cc) != null) throw new ApiError("3314", "This account is already registered");
        String password = q.need("password");
        if (password.length() < 6) throw Req.bad("The password needs at least 6 characters");
        String code = q.str("code");
        if (code == null && s.requireLinkPageName) throw new ApiError("5052", "Choose a name for your link page");
        if (code != null) LinkRoutes.checkPageCode(s, code, null);
        User u = create(type, loginId, cc, q.str("inviterCode"));
        u.password = password;
        u.pageCode = code;
        return signIn(u, true);
    }

    private Object login(Req q) {
        User u = s.findByLogin(q.str("loginType", "5"), q.need("loginId"), q.str("countryCode"));
        if (u == null) throw new ApiError("5004", "This account is not registered");
        if (u.password == null || !u.password.equals(q.need("password"))) throw new ApiError("4002", "Wrong account or password");
        return signIn(u, false);
    }

    private Object resetPassword(Req q) {
        String target = q.need("target"), password = q.need("password");
        s.checkCode(q.need("verifyCode"));
        User u = s.findByLogin(target.contains("@") ? "5" : "0", target, null);
        if (u == null) throw new ApiError("5004", "This account is not registered");
        if (password.length() < 6) throw Req.bad("The password needs at least 6 characters");
        u.password = password;
        return null;
    }

    private User create(String type, String loginId, String cc, String inviterCode) {
        User inviter = null;
        if (inviterCode != null) {
            for (User o : s.users.values()) if (!o.deleted && inviterCode.equalsIgnoreCase(o.contractorCode)) inviter = o;
            if (inviter == null) throw new ApiError("4004", "No such invite code: " + inviterCode);
        }
        User u = new User();
        u.userId = s.nextId();
        u.createTime = State.now();
        u.contractorCode = "I" + u.userId;
        u.contractorUrl = s.baseUrl + "invite/" + u.contractorCode;
        u.inviterId = inviter == null ? null : inviter.userId;
        if ("0".equals(type)) {
            u.phone = State.digits(loginId);
            u.countryCode = State.digits(cc);
            u.nickName = "User " + u.phone.substring(Math.max(0, u.phone.length() - 4));
        } else {
            u.email = loginId.trim();
            u.nickName = u.email.substring(0, Math.max(1, u.email.indexOf('@')));
        }
        u.authUsers.add(new AuthUser(type, "0".equals(type) ? "+" + u.countryCode + " " + u.phone : u.email, ""));
        s.users.put(u.userId, u);
        return u;
    }

    private Object signIn(User u, boolean created) {
        u.token = s.token();
        u.newUser = created ? 1 : 0;
        return s.userJson(u);
    }

    /** {list:[{key, value}]}: each key sets the field of that name; unknown keys are kept and sent back in UserInfo. */
    private Object update(Req q) throws IllegalAccessException {
        User u = q.user();
        JsonElement list = q.body().get("list");
        if (list == null || !list.isJsonArray()) throw Req.bad("list is required");
        for (JsonElement e : list.getAsJsonArray()) {
            String key = State.s(e.getAsJsonObject(), "key"), value = State.s(e.getAsJsonObject(), "value");
            if (key == null || key.isBlank()) throw Req.bad("Each item needs a key");
            if (FIXED.contains(key)) throw Req.bad(key + " cannot be changed here");
            switch (key) {
                case "iconUrl" -> u.iconUrl = s.fileUrl(value);
                case "themeImage" -> u.themeImage = s.fileUrl(value);
                case "theme" -> {
                    u.theme = value;
                    // a suggested theme takes the place of the page's picture with its own image
                    if (!"0".equals(value)) u.themeImage = s.list("themes").asList().stream()
                            .flatMap(g -> g.getAsJsonObject().getAsJsonArray("children").asList().stream())
                            .filter(t -> value.equals(State.s(t.getAsJsonObject(), "themeId"))).findFirst()
                            .map(t -> State.s(t.getAsJsonObject(), "image")).orElseThrow(() -> Req.bad("Unknown theme: " + value));
                }
                case "currency" -> {
                    if (s.find("currencies", "value", value) == null) throw Req.bad("Unknown currency: " + value);
                    u.currency = value;
                    u.chargeCurrencySymbol = s.symbol(value);
                }
                case "pandaRegion" -> {
                    if (s.find("pandaRegions", "value", value) == null) throw Req.bad("Unknown region: " + value);
                    u.defaultPandaRegion = value;
                    u.needPandaRegion = "0";
                }
                case "code" -> { LinkRoutes.checkPageCode(s, value, u); u.pageCode = value; }
                default -> {
                    Field f = stringField(key);
                    if (f != null) f.set(u, value); else u.extra.put(key, value);
                }
            }
        }
        return null;
    }

    private static Field stringField(String name) {
        try {
            Field f = User.class.getDeclaredField(name);
            return f.getType() == String.class && !Modifier.isTransient(f.getModifiers()) ? f : null;
        } catch (NoSuchFieldException e) { return null; }
    }

    /** Binds a phone or e-mail (checks the code; 3314 when another account holds it) or a social account. */
    private Object externalAuth(Req q) {
        User u = q.user();
        String type = q.need("loginType"), loginId = q.need("loginId");
        AuthUser auth;
        if ("0".equals(type) || "5".equals(type)) {
            String cc = q.str("countryCode");
            if ("0".equals(type) && cc == null) throw Req.bad("countryCode is required");
            s.checkCode(q.need("verifyCode"));
            User holder = s.findByLogin(type, loginId, cc);
            if (holder != null && holder != u) throw new ApiError("3314", "This account is already bound to another user");
            if ("0".equals(type)) { u.phone = State.digits(loginId); u.countryCode = State.digits(cc); }
            else {
                u.email = loginId.trim();
                String password = q.str("password");
                if (password != null) u.password = password;
            }
            auth = new AuthUser(type, "0".equals(type) ? "+" + u.countryCode + " " + u.phone : u.email, "");
        } else if (PROVIDERS.containsKey(type)) {
            auth = new AuthUser(type, PROVIDERS.get(type) + " user " + Integer.toHexString(loginId.hashCode()), "");
        } else throw Req.bad("Unknown loginType: " + type);
        u.authUsers.removeIf(a -> a.loginType().equals(type));
        u.authUsers.add(auth);
        return auth;
    }

    private Object statistics(Req q) {
        User u = q.user();
        long clicks = u.links.stream().mapToLong(l -> l.clicks.size()).sum();
        return Router.obj("linkCount", u.links.size(), "viewCount", u.pageViews.size(), "clickCount", clicks,
                "campaignCount", u.applications.size(), "agreementCount", u.agreements.size(),
                "paymentCount", u.payments.size(), "withdrawCount", u.withdrawals.size());
    }
}
