/* Stand-in for the chat service's server, which can't be had here: the chatstub/ paths that the chat SDK
 * stand-in (stubs/java/com/hyphenate) calls, as listed in its notes. Plain JSON, no syb_ envelope. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

class Chat {

    static final List<JsonObject> MESSAGES = new ArrayList<JsonObject>();
    static final List<JsonObject> INVITES = new ArrayList<JsonObject>();
    static final Map<String, Set<String>> CONTACTS = new HashMap<String, Set<String>>();
    static long sSeq = 0;

    static Object handle(Req r) throws IllegalArgumentException {
        String op = r.path.substring("chatstub/".length());
        if (op.equals("send")) {
            JsonObject m = obj("msgId", r.p("msgId"), "from", r.p("from"), "to", r.p("to"),
                    "chatType", r.p("chatType"), "body", r.p("body"));
            m.addProperty("seq", ++sSeq);
            m.addProperty("time", (long) Routes.dbl(r.p("time")));
            MESSAGES.add(m);
            JsonObject out = new JsonObject();
            out.addProperty("seq", sSeq);
            return out;
        }
        if (op.equals("invite")) {
            JsonObject i = obj("from", r.p("from"), "to", r.p("to"), "reason", r.p("reason"), "type", r.p("type"));
            i.addProperty("seq", ++sSeq);
            i.addProperty("time", System.currentTimeMillis());
            INVITES.add(i);
            if ("accept".equals(r.p("type"))) {
                contacts(r.p("from")).add(r.p("to"));
                contacts(r.p("to")).add(r.p("from"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("seq", sSeq);
            return out;
        }
        if (op.equals("messages") || op.equals("invites")) {
            String user = r.p("user");
            long after = (long) Routes.dbl(r.p("after"));
            JsonArray out = new JsonArray();
            for (JsonObject m : op.equals("messages") ? MESSAGES : INVITES) {
                boolean mine = user != null && (user.equals(str(m, "to")) || (op.equals("messages") && user.equals(str(m, "from"))));
                if (mine && m.get("seq").getAsLong() > after) {
                    out.add(m);
                }
            }
            return out;
        }
        if (op.equals("contacts")) {
            JsonArray out = new JsonArray();
            for (String c : contacts(r.p("user"))) {
                out.add(c);
            }
            return out;
        }
        if (op.equals("delcontact")) {
            contacts(r.p("user")).remove(r.p("contact"));
            contacts(r.p("contact")).remove(r.p("user"));
            JsonObject out = new JsonObject();
            out.addProperty("ok", true);
            return out;
        }
        throw new IllegalArgumentException("unknown chat path " + op);
    }

    static Set<String> contacts(String user) {
        Set<String> set = CONTACTS.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            CONTACTS.put(user, set);
        }
        return set;
    }
}
