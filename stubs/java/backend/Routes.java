/* Stand-in for the app's REST server, which can't be had here: the table of paths it serves and their
 * handlers. Generic collection handlers store and return what the app sends; the handlers below them do
 * the work a path needs (accounts, sessions, counts, sign-in, likes, ...). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

class Routes {

    static class Route {
        final String method;
        final String[] pattern;
        final boolean open;     // served without a session
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    static final List<Route> ROUTES = new ArrayList<Route>();
    static final Set<String> PAGING = new HashSet<String>(Arrays.asList("page", "count", "pagesize", "size", "currentpage", "pageno"));
    static final Set<String> FROM = new HashSet<String>(Arrays.asList("starttime", "begintime", "startdate", "fromtime"));
    static final Set<String> TO = new HashSet<String>(Arrays.asList("endtime", "enddate", "totime"));
    static final String[] DATE_FIELDS = {"measureTime", "measureDate", "exerciseDate", "recordDate", "doseTime", "bookingTime", "fileTime", "createTime"};
    /** Server id field of each collection (the names the app's models read). */
    static final Map<String, String> IDS = new LinkedHashMap<String, String>();

    static void on(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, false, h));
    }

    static void open(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, true, h));
    }

    static String idField(String coll) {
        String id = IDS.get(coll);
        return id != null ? id : coll + "Id";
    }

    static Object dispatch(Req r) throws Fail {
        for (Route route : ROUTES) {
            if (!route.method.equals("*") && !route.method.equals(r.method)) {
                continue;
            }
            if (route.pattern.length != r.seg.length) {
                continue;
            }
            Map<String, String> vars = new LinkedHashMap<String, String>();
            boolean match = true;
            for (int i = 0; i < r.seg.length && match; i++) {
                String p = route.pattern[i];
                if (p.startsWith("{")) {
                    vars.put(p.substring(1, p.length() - 1), r.seg[i]);
                } else {
                    match = p.equals(r.seg[i]);
                }
            }
            if (!match) {
                continue;
            }
            for (Map.Entry<String, String> v : vars.entrySet()) {
                r.params.addProperty(v.getKey(), v.getValue());
            }
            if (!route.open) {
                session(r);
            }
            return route.handler.handle(r);
        }
        // any other path: a collection named by its first segment, an item by the second
        session(r);
        String coll = r.seg[0];
        if (r.seg.length > 1) {
            String id = r.seg[r.seg.length - 1];
            if (r.method.equals("GET")) {
                return one(coll, id);
            }
            if (r.method.equals("DELETE")) {
                return delete(coll, id);
            }
            return update(r, coll, id);
        }
        return r.method.equals("GET") ? list(r, coll) : add(r, coll);
    }

    static void session(Req r) throws Fail {
        if (r.userId == null || (find("account", "userId", r.userId) == null && find("staffaccount", "userId", r.userId) == null)) {
            throw new Fail("1", "Session expired, please log in again");
        }
    }

    // ---------------------------------------------------------------- generic collection handlers

    static JsonArray list(Req r, String coll) {
        return page(r, filter(r, coll(coll)));
    }

    static List<JsonObject> filter(Req r, List<JsonObject> all) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject rec : all) {
            if (matches(r, rec)) {
                out.add(rec);
            }
        }
        if (!out.isEmpty() && out.get(0).has("stampTime")) {
            Collections.reverse(out); // stored records: newest first
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String da = date(a), db = date(b);
                return da == null || db == null ? 0 : db.compareTo(da);
            }
        });
        return out;
    }

    static boolean matches(Req r, JsonObject rec) {
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            String key = e.getKey().toLowerCase();
            if (PAGING.contains(key) || !e.getValue().isJsonPrimitive() || e.getValue().getAsString().isEmpty()) {
                continue;
            }
            String want = e.getValue().getAsString();
            if (FROM.contains(key) || TO.contains(key)) {
                String d = date(rec);
                if (d != null) {
                    String cut = d.substring(0, Math.min(d.length(), want.length()));
                    if (FROM.contains(key) ? cut.compareTo(want) < 0 : cut.compareTo(want) > 0) {
                        return false;
                    }
                }
                continue;
            }
            String have = str(rec, key);
            if (have == null && key.equals("uid")) {
                have = str(rec, "userId");
            }
            if (have != null && !have.equals(want)) {
                return false;
            }
        }
        return true;
    }

    static String date(JsonObject rec) {
        for (String f : DATE_FIELDS) {
            String d = str(rec, f);
            if (d != null && !d.isEmpty()) {
                return d;
            }
        }
        return null;
    }

    static JsonArray page(Req r, List<JsonObject> list) {
        int page = num(r, "page", "currentPage", "pageNo");
        int count = num(r, "count", "pageSize", "size");
        int from = 0, to = list.size();
        if (page > 0 && count > 0) {
            from = Math.min(list.size(), (page - 1) * count);
            to = Math.min(list.size(), from + count);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : list.subList(from, to)) {
            a.add(o);
        }
        return a;
    }

    static int num(Req r, String... keys) {
        for (String k : keys) {
            String v = r.p(k);
            if (v != null && v.matches("\\d+")) {
                return Integer.parseInt(v);
            }
        }
        return 0;
    }

    static JsonObject record(Req r) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (!PAGING.contains(e.getKey().toLowerCase()) && !e.getKey().equals("id")) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        return rec;
    }

    static JsonObject insert(String coll, JsonObject rec) {
        String id = newId();
        if (idField(coll).equals("id")) {
            rec.addProperty("id", Long.parseLong(id)); // models keyed by their Long id
            rec.addProperty(coll + "Id", id);
        } else {
            rec.addProperty(idField(coll), id);
        }
        if (!rec.has("createTime")) {
            rec.addProperty("createTime", now());
        }
        rec.addProperty("stampTime", now());
        coll(coll).add(rec);
        return rec;
    }

    static JsonArray add(Req r, String coll) {
        return arr(insert(coll, record(r)));
    }

    static JsonObject item(String coll, String id) throws Fail {
        JsonObject rec = find(coll, idField(coll), id);
        if (rec == null) {
            throw new Fail("1011", "No such record");
        }
        return rec;
    }

    static JsonArray one(String coll, String id) throws Fail {
        return arr(item(coll, id));
    }

    static JsonArray update(Req r, String coll, String id) throws Fail {
        return update(r, item(coll, id), idField(coll));
    }

    static JsonArray update(Req r, JsonObject rec, String idField) throws Fail {
        for (Map.Entry<String, JsonElement> e : record(r).entrySet()) {
            if (!e.getKey().equals(idField)) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        rec.addProperty("stampTime", now());
        return arr(rec);
    }

    static JsonArray delete(String coll, String id) throws Fail {
        coll(coll).remove(item(coll, id));
        return new JsonArray();
    }

    static Handler list(final String coll) {
        return r -> list(r, coll);
    }

    static Handler add(final String coll) {
        return r -> add(r, coll);
    }

    /**
     * A reading with the server's verdict, as the record lists show it. Glucose: "0" normal, "1" high, "2" low
     * (below 3.9 mmol/L; above 7.8 after a meal, status 1/3/5, else above 6.1). Pressure: the graded scale
     * (ext1 "1"): 3/2/1 grades, 4 high normal, -1 low, -5 low diastolic only, 0 normal.
     */
    static Handler evaluated(final String coll) {
        return r -> {
            JsonArray out = add(r, coll);
            JsonObject m = out.get(0).getAsJsonObject();
            if (coll.equals("glucose")) {
                double v = dbl(str(m, "value"));
                String s = str(m, "status");
                double high = "1".equals(s) || "3".equals(s) || "5".equals(s) ? 7.8 : 6.1;
                m.addProperty("evaluation", v < 3.9 ? "2" : v > high ? "1" : "0");
            } else {
                double sys = dbl(str(m, "systolic")), dia = dbl(str(m, "diastolic"));
                m.addProperty("evaluation", sys >= 180 || dia >= 110 ? 3 : sys >= 160 || dia >= 100 ? 2 : sys >= 140 || dia >= 90 ? 1
                        : sys < 90 ? -1 : dia < 60 ? -5 : sys >= 120 || dia >= 80 ? 4 : 0);
                m.addProperty("ext1", "1");
            }
            return out;
        };
    }

    static Handler update(final String coll, final String var) {
        return r -> update(r, coll, r.need(var));
    }

    static Handler remove(final String coll, final String var) {
        return r -> delete(coll, r.need(var));
    }

    static Handler first(final Handler h) {
        return r -> {
            JsonArray a = (JsonArray) h.handle(r);
            if (a.size() == 0) {
                throw new Fail("1011", "No such record");
            }
            return a.get(0);
        };
    }

    // ---------------------------------------------------------------- accounts and sessions

    static JsonObject publicUser(JsonObject account) {
        JsonObject u = account.deepCopy();
        u.remove("password");
        for (String list : new String[]{"chronicDisease", "ruleDrugContraindication", "relationWithMe", "ruleFamilyHistory"}) {
            if (!u.has(list) || u.get(list).isJsonNull()) {
                u.addProperty(list, ""); // the profile's ";"-joined lists are empty until the user fills them in
            }
        }
        JsonObject studio = find("company", "comCode", str(u, "serviceComCode"));
        if (studio != null) { // the studio the user belongs to: its name and page
            u.addProperty("serviceComName", str(studio, "comCName"));
            u.addProperty("comCodeUrl", str(studio, "comCodeUrl"));
        }
        return u;
    }

    static String accounts(Req r) {
        return r.seg[0].equals("staffs") ? "staffaccount" : "account";
    }

    /** Verification code request (type 1: new account, 3: registered account) and registration (type 2). */
    static Object register(Req r) throws Fail {
        String phone = r.p("phone") != null ? r.p("phone") : r.need("mobile");
        String type = r.p("type");
        JsonObject existing = find(accounts(r), "phone", phone);
        if ("1".equals(type) || "3".equals(type)) {
            if ("1".equals(type) && existing != null) {
                throw new Fail("103", "This phone number is already registered");
            }
            if ("3".equals(type) && existing == null) {
                throw new Fail("104", "This phone number is not registered");
            }
            String code = code();
            CODES.put(phone, code);
            return arr(obj("phone", phone, "verifyMsg", code));
        }
        checkCode(phone, r.p("verifyMsg"));
        if (existing != null) {
            throw new Fail("103", "This phone number is already registered");
        }
        JsonObject account = record(r);
        account.remove("verifyMsg");
        account.remove("type");
        account.remove("mobile");
        account.addProperty("phone", phone);
        account.addProperty("account", phone);
        account.addProperty("password", r.need("password"));
        account.addProperty("userType", "1");
        account.addProperty("firstLogin", "1"); // filled in by the user at registration
        account.addProperty("friendVerifyMsg", code()); // the family code (亲情码) others add this account with
        insert(accounts(r), account);
        String id = str(account, "userId");
        account.addProperty("ease_user", "u" + id);
        account.addProperty("ease_pwd", md5(token().getBytes()).substring(0, 12));
        CODES.remove(phone);
        return arr(publicUser(account));
    }

    static void checkCode(String phone, String code) throws Fail {
        if (code == null || !code.equals(CODES.get(phone))) {
            throw new Fail("105", "The verification code is wrong");
        }
    }

    static Object login(Req r) throws Fail {
        String account = r.p("account") != null ? r.p("account") : r.need("phone");
        JsonObject user = find(accounts(r), "phone", account);
        if (user == null) {
            throw new Fail("104", "This account is not registered");
        }
        if (!r.need("password").equalsIgnoreCase(str(user, "password"))) {
            throw new Fail("1008", "The account or password is wrong");
        }
        if (r.p("deviceToken") != null) {
            user.addProperty("deviceToken", r.p("deviceToken"));
        }
        String token = token();
        TOKENS.put(token, str(user, "userId"));
        r.outToken = token;
        return arr(publicUser(user));
    }

    static Object resetPassword(Req r) throws Fail {
        String phone = r.p("mobile") != null ? r.p("mobile") : r.need("phone");
        JsonObject user = find(accounts(r), "phone", phone);
        if (user == null) {
            throw new Fail("104", "This account is not registered");
        }
        checkCode(phone, r.p("verifyMsg"));
        user.addProperty("password", r.need("newPassword"));
        CODES.remove(phone);
        TOKENS.values().removeAll(Collections.singleton(str(user, "userId")));
        return arr(publicUser(user));
    }

    static Object modifyUser(Req r, String id) throws Fail {
        JsonObject user = find(accounts(r), "userId", id);
        if (user == null) {
            throw new Fail("104", "This account is not registered");
        }
        for (Map.Entry<String, JsonElement> e : record(r).entrySet()) {
            if (!Arrays.asList("userId", "password", "ease_user", "ease_pwd", "uid").contains(e.getKey())) {
                user.add(e.getKey(), e.getValue());
            }
        }
        user.addProperty("firstLogin", "1");
        return arr(publicUser(user));
    }

    static Object getUser(Req r, String id) throws Fail {
        JsonObject user = find(accounts(r), "userId", id);
        if (user == null) {
            throw new Fail("104", "This account is not registered");
        }
        return arr(publicUser(user));
    }

    /** Chat profiles (SCEaseModel) made from the accounts: by ease ids, or by a search word. */
    static Object ease(Req r) {
        String ids = r.p("ids");
        String word = r.p("word") != null ? r.p("word") : r.p("keyword");
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> wanted = ids == null || ids.isEmpty() ? null : Arrays.asList(ids.split(","));
        for (JsonObject a : coll("account")) {
            if (wanted != null && !wanted.contains(str(a, "ease_user"))) {
                continue;
            }
            if (wanted == null && word != null && !word.isEmpty() && !(String.valueOf(str(a, "name")).contains(word)
                    || String.valueOf(str(a, "phone")).contains(word) || String.valueOf(str(a, "glucoseDiseaseType")).contains(word))) {
                continue;
            }
            JsonObject e = obj("user_id", str(a, "userId"), "user_type", str(a, "userType"), "ease_user", str(a, "ease_user"),
                    "account", str(a, "phone"), "phone", str(a, "phone"), "name", str(a, "name"), "nickName", str(a, "nickName"),
                    "avatar", str(a, "avatar"), "gender", str(a, "gender"), "birth", str(a, "birth"),
                    "glucoseDiseaseType", str(a, "glucoseDiseaseType"), "serviceComCode", str(a, "serviceComCode"));
            out.add(e);
        }
        for (JsonObject e : coll("easeUser")) { // service accounts of the chat (reference data)
            if (wanted == null ? word == null || e.toString().contains(word) : wanted.contains(str(e, "ease_user"))) {
                out.add(e);
            }
        }
        return page(r, out);
    }

    // ---------------------------------------------------------------- measurements

    /** Glucose history: the user's readings grouped by day (SCGlucoseHistoryModel with glucoseDatas). */
    static Object glucoseHistory(Req r) {
        List<JsonObject> readings = filter(r, coll("glucose"));
        Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
        for (JsonObject g : readings) {
            String d = String.valueOf(date(g));
            String day = d.length() >= 10 ? d.substring(0, 10) : d;
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(g);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject o = obj("type", r.p("type"), "measureDate", e.getKey());
            o.add("glucoseDatas", e.getValue());
            out.add(o);
        }
        return page(r, out);
    }

    /** Blood pressure reports: one per month of the user's pressure readings. */
    static Object pressureReports(Req r) {
        Map<String, List<JsonObject>> months = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject p : filter(r, coll("pressure"))) {
            String d = String.valueOf(date(p));
            String month = d.length() >= 7 ? d.substring(0, 7) : d;
            if (!months.containsKey(month)) {
                months.put(month, new ArrayList<JsonObject>());
            }
            months.get(month).add(p);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> e : months.entrySet()) {
            double sys = 0, dia = 0;
            for (JsonObject p : e.getValue()) {
                sys += dbl(str(p, "systolic"));
                dia += dbl(str(p, "diastolic"));
            }
            int n = e.getValue().size();
            out.add(obj("id", e.getKey().replace("-", ""), "userId", r.p("userId"), "reportName", "Blood pressure " + e.getKey(),
                    "createTime", e.getKey() + "-01 00:00:00", "count", n,
                    "avgSystolic", Math.round(sys / n), "avgDiastolic", Math.round(dia / n)));
        }
        return page(r, out);
    }

    /** The path of the pressure report's page, which BackendServer serves as a page. */
    static final String PRESSURE_REPORT_PAGE = "bloodpressurereport/jmpRecentReport";

    /** A report's page (reportId: its month, as pressureReports numbers it): the user's readings of that month. */
    static String pressureReportPage(Req r) {
        String id = String.valueOf(r.p("reportId")), month = id.length() == 6 ? id.substring(0, 4) + "-" + id.substring(4) : id;
        StringBuilder rows = new StringBuilder();
        double sys = 0, dia = 0;
        int n = 0;
        for (JsonObject p : filter(r, coll("pressure"))) {
            if (String.valueOf(date(p)).startsWith(month)) {
                sys += dbl(str(p, "systolic"));
                dia += dbl(str(p, "diastolic"));
                n++;
                rows.append("<tr><td>").append(date(p)).append("</td><td>").append(str(p, "systolic")).append("/").append(str(p, "diastolic"))
                        .append("</td><td>").append(str(p, "pluse") == null ? "" : str(p, "pluse")).append("</td></tr>");
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>Blood pressure " + month + "</h3><p>Readings: " + n
                + (n == 0 ? "" : ", average " + Math.round(sys / n) + "/" + Math.round(dia / n) + " mmHg")
                + "</p><table border=\"1\"><tr><th>Time</th><th>mmHg</th><th>Pulse</th></tr>" + rows + "</table></body></html>";
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Bluetooth upload: stores the upload and files each detail value as a measurement of its kind. */
    static Object bluetoothUpload(Req r) {
        JsonObject rec = insert("measuredata", record(r));
        JsonElement details = get(rec, "measureDataDetailModelList");
        if (details != null && details.isJsonArray()) {
            for (JsonElement d : details.getAsJsonArray()) {
                if (d.isJsonObject()) {
                    JsonObject m = d.getAsJsonObject().deepCopy();
                    m.addProperty("userId", str(rec, "userId") != null ? str(rec, "userId") : r.userId);
                    m.addProperty("deviceSn", str(rec, "deviceSn"));
                    m.addProperty("datasource", "2");
                    insert("measurement", m);
                }
            }
        }
        return arr(rec);
    }

    static Object bind(Req r) throws Fail {
        JsonObject rec = record(r);
        for (JsonObject type : coll("device")) { // the model's code and type name, as the bound list gives them
            for (JsonElement m : type.getAsJsonArray("deviceModelList")) {
                if (str(m.getAsJsonObject(), "deviceModelId").equals(str(rec, "deviceId"))) {
                    rec.addProperty("deviceModelCode", str(m.getAsJsonObject(), "deviceModelCode"));
                    rec.addProperty("deviceTypeName", str(m.getAsJsonObject(), "deviceTypeName"));
                }
            }
        }
        if (str(rec, "userId") == null) {
            rec.addProperty("userId", r.userId);
        }
        for (JsonObject d : coll("bound")) {
            if (str(rec, "userId").equals(str(d, "userId")) && (str(d, "deviceMac") != null && !str(d, "deviceMac").isEmpty() && str(d, "deviceMac").equals(str(rec, "deviceMac"))
                    || str(rec, "deviceId") != null && str(rec, "deviceId").equals(str(d, "deviceId")))) {
                for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
                    if (!e.getKey().equals("deviceId")) {
                        d.add(e.getKey(), e.getValue()); // the user's own record of this meter
                    }
                }
                d.addProperty("stampTime", now());
                return arr(d);
            }
        }
        String given = str(rec, "deviceId");
        insert("bound", rec);
        if (given != null) {
            rec.addProperty("deviceId", given);
        }
        return arr(rec);
    }

    /** A user's record of a bound device (another user may bind the same model). */
    static JsonObject bound(String userId, String deviceId) throws Fail {
        for (JsonObject d : coll("bound")) {
            if (deviceId.equals(str(d, "deviceId")) && userId != null && userId.equals(str(d, "userId"))) {
                return d;
            }
        }
        throw new Fail("1011", "No such device");
    }

    /** A renaming: the calling user's record of the device. */
    static Object rebind(Req r) throws Fail {
        JsonObject rec = record(r);
        return update(r, bound(str(rec, "userId") != null ? str(rec, "userId") : r.userId, r.need("deviceId")), "deviceId");
    }

    static Object unbind(Req r) throws Fail {
        coll("bound").remove(bound(r.p("userId"), r.p("deviceId")));
        return new JsonArray();
    }

    // ---------------------------------------------------------------- files

    static Object upload(Req r) throws Fail {
        if (r.parts.isEmpty()) {
            throw new Fail("1010", "No file was sent");
        }
        JsonArray out = new JsonArray();
        for (Part p : r.parts) {
            String name = newId() + "-" + (p.fileName != null ? p.fileName : "file").replaceAll("[^A-Za-z0-9._-]", "_");
            FILES.put(name, p.data);
            String url = fileUrl(r, name);
            out.add(obj("fileUrl", url, "attachFileStorageUrl", url, "attachFileStorageId", name, "fileName", p.fileName));
        }
        String uid = r.p("userId");
        if (uid != null && String.valueOf(r.p("uploadType")).toLowerCase().contains("avatar")) {
            JsonObject user = find("account", "userId", uid);
            if (user != null) {
                user.addProperty("avatar", str(out.get(0).getAsJsonObject(), "fileUrl"));
            }
        }
        return out;
    }

    static Object updateInfo(Req r) throws Fail {
        JsonObject latest = ROOT.get("update");
        if (latest == null) {
            throw new Fail("1011", "No update information");
        }
        JsonObject out = latest.deepCopy();
        out.addProperty("appUrl", fileUrl(r, "update.apk"));
        out.addProperty("update", newer(str(latest, "versionName"), r.p("versionName")) ? "1" : "0");
        return out;
    }

    static boolean newer(String latest, String current) {
        if (current == null || current.isEmpty()) {
            return false; // the client's version is unknown
        }
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? (int) dbl(a[i]) : 0, y = i < b.length ? (int) dbl(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- messages

    static void message(String userId, String type, String title, String content) {
        insert("message", obj("userId", userId, "userid", userId, "personid", userId, "type", type, "subType", "U1", "title", title,
                "messageContent", content, "readStatus", 0, "finishTime", now())); // U1: a service notice
    }

    static Object messageCount(Req r) {
        int n = 0;
        String type = r.p("type");
        for (JsonObject m : coll("message")) {
            if (r.p("userId").equals(str(m, "userId")) && !"1".equals(str(m, "readStatus"))
                    && (type == null || type.matches("0+") || type.equals(str(m, "type")))) {
                n++;
            }
        }
        return arr(obj("msgCount", n));
    }

    static Object readMessage(Req r) {
        JsonElement body = r.body;
        List<JsonObject> marks = new ArrayList<JsonObject>();
        if (body != null && body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                marks.add(e.getAsJsonObject());
            }
        } else {
            marks.add(r.params);
        }
        for (JsonObject mark : marks) {
            String id = str(mark, "messageId");
            String user = str(mark, "userId");
            for (JsonObject m : coll("message")) {
                if ("1".equals(str(mark, "type")) ? String.valueOf(id).equals(str(m, "messageId"))
                        : String.valueOf(user).equals(str(m, "userId"))) {
                    m.addProperty("readStatus", 1);
                    m.addProperty("finishTime", now());
                }
            }
        }
        return new JsonArray();
    }

    // ---------------------------------------------------------------- sign-in and points

    static int points(String uid) {
        JsonObject a = find("account", "userId", uid);
        return a == null ? 0 : (int) dbl(str(a, "integral"));
    }

    static void addPointsTo(String uid, int n) {
        JsonObject a = find("account", "userId", uid);
        if (a != null) {
            a.addProperty("integral", String.valueOf(points(uid) + n));
        }
    }

    static Object signState(String uid) {
        Set<String> days = new HashSet<String>();
        int todayPoints = 0;
        for (JsonObject s : coll("sign")) {
            if (uid.equals(str(s, "userId"))) {
                days.add(str(s, "signDate"));
                todayPoints = today().equals(str(s, "signDate")) ? (int) dbl(str(s, "integral")) : todayPoints;
            }
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        boolean today = days.contains(f.format(c.getTime()));
        if (!today) {
            c.add(java.util.Calendar.DATE, -1);
        }
        int run = 0;
        while (days.contains(f.format(c.getTime()))) {
            run++;
            c.add(java.util.Calendar.DATE, -1);
        }
        String t = today ? "1" : "0";
        return obj("isSign", t, "todaySign", todayPoints, "signCount", run, "totalSignCount", days.size(), "totalIntegral", points(uid));
    }

    static Object signIn(Req r) throws Fail {
        String uid = r.p("userId") != null ? r.p("userId") : r.userId;
        for (JsonObject s : coll("sign")) {
            if (uid.equals(str(s, "userId")) && today().equals(str(s, "signDate"))) {
                throw new Fail("1012", "Already signed in today");
            }
        }
        JsonObject rule = ROOT.get("points");
        int points = rule == null ? 0 : (int) dbl(str(rule, "signIn"));
        insert("sign", obj("userId", uid, "signDate", today(), "integral", points));
        addPointsTo(uid, points);
        return signState(uid);
    }

    static Object addPoints(Req r) {
        String uid = r.p("uid") != null ? r.p("uid") : r.userId;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            String k = e.getKey().toLowerCase();
            if (!k.equals("uid") && (k.contains("integral") || k.contains("point") || k.contains("number"))) {
                n = (int) dbl(e.getValue().getAsString());
            }
        }
        addPointsTo(uid, n);
        return arr(obj("Integrals", points(uid)));
    }

    // ---------------------------------------------------------------- studio / organisations

    static Object myCompanies(Req r) {
        JsonObject user = find("account", "userId", r.p("userId"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : coll("company")) {
            String cc = str(c, "comCode");
            if (user != null && cc != null && (cc.equals(str(user, "serviceComCode")) || cc.equals(str(user, "chainComCode")))) {
                out.add(c);
            }
        }
        return page(r, out);
    }

    static Object searchCompany(Req r) {
        String key = r.p("searchKey");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : coll("company")) {
            if (key == null || String.valueOf(str(c, "comCName")).contains(key) || String.valueOf(str(c, "comCode")).equals(key)) {
                out.add(c);
            }
        }
        return page(r, out);
    }

    static Object quitStudio(Req r) {
        JsonObject user = find("account", "userId", r.p("userId"));
        if (user != null && r.p("comCode") != null && r.p("comCode").equals(str(user, "serviceComCode"))) {
            user.remove("serviceComCode");
            user.remove("serviceComName");
            user.remove("servicePersonId");
            user.remove("servicePersonName");
        }
        return new JsonArray();
    }

    static Object familyOf(String mainUserId) {
        JsonArray out = new JsonArray();
        for (JsonObject f : coll("family")) {
            if (mainUserId.equals(str(f, "mainUserId"))) {
                out.add(f);
            }
        }
        return out;
    }

    static Object bond(Req r) throws Fail {
        JsonObject other = find("account", "phone", r.need("bondUserPhone"));
        if (other == null) {
            throw new Fail("202", "This phone number is not registered");
        }
        if (!str(other, "friendVerifyMsg").equals(r.p("friendVerifyMsg"))) {
            throw new Fail("202", "The family code is wrong"); // the add screen shows 202 as 该号码不能添加为家人
        }
        String main = r.need("mainUserId");
        for (JsonObject f : coll("family")) {
            if (main.equals(str(f, "mainUserId")) && str(other, "userId").equals(str(f, "bondUserId"))) {
                throw new Fail("1013", "This family member is already added");
            }
        }
        JsonObject rec = obj("mainUserId", main, "bondUserId", str(other, "userId"), "userId", str(other, "userId"),
                "name", str(other, "name"), "phone", str(other, "phone"), "avatar", str(other, "avatar"),
                "bondStatus", "1", "friendVerifyMsg", r.p("friendVerifyMsg"));
        insert("family", rec);
        return arr(rec);
    }

    // ---------------------------------------------------------------- appointments and services

    static Object addBooking(Req r) throws Fail {
        JsonObject rec = record(r);
        String serviceId = str(rec, "orderServiceId");
        JsonObject order = serviceId == null ? null : find("order", "orderServiceId", serviceId);
        if (order != null) {
            int total = (int) dbl(str(order, "totalTime")), used = (int) dbl(str(order, "usedTime"));
            if (total > 0 && used >= total) {
                throw new Fail("1014", "This service has no times left");
            }
            order.addProperty("usedTime", used + 1);
            for (String k : new String[]{"orderId", "servicePeopleName", "serviceName", "comName", "basicProductCode", "serviceUnit"}) {
                if (str(order, k) != null) {
                    rec.addProperty(k, str(order, k));
                }
            }
        }
        rec.addProperty("bookingStatus", "1");
        insert("booking", rec);
        message(str(rec, "userId"), "2", "Appointment", "Appointment booked for " + str(rec, "bookingTime"));
        return arr(rec);
    }

    static Object cancelBooking(Req r) throws Fail {
        JsonObject b = item("booking", r.need("bookingId"));
        if (!r.need("userId").equals(str(b, "userId"))) {
            throw new Fail("1015", "This appointment belongs to another user");
        }
        b.addProperty("bookingStatus", "4"); // 4: cancelled (R.array.bookingstatusitems)
        JsonObject order = str(b, "orderServiceId") == null ? null : find("order", "orderServiceId", str(b, "orderServiceId"));
        if (order != null) {
            order.addProperty("usedTime", Math.max(0, (int) dbl(str(order, "usedTime")) - 1));
        }
        message(str(b, "userId"), "2", "Appointment", "Appointment cancelled for " + str(b, "bookingTime"));
        return arr(b);
    }

    static JsonObject withSurplus(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("surplusTimes", Math.max(0, (int) dbl(str(order, "totalTime")) - (int) dbl(str(order, "usedTime"))));
        return o;
    }

    static Object bookableServices(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : coll("order")) {
            if (String.valueOf(r.p("userId")).equals(str(o, "userId")) && (r.p("serviceType") == null || r.p("serviceType").equals(str(o, "serviceType")))) {
                JsonObject s = withSurplus(o);
                if (s.get("surplusTimes").getAsInt() > 0) {
                    out.add(s);
                }
            }
        }
        return page(r, out);
    }

    /** Opens a signed service package (an order of the user), or a new order made from the package. */
    static Object openService(Req r) throws Fail {
        String uid = r.p("userId") != null ? r.p("userId") : r.userId;
        JsonObject order = r.p("orderId") == null ? null : find("order", "orderId", r.p("orderId"));
        if (order == null) {
            JsonObject pack = find("servicePack", "servicePackId", r.need("servicePackId"));
            if (pack == null) {
                throw new Fail("1011", "No such service package");
            }
            order = insert("order", pack.deepCopy());
            order.addProperty("userId", uid);
            order.addProperty("usedTime", 0);
            order.addProperty("orderServiceId", str(order, "orderId"));
            order.addProperty("orderCode", "OD" + str(order, "orderId"));
        } else if (!uid.equals(str(order, "userId"))) {
            throw new Fail("1015", "This order belongs to another user");
        }
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.MONTH, Math.max(1, (int) dbl(str(order, "servicePackCycle"))));
        order.addProperty("orderStatus", "2"); // 2: in use (R.array.allServicePackageStatus)
        order.addProperty("flag", "1");
        order.addProperty("purchaseTime", now());
        order.addProperty("startTime", today());
        order.addProperty("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        message(uid, "2", "Service", "Service opened: " + str(order, "servicePackName"));
        return arr(order);
    }

    static Object hasBuy(Req r) {
        boolean bought = false;
        for (JsonObject o : coll("order")) {
            bought |= String.valueOf(r.p("userId")).equals(str(o, "userId")) && r.p("staffId") != null && r.p("staffId").equals(str(o, "servicePersonId"));
        }
        return obj("hasBuy", bought ? "1" : "0", "msgSendAble", bought ? "1" : "0");
    }

    static Object packDetail(Req r) throws Fail {
        JsonObject order = r.p("orderId") == null ? null : find("order", "orderId", r.p("orderId"));
        JsonObject pack = find("servicePack", "servicePackId", r.p("servicePackId") != null ? r.p("servicePackId") : str(order, "servicePackId"));
        if (pack == null && order == null) {
            throw new Fail("1011", "No such service package");
        }
        JsonObject out = pack == null ? new JsonObject() : pack.deepCopy();
        if (order != null) {
            for (Map.Entry<String, JsonElement> e : withSurplus(order).entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- steps

    static Object saveSteps(Req r) {
        JsonElement list = get(r.params, "exercises");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                String uid = str(s, "userId") != null ? str(s, "userId") : r.userId;
                JsonObject old = null;
                for (JsonObject o : coll("exercise")) {
                    if (uid.equals(str(o, "userId")) && String.valueOf(str(s, "exerciseDate")).equals(str(o, "exerciseDate"))) {
                        old = o;
                    }
                }
                if (old == null) {
                    old = insert("exercise", new JsonObject());
                }
                for (Map.Entry<String, JsonElement> f : s.entrySet()) {
                    old.add(f.getKey(), f.getValue());
                }
                old.addProperty("userId", uid);
                old.addProperty("calories", com.today.step.lib.SportStepJsonUtils.getCalorieByStep((long) dbl(str(old, "amount")))); // as the sport screen reckons them
                stepTopic(old);
            }
        }
        return new JsonArray();
    }

    /** The day's steps as the user's step topic of the sport forum (stepsFlag "1"), which heads the sport screen. */
    static void stepTopic(JsonObject day) {
        String date = String.valueOf(str(day, "exerciseDate"));
        JsonObject topic = null;
        for (JsonObject t : coll("topic")) {
            if ("1".equals(str(t, "stepsFlag")) && str(day, "userId").equals(str(t, "uid")) && String.valueOf(str(t, "dothingsTime")).startsWith(date)) {
                topic = t;
            }
        }
        if (topic == null) {
            topic = insert("topic", obj("stepsFlag", "1", "uid", str(day, "userId"), "cateId", "0", "dothingsTime", date + " 00:00:00"));
        }
        topic.addProperty("brief", str(day, "amount") + " steps");
        topic.add("extension", arr(obj("number", str(day, "amount"), "calorie", str(day, "calories")))); // the step rows and detail read these
    }

    static Object lastStepDate(Req r) {
        String last = "";
        for (JsonObject o : coll("exercise")) {
            String d = str(o, "exerciseDate");
            if (String.valueOf(r.p("userId")).equals(str(o, "userId")) && d != null && d.compareTo(last) > 0) {
                last = d;
            }
        }
        return new JsonPrimitive(last);
    }

    static Object stepTarget(Req r) {
        String best = null, bestDate = "";
        String date = r.p("date") != null ? r.p("date") : today();
        for (JsonObject t : coll("steptarget")) {
            String d = String.valueOf(str(t, "exerciseDate"));
            if (String.valueOf(r.p("userId")).equals(str(t, "userId")) && d.compareTo(date) <= 0 && d.compareTo(bestDate) >= 0) {
                best = str(t, "target");
                bestDate = d;
            }
        }
        if (best == null) {
            JsonObject rule = ROOT.get("points");
            best = rule == null ? "" : str(rule, "defaultStepTarget");
        }
        return new JsonPrimitive(best);
    }

    static Object stepHistory(Req r) {
        List<JsonObject> days = filter(r, coll("exercise"));
        long total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject d : days) {
            total += (long) dbl(str(d, "amount"));
            list.add(d);
        }
        JsonObject out = obj("totalExercise", total, "averageExercise", days.isEmpty() ? 0 : total / days.size(), "date", today());
        out.add("dataList", list);
        return out;
    }

    // ---------------------------------------------------------------- diet and sport forum

    static JsonObject topicView(JsonObject t, String viewer) {
        JsonObject v = t.deepCopy();
        int likes = 0;
        boolean mine = false;
        JsonArray likeList = new JsonArray();
        for (JsonObject l : coll("like")) {
            if (str(t, "tid").equals(str(l, "tid"))) {
                likes++;
                mine |= String.valueOf(viewer).equals(str(l, "uid"));
                likeList.add(userInfo(str(l, "uid")));
            }
        }
        int posts = 0;
        for (JsonObject p : coll("post")) {
            posts += str(t, "tid").equals(str(p, "tid")) ? 1 : 0;
        }
        v.addProperty("likeNum", String.valueOf(likes));
        v.addProperty("postNum", String.valueOf(posts));
        v.addProperty("islike", mine ? "1" : "0");
        v.addProperty("todayFlag", String.valueOf(str(t, "dothingsTime")).startsWith(today()) ? "1" : "0");
        v.add("likeList", likeList);
        for (String images : new String[]{"imageUrl", "thumbnailImage"}) {
            if (!v.has(images)) {
                v.add(images, new JsonArray()); // a topic posted without images
            }
        }
        return v;
    }

    static JsonObject userInfo(String uid) {
        JsonObject a = find("account", "userId", uid);
        return obj("uid", uid, "name", a == null ? null : str(a, "name"), "nickName", a == null ? null : str(a, "nickName"),
                "avatar", a == null ? null : str(a, "avatar"));
    }

    static JsonArray withAllPage(Req r, List<JsonObject> list) {
        int count = num(r, "pageSize", "count");
        JsonArray page = page(r, list);
        for (JsonElement e : page) {
            e.getAsJsonObject().addProperty("allPage", count > 0 ? String.valueOf((list.size() + count - 1) / count) : "1");
        }
        return page;
    }

    static Object topics(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : coll("topic")) {
            if ((r.p("cateId") == null || r.p("cateId").equals(str(t, "cateId")))
                    && ("1".equals(r.p("isShowStep")) && String.valueOf(r.p("uid")).equals(str(t, "uid")) || !"1".equals(str(t, "stepsFlag")))) { // steps: the viewer's own
                out.add(topicView(t, r.p("uid")));
            }
        }
        Collections.reverse(out);
        return withAllPage(r, out);
    }

    static Object submitTopic(Req r) {
        JsonObject t = record(r);
        if (str(t, "uid") == null) {
            t.addProperty("uid", r.userId);
        }
        if (str(t, "dothingsTime") == null) {
            t.addProperty("dothingsTime", now());
        }
        if (str(t, "brief") == null) {
            t.addProperty("brief", str(t, "content")); // the topic lists show the brief
        }
        insert("topic", t);
        return arr(topicView(t, str(t, "uid")));
    }

    static Object deleteTopic(Req r) throws Fail {
        JsonObject t = item("topic", r.need("tid"));
        if (r.p("uid") != null && !r.p("uid").equals(str(t, "uid"))) {
            throw new Fail("1015", "This topic belongs to another user");
        }
        coll("topic").remove(t);
        return new JsonArray();
    }

    static Object posts(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : coll("post")) {
            if (r.p("tid") == null || r.p("tid").equals(str(p, "tid"))) {
                JsonObject v = p.deepCopy();
                v.add("userInfo", userInfo(str(p, "uid")));
                out.add(v);
            }
        }
        return withAllPage(r, out);
    }

    static Object reply(Req r) throws Fail {
        JsonObject t = item("topic", r.need("tid"));
        JsonObject p = record(r);
        if (str(p, "uid") == null) {
            p.addProperty("uid", r.userId);
        }
        p.addProperty("creatTime", now());
        insert("post", p);
        return arr(obj("postNum", topicView(t, null).get("postNum").getAsString()));
    }

    static Object like(Req r) throws Fail {
        JsonObject t = item("topic", r.need("tid"));
        String uid = r.p("uid") != null ? r.p("uid") : r.userId;
        JsonObject mine = null;
        for (JsonObject l : coll("like")) {
            if (str(t, "tid").equals(str(l, "tid")) && uid.equals(str(l, "uid"))) {
                mine = l;
            }
        }
        boolean unlike = "0".equals(r.p("likeAction"));
        if (mine != null && unlike) {
            coll("like").remove(mine);
        } else if (mine == null && !unlike) {
            insert("like", obj("tid", str(t, "tid"), "uid", uid));
        }
        return arr(obj("praiseNumber", topicView(t, uid).get("likeNum").getAsString()));
    }

    static Object uploadToken(Req r) {
        // The token is a random hex string kept in uploadtoken, not a signed Qiniu upload token,
        // and the upload URL points at this server's FileUpLoadServlet rather than at a Qiniu
        // upload host.
        String t = token();
        insert("uploadtoken", obj("token", t, "userId", r.userId));
        return arr(obj("token", t, "uploadUrl", fileUrl(r, "").replace("/files/", "/FileUpLoadServlet"), "domain", fileUrl(r, "")));
    }

    static Object chatHistory(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String a = r.p("from"), b = r.p("to");
        for (JsonObject m : Chat.MESSAGES) {
            String f = str(m, "from"), t = str(m, "to");
            long time = (long) dbl(str(m, "time"));
            boolean pair = a == null || b == null || (a.equals(f) && b.equals(t)) || (a.equals(t) && b.equals(f));
            if (pair && (r.p("fromTime") == null || time >= dbl(r.p("fromTime"))) && (r.p("toTime") == null || time <= dbl(r.p("toTime")))) {
                out.add(m);
            }
        }
        int count = num(r, "count");
        return arr(out.subList(Math.max(0, count > 0 ? out.size() - count : 0), out.size()).toArray());
    }

    /** The web pages the app opens (SCNetUrl page/*.html, and the pressure report's page): the matching stored records, shown as a table. */
    static String page(Req r) {
        if (r.path.equals(PRESSURE_REPORT_PAGE)) {
            return pressureReportPage(r);
        }
        String name = r.path.substring("page/".length()).replace(".html", "");
        String source = map("article", "article", "medicalDetail", "medicalRecord", "healthReportDetail", "medicalRecord",
                "riskAssessment", "glucose", "organization", "company", "appointmentTime", "staff", "exam", "exam",
                "clauseInfo", "protocol.html", "useHelpInfo", "help.html").getOrDefault(name, "");
        if (source.endsWith(".html")) {
            return new String(FILES.getOrDefault(source, new byte[0]), java.nio.charset.StandardCharsets.UTF_8);
        }
        if (r.p("medicalId") != null) {
            r.params.addProperty("medicalRecordId", r.p("medicalId"));
        }
        if (r.p("personId") != null && name.equals("appointmentTime")) {
            r.params.addProperty("servicePeopleId", r.p("personId"));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(name).append("</h3>");
        for (JsonObject rec : source.isEmpty() ? new ArrayList<JsonObject>() : filter(r, coll(source))) {
            html.append("<table border=\"1\">");
            for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
                html.append("<tr><td>").append(e.getKey()).append("</td><td>")
                        .append((e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()).replace("<", "&lt;")).append("</td></tr>");
            }
            html.append("</table><br/>");
        }
        return html.append("</body></html>").toString();
    }

    static {
        IDS.put("account", "userId");
        IDS.put("basicsymptoms", "basicsymptomsId");
        IDS.put("bound", "deviceId");
        IDS.put("order", "orderId");
        IDS.put("topic", "tid");
        IDS.put("post", "pid");
        IDS.put("like", "likeId");
        IDS.put("controlscheme", "controlId");
        IDS.put("checkResult", "checkId");
        IDS.put("Medicalremind", "remindId");
        IDS.put("monitorRemind", "remindId");
        IDS.put("userDose", "doseId");
        IDS.put("checkSecond", "checkId");
        IDS.put("target", "dataId");
        IDS.put("unit", "dataId");
        for (String keyedById : new String[]{"monitorScheme", "studyRecord", "measurement", "exam", "extension", "generalSymptoms", "checkProjectName"}) {
            IDS.put(keyedById, "id");
        }
        IDS.put("family", "careId");
        IDS.put("booking", "bookingId");
        IDS.put("pressureMonitorScheme", "monitorSchemeId");
        IDS.put("message", "messageId");
        IDS.put("fileRecord", "fileRecordId");
        IDS.put("exercise", "exerciseId");

        // accounts (SCNetHttpAPI) and profile
        for (String who : new String[]{"users", "staffs"}) {
            open("*", who + "/login", Routes::login);
            open("*", who + "/register", Routes::register);
            open("*", who + "/resetPassword", Routes::resetPassword);
            on("POST", who + "/{userId}/avatar", r -> {
                r.params.addProperty("uploadType", "usersAvatar");
                return upload(r);
            });
        }
        on("POST", "users", r -> {
            JsonObject rec = record(r);
            rec.remove("password");
            rec.addProperty("firstLogin", "0"); // added by someone else: the user completes it at first login
            return arr(publicUser(insert("account", rec)));
        });
        on("GET", "users", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(r, "account")) {
                out.add(publicUser(e.getAsJsonObject()));
            }
            return out;
        });
        on("GET", "staffs/users", r -> familyOf(r.need("personId")));
        on("GET", "staffs/comcode", list("staff"));
        on("GET", "staffs/orderUsers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : coll("account")) {
                for (JsonObject o : coll("order")) {
                    if (str(a, "userId").equals(str(o, "userId")) && String.valueOf(r.p("personId")).equals(str(o, "servicePersonId"))) {
                        out.add(publicUser(a));
                        break;
                    }
                }
            }
            return out;
        });
        on("GET", "staffs/search", r -> {
            String word = r.p("nameoraddress");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : coll("staff")) {
                if (word == null || s.toString().contains(word)) {
                    out.add(s);
                }
            }
            return page(r, out);
        });
        on("GET", "staffs/{userId}", r -> getUser(r, r.p("userId")));
        on("PUT", "staffs/{userId}", r -> modifyUser(r, r.p("userId")));
        on("GET", "careUsers", r -> {
            JsonObject a = find("account", "phone", r.need("phone"));
            if (a == null) {
                throw new Fail("103", "No user with this phone number");
            }
            return arr(obj("userId", str(a, "userId"), "name", str(a, "name"), "phone", str(a, "phone"), "avatar", str(a, "avatar")));
        });
        on("GET", "careUsers/list", r -> familyOf(r.need("userId")));
        on("POST", "careUsers", add("family"));
        on("GET", "advertisement", list("advert"));
        on("GET", "service", list("order"));
        on("GET", "ease/search", Routes::ease);
        on("POST", "booking", r -> {
            JsonObject rec = insert("booking", record(r));
            rec.addProperty("appointmentId", str(rec, "bookingId"));
            return arr(rec);
        });
        open("*", "users/searchCompany", Routes::searchCompany);
        on("GET", "users/getcompanylist", Routes::myCompanies);
        on("GET", "users/userQuitStudio", Routes::quitStudio);
        on("GET", "staffs/studio/outStatus", r -> {
            JsonObject u = find("account", "userId", r.p("userId"));
            return new JsonPrimitive(u != null && r.p("comcode") != null && r.p("comcode").equals(str(u, "serviceComCode")) ? "1" : "0");
        });
        on("GET", "users/queryUserSign", r -> signState(r.need("userId")));
        on("POST", "users/addUserSign", Routes::signIn);
        on("GET", "users/{userId}", r -> getUser(r, r.p("userId")));
        on("PUT", "users/{userId}", r -> modifyUser(r, r.p("userId")));
        on("POST", "users/{userId}", r -> modifyUser(r, r.p("userId")));
        on("POST", "userMap/bond", Routes::bond);
        on("GET", "ease/list", Routes::ease);
        on("GET", "chatMessage", Routes::chatHistory);
        on("POST", "FileUpLoadServlet", Routes::upload);
        open("POST", "getUpdateInfo", Routes::updateInfo);

        // reference data
        open("GET", "article/platformUrl", r -> ROOT.get("platform"));
        open("GET", "article/recommend", r -> {
            r.params.addProperty("recommend", "1");
            return list(r, "article");
        });
        open("GET", "article/homepageArticle", list("article"));
        open("GET", "articlecate/user", list("articlecate"));
        open("GET", "messageCenter/advert", list("advert"));
        open("GET", "glucose/glucoseTabs", list("glucoseTabs"));
        open("GET", "rest/cloudbasis/tabs/bloodpressurelist", list("pressureTabs"));
        open("GET", "bluetooth/getdevicelist", list("device"));
        open("GET", "forum/categories", list("forumCate"));
        open("GET", "forum/dataBank", list("dataBank"));
        on("GET", "booking/getDoctor", first(list("staff")));
        on("GET", "booking/getServicePeople", r -> {
            String name = r.p("servicePeopleName");
            r.params.remove("servicePeopleName");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : filter(r, coll("staff"))) {
                if (name == null || String.valueOf(str(s, "servicePeopleName")).contains(name)) {
                    out.add(s);
                }
            }
            return page(r, out);
        });

        // measurements
        on("GET", "glucose", r -> r.p("uid") != null ? glucoseHistory(r) : list(r, "glucose"));
        on("POST", "glucose", evaluated("glucose"));
        on("POST", "pressure", evaluated("pressure"));
        on("POST", "bmi", r -> { // the latest body measurement is also the profile's height, weight and BMI
            JsonArray out = add(r, "bmi");
            JsonObject bmi = out.get(0).getAsJsonObject(), user = find("account", "userId", str(bmi, "userId"));
            for (String k : new String[]{"height", "weight", "bmi", "waist", "hipline"}) {
                if (user != null && bmi.has(k) && !bmi.get(k).isJsonNull()) {
                    user.add(k, bmi.get(k));
                }
            }
            return out;
        });
        on("GET", "bloodpressurereport/reportListApp", Routes::pressureReports);
        on("POST", "pressureMonitorScheme/{monitorSchemeId}", update("pressureMonitorScheme", "monitorSchemeId"));
        on("POST", "bluetooth/uploaddata", Routes::bluetoothUpload);
        on("POST", "bluetooth/bound", Routes::bind);
        on("POST", "bluetooth/update", Routes::rebind);
        on("DELETE", "bluetooth/unbound/{userId}/{deviceId}", Routes::unbind);
        on("GET", "bluetooth/getuserdevicelist", list("bound"));

        // health file and plans
        on("POST", "userRecord/fileRecord/addFileRecord", add("fileRecord"));
        on("GET", "userRecord/fileRecord/getFileRecordList", r -> {
            r.params.add("type", r.params.remove("fileType")); // asked by fileType, stored with the type they were added with
            return list(r, "fileRecord");
        });
        on("DELETE", "userRecord/fileRecord/deleteFileRecord/{fileRecordId}/{operatorCode}", remove("fileRecord", "fileRecordId"));
        on("GET", "checkResult", first(list("checkResult")));
        on("GET", "checkResult/recheck/view", list("recheck"));
        on("GET", "checkResult/recheck/msg", first(list("recheck")));
        on("GET", "userRecord/controlScheme/getControlTargetList", list("controlscheme"));
        on("GET", "userRecord/controlScheme/getDetail", list("controlscheme"));
        on("GET", "medicalScheme/getMedicalSchemeById", list("medicalScheme"));
        for (final String remind : new String[]{"Medicalremind", "monitorRemind"}) { // a new reminder starts switched on
            on("POST", remind, r -> {
                JsonObject rec = record(r);
                if (str(rec, "reminderStatus") == null) {
                    rec.addProperty("reminderStatus", "1");
                }
                return arr(insert(remind, rec));
            });
        }

        // messages
        on("GET", "messageCenter/{comCode}/{userId}/{type}", Routes::messageCount);
        on("POST", "messageCenter/readedMessage", Routes::readMessage);
        on("GET", "messageCenter", list("message"));

        // appointments, services, orders
        on("POST", "booking/addBooking", Routes::addBooking);
        on("GET", "booking/cancel", Routes::cancelBooking);
        on("POST", "booking/takeOffBooking", r -> update(r, "booking", r.need("bookingId")));
        on("GET", "booking/service", Routes::bookableServices);
        on("GET", "orderManage", list("order"));
        on("GET", "orderManage/getUserServicePacks", list("order"));
        on("GET", "services/servicePack", Routes::packDetail);
        on("POST", "services/serviceOpen", Routes::openService);
        on("GET", "service/hasBuy", Routes::hasBuy);

        // steps
        on("GET", "exercise/dateNode", Routes::lastStepDate);
        on("POST", "exercise/saveOrUpdate", Routes::saveSteps);
        on("GET", "exercise/target", Routes::stepTarget);
        on("POST", "exercise/target", add("steptarget"));
        on("GET", "target/getExerciseRecordList", Routes::stepHistory);

        // forum and points
        on("GET", "forum/topics", Routes::topics);
        on("POST", "forum/topic", Routes::submitTopic);
        on("GET", "forum/topic/{tid}", r -> arr(topicView(item("topic", r.p("tid")), r.p("uid"))));
        on("PUT", "forum/topic/{tid}", update("topic", "tid"));
        on("DELETE", "forum/topic/{tid}", Routes::deleteTopic);
        on("GET", "forum/posts", Routes::posts);
        on("POST", "forum/post", Routes::reply);
        on("POST", "forum/like", Routes::like);
        on("GET", "forum/qiniuToken", Routes::uploadToken);
        on("GET", "forum/verifyToken", r -> new JsonArray());
        on("GET", "readIntegrals", r -> arr(obj("Integrals", points(r.p("uid") != null ? r.p("uid") : r.userId))));
        on("POST", "addIntegralNumber", Routes::addPoints);
    }
}
