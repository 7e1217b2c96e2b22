// Stand-in for the app's backend, for tests and local runs: shared catalogs (categories, app
// version, country calling codes, banners, media snippets) and file upload/download.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Router.ApiError;
import standin.State.StoredFile;
import standin.State.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CommonRoutes {
    private final State s;

    CommonRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.get("user/category", this::categories);
        r.get("app/version", this::version);
        r.get("common/country-code", q -> countryCodes());
        r.get("banner", q -> filter(s.list("banners"), "platform", q.q("platform")));
        r.get("media/snippet", this::snippets);
        r.post("file/upload", this::upload);
        r.get("file/{fileId}", q -> {
            StoredFile f = s.files.get(s.baseUrl + "file/" + q.path("fileId"));
            if (f == null) throw new ApiError("4004", "No such file: " + q.path("fileId"));
            return new Router.Raw(f.contentType() == null ? "application/octet-stream" : f.contentType(), f.bytes());
        });
    }

    /** Categories of the asked type; isSelect from the user's "category" key (ids separated by commas). */
    private Object categories(Req q) {
        User u = q.userOrNull();
        Set<String> chosen = new HashSet<>(Arrays.asList(u == null ? new String[0] : u.extra.getOrDefault("category", "").split(",")));
        JsonArray out = filter(s.list("categories"), "type", q.q("type"));
        for (JsonElement e : out) e.getAsJsonObject().addProperty("isSelect", chosen.contains(State.s(e.getAsJsonObject(), "id")));
        return out;
    }

    private Object version(Req q) {
        JsonObject v = s.data.getAsJsonObject("appVersion").deepCopy();
        int latest = v.get("versionCode").getAsInt();
        v.addProperty("hasUpdate", latest > q.qInt("versionCode", 0) ? 1 : 0);
        v.addProperty("osType", q.q("osType", "1"));
        v.addProperty("packageName", q.q("packageName"));
        return v;
    }

    /** Country calling codes in data order; showContinent marks the first entry of each continent. */
    private Object countryCodes() {
        JsonArray out = s.list("countryCodes");
        String last = null;
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            String continent = State.s(o, "continent");
            o.addProperty("showContinent", !continent.equals(last));
            o.addProperty("isSelect", false);
            last = continent;
        }
        return out;
    }

    /** Snippets in the asked language (its first part, "en" of "en-US"), else all; newest first, paged. */
    private Object snippets(Req q) {
        String lang = State.lower(q.q("language", "en").split("[-_]")[0]);
        List<JsonObject> all = new ArrayList<>(), match = new ArrayList<>();
        for (JsonElement e : s.list("mediaSnippets")) {
            all.add(e.getAsJsonObject());
            if (lang.equals(State.s(e.getAsJsonObject(), "language"))) match.add(e.getAsJsonObject());
        }
        List<JsonObject> list = match.isEmpty() ? all : match;
        list.sort((a, b) -> Long.compare(Long.parseLong(State.s(b, "publishTime")), Long.parseLong(State.s(a, "publishTime"))));
        return Router.page(list, q.qInt("page", 1), q.qInt("pageSize", 20));
    }

    /** Items whose {@code field} equals {@code value} (all when value is null); items without the field always match. */
    static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            String v = State.s(e.getAsJsonObject(), field);
            if (value == null || v == null || v.equalsIgnoreCase(value)) out.add(e);
        }
        return out;
    }

    /** Multipart: one Files {fileId, url, name, size} per file part, in order. */
    private Object upload(Req q) {
        User u = q.userOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (Req.Part p : q.parts()) {
            if (p.filename() == null) continue;
            StoredFile f = s.store(p.filename(), p.contentType(), q.q("module", "1"), u == null ? null : u.userId, p.bytes());
            out.add(Router.obj("fileId", f.fileId(), "url", f.url(), "name", f.name(), "size", f.bytes().length));
        }
        if (out.isEmpty()) throw Req.bad("No file part in the request");
        return out;
    }
}
