// Stand-in for the app's backend, for tests and local runs: the link page under link/ (links,
// order, link-page name, themes, templates, providers, traffic analysis) and the public page p/
// whose visits and clicks feed the analysis.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Router.ApiError;
import standin.State.User;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LinkRoutes {
    static final class Link {
        String linkId, url, title, status, thumbnail, templateId, createTime;
        int sort, render; // render: the template's (3 a provider link)
        transient List<Long> clicks = new ArrayList<>();
    }

    private final State s;

    LinkRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.post("link/create", this::create);
        r.post("link/{linkId}/edit", this::edit);
        r.post("link/{linkId}/delete", q -> { User u = q.user(); u.links.remove(link(u, q.path("linkId"))); return null; });
        r.get("link/name/check", q -> { checkPageCode(s, q.needQ("code"), q.userOrNull()); return null; });
        r.post("link/sort", this::sort);
        r.get("link/list", q -> links(q.user(), false));
        r.get("link/analysis", this::analysis);
        r.get("link/theme", q -> s.list("themes"));
        r.get("link/template", this::templates);
        r.get("link/page", q -> page(q.user()));
        r.get("link/provider", q -> s.list("providers"));
        // the public link page: a visit counts a view, opening a link counts a click
        r.get("p/{code}", q -> {
            User u = pageOwner(q.path("code"));
            u.pageViews.add(System.currentTimeMillis());
            JsonObject o = page(u);
            o.add("links", links(u, true));
            return o;
        });
        r.get("p/{code}/{linkId}", q -> {
            Link l = link(pageOwner(q.path("code")), q.path("linkId"));
            if (!"1".equals(l.status)) throw new ApiError("4004", "This link is hidden");
            l.clicks.add(System.currentTimeMillis());
            return Router.obj("url", l.url);
        });
    }

    /** A link-page name must be 2-30 letters, digits, '.', '_' or '-' and not be another user's. */
    static void checkPageCode(State s, String code, User self) {
        if (code == null || !code.matches("[A-Za-z0-9._-]{2,30}"))
            throw Req.bad("A link-page name has 2 to 30 letters, digits, '.', '_' or '-'");
        User holder = s.findByPageCode(code);
        if (holder != null && holder != self) throw new ApiError("4009", "This name is taken");
    }

    private User pageOwner(String code) {
        User u = s.findByPageCode(code);
        if (u == null) throw new ApiError("4004", "No such link page: " + code);
        return u;
    }

    private static Link link(User u, String linkId) {
        return u.links.stream().filter(l -> l.linkId.equals(linkId)).findFirst()
                .orElseThrow(() -> new ApiError("4004", "No such link: " + linkId));
    }

    private JsonArray links(User u, boolean visibleOnly) {
        JsonArray out = new JsonArray();
        u.links.stream().sorted(Comparator.comparingInt(l -> l.sort)).filter(l -> !visibleOnly || "1".equals(l.status)).forEach(l -> {
            JsonObject o = Router.tree(l);
            o.addProperty("clickCount", l.clicks.size());
            out.add(o);
        });
        return out;
    }

    private JsonObject page(User u) {
        return Router.obj("name", u.nickName, "code", u.pageCode, "iconUrl", u.iconUrl, "themeImage", u.themeImage,
                "url", u.pageCode == null ? null : s.baseUrl + "p/" + u.pageCode);
    }

    /** {url, title, status, thumbnail?, templateId}: a plain link ("0") needs a url; a template link needs its agreement when the template asks for one. */
    private Object create(Req q) {
        User u = q.user();
        Link l = new Link();
        l.templateId = q.str("templateId", "0");
        if (!"0".equals(l.templateId)) {
            JsonObject t = template(s, l.templateId);
            if (t == null) throw new ApiError("4004", "No such template: " + l.templateId);
            if (t.get("status").getAsInt() != 1) throw Req.bad("This template cannot be added now");
            if (signStatus(u, t) == 2) throw new ApiError("4003", "Sign the agreement for this template first");
            l.render = t.get("render").getAsInt();
        }
        l.url = "0".equals(l.templateId) ? q.need("url") : q.str("url");
        l.title = q.str("title", l.url);
        l.status = status(q.str("status", "1"));
        l.thumbnail = s.fileUrl(q.str("thumbnail"));
        l.linkId = s.nextId();
        l.createTime = State.now();
        l.sort = u.links.stream().mapToInt(x -> x.sort + 1).max().orElse(0);
        u.links.add(l);
        return l.linkId;
    }

    /** {url, title, status, thumbnail}: each key present is set; thumbnail "" clears it. */
    private Object edit(Req q) {
        Link l = link(q.user(), q.path("linkId"));
        if (q.body().has("url")) l.url = q.need("url");
        if (q.body().has("title")) l.title = q.raw("title");
        if (q.body().has("status")) l.status = status(q.need("status"));
        if (q.body().has("thumbnail")) l.thumbnail = q.raw("thumbnail") == null || q.raw("thumbnail").isEmpty() ? null : s.fileUrl(q.raw("thumbnail"));
        return null;
    }

    private static String status(String v) {
        if (!"0".equals(v) && !"1".equals(v)) throw Req.bad("status is \"1\" (shown) or \"0\" (hidden)");
        return v;
    }

    /** The body's first array gives the new order: linkIds, or objects with linkId/id; links left out keep their order after them. */
    private Object sort(Req q) {
        User u = q.user();
        JsonArray order = q.body().entrySet().stream().map(Map.Entry::getValue).filter(JsonElement::isJsonArray)
                .map(JsonElement::getAsJsonArray).findFirst().orElseThrow(() -> Req.bad("The body needs the list of linkIds"));
        List<Link> sorted = new ArrayList<>();
        for (JsonElement e : order) {
            String id = e.isJsonObject() ? (e.getAsJsonObject().has("linkId") ? State.s(e.getAsJsonObject(), "linkId") : State.s(e.getAsJsonObject(), "id")) : e.getAsString();
            Link l = link(u, id);
            if (!sorted.contains(l)) sorted.add(l);
        }
        u.links.stream().sorted(Comparator.comparingInt(l -> l.sort)).filter(l -> !sorted.contains(l)).forEach(sorted::add);
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).sort = i;
        return null;
    }

    /** Views and clicks of the last {@code days} days (0 = since sign-up) in the asked time zone, with a row per day. */
    private Object analysis(Req q) {
        User u = q.user();
        ZoneId zone;
        try { zone = ZoneId.of(q.q("zone", "UTC")); } catch (RuntimeException e) { zone = ZoneOffset.UTC; }
        int days = q.qInt("days", 7);
        LocalDate today = LocalDate.now(zone);
        LocalDate first = days > 0 ? today.minusDays(days - 1) : day(Long.parseLong(u.createTime), zone);
        Map<LocalDate, long[]> counts = new TreeMap<>();
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) counts.put(d, new long[2]);
        for (long t : u.pageViews) { long[] c = counts.get(day(t, zone)); if (c != null) c[0]++; }
        for (Link l : u.links) for (long t : l.clicks) { long[] c = counts.get(day(t, zone)); if (c != null) c[1]++; }
        List<JsonObject> items = new ArrayList<>();
        long views = 0, clicks = 0;
        for (Map.Entry<LocalDate, long[]> e : counts.entrySet()) {
            JsonObject item = analysisRow(e.getValue()[0], e.getValue()[1]);
            item.addProperty("time", e.getKey().toString());
            items.add(item);
            views += e.getValue()[0];
            clicks += e.getValue()[1];
        }
        JsonObject total = analysisRow(views, clicks);
        total.add("items", Router.GSON.toJsonTree(items));
        return total;
    }

    private static LocalDate day(long ms, ZoneId zone) { return Instant.ofEpochMilli(ms).atZone(zone).toLocalDate(); }

    private static JsonObject analysisRow(long views, long clicks) {
        double ctr = views == 0 ? 0 : clicks * 100.0 / views;
        return Router.obj("viewCount", views, "clickCount", clicks, "ctr", ctr,
                "viewCountFormatEntity", compact(views), "clickCountFormatEntity", compact(clicks),
                "ctrFormatEntity", String.format("%.1f%%", ctr));
    }

    private static String compact(long n) {
        return n < 1000 ? String.valueOf(n) : n < 1_000_000 ? String.format("%.1fK", n / 1e3) : String.format("%.1fM", n / 1e6);
    }

    // ---- templates: signStatus 0 = no agreement needed, 1 = signed, 2 = sign first ----
    static JsonObject template(State s, String templateId) {
        for (JsonElement g : s.list("templates"))
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("children"))
                if (templateId.equals(State.s(t.getAsJsonObject(), "templateId"))) return t.getAsJsonObject();
        return null;
    }

    static int signStatus(User u, JsonObject template) {
        if (!template.has("needSign") || !template.get("needSign").getAsBoolean()) return 0;
        String id = State.s(template, "templateId");
        return u != null && u.agreements.stream().anyMatch(a -> id.equals(a.templateId) && "1".equals(a.status)) ? 1 : 2;
    }

    private Object templates(Req q) {
        User u = q.user();
        JsonArray out = CommonRoutes.filter(s.list("templates"), "category", q.q("category"));
        for (JsonElement g : out)
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("children"))
                t.getAsJsonObject().addProperty("signStatus", signStatus(u, t.getAsJsonObject()));
        return out;
    }
}
