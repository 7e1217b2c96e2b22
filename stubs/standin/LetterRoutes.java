// Stand-in for the app's backend, for tests and local runs: messages under letter/ (private letters
// between users and the system notices that other calls (and standin/notice) post).
package standin;

import com.google.gson.JsonObject;
import standin.Router.ApiError;
import standin.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class LetterRoutes {
    static final String SYSTEM = "0";

    /** receive "1" received, "0" sent by the owner; contentType "0" text, "1" image, "2" link, "3" voice, "4" file, "5" card. */
    static final class Message { String msgId, receive, showTime, content, contentType; }

    /** One owner's side of a conversation with {@code userId}: type "1" private letter, "0" system notice. */
    static final class Conversation {
        String userId, type, dtUpdate, haveRead = "1";
        transient List<Message> messages = new ArrayList<>(); // oldest first
    }

    private final State s;

    LetterRoutes(State s) { this.s = s; }

    void register(Router r) {
        r.get("letter/list", this::list);
        r.get("letter/{userId}/messages", this::messages);
        r.post("letter/{userId}/send", q -> {
            User u = q.user(), to = s.live(q.path("userId"));
            if (to == u) throw Req.bad("You cannot write to yourself");
            deliver(s, u, to, q.need("content"), q.str("contentType", "0"));
            return null;
        });
        r.post("letter/{userId}/delete", q -> {
            if (q.user().conversations.remove(q.path("userId")) == null) throw new ApiError("4004", "No such conversation: " + q.path("userId"));
            return null;
        });
        r.post("letter/open", q -> {
            User u = q.user();
            String id = q.str("userId", q.str("id"));
            if (id != null && !u.conversations.containsKey(id)) throw new ApiError("4004", "No such conversation: " + id);
            u.conversations.values().stream().filter(c -> id == null || c.userId.equals(id)).forEach(c -> c.haveRead = "1");
            return null;
        });
        // Stands in for the backend's own notices (the app never calls it): a system notice to the caller.
        r.post("standin/notice", q -> { s.notice(q.user(), q.need("content")); return null; });
    }

    /** Appends a message to both sides (from == null: a system notice); the receiver's side becomes unread. */
    static void deliver(State s, User from, User to, String content, String contentType) {
        String id = s.nextId(), now = State.now();
        if (from != null) add(from, to.userId, "1", message(id, "0", now, content, contentType)).haveRead = "1";
        add(to, from == null ? SYSTEM : from.userId, from == null ? "0" : "1", message(id, "1", now, content, contentType)).haveRead = "0";
    }

    private static Message message(String id, String receive, String now, String content, String contentType) {
        Message m = new Message();
        m.msgId = id; m.receive = receive; m.showTime = now; m.content = content; m.contentType = contentType;
        return m;
    }

    private static Conversation add(User owner, String partner, String type, Message m) {
        Conversation c = owner.conversations.computeIfAbsent(partner, k -> {
            Conversation n = new Conversation();
            n.userId = k;
            n.type = type;
            return n;
        });
        c.messages.add(m);
        c.dtUpdate = m.showTime;
        return c;
    }

    private JsonObject target(String userId) {
        if (SYSTEM.equals(userId)) return Router.obj("userId", SYSTEM, "nickName", "System", "iconUrl", "");
        User u = s.users.get(userId);
        return Router.obj("userId", userId, "nickName", u == null ? "" : u.nickName, "iconUrl", u == null ? null : u.iconUrl);
    }

    /** Conversations, latest first, 20 after offsetId (a partner userId); type "1" private only, "0" notices only, else all. */
    private Object list(Req q) {
        String type = q.q("type", "2");
        List<Conversation> all = new ArrayList<>(q.user().conversations.values().stream()
                .filter(c -> !("1".equals(type) || "0".equals(type)) || c.type.equals(type)).toList());
        all.sort(Comparator.comparing((Conversation c) -> Long.parseLong(c.messages.get(c.messages.size() - 1).msgId)).reversed()); // ids grow with time
        List<JsonObject> out = new ArrayList<>();
        for (Conversation c : Router.after(all, c -> c.userId, q.q("offsetId"), 20)) {
            JsonObject o = Router.tree(c);
            o.add("target", target(c.userId));
            o.add("content", Router.tree(c.messages.get(c.messages.size() - 1)));
            out.add(o);
        }
        return out;
    }

    /** The conversation with userId: its target and 20 messages, newest first, after offsetId (a msgId); reading marks it read. */
    private Object messages(Req q) {
        User u = q.user();
        String partner = q.path("userId");
        if (!SYSTEM.equals(partner)) s.live(partner);
        Conversation c = u.conversations.get(partner);
        List<Message> newestFirst = c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
        Collections.reverse(newestFirst);
        List<Message> page = Router.after(newestFirst, m -> m.msgId, q.q("offsetId"), 20);
        if (c != null) c.haveRead = "1";
        boolean more = !page.isEmpty() && newestFirst.indexOf(page.get(page.size() - 1)) < newestFirst.size() - 1;
        return Router.obj("target", target(partner), "type", c == null ? (SYSTEM.equals(partner) ? "0" : "1") : c.type, "list", page, "hasMore", more);
    }
}
