// Stand-in for the app's backend, for tests and local runs: the task square under campaign/ and
// task/ (list, filters, apply, bid, check) and the agreements under sign/ and notice/.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Router.ApiError;
import standin.State.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class TaskRoutes {
    /** status "1" applied, "2" bid sent, "3" sent for checking. */
    static final class Application {
        String campaignId, status = "1", createTime;
        transient JsonObject bid;
    }

    /** status "4" waiting for the creator's identity, "1" signed; completedIdentify 1 once signed. */
    static final class Agreement {
        String id, content, status = "4", merchantId, merchantName, contractCode, templateId, createTime, signTime;
        int completedIdentify;
        transient JsonObject identity;
    }

    private final State s;
    private final List<JsonObject> campaigns = new ArrayList<>();

    TaskRoutes(State s) {
        this.s = s;
        for (JsonElement e : s.list("campaigns")) campaigns.add(e.getAsJsonObject());
    }

    void register(Router r) {
        r.get("campaign/list", this::list);
        r.get("campaign/mine", q -> {
            User u = q.user();
            List<JsonObject> mine = u.applications.values().stream().filter(a -> q.q("status") == null || q.q("status").equals(a.status))
                    .sorted(Comparator.comparing((Application a) -> Long.parseLong(a.createTime)).reversed())
                    .map(a -> view(campaign(a.campaignId), u)).collect(Collectors.toList());
            return Router.page(mine, q.qInt("page", 1), q.qInt("pageSize", 20));
        });
        r.get("campaign/{id}", q -> view(campaign(q.path("id")), q.userOrNull()));
        r.post("campaign/{id}/apply", this::apply);
        r.post("task/{id}/bid", q -> {
            Application a = application(q.user(), q.path("id"));
            if ("3".equals(a.status)) throw new ApiError("4009", "This task was already sent for checking");
            a.bid = q.body().deepCopy();
            a.status = "2";
            return null;
        });
        r.post("task/{id}/check", q -> {
            Application a = application(q.user(), q.path("id"));
            if ("3".equals(a.status)) throw new ApiError("4009", "This task was already sent for checking");
            a.status = "3";
            return null;
        });
        r.get("sign/list", q -> Router.page(q.user().agreements.stream().filter(a -> q.q("status") == null || q.q("status").equals(a.status))
                .sorted(Comparator.comparing((Agreement a) -> Long.parseLong(a.createTime)).reversed()).collect(Collectors.toList()),
                q.qInt("page", 1), q.qInt("pageSize", 20)));
        r.get("sign/{id}", q -> {
            User u = q.user();
            Agreement a = u.agreements.stream().filter(x -> x.id.equals(q.path("id"))).findFirst()
                    .orElseThrow(() -> new ApiError("4004", "No such agreement: " + q.path("id")));
            JsonObject o = Router.tree(a);
            JsonObject who = a.identity != null ? a.identity : Router.obj("firstName", u.firstName, "lastName", u.lastName);
            o.addProperty("contractContent", contractText(a.merchantName != null ? a.merchantName : a.content, who));
            return o;
        });
        r.post("sign/contract", q -> {
            JsonObject m = merchant(q.need("merchantId"));
            q.need("firstName"); q.need("lastName");
            return Router.obj("contractCode", q.str("contractCode", State.s(m, "contractCode")), "merchantId", State.s(m, "merchantId"),
                    "merchantName", State.s(m, "merchantName"), "content", contractText(State.s(m, "merchantName"), q.body()));
        });
        r.post("sign/submit", q -> sign(q, false));
        r.post("sign/merchant", q -> sign(q, true));
        r.post("sign/merchant/v2", q -> sign(q, true));
        r.get("notice/read-status", q -> {
            User u = q.user();
            return Router.obj("agreementUnread", u.agreementUnread,
                    "letterUnread", u.conversations.values().stream().filter(c -> "0".equals(c.haveRead)).count());
        });
    }

    private JsonObject campaign(String id) {
        return campaigns.stream().filter(c -> id.equals(State.s(c, "id"))).findFirst()
                .orElseThrow(() -> new ApiError("4004", "No such campaign: " + id));
    }

    private JsonObject merchant(String merchantId) {
        JsonObject m = s.find("merchants", "merchantId", merchantId);
        if (m == null) throw new ApiError("4004", "No such merchant: " + merchantId);
        return m;
    }

    private static Application application(User u, String campaignId) {
        Application a = u.applications.get(campaignId);
        if (a == null) throw new ApiError("4004", "Apply for this campaign first");
        return a;
    }

    /** A campaign as the app reads it, with the user's application status ("0" = not applied). */
    private static JsonObject view(JsonObject c, User u) {
        JsonObject o = c.deepCopy();
        Application a = u == null ? null : u.applications.get(State.s(c, "id"));
        o.addProperty("applyStatus", a == null ? "0" : a.status);
        return o;
    }

    /** Filters: type, category, country (code or name), currency, minPrice..maxPrice; sort 1 newest, 2 price high-low, 3 price low-high, 4 most applied. */
    private Object list(Req q) {
        String type = q.q("type"), category = q.q("category"), country = q.q("country"), currency = q.q("currency");
        BigDecimal min = q.q("minPrice") == null ? null : new BigDecimal(q.qInt("minPrice", 0)),
                max = q.q("maxPrice") == null ? null : new BigDecimal(q.qInt("maxPrice", 0));
        List<JsonObject> out = campaigns.stream().filter(c -> type == null || type.equals(State.s(c, "type")))
                .filter(c -> category == null || category.equals(State.s(c, "category")))
                .filter(c -> currency == null || currency.equalsIgnoreCase(State.s(c, "currency")))
                .filter(c -> country == null || c.getAsJsonArray("supportCountry").asList().stream().anyMatch(x ->
                        country.equalsIgnoreCase(State.s(x.getAsJsonObject(), "code")) || country.equalsIgnoreCase(State.s(x.getAsJsonObject(), "name"))))
                .filter(c -> min == null || price(c).compareTo(min) >= 0)
                .filter(c -> max == null || price(c).compareTo(max) <= 0)
                .collect(Collectors.toList());
        Comparator<JsonObject> order = switch (q.qInt("sort", 0)) {
            case 1 -> Comparator.comparing((JsonObject c) -> Long.parseLong(State.s(c, "publishTime"))).reversed();
            case 2 -> Comparator.comparing(TaskRoutes::price).reversed();
            case 3 -> Comparator.comparing(TaskRoutes::price);
            case 4 -> Comparator.comparing((JsonObject c) -> c.get("applyCount").getAsInt()).reversed();
            default -> null;
        };
        if (order != null) out.sort(order);
        User u = q.userOrNull();
        return Router.page(out.stream().map(c -> view(c, u)).collect(Collectors.toList()), q.qInt("page", 1), q.qInt("pageSize", 20));
    }

    private static BigDecimal price(JsonObject c) { return new BigDecimal(State.s(c, "amount")); }

    /** applyCount + 1, an application, and an agreement to sign when the merchant has a contract. */
    private Object apply(Req q) {
        User u = q.user();
        JsonObject c = campaign(q.path("id"));
        String id = State.s(c, "id");
        if (u.applications.containsKey(id)) throw new ApiError("4009", "You already applied for this campaign");
        Application a = new Application();
        a.campaignId = id;
        a.createTime = State.now();
        u.applications.put(id, a);
        c.addProperty("applyCount", c.get("applyCount").getAsInt() + 1);
        JsonObject m = merchant(State.s(c, "merchantId"));
        if (State.s(m, "contractCode") != null && u.agreements.stream().noneMatch(x -> State.s(m, "merchantId").equals(x.merchantId))) {
            Agreement g = agreement(u, "Cooperation agreement with " + State.s(m, "merchantName"));
            g.merchantId = State.s(m, "merchantId");
            g.merchantName = State.s(m, "merchantName");
            g.contractCode = State.s(m, "contractCode");
            s.notice(u, "You applied for \"" + State.s(c, "name") + "\". Please sign the agreement with " + g.merchantName + ".");
        } else s.notice(u, "You applied for \"" + State.s(c, "name") + "\".");
        return null;
    }

    private Agreement agreement(User u, String content) {
        Agreement g = new Agreement();
        g.id = s.nextId();
        g.content = content;
        g.createTime = State.now();
        u.agreements.add(g);
        u.agreementUnread = 1;
        return g;
    }

    /**
     * sign/submit {id (agreement or template id), firstName, lastName, identifyType, identify, city, email};
     * sign/merchant(/v2) {id (merchantId), firstName, lastName, identify, countryCode, email}.
     */
    private Object sign(Req q, boolean merchant) {
        User u = q.user();
        String id = q.need("id"), first = q.need("firstName"), last = q.need("lastName"), email = q.str("email");
        if (email != null && !email.contains("@")) throw Req.bad("The e-mail address is not valid");
        String idType = q.str("identifyType");
        if (idType != null && !idType.equals("1") && !idType.equals("2")) throw Req.bad("identifyType is \"1\" ID card or \"2\" passport");
        Agreement g = u.agreements.stream().filter(a -> merchant ? id.equals(a.merchantId) : id.equals(a.id) || id.equals(a.templateId))
                .min(Comparator.comparing((Agreement a) -> a.status.equals("4") ? 0 : 1)).orElse(null);
        if (g == null) {
            if (merchant) {
                JsonObject m = merchant(id);
                g = agreement(u, "Cooperation agreement with " + State.s(m, "merchantName"));
                g.merchantId = id;
                g.merchantName = State.s(m, "merchantName");
                g.contractCode = State.s(m, "contractCode");
            } else {
                JsonObject t = LinkRoutes.template(s, id);
                if (t == null) throw new ApiError("4004", "No such agreement: " + id);
                g = agreement(u, "Agreement for " + State.s(t, "title"));
                g.templateId = id;
            }
        }
        if ("1".equals(g.status)) throw new ApiError("4009", "This agreement is already signed");
        g.identity = q.body().deepCopy();
        g.status = "1";
        g.completedIdentify = 1;
        g.signTime = State.now();
        u.contract = "0";
        if (u.firstName == null) u.firstName = first;
        if (u.lastName == null) u.lastName = last;
        u.agreementUnread = 0;
        s.notice(u, "You signed: " + g.content + ".");
        return null;
    }

    private static String contractText(String party, JsonObject who) {
        String name = (State.s(who, "firstName") == null ? "" : State.s(who, "firstName")) + " " + (State.s(who, "lastName") == null ? "" : State.s(who, "lastName"));
        return "<h3>Cooperation agreement</h3><p>Between " + party + " and " + name.trim() + (State.s(who, "identify") == null ? "" : " (ID " + State.s(who, "identify") + ")")
                + ".</p><p>The creator promotes the party's offers on their link page and is paid the commission shown for each completed order, registration or KYC.</p>";
    }
}
