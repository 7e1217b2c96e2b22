// Stand-in for the app's backend, for tests and local runs: payout accounts under payment/
// (countries, account types, banks, branches, region addresses, add/default/delete/list).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Router.ApiError;
import standin.State.User;

import java.util.stream.Collectors;
import java.util.stream.Stream;

final class PaymentRoutes {
    /** One payout account; accountNumber is masked, the full number stays on the server. */
    static final class Payment {
        String id, bankId, bankName, iconUrl, backgroundImage, accountNumber, userName, firstName, middleName, lastName,
                paymentType, paymentProvider, countryCode, currency, regionIconUrl, extendCode, street, address, status = "1", createTime;
        int defaultPayment;
        transient String fullNumber;

        String last4() { return fullNumber.substring(Math.max(0, fullNumber.length() - 4)); }
    }

    private final State s;

    PaymentRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.get("payment/country", q -> s.list("countries"));
        r.get("payment/type", q -> types(q.needQ("countryCode")));
        r.get("payment/bank/list", q -> CommonRoutes.filter(s.list("banks"), "countryCode", q.needQ("countryCode")));
        r.get("payment/bank/branch/list", q -> CommonRoutes.filter(s.list("branches"), "bankId", q.needQ("bankId")));
        r.get("payment/region", this::regions);
        r.get("payment/list", q -> q.user().payments.stream()
                .filter(p -> q.q("status") == null || q.q("status").equals(p.status)).collect(Collectors.toList()));
        r.post("payment/add", this::add);
        r.post("payment/{id}/default", q -> {
            User u = q.user();
            Payment p = find(u, q.path("id"));
            if (!"1".equals(p.status)) throw Req.bad("This account cannot be the default");
            u.payments.forEach(x -> x.defaultPayment = x == p ? 1 : 0);
            return null;
        });
        r.post("payment/{id}/delete", q -> {
            User u = q.user();
            Payment p = find(u, q.path("id"));
            u.payments.remove(p);
            // the newest account that can take payouts becomes the default
            if (p.defaultPayment == 1) u.payments.stream().filter(x -> "1".equals(x.status)).reduce((a, b) -> b).ifPresent(x -> x.defaultPayment = 1);
            return null;
        });
    }

    static Payment find(User u, String id) {
        return u.payments.stream().filter(p -> p.id.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError("4004", "No such payment account: " + id));
    }

    /** Types that name this country, plus the ones that name none. */
    private JsonArray types(String countryCode) { return CommonRoutes.filter(s.list("paymentTypes"), "countryCode", countryCode); }

    private Object regions(Req q) {
        String cc = q.needQ("countryCode"), post = q.q("postCode");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("regions")) {
            JsonObject o = e.getAsJsonObject();
            if (cc.equalsIgnoreCase(State.s(o, "countryCode")) && (post == null || State.s(o, "postCode").startsWith(post))) out.add(o);
        }
        return out;
    }

    /** {accountNumber, bankId, firstName?, middleName?, lastName, paymentType, countryCode, extendCode?, street?, address?}. */
    private Object add(Req q) {
        User u = q.user();
        Payment p = new Payment();
        p.countryCode = q.need("countryCode").toUpperCase();
        JsonObject country = s.find("countries", "countryCode", p.countryCode);
        if (country == null) throw Req.bad("Payouts to " + p.countryCode + " are not supported");
        p.paymentType = q.need("paymentType");
        JsonObject type = null;
        for (JsonElement e : types(p.countryCode)) if (p.paymentType.equals(State.s(e.getAsJsonObject(), "paymentType"))) type = e.getAsJsonObject();
        if (type == null) throw Req.bad("Unknown paymentType " + p.paymentType + " for " + p.countryCode);
        p.fullNumber = q.need("accountNumber").replace(" ", "");
        if (!p.fullNumber.matches("[A-Za-z0-9-]{4,40}")) throw Req.bad("The account number is not valid");
        p.lastName = q.need("lastName");
        p.firstName = q.str("firstName");
        p.middleName = q.str("middleName");
        JsonArray banks = CommonRoutes.filter(s.list("banks"), "countryCode", p.countryCode);
        p.bankId = q.str("bankId");
        if (banks.size() > 0 || p.bankId != null) {
            JsonObject bank = p.bankId == null ? null : s.find("banks", "id", p.bankId);
            if (bank == null || !p.countryCode.equalsIgnoreCase(State.s(bank, "countryCode"))) throw Req.bad("Choose a bank of " + p.countryCode);
            p.bankName = State.s(bank, "name");
            p.iconUrl = State.s(bank, "iconUrl");
            p.backgroundImage = State.s(bank, "backgroundImage");
            // a bank whose data says its accounts no longer take payouts gives an invalid account
            if (State.s(bank, "accountStatus") != null) p.status = State.s(bank, "accountStatus");
        } else p.bankName = State.s(type, "name");
        p.extendCode = q.str("extendCode");
        JsonArray branches = CommonRoutes.filter(s.list("branches"), "bankId", p.bankId == null ? "" : p.bankId);
        if (p.extendCode != null && p.bankId != null && branches.size() > 0
                && branches.asList().stream().noneMatch(b -> p.extendCode.equals(State.s(b.getAsJsonObject(), "code"))))
            throw Req.bad("Unknown branch code " + p.extendCode);
        if (u.payments.stream().anyMatch(x -> x.countryCode.equals(p.countryCode) && x.fullNumber.equals(p.fullNumber)
                && String.valueOf(x.bankId).equals(String.valueOf(p.bankId))))
            throw new ApiError("4009", "This account is already added");
        p.street = q.str("street");
        p.address = q.str("address");
        p.id = s.nextId();
        p.createTime = State.now();
        p.accountNumber = "**** " + p.last4();
        p.userName = Stream.of(p.firstName, p.middleName, p.lastName).filter(x -> x != null).collect(Collectors.joining(" "));
        p.paymentProvider = State.s(type, "name");
        p.currency = State.s(country, "currency");
        p.regionIconUrl = State.s(country, "iconUrl");
        p.defaultPayment = u.payments.stream().anyMatch(x -> x.defaultPayment == 1) ? 0 : 1;
        u.payments.add(p);
        return Router.obj("id", p.id);
    }
}
