// Stand-in for the app's backend, for tests and local runs: earnings and payouts under charge/,
// withdraw/, balance/ and invoice/. Money comes in through standin/charge (and goes back through
// standin/refund): they stand in for the merchants' side, which the app never calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.PaymentRoutes.Payment;
import standin.Router.ApiError;
import standin.State.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class MoneyRoutes {
    /** A merchant transaction (charge-flow event): type "1" order, "2" registration, "3" KYC; status "1" paid, "2" pending, "0" cancelled. */
    static final class Charge {
        String id, type, status, amount, currency, merchantId, merchantName, merchantIconUrl, createTime;
        int source; // income kind shown in the insights: 1 personal, 4 rewards, 5 experience
    }

    /** A balance statement: type "1" withdrawal, "2" business, "3" refund; direction "1" in, "0" out. */
    static final class Bill {
        String statementId, type, direction, amount, currency, currencySymbol, balance, createTime, remark, iconUrl,
                refund = "0", externalId, refundRemark;
    }

    static final class Withdrawal {
        String withdrawId, amount, currency, fee, feeCurrency, rate, targetCurrency, receiveAmount, paymentId,
                accountNumber, bankName, paymentProvider, state = "0", createTime, processTime, saveOpen;
        transient List<String> invoiceIds = new ArrayList<>();
    }

    /** status as the app reads it: "6" pending (waiting for the creator's signature), "1" paid (signed with the withdrawal that carried it). */
    static final class Invoice {
        String invoiceId, status = "6", merchantName, merchantIconUrl, merchantCompany, merchantAddress, country, registration,
                amount, currency, currencySymbol, createTime, completedTime = "", issuedTime, paidTime, signDownload, userName,
                description, paymentProvider, accountNumber, contractName, contractDescription;
        transient String chargeId;
    }

    private static final Map<String, String> KIND = Map.of("1", "Order", "2", "Registration", "3", "KYC");
    private final State s;

    MoneyRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.get("charge/currency", q -> selectable("currencies", q.user().currency));
        r.get("charge/panda-region", q -> selectable("pandaRegions", q.user().defaultPandaRegion));
        r.get("charge/panda-external", q -> {
            User u = q.user();
            return Router.obj("region", u.defaultPandaRegion, "regionName", State.s(s.find("pandaRegions", "value", String.valueOf(u.defaultPandaRegion)), "extendContent"),
                    "currency", s.currencyOf(u), "needPandaRegion", u.needPandaRegion);
        });
        r.get("charge/account", q -> account(q.user(), s.currencyOf(q.user())));
        r.get("charge/currency-account", q -> {
            User u = q.user();
            List<String> held = new ArrayList<>(u.balances.keySet());
            if (!held.contains(s.currencyOf(u))) held.add(0, s.currencyOf(u));
            return held.stream().map(c -> account(u, c)).collect(Collectors.toList());
        });
        r.get("charge/account/list", q -> s.list("currencies").asList().stream()
                .map(c -> account(q.user(), State.s(c.getAsJsonObject(), "value"))).collect(Collectors.toList()));
        r.get("charge/transaction/amount", this::transactionAmount);
        r.get("charge/transaction/list", this::transactionList);
        r.get("charge/salary", q -> Router.page(q.user().withdrawals.stream().filter(w -> !"0".equals(w.state))
                .sorted(Comparator.comparing((Withdrawal w) -> Long.parseLong(w.processTime)).reversed())
                .map(w -> Router.obj("withdrawId", w.withdrawId, "processTime", w.processTime, "name", w.bankName,
                        "last4", w.accountNumber.replaceAll("[^0-9A-Za-z]", ""), "amount", w.receiveAmount, "currency", w.targetCurrency,
                        "currencySymbol", s.symbol(w.targetCurrency), "status", w.state))
                .collect(Collectors.toList()), q.qInt("page", 1), q.qInt("pageSize", 20)));
        r.get("charge/flow/count", q -> {
            List<Charge> in = window(q);
            return Router.obj("orderCount", count(in, "1"), "registerCount", count(in, "2"), "kycCount", count(in, "3"));
        });
        r.get("charge/flow/daily", this::daily);
        r.get("charge/flow/type", this::byKind);
        r.get("withdraw/fee", q -> {
            String source = q.needQ("sourceCurrency");
            return Router.obj("sourceCurrency", source, "targetCurrency", q.needQ("targetCurrency"), "targetCountry", q.q("targetCountry"),
                    "feeRate", new BigDecimal(State.s(s.data.getAsJsonObject("withdrawFee"), "rate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%",
                    "minFee", State.fmt(minFee(source)), "feeCurrency", source);
        });
        r.get("withdraw/rate", q -> {
            String source = q.needQ("sourceCurrency"), target = q.needQ("targetCurrency");
            BigDecimal amount = State.money(q.needQ("amount"), "amount"), fee = fee(amount, source);
            return Router.obj("amount", State.fmt(amount), "sourceCurrency", source, "targetCurrency", target,
                    "targetCountryCode", q.q("targetCountryCode"), "rate", rate(source, target).toPlainString(),
                    "fee", State.fmt(fee), "feeCurrency", source, "receiveAmount", State.fmt(convert(amount.subtract(fee), source, target)));
        });
        r.post("withdraw/create", this::withdrawCreate);
        r.post("withdraw/{withdrawId}/submit", this::withdrawSubmit);
        r.get("balance/bill/list", q -> {
            long before = q.qTime("startTime", System.currentTimeMillis());
            return Router.page(q.user().bills.stream().filter(b -> Long.parseLong(b.createTime) <= before)
                    .sorted(Comparator.comparing((Bill b) -> Long.parseLong(b.createTime)).reversed()).collect(Collectors.toList()),
                    q.qInt("page", 1), 20);
        });
        r.get("balance/bill/detail", q -> bill(q.user(), q.needQ("statementId")));
        r.get("invoice/list", q -> {
            List<Invoice> all = new ArrayList<>(q.user().invoices);
            all.sort(Comparator.comparing((Invoice i) -> Long.parseLong(i.createTime)).reversed());
            return Router.page(all, q.qInt("page", 1), q.qInt("pageSize", 20));
        });
        r.post("standin/charge", this::charge);
        r.post("standin/refund", this::refund);
    }

    // ---- accounts and rates ----
    private JsonArray selectable(String list, String chosen) {
        JsonArray out = s.list(list);
        for (JsonElement e : out) e.getAsJsonObject().addProperty("select", State.s(e.getAsJsonObject(), "value").equals(chosen));
        return out;
    }

    private JsonObject account(User u, String currency) {
        BigDecimal pending = sum(u.charges.stream().filter(c -> "2".equals(c.status) && c.currency.equals(currency)).toList());
        return Router.obj("currency", currency, "currencySymbol", s.symbol(currency), "balance", State.fmt(s.balance(u, currency)),
                "pendingAmount", State.fmt(pending));
    }

    private BigDecimal rateOf(String currency) {
        String v = State.s(s.data.getAsJsonObject("rates"), currency);
        if (v == null) throw Req.bad("Unknown currency: " + currency);
        return new BigDecimal(v);
    }
    private BigDecimal rate(String from, String to) { return rateOf(to).divide(rateOf(from), 6, RoundingMode.HALF_UP).stripTrailingZeros(); }
    private BigDecimal convert(BigDecimal amount, String from, String to) { return amount.multiply(rate(from, to)).setScale(2, RoundingMode.HALF_UP); }
    private BigDecimal minFee(String currency) { return convert(new BigDecimal(State.s(s.data.getAsJsonObject("withdrawFee"), "minUsd")), "USD", currency); }
    private BigDecimal fee(BigDecimal amount, String currency) {
        BigDecimal byRate = amount.multiply(new BigDecimal(State.s(s.data.getAsJsonObject("withdrawFee"), "rate"))).setScale(2, RoundingMode.HALF_UP);
        return byRate.max(minFee(currency));
    }

    private static BigDecimal sum(List<Charge> charges) { return charges.stream().map(c -> new BigDecimal(c.amount)).reduce(BigDecimal.ZERO, BigDecimal::add); }

    // ---- transactions and charge flows ----
    private List<Charge> charges(User u, String merchantId, String currency, Integer days, long before) {
        long since = days == null || days <= 0 ? 0 : System.currentTimeMillis() - days * 86_400_000L;
        Predicate<Charge> keep = c -> (merchantId == null || merchantId.equals(c.merchantId)) && (currency == null || currency.equals(c.currency))
                && Long.parseLong(c.createTime) >= since && Long.parseLong(c.createTime) <= before;
        return u.charges.stream().filter(keep).sorted(Comparator.comparing((Charge c) -> Long.parseLong(c.createTime)).reversed()).collect(Collectors.toList());
    }

    private Object transactionAmount(Req q) {
        User u = q.user();
        String currency = q.q("currency", s.currencyOf(u));
        List<Charge> in = charges(u, q.q("merchantId"), currency, q.q("days") == null ? null : q.qInt("days", 0), Long.MAX_VALUE);
        return Router.obj("amount", State.fmt(sum(in.stream().filter(c -> "1".equals(c.status)).toList())),
                "pendingAmount", State.fmt(sum(in.stream().filter(c -> "2".equals(c.status)).toList())),
                "count", in.size(), "currency", currency, "currencySymbol", s.symbol(currency));
    }

    private Object transactionList(Req q) {
        User u = q.user();
        return Router.page(charges(u, q.q("merchantId"), q.q("currency"), q.q("days") == null ? null : q.qInt("days", 0),
                q.qTime("startTime", System.currentTimeMillis())), q.qInt("page", 1), 20);
    }

    /** Charges in [startTime, endTime] (ms), cancelled ones left out. */
    private List<Charge> window(Req q) {
        long start = q.qTime("startTime", 0), end = q.qTime("endTime", System.currentTimeMillis());
        if (start == 0 && q.q("startTime") == null) throw Req.bad("startTime is required");
        return q.user().charges.stream().filter(c -> !"0".equals(c.status)
                && Long.parseLong(c.createTime) >= start && Long.parseLong(c.createTime) <= end).collect(Collectors.toList());
    }

    private static String count(List<Charge> in, String type) { return String.valueOf(in.stream().filter(c -> c.type.equals(type)).count()); }

    /** {count, time:"yyyy-MM-dd"} for every day of the window, for charge type "1", "2" or "3". */
    private Object daily(Req q) {
        String type = q.needQ("type");
        ZoneId zone = ZoneId.systemDefault();
        LocalDate first = day(q.qTime("startTime", 0), zone), last = day(q.qTime("endTime", System.currentTimeMillis()), zone);
        if (first.plusDays(1000).isBefore(last)) throw Req.bad("The window is longer than 1000 days");
        Map<LocalDate, Integer> counts = new LinkedHashMap<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) counts.put(d, 0);
        for (Charge c : window(q)) if (c.type.equals(type)) counts.computeIfPresent(day(Long.parseLong(c.createTime), zone), (d, n) -> n + 1);
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((d, n) -> out.add(Router.obj("count", n, "time", d.toString())));
        return out;
    }

    private static LocalDate day(long ms, ZoneId zone) { return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate(); }

    /** A row per income kind present in the window: counts and the estimate in the user's currency. */
    private Object byKind(Req q) {
        User u = q.user();
        String currency = s.currencyOf(u);
        Map<Integer, List<Charge>> bySource = window(q).stream().collect(Collectors.groupingBy(c -> c.source, java.util.TreeMap::new, Collectors.toList()));
        List<JsonObject> out = new ArrayList<>();
        bySource.forEach((source, in) -> out.add(Router.obj("type", source, "orderCount", count(in, "1"), "registerCount", count(in, "2"),
                "kycCount", count(in, "3"), "estimateChargeAmount", State.fmt(in.stream().map(c -> convert(new BigDecimal(c.amount), c.currency, currency))
                        .reduce(BigDecimal.ZERO, BigDecimal::add)), "estimateChargeCurrencySymbol", s.symbol(currency))));
        return out;
    }

    // ---- withdrawals ----
    /** {amount, currency?, paymentId?, targetCurrency?}: defaults are the user's currency and default account. */
    private Object withdrawCreate(Req q) {
        User u = q.user();
        Withdrawal w = new Withdrawal();
        BigDecimal amount = State.money(q.need("amount"), "amount");
        w.currency = q.str("currency", q.str("sourceCurrency", s.currencyOf(u)));
        String paymentId = q.str("paymentId");
        Payment p = paymentId != null ? PaymentRoutes.find(u, paymentId)
                : u.payments.stream().filter(x -> x.defaultPayment == 1).findFirst().orElseThrow(() -> Req.bad("Add a payment account first"));
        if (!"1".equals(p.status)) throw Req.bad("This payment account cannot receive money");
        if (s.balance(u, w.currency).compareTo(amount) < 0) throw new ApiError("4100", "The balance is not enough");
        BigDecimal fee = fee(amount, w.currency);
        if (fee.compareTo(amount) >= 0) throw Req.bad("The amount does not cover the fee of " + State.fmt(fee));
        w.withdrawId = s.nextId();
        w.amount = State.fmt(amount);
        w.fee = State.fmt(fee);
        w.feeCurrency = w.currency;
        w.targetCurrency = q.str("targetCurrency", p.currency);
        w.rate = rate(w.currency, w.targetCurrency).toPlainString();
        w.receiveAmount = State.fmt(convert(amount.subtract(fee), w.currency, w.targetCurrency));
        w.paymentId = p.id;
        w.accountNumber = p.accountNumber;
        w.bankName = p.bankName;
        w.paymentProvider = p.paymentProvider;
        w.createTime = State.now();
        List<Invoice> unsigned = u.invoices.stream().filter(i -> "6".equals(i.status) && i.currency.equals(w.currency)).toList();
        unsigned.forEach(i -> w.invoiceIds.add(i.invoiceId));
        u.withdrawals.add(w);
        JsonObject o = Router.tree(w);
        o.add("invoices", Router.GSON.toJsonTree(unsigned));
        return o;
    }

    /** Deducts the balance and adds the bill. Invoices waiting for a signature need an uploaded fileId in the body (any key, e.g. fileId); saveOpen is kept. */
    private Object withdrawSubmit(Req q) {
        User u = q.user();
        Withdrawal w = u.withdrawals.stream().filter(x -> x.withdrawId.equals(q.path("withdrawId"))).findFirst()
                .orElseThrow(() -> new ApiError("4004", "No such withdrawal: " + q.path("withdrawId")));
        if (!"0".equals(w.state)) throw new ApiError("4009", "This withdrawal was already submitted");
        Payment p = PaymentRoutes.find(u, w.paymentId);
        BigDecimal amount = new BigDecimal(w.amount);
        if (s.balance(u, w.currency).compareTo(amount) < 0) throw new ApiError("4100", "The balance is not enough");
        State.StoredFile signature = q.body().entrySet().stream().map(e -> e.getValue().isJsonPrimitive() ? s.files.get(e.getValue().getAsString()) : null)
                .filter(f -> f != null).findFirst().orElse(null);
        List<Invoice> invoices = u.invoices.stream().filter(i -> w.invoiceIds.contains(i.invoiceId) && "6".equals(i.status)).toList();
        if (!invoices.isEmpty() && signature == null) throw Req.bad("Sign the invoices first");
        for (Invoice i : invoices) {
            i.status = "1";
            i.signDownload = signature.url();
            i.issuedTime = State.now();
            i.completedTime = i.issuedTime;
            i.paymentProvider = p.paymentProvider;
            i.accountNumber = p.accountNumber;
            i.userName = p.userName;
        }
        Bill b = addBill(u, "1", "0", amount, w.currency, "Withdrawal to " + p.bankName + " " + p.accountNumber, w.withdrawId);
        b.iconUrl = p.iconUrl;
        w.state = "1";
        w.saveOpen = q.str("saveOpen"); // "1" keeps the signature, "0" does not
        w.processTime = State.now();
        s.notice(u, "Your withdrawal of " + s.symbol(w.currency) + w.amount + " to " + p.bankName + " " + p.accountNumber + " was submitted.");
        return w;
    }

    private Bill bill(User u, String statementId) {
        return u.bills.stream().filter(b -> b.statementId.equals(statementId)).findFirst()
                .orElseThrow(() -> new ApiError("4004", "No such statement: " + statementId));
    }

    private Bill addBill(User u, String type, String direction, BigDecimal amount, String currency, String remark, String externalId) {
        BigDecimal balance = s.balance(u, currency).add("1".equals(direction) ? amount : amount.negate());
        u.balances.put(currency, balance);
        Bill b = new Bill();
        b.statementId = s.nextId();
        b.type = type;
        b.direction = direction;
        b.amount = State.fmt(amount);
        b.currency = currency;
        b.currencySymbol = s.symbol(currency);
        b.balance = State.fmt(balance);
        b.createTime = State.now();
        b.remark = remark;
        b.externalId = externalId;
        u.bills.add(b);
        return b;
    }

    // ---- the merchants' side ----
    /** {userId?, type "1"|"2"|"3", amount, currency?, merchantId?, source? 1|4|5, status? "1" paid | "2" pending}. */
    private Object charge(Req q) {
        User u = q.str("userId") != null ? s.live(q.str("userId")) : q.user();
        Charge c = new Charge();
        c.type = q.need("type");
        if (!KIND.containsKey(c.type)) throw Req.bad("type is \"1\" order, \"2\" registration or \"3\" KYC");
        c.status = q.str("status", "1");
        if (!"1".equals(c.status) && !"2".equals(c.status)) throw Req.bad("status is \"1\" paid or \"2\" pending");
        c.source = Integer.parseInt(q.str("source", "1"));
        if (c.source != 1 && c.source != 4 && c.source != 5) throw Req.bad("source is 1, 4 or 5");
        BigDecimal amount = State.money(q.need("amount"), "amount");
        c.amount = State.fmt(amount);
        c.currency = q.str("currency", s.currencyOf(u));
        rateOf(c.currency);
        JsonObject m = q.str("merchantId") == null ? s.list("merchants").get(0).getAsJsonObject() : s.find("merchants", "merchantId", q.str("merchantId"));
        if (m == null) throw new ApiError("4004", "No such merchant: " + q.str("merchantId"));
        c.merchantId = State.s(m, "merchantId");
        c.merchantName = State.s(m, "merchantName");
        c.merchantIconUrl = State.s(m, "merchantIconUrl");
        c.id = s.nextId();
        c.createTime = State.now();
        u.charges.add(c);
        if ("1".equals(c.status)) {
            addBill(u, "2", "1", amount, c.currency, KIND.get(c.type) + " from " + c.merchantName, c.id).iconUrl = c.merchantIconUrl;
            Invoice i = new Invoice();
            i.invoiceId = s.nextId();
            i.chargeId = c.id;
            i.merchantName = c.merchantName;
            i.merchantIconUrl = c.merchantIconUrl;
            i.merchantCompany = State.s(m, "merchantCompany");
            i.merchantAddress = State.s(m, "merchantAddress");
            i.country = State.s(m, "country");
            i.registration = State.s(m, "registration");
            i.contractName = State.s(m, "contractName");
            i.contractDescription = State.s(m, "contractDescription");
            i.amount = c.amount;
            i.currency = c.currency;
            i.currencySymbol = s.symbol(c.currency);
            i.createTime = c.createTime;
            i.description = KIND.get(c.type) + " commission";
            u.invoices.add(i);
        }
        return c;
    }

    /** {userId?, statementId, remark?}: refunds a business bill: a refund bill, the charge cancelled, its unsigned invoice dropped. */
    private Object refund(Req q) {
        User u = q.str("userId") != null ? s.live(q.str("userId")) : q.user();
        Bill original = bill(u, q.need("statementId"));
        if (!"2".equals(original.type) || "1".equals(original.refund)) throw Req.bad("Only a business statement not yet refunded can be refunded");
        BigDecimal amount = new BigDecimal(original.amount);
        if (s.balance(u, original.currency).compareTo(amount) < 0) throw new ApiError("4100", "The balance is not enough");
        original.refund = "1";
        original.refundRemark = q.str("remark", "Refunded by the merchant");
        Bill b = addBill(u, "3", "0", amount, original.currency, "Refund: " + original.remark, original.externalId);
        b.iconUrl = original.iconUrl;
        b.refundRemark = original.refundRemark;
        u.charges.stream().filter(c -> c.id.equals(original.externalId)).forEach(c -> c.status = "0");
        u.invoices.removeIf(i -> original.externalId.equals(i.chargeId) && "6".equals(i.status));
        return b;
    }
}
