// Stands in for the app's backend server: its table of endpoints; every answer is computed from the request and the store.
package backend;

import static backend.Store.arr;
import static backend.Store.copy;
import static backend.Store.find;
import static backend.Store.now;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.Platform;
import com.sun.net.httpserver.Headers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

class Routes {
    /** An answer with a code other than 2000 (success). */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface H {
        Object on(Req r) throws Exception;
    }

    static class Req {
        String method, path, raw;
        final Map<String, String> q = new HashMap<>();
        final List<String> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();
        Headers h;
        JsonElement body;
        JsonObject user;

        JsonObject o() {
            return body instanceof JsonObject ? (JsonObject) body : new JsonObject();
        }

        String s(String k) {
            return q.containsKey(k) ? q.get(k) : str(o(), k);
        }

        int i(String k, int d) {
            try { return Integer.parseInt(s(k).trim()); } catch (RuntimeException e) { return d; }
        }

        String uid() {
            return str(user, "id");
        }
    }

    private static class Route {
        String method;
        String[] segs;
        boolean open;
        H h;
    }

    private final Store st;
    private final List<Route> table = new ArrayList<>();

    Routes(Store st) {
        this.st = st;
        session();
        seeker();
        recruiter();
        plans();
        places();
        verification();
        manage();
        chat();
        account();
        table.sort(Comparator.comparingInt(rt -> String.join("/", rt.segs).split("\\{", -1).length));
    }

    /** Calls that need a signed-in user (X-IDToken). */
    private void on(String specs, H h) {
        add(specs, false, h);
    }

    /** Calls made before sign-in too. */
    private void open(String specs, H h) {
        add(specs, true, h);
    }

    private void add(String specs, boolean open, H h) {
        for (String spec : specs.split("\\|")) {
            Route r = new Route();
            r.method = spec.substring(0, spec.indexOf(' '));
            r.segs = spec.substring(spec.indexOf(' ') + 1).split("/");
            r.open = open;
            r.h = h;
            table.add(r);
        }
    }

    /** The answer's data as JSON text (or a file's bytes). Paths are taken relative to the base URL's path (e.g. /app/...), so the first segment may be skipped. */
    Object handle(Req r) throws Exception {
        synchronized (st) {
            r.user = st.users.get(st.tokens.get(String.valueOf(r.h.getFirst("X-IDToken"))));
            String[] p = r.path.split("/");
            for (int skip = 0; skip < 2 && skip < p.length; skip++)
                for (Route rt : table) {
                    if (!match(rt, r, p, skip)) continue;
                    if (r.user == null && !rt.open) throw new Fail(20005, "Your session has expired");
                    if (r.user != null && st.blocked.contains(r.uid())) // a blocked account's session is refused on every call
                        throw new Fail(20004, "This account has been blocked");
                    Object d = rt.h.on(r);
                    return d instanceof byte[] ? d : d == null ? "{}" : Store.G.toJson(d);
                }
            System.out.println("backend: unknown endpoint " + r.method + " " + r.path);
            throw new Fail(40400, "Unknown endpoint " + r.method + " " + r.path);
        }
    }

    private static boolean match(Route rt, Req r, String[] p, int skip) {
        if (!rt.method.equals(r.method) || p.length - skip != rt.segs.length) return false;
        for (int i = 0; i < rt.segs.length; i++)
            if (!rt.segs[i].startsWith("{") && !rt.segs[i].equals(p[i + skip])) return false;
        for (int i = 0; i < rt.segs.length; i++)
            if (rt.segs[i].startsWith("{")) r.q.put(rt.segs[i].replaceAll("[{}]", ""), p[i + skip]);
        return true;
    }

    // ---- helpers
    static JsonObject merge(JsonObject to, JsonObject from) {
        for (String k : from.keySet()) to.add(k, from.get(k));
        return to;
    }

    static JsonElement json(String s) {
        try { return JsonParser.parseString(s); } catch (RuntimeException e) { return new JsonPrimitive(s); }
    }

    static boolean has(String s, String q) {
        return q == null || s != null && s.toLowerCase().contains(q.toLowerCase());
    }

    /** Numbers the app may send as text are kept as numbers; empty ones are dropped. */
    static JsonObject ints(JsonObject x, String... keys) {
        for (String k : keys)
            if (x.has(k)) try { x.addProperty(k, Long.parseLong(str(x, k).trim())); } catch (RuntimeException e) { x.remove(k); }
        return x;
    }

    static JsonObject bools(JsonObject x, String... keys) {
        for (String k : keys) if (x.has(k)) x.addProperty(k, "true".equals(str(x, k)) || "1".equals(str(x, k)));
        return x;
    }

    /** An entry marked present ends this month, in the form the app sends its start ("2023-05"). */
    static JsonObject present(JsonObject x) {
        if (x.has("isPresent") && x.get("isPresent").getAsBoolean()) x.addProperty("endTime", java.time.YearMonth.now().toString());
        return x;
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Store.G.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject page(Req r, List<JsonObject> all) {
        int n = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 20));
        JsonArray l = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) l.add(all.get(i));
        JsonObject pg = of("currentPage", n, "pageSize", size, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size,
                "hasNext", n * size < all.size(), "refreshId", r.q.getOrDefault("refreshId", "0"), "match", !all.isEmpty());
        pg.add("list", l);
        return pg;
    }

    /** A page of a list that counts its pages from 0 (the keyword searches). */
    private static JsonObject pageFrom0(Req r, List<JsonObject> all) {
        r.q.put("pageNum", String.valueOf(r.i("pageNum", 0) + 1));
        JsonObject pg = page(r, all);
        pg.addProperty("currentPage", num(pg, "currentPage") - 1);
        return pg;
    }

    private Object record(Req r) {
        JsonObject rec = of("path", r.path, "user", r.uid(), "query", r.q, "fcmToken", r.h.getFirst("X-FcmToken"), "time", now());
        rec.add("body", r.body != null ? r.body : Store.G.toJsonTree(r.raw));
        st.records.add(rec);
        return null;
    }

    private JsonObject login(JsonObject u, int role) {
        if (st.blocked.contains(str(u, "id"))) throw new Fail(20004, "This account has been blocked");
        return st.login(u, role);
    }

    private JsonObject refresh(Req r) {
        JsonObject u = st.byRefresh(r.s("refreshToken"));
        if (u == null) throw new Fail(20007, "Please log in again");
        return u;
    }

    private JsonObject mine(Req r, String key) {
        JsonObject o = find(arr(r.user, key), "id", r.q.get("id"));
        if (o == null) throw new Fail(40404, "Not found");
        return o;
    }

    private JsonObject job(String id) {
        JsonObject j = id == null ? null : st.jobs.get(id);
        if (j == null) throw new Fail(40404, "This job is no longer available");
        return j;
    }

    private JsonObject user(String key, String id) {
        JsonObject u = st.byRole(key, id);
        if (u == null) throw new Fail(40404, "This profile is no longer available");
        return u;
    }

    private String owner(JsonObject j) {
        return str(st.byRole("rec", str(j, "creatorId")), "id");
    }

    private JsonObject rec(Req r) {
        JsonObject rc = obj(r.user, "rec");
        if (!rc.has("id")) throw new Fail(40003, "Please create your recruiter profile first");
        return rc;
    }

    private JsonObject ownJob(Req r) {
        JsonObject j = job(r.q.get("id"));
        if (!str(rec(r), "id").equals(str(j, "creatorId"))) throw new Fail(40301, "This job belongs to another recruiter");
        return j;
    }

    private JsonObject company(String id) {
        JsonObject co = id == null ? null : st.companies.get(id);
        if (co == null) throw new Fail(40404, "Company not found");
        return co;
    }

    private void media(JsonObject t, JsonObject b) {
        if (b.has("avatarId")) t.addProperty("avatar", st.base + "files/" + str(b, "avatarId"));
        if (b.has("avatarCode")) t.addProperty("avatar", st.name("default_avatar", str(b, "avatarCode")));
        if (b.has("logoId")) t.addProperty("logo", st.base + "files/" + str(b, "logoId"));
    }

    /** Saves a person's own fields (job seeker card or recruiter profile) from what the app sent. */
    private JsonObject profile(JsonObject t, JsonObject b) {
        merge(t, b);
        if (b.has("firstName") || b.has("lastName"))
            t.addProperty("name", (String.valueOf(str(t, "firstName")) + " " + String.valueOf(str(t, "lastName"))).replace("null", "").trim());
        media(t, b);
        return t;
    }

    private JsonObject company(JsonObject co, JsonObject b) {
        JsonElement loc = b.remove("location");
        b.remove("id");
        b.remove("verified"); // the server decides it
        merge(co, ints(b, "industryId", "strengthId", "financingId"));
        if (loc != null && !loc.isJsonNull()) {
            JsonArray a = loc.isJsonArray() ? loc.getAsJsonArray() : new JsonArray();
            if (loc.isJsonObject()) a.add(loc);
            co.add("location", a);
        }
        co.addProperty("industry", st.name("industry_type", str(co, "industryId")));
        co.addProperty("strength", st.name("company_strength", str(co, "strengthId")));
        String financing = st.name("financing_stage", str(co, "financingId"));
        if (financing.isEmpty()) co.remove("financing"); else co.addProperty("financing", financing);
        media(co, b);
        return co;
    }

    private JsonObject pref(JsonObject u, String id) {
        JsonArray prefs = arr(u, "prefs");
        JsonObject p = find(prefs, "id", id);
        return p != null || prefs.size() == 0 ? p : prefs.get(0).getAsJsonObject();
    }

    private List<JsonObject> live() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : st.jobs.values()) if (num(j, "status") == 1) l.add(0, j);
        return l;
    }

    /** Over the free live-job quota without a plan: a job to open (or the next one, for null) must wait for payment. */
    private boolean overQuota(JsonObject u, JsonObject j) {
        return !st.isPaid(u) && beyondFree(u, j);
    }

    private boolean beyondFree(JsonObject u, JsonObject j) {
        int n = 0;
        for (JsonObject x : st.jobsOf(str(obj(u, "rec"), "id"), 1)) if (x != j) n++;
        return n >= num(st.plans, "freeLiveJobs");
    }

    /** The pay page for a job over the free quota: bundles with VIP (1 normal, 2 hot) in region 0, single job products (3 hot,
     * 4 normal) in region 1. A job is hot once it went live beyond the free quota under a plan. */
    private int jobWall(JsonObject u, JsonObject j) {
        boolean hot = "true".equals(str(j, "hotjobFlag"));
        return num(u, "regionId") == 1 ? hot ? 3 : 4 : hot ? 2 : 1;
    }

    /** Opens or closes a job unless it is over the quota; a job opened beyond the free quota under a plan becomes hot. */
    private boolean setStatus(JsonObject u, JsonObject j, int status) {
        boolean block = status == 1 && overQuota(u, j);
        if (status == 1 && !block && beyondFree(u, j)) j.addProperty("hotjobFlag", true);
        if (!block) j.addProperty("status", status);
        return block;
    }

    /** Jobs for a job seeker: live jobs of others that suit one of the preferences, or that hold the search words. */
    private List<JsonObject> feed(Req r, JsonArray prefs, String qs) {
        List<JsonObject> out = new ArrayList<>();
        int city = r.i("cityId", 0);
        for (JsonObject j : live()) {
            if (r.uid().equals(owner(j))) continue;
            JsonObject v = st.job(j, r.user), hit = null;
            if (prefs != null) {
                for (JsonElement e : prefs) if (hit == null && st.suits(j, inCity(e.getAsJsonObject(), city))) hit = e.getAsJsonObject();
                if (hit == null) continue;
                preference(v, hit);
            } else {
                JsonObject c = st.city(city);
                if (!(has(str(v, "title"), qs) || has(str(v, "detail"), qs) || has(str(v, "companyName"), qs) || has(str(v, "channel"), qs))
                        || city > 0 && num(obj(j, "location"), "cityId") != city && (c == null || !str(c, "areaName").equalsIgnoreCase(str(v, "city"))))
                    continue;
            }
            out.add(v);
        }
        return out;
    }

    /** A feed page: the jobs that suit the preferences; where none do, the other live jobs, each with the first preference asked for
     * as feed gives a suiting job its own (match false; match where there are none). */
    private JsonObject recommend(Req r, JsonArray prefs) {
        List<JsonObject> l = feed(r, prefs, null);
        boolean match = !l.isEmpty();
        if (!match) for (JsonObject j : live()) if (!r.uid().equals(owner(j))) {
            JsonObject v = st.job(j, r.user);
            if (prefs.size() > 0) preference(v, prefs.get(0).getAsJsonObject());
            l.add(v);
        }
        JsonObject pg = page(r, l);
        pg.addProperty("match", match || l.isEmpty());
        return pg;
    }

    /** Gives a feed's job the preference it is listed under (its id, category and city), as the app opens it from there. */
    private static void preference(JsonObject job, JsonObject pref) {
        JsonObject pb = new JsonObject();
        copy(pref, pb, "id", "channelId", "channel", "cityId", "city");
        job.add("preference", pb);
    }

    /** The preference in the city the app picked for its list (cityId), where one of the city list was sent. */
    private JsonObject inCity(JsonObject p, int city) {
        JsonObject c = st.city(city);
        return c == null || num(p, "cityId") == city ? p : merge(p.deepCopy(), of("cityId", city, "city", str(c, "areaName")));
    }

    /** Job seekers for a recruiter: those with a card and a preference that suits the job, or that hold the search words. */
    private List<JsonObject> cands(Req r, JsonObject j, String qs) {
        List<JsonObject> out = new ArrayList<>();
        int city = j == null ? r.i("cityId", 0) : 0;
        for (JsonObject u : st.users.values()) {
            if (u == r.user || !obj(u, "cand").has("id") || st.blocked.contains(str(u, "id")) || !fits(u, r.o())) continue;
            for (JsonElement e : arr(u, "prefs")) {
                JsonObject v = st.cand(u, e.getAsJsonObject(), r.user);
                if (j != null ? st.suits(j, e.getAsJsonObject())
                        : (city <= 0 || num(e.getAsJsonObject(), "cityId") == city) && (has(str(v, "name"), qs) || has(str(v, "advantage"), qs) || has(str(v, "channel"), qs) || has(str(v, "designation"), qs))) {
                    out.add(0, v);
                    break;
                }
            }
        }
        return out;
    }

    /** Does the job seeker fit the recruiter's filter (BFilterBean): gender, age, highest education, experience level (experience_type
     * from the working years), availability (availability_status: 1 immediate joining, else 2). Salary codes (salary_type) have no
     * dictionary here, so they are not applied. */
    private boolean fits(JsonObject u, JsonObject f) {
        JsonObject v = st.cand(u, null, null);
        int edu = 0, wy = num(v, "workYears"), np = num(u.getAsJsonObject("jobStatus"), "noticePeriod");
        for (JsonElement e : arr(u, "edus")) edu = Math.max(edu, num(e.getAsJsonObject(), "educationId"));
        return (!f.has("gender") || num(f, "gender") == num(v, "gender")) && (!f.has("minAge") || num(v, "age") >= num(f, "minAge"))
                && (!f.has("maxAge") || num(v, "age") <= num(f, "maxAge")) && in(f, "education", edu)
                && in(f, "experience", experienceLevel(wy)) && in(f, "status", np > 1 ? 2 : 1);
    }

    /** The experience level (experience_type) of so many years of work. */
    private static int experienceLevel(int workYears) {
        return workYears < 1 ? 1 : workYears < 3 ? 2 : workYears < 5 ? 3 : 4;
    }

    private static boolean in(JsonObject f, String k, int code) {
        return arr(f, k).size() == 0 || arr(f, k).contains(new JsonPrimitive(code));
    }

    /** Saves, visits and chats as the interaction lists show them, with the job and (for recruiters) the job seeker. */
    private List<JsonObject> items(List<JsonObject> acts, JsonObject viewer, boolean withCand) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : acts) {
            JsonObject it = new JsonObject(), j = st.jobs.get(str(a, "jobId"));
            copy(a, it, "id", "time", "viewed", "preferenceId");
            if (j != null) it.add("job", st.job(j, viewer));
            JsonObject cu = st.users.get(str(a, str(a, "kind").endsWith("Job") ? "from" : "to"));
            if (withCand && cu != null) it.add("candidate", st.cand(cu, pref(cu, str(a, "preferenceId")), viewer));
            out.add(it);
        }
        return out;
    }

    private Object seen(Req r, String kind) {
        for (JsonObject a : st.acts(kind, "to", r.uid())) a.addProperty("viewed", true);
        return null;
    }

    private JsonObject doc(Req r, String key, String defaults) {
        if (!r.user.has(key)) r.user.add(key, JsonParser.parseString(defaults));
        return r.user.getAsJsonObject(key);
    }

    private void doc(String get, String set, String key, String defaults) {
        on("GET " + get, r -> doc(r, key, defaults));
        on(set, r -> merge(doc(r, key, defaults), r.o()));
    }

    private void list(String path, String key, UnaryOperator<JsonObject> fill) {
        on("GET " + path, r -> arr(r.user, key));
        on("POST " + path, r -> {
            JsonObject x = fill.apply(r.o().deepCopy());
            x.addProperty("id", st.id());
            arr(r.user, key).add(x);
            return x;
        });
        on("PUT " + path + "/{id}", r -> fill.apply(merge(mine(r, key), r.o())));
        on("DELETE " + path + "/{id}", r -> {
            JsonObject x = mine(r, key);
            arr(r.user, key).remove(x);
            return x;
        });
    }

    private void greetings(String path, String dictType, String key) {
        on("GET " + path, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.dict(dictType)) {
                JsonObject d = e.getAsJsonObject();
                out.add(of("greetingId", str(d, "id"), "message", str(d, "dictItemName"),
                        "isChoose", str(d, "id").equals(r.user.has(key) ? str(r.user, key) : "1")));
            }
            return out;
        });
        on("PUT " + path, r -> {
            r.user.addProperty(key, r.s("greetingId"));
            return null;
        });
    }

    private void drafts(String path, String key) {
        on("GET " + path, r -> arr(r.user, key));
        on("POST " + path, r -> {
            arr(r.user, key).add(of("id", Integer.parseInt(st.id()), "message", r.s("message")));
            return null;
        });
        on("PUT " + path, r -> {
            r.q.put("id", r.s("id"));
            return merge(mine(r, key), r.o());
        });
        on("DELETE " + path + "/{id}", r -> {
            arr(r.user, key).remove(mine(r, key));
            return arr(r.user, key);
        });
    }

    private JsonArray tags(Predicate<JsonObject> jobOk, JsonArray mine) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject j : live())
            if (jobOk.test(j)) for (JsonElement t : arr(j, "skillTags"))
                if (seen.add(t.getAsString())) out.add(of("tag", t.getAsString(), "isSelected", mine.contains(t)));
        return out;
    }

    private static void flat(JsonArray a, String path, List<JsonObject> out) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String p = path.isEmpty() ? str(o, "dictItemName") : path + " / " + str(o, "dictItemName");
            if (o.has("child")) flat(o.getAsJsonArray("child"), p, out);
            else out.add(of("dictItemCode", num(o, "dictItemCode"), "dictItemName", str(o, "dictItemName"), "buildJobClassification", p,
                    "dictId", num(o, "id")));
        }
    }

    // ---- sign-in, records, dictionaries
    private void session() {
        open("POST login/otp", r -> {
            String m = r.s("mobile");
            if (m == null || !m.matches("\\+?\\d{6,15}")) throw new Fail(5000, "Please enter a valid mobile number");
            st.otp(m);
            return null;
        });
        open("POST login/mobile", r -> {
            String m = String.valueOf(r.s("mobile")), code = st.otps.get(m);
            if (code == null || !code.equals(r.s("otpCode"))) throw new Fail(40001, "The OTP code is incorrect");
            st.otps.remove(m);
            return login(st.user(m), r.i("role", 2));
        });
        open("POST login/firebase", r -> login(refresh(r), r.i("role", 2)));
        open("POST login/token", r -> {
            JsonObject u = refresh(r);
            String t = st.token();
            st.tokens.put(t, str(u, "id"));
            return of("idToken", t);
        });
        open("POST login/role", r -> {
            if (r.user != null) r.user.addProperty("role", r.i("role", 2));
            return null;
        });
        on("PUT login/user/role", r -> login(r.user, r.i("role", num(r.user, "role"))));
        on("POST login/logout", r -> {
            st.tokens.values().removeIf(r.uid()::equals);
            r.user.addProperty("refreshToken", st.token());
            return null;
        });
        open("GET login/mail/activate", r -> {
            for (JsonObject u : st.users.values())
                if (String.valueOf(r.s("code")).equals(str(u, "mailCode"))) {
                    u.remove("mailCode");
                    return of("activated", true);
                }
            throw new Fail(40404, "This link has expired");
        });
        on("POST login/resendMail", r -> {
            st.activationMail(r.user, r.s("mail"));
            return null;
        });
        on("POST login/changeMail", r -> {
            obj(r.user, num(r.user, "role") == 1 ? "rec" : "cand").addProperty("email", r.s("mail"));
            st.activationMail(r.user, r.s("mail"));
            return null;
        });
        on("POST login/isBindMobile", r -> of("result", str(r.user, "mobile") != null));
        open("GET login/version/check", r -> of("isLatest", Integer.parseInt(String.valueOf(r.h.getFirst("X-AppVersionCode")).replaceAll("\\D", "0"))
                >= num(st.data, "appVersionCode"), "url", ""));
        open("POST login/device|POST datastatistics/data|GET membership/block/touch|POST login/user/feedback|POST login/user/source"
                + "|POST login/upgrade/notNow|POST developer/data/matching/connect", this::record);
        on("POST candidate-service/candidates/report/records|POST recruiter-service/recruiters/report/records|POST recruiter-service/recruiter/jobs/share/save"
                + "|POST recruiter-service/candidates/save/share/remindAgain|POST recruiter-service/recruiter/jobs/share/exposure/save"
                + "|POST recruiter-service/recruiters/chat/assistant/feedback", this::record);
        open("POST datastatistics/event/bulk", r -> {
            for (String s : r.raw.split("\u0014\u0015")) {
                r.body = json(s);
                if (!s.isBlank()) record(r);
            }
            return null;
        });
        open("POST datastatistics/event", r -> {
            record(r);
            long badge = r.user == null ? 0 : st.acts.stream().filter(a -> r.uid().equals(str(a, "to")) && !a.get("viewed").getAsBoolean()).count();
            return of("type", badge > 0 ? 1 : 0, "badge", badge);
        });
        open("GET datastatistics/event/config", r -> st.data.get("recordConfig"));
        open("GET candidate-service/candidate/experience/v1/AB", r -> st.data.get("abTest"));
        open("GET candidate-service/getRemindConfig", r -> st.data.get("remindConfig"));

        open("GET basedict-service/dict/version", r -> {
            JsonObject v = new JsonObject();
            for (String k : st.data.getAsJsonObject("dicts").keySet()) v.add(k, st.data.get("version"));
            v.addProperty("refresh", false);
            return v;
        });
        open("GET basedict-service/dict/get/by/type", r -> st.dict(r.s("dictType")));
        open("GET basedict-service/dict/v1/salary", r -> st.dict("salary_roll_type"));
        open("GET basedict-service/dept/get/initial", r -> st.dict("city"));
        open("GET chat-service/chats/sensitive/words", r -> st.dict("sensitive_word"));
        open("GET basedict-service/dict/hot/industry", r -> st.dict("industry_type"));
        open("GET basedict-service/dept/search", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : st.dict("city"))
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("value"))
                    if (has(str(c.getAsJsonObject(), "areaName"), r.s("keywords"))) out.add(c);
            return out;
        });
        open("GET basedict-service/dict/search/dictItemNameByType|GET basedict-service/dict/search/jobClassification", r -> {
            String type = r.q.getOrDefault("dictType", "channel_type"), words = r.q.containsKey("searchName") ? r.q.get("searchName") : r.s("channelName");
            List<JsonObject> all = new ArrayList<>(), out = new ArrayList<>();
            flat(st.dict(type), "", all);
            for (JsonObject o : all) if (has(str(o, "buildJobClassification"), words)) out.add(merge(o, of("dictType", type)));
            return out;
        });
        open("GET basedict-service/school/name", r -> {
            JsonArray out = new JsonArray();
            JsonArray schools = st.data.getAsJsonArray("schools");
            for (int i = 0; i < schools.size(); i++)
                if (has(schools.get(i).getAsString(), r.s("schoolName")))
                    out.add(of("schoolId", i + 1, "schoolName", schools.get(i).getAsString(), "region", "in", "showRegion", false));
            return out;
        });
        open("POST basedict-service/checking/spellingMistakes", r -> {
            int level = 0;
            for (JsonElement g : st.dict("sensitive_word"))
                for (JsonElement w : g.getAsJsonObject().getAsJsonArray("words"))
                    if (String.valueOf(r.s("contents")).toLowerCase().contains(w.getAsString())) level = Math.max(level, num(g.getAsJsonObject(), "level"));
            return of("result", level);
        });
        open("POST file/resources|POST file/resources/batch", r -> {
            if (r.files.isEmpty()) throw new Fail(40002, "No file was sent");
            JsonArray out = new JsonArray();
            for (int i = 0; i < r.files.size(); i++) {
                String id = st.id(), name = r.fileNames.get(i);
                JsonObject f = of("id", id, "name", name, "url", st.base + "files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"),
                        "format", name.replaceAll(".*\\.", ""),
                        "size", r.files.get(i).length, "module", r.q.get("module"));
                st.files.put(id, r.files.get(i));
                st.uploads.put(id, f);
                out.add(f);
            }
            return r.path.endsWith("batch") ? out : out.get(0);
        });
        open("GET files/{id}|GET files/{id}/{name}", r -> {
            byte[] b = st.files.get(r.q.get("id"));
            if (b == null) throw new Fail(40404, "File not found");
            return b;
        });
    }

    // ---- the job seeker's side
    private void seeker() {
        on("POST candidate-service/candidates/preferences", r -> {
            JsonObject p = st.pref(r.o(), st.id());
            for (JsonElement e : arr(r.user, "prefs")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("channelIds").equals(p.get("channelIds")) && num(o, "cityId") == num(p, "cityId") && num(o, "jobTypeId") == num(p, "jobTypeId"))
                    throw new Fail(40005, "You have added the same job preference");
            }
            arr(r.user, "prefs").add(p);
            newJobseeker(r.user, p);
            return p;
        });
        on("GET candidate-service/candidates/preferences", r -> arr(r.user, "prefs"));
        on("PUT candidate-service/candidates/preferences/{id}", r -> {
            JsonObject p = st.pref(r.o(), r.q.get("id"));
            p.remove("createTime");
            return merge(mine(r, "prefs"), p);
        });
        on("DELETE candidate-service/candidates/preferences/{id}", r -> {
            JsonObject p = mine(r, "prefs"), out = p.deepCopy(), ids = new JsonObject();
            arr(r.user, "prefs").remove(p);
            for (JsonElement t : arr(p, "industryTags")) arr(ids, "l").add(num(t.getAsJsonObject(), "industryId"));
            out.add("industryTags", arr(ids, "l")); // answered in the shape the app sends (JobPreference: industry ids)
            return out;
        });
        on("GET candidate-service/candidates/preferences/options", r -> {
            // With the A/B flag a "for you" page (jobs of every preference) comes first, then one page per preference.
            JsonArray out = new JsonArray(), prefs = arr(r.user, "prefs");
            if ("true".equals(r.s("abFlag")) && prefs.size() > 0) {
                JsonObject c = of("channel", "For you", "preferenceId", str(prefs.get(0).getAsJsonObject(), "id"), "selected", true, "showJobsForYou", true);
                copy(prefs.get(0).getAsJsonObject(), c, "cityId", "city");
                out.add(c);
            }
            for (JsonElement e : prefs) {
                JsonObject p = e.getAsJsonObject(), c = of("preferenceId", str(p, "id"), "selected", out.size() == 0, "showJobsForYou", false);
                copy(p, c, "channelId", "channel", "cityId", "city");
                out.add(c);
            }
            return out;
        });
        on("GET candidate-service/candidate/preference/add/another", r -> {
            JsonObject j = job(r.s("jobId")), v = st.job(j, r.user);
            boolean need = true;
            for (JsonElement e : arr(r.user, "prefs")) need &= !st.suits(j, e.getAsJsonObject());
            JsonObject c = of("needAdd", need, "jobTypeId", num(j, "typeId"), "jobType", str(v, "type"), "cityId", num(obj(j, "location"), "cityId"));
            copy(v, c, "channelId", "channel", "city", "salary", "salaryMin", "salaryMax", "salaryType", "salaryUnit");
            JsonObject co = st.companies.get(str(j, "companyId"));
            JsonArray tags = new JsonArray(); // the company's industry, as a preference's industry tag
            tags.add(co != null && co.has("industryId") ? of("industryId", num(co, "industryId"), "industry", str(co, "industry")) : of("industryId", -1, "industry", "Any Industry"));
            c.add("industryTags", tags);
            return c;
        });
        on("POST candidate-service/candidates/profile", r -> {
            JsonObject c = obj(r.user, "cand");
            boolean first = !c.has("id");
            if (first) c.addProperty("id", st.id());
            profile(c, ints(r.o(), "identity", "status", "gender"));
            if (first) for (JsonElement p : arr(r.user, "prefs")) newJobseeker(r.user, p.getAsJsonObject());
            return c;
        });
        on("PUT candidate-service/candidates/name|PUT candidate-service/candidates/gender|PUT candidate-service/candidates/birth-date"
                + "|PUT candidate-service/candidates/work-date|PUT candidate-service/candidates/identity|PUT candidate-service/candidates/avatars"
                + "|PUT candidate-service/candidates/advantage|PUT candidate-service/candidates/homepage",
                r -> profile(obj(r.user, "cand"), ints(r.o(), "identity", "gender")));
        on("POST candidate-service/candidates/add/workAuthorization", r -> {
            JsonObject w = bools(r.o(), "ifAuthorization", "needSponsorship");
            w.addProperty("ifRecord", true);
            obj(r.user, "cand").add("workAuthorization", w);
            return null;
        });
        on("PUT candidate-service/candidates/mobile", r -> {
            for (JsonObject u : st.users.values())
                if (u != r.user && String.valueOf(r.s("mobile")).equals(str(u, "mobile"))) throw new Fail(40006, "This number is used by another account");
            r.user.addProperty("mobile", r.s("mobile"));
            return null;
        });
        on("GET candidate-service/candidates/base", r -> obj(r.user, "cand"));
        on("GET candidate-service/candidates/profile", r -> merge(st.cand(r.user, null, null), of("mobile", str(r.user, "mobile"),
                "gender", new String[]{null, "Male", "Female"}[num(obj(r.user, "cand"), "gender") % 3])));
        on("GET candidate-service/candidates/overview", r -> {
            JsonObject v = of("savedCount", st.acts("saveJob", "from", r.uid()).size(), "visitedCount", st.acts("viewJob", "from", r.uid()).size(),
                    "chatCount", jobChats(r).size(), "shareResumeCount", resumesSent(r).size());
            v.addProperty("uploadResumeCount", arr(r.user, "resumes").size());
            boolean offered = !st.products("exposure").isEmpty(); // resume exposure is sold to every job seeker
            v.addProperty("candidateVip", !offered ? "" : exposureDays(r.user) > 0 ? "VIP" : "Free");
            v.addProperty("isShowFreshPreference", offered && exposureDays(r.user) == 0);
            merge(v, referral());
            copy(obj(r.user, "cand"), v, "id", "avatar", "name", "gender");
            copy(completion(r.user), v, "profileCompletionRate", "improveCount");
            return v;
        });
        on("GET candidate-service/candidate/profile/completion", r -> completion(r.user));
        list("candidate-service/candidates/experiences", "exps", x -> {
            if (x.has("channelId")) x.addProperty("channel", st.name("channel_type", str(x, "channelId")));
            if (x.has("industryId")) x.addProperty("industry", st.name("industry_type", str(x, "industryId")));
            if (x.has("internshipExperience")) x.addProperty("internshipExperience", bools(x, "internshipExperience").get("internshipExperience").getAsBoolean() ? 1 : 0);
            return present(bools(ints(x, "channelId", "companyId", "industryId", "tagCount"), "hideSelf", "isPresent"));
        });
        list("candidate-service/candidates/educations", "edus", x -> {
            ints(x, "educationId", "degreeId", "majorId", "schoolId");
            x.addProperty("education", st.name("degree_type", str(x, "educationId")));
            x.addProperty("degree", st.name("degree_type", str(x, "degreeId")));
            return present(bools(x, "isPresent"));
        });
        on("GET candidate-service/candidates/resumes", r -> arr(r.user, "resumes"));
        on("POST candidate-service/candidates/resumes", r -> {
            JsonObject f = st.uploads.get(r.s("fileId"));
            if (f == null) throw new Fail(40404, "File not found");
            JsonObject x = of("id", st.id(), "resumeName", str(f, "name"), "url", str(f, "url"), "fileUrl", str(f, "url"),
                    "fileFormat", str(f, "format"), "fileSize", num(f, "size"), "updateTime", now(), "hasImage", false);
            arr(r.user, "resumes").add(x);
            return x;
        });
        on("PUT candidate-service/candidates/resumes/{id}/name", r -> merge(mine(r, "resumes"), of("resumeName", r.s("name"), "updateTime", now())));
        on("PUT email/resume", r -> {
            st.mails.put(r.s("email"), "Reply to this mail with your resume attached; it will be added to your attachment resumes.");
            System.out.println("backend: mail to " + r.s("email") + ": " + st.mails.get(r.s("email")));
            return null;
        });
        on("DELETE candidate-service/candidates/resumes/{id}", r -> {
            arr(r.user, "resumes").remove(mine(r, "resumes"));
            return null;
        });
        on("GET candidate-service/candidate/skill/tags", r -> {
            JsonArray mine = arr(obj(r.user, "cand"), "skillTags");
            JsonObject t = of("tags", mine);
            t.add("recommends", tags(j -> arr(r.user, "prefs").asList().stream().anyMatch(p -> st.suits(j, p.getAsJsonObject())), mine));
            return t;
        });
        on("POST candidate-service/candidate/skill/tags", r -> {
            obj(r.user, "cand").add("skillTags", r.body);
            return null;
        });
        String status = "{\"status\":1,\"noticePeriod\":1,\"searchJob\":1}";
        on("GET candidate-service/candidates/getJobStatus", r -> jobStatus(doc(r, "jobStatus", status)));
        on("POST candidate-service/candidates/updateJobStatus", r -> jobStatus(merge(doc(r, "jobStatus", status), r.o())));
        doc("candidate-service/candidates/notification/settings", "PUT candidate-service/candidates/notification/settings", "notify",
                "{\"showWhatsApp\":true,\"notification\":true,\"smsInforming\":true,\"smsRecommendation\":true,\"whatsApp\":false,\"notDisturb\":false}");
        doc("job-service/google/place/getLastNearInfo", "PUT job-service/google/place/putNearInfo", "near", "{}");
        greetings("candidate-service/candidate/greeting/new", "candidate_greeting_new", "greeting");
        drafts("candidate-service/candidate/draft/reply", "drafts");

        on("POST job-service/v1/jobs/recommendation", r -> {
            JsonObject p = pref(r.user, r.s("preferenceId"));
            JsonArray prefs = new JsonArray();
            if (p != null) prefs.add(p);
            return recommend(r, prefs);
        });
        on("POST job-service/jobs/comprehensive/recommendation", r -> recommend(r, arr(r.user, "prefs")));
        on("POST job-service/jobs/search", r -> pageFrom0(r, feed(r, null, r.s("qs"))));
        on("GET job-service/candidates/jobs/{id}|GET job-service/jobs/{id}/chat-info", r -> st.job(job(r.q.get("id")), r.user));
        on("GET job-service/candidates/companies/jobs", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : live()) if (String.valueOf(r.s("companyId")).equals(str(j, "companyId"))) l.add(st.job(j, r.user));
            return page(r, l);
        });
        on("GET company-service/candidates/companies/{id}/details", r -> {
            JsonObject co = company(r.q.get("id")).deepCopy();
            JsonArray bosses = new JsonArray();
            for (JsonObject u : st.users.values()) if (str(co, "id").equals(str(u.getAsJsonObject("rec"), "companyId"))) bosses.add(st.recruiter(u));
            co.add("bosses", bosses);
            co.add("labelList", new JsonArray());
            return co;
        });
        on("GET recruiter-service/candidates/recruiters/{id}/profile", r -> st.recruiter(user("rec", r.q.get("id"))));

        on("POST candidate-service/jobs/saved", r -> {
            JsonObject j = job(r.s("jobId"));
            return st.addAct("saveJob", r.user, str(j, "id"), owner(j), r.o());
        });
        on("DELETE candidate-service/jobs/saved/{id}", r -> {
            st.acts.remove(st.act("saveJob", r.uid(), r.q.get("id")));
            return null;
        });
        on("POST candidate-service/v2/jobs/visited", r -> {
            JsonObject j = job(r.s("jobId"));
            Platform.notice("r" + owner(j), "channel_type_who_viewed_me", str(obj(r.user, "cand"), "name") + " viewed your job " + str(j, "title"));
            return st.addAct("viewJob", r.user, str(j, "id"), owner(j), r.o());
        });
        on("GET candidate-service/v2/jobs/saved", r -> page(r, items(st.acts("saveJob", "from", r.uid()), r.user, false)));
        on("GET candidate-service/v2/jobs/visited", r -> page(r, items(st.acts("viewJob", "from", r.uid()), r.user, false)));
        on("GET candidate-service/v2/jobs/saved-me", r -> page(r, items(st.acts("saveCand", "to", r.uid()), r.user, false)));
        on("GET candidate-service/v2/jobs/visited-me", r -> page(r, items(st.acts("viewCand", "to", r.uid()), r.user, false)));
        on("GET candidate-service/candidates/jobs/chat", r -> page(r, jobChats(r)));
        on("GET job-service/stages/list", r -> { // the events, as the home screens' banner slides read them (SliderItem)
            JsonArray out = new JsonArray();
            for (JsonElement e : st.data.getAsJsonArray("stages"))
                out.add(of("stageId", str(e.getAsJsonObject(), "stageId"), "event_name", str(e.getAsJsonObject(), "eventName")));
            return out;
        });
        on("GET job-service/stages/jobs/list", r -> { // an event's jobs: live jobs in its categories
            JsonObject stage = stage(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : live())
                if (stage.getAsJsonArray("channelIds").contains(j.get("channelId"))) l.add(merge(st.job(j, r.user), of("type", num(j, "typeId"))));
            JsonObject p = page(r, l);
            p.add("jobList", p.remove("list"));
            return p;
        });
        on("GET candidate-service/candidates/jobs/post", r -> page(r, resumesSent(r)));
        on("PUT candidate-service/v2/jobs/visited-me/{id}/viewed|PUT candidate-service/v2/jobs/saved-me/{id}/viewed"
                + "|PUT recruiter-service/v2/candidates/visited-me/{id}/viewed|PUT recruiter-service/v2/candidates/saved-me/{id}/viewed", r -> {
            for (JsonObject a : st.acts) if (r.q.get("id").equals(str(a, "id")) && r.uid().equals(str(a, "to"))) a.addProperty("viewed", true);
            return null;
        });
        on("GET candidate-service/candidates/interactive/badge", r -> st.dots(r.user, "saveCand", "viewCand"));
        on("PUT candidate-service/candidates/interactive/badge/view", r -> seen(r, "viewCand"));
        on("PUT candidate-service/candidates/interactive/badge/save", r -> seen(r, "saveCand"));
    }

    /** The job-search status with the texts shown for its codes. */
    private static JsonObject jobStatus(JsonObject s) {
        String[] st = {"", "Actively applying", "Casually looking"}, np = {"", "Immediate Joining", "1 week notice period", "2 weeks notice period", "2+ weeks notice period"};
        s.addProperty("showStatus", st[Math.max(0, Math.min(2, num(s, "status")))]);
        s.addProperty("showNoticePeriod", np[Math.max(0, Math.min(4, num(s, "noticePeriod")))]);
        return s;
    }

    private JsonObject completion(JsonObject u) {
        JsonObject c = obj(u, "cand");
        JsonArray miss = new JsonArray();
        // the app's codes (ProfileFullAdapter): 9 photo, 2 advantage, 7 skills, 1 experience, 4 education, 3 preference, 14 work authorization
        String[][] items = {{"9", "avatar", "Add a profile photo", "Add photo"}, {"2", "advantage", "Tell recruiters about yourself", "Add summary"},
                {"7", "skillTags", "Add your skills", "Add skills"}, {"1", "exps", "Add your work experience", "Add experience"},
                {"4", "edus", "Add your education", "Add education"}, {"3", "prefs", "Add a job preference", "Add preference"},
                {"14", "workAuthorization", "Tell recruiters whether you may work here", "Add work authorization"}};
        for (String[] it : items) {
            JsonElement e = (c.has(it[1]) ? c : u).get(it[1]);
            if (e == null || e.isJsonNull() || e.toString().matches("\"\"|\\[]"))
                miss.add(of("code", Integer.parseInt(it[0]), "action", it[3], "content", it[2]));
        }
        JsonObject f = of("improveCount", miss.size(), "profileCompletionRate", (items.length - miss.size()) * 100 / items.length + "%");
        f.add("profileCompletion", miss);
        return f;
    }

    // ---- the recruiter's side
    private JsonObject recProfile(JsonObject u) {
        JsonObject v = obj(u, "rec").deepCopy(), co = st.companies.get(str(v, "companyId"));
        merge(v, of("mobile", str(u, "mobile"), "uid", str(u, "uid"), "sendBirdId", "r" + str(u, "uid"), "verified", 1));
        if (co != null) {
            v.add("company", co.deepCopy());
            v.getAsJsonObject("company").add("designation", v.get("designation"));
            v.addProperty("companyName", str(co, "fullName"));
        }
        return v;
    }

    private void recruiter() {
        on("POST recruiter-service/recruiters/profile", r -> {
            JsonObject b = r.o(), rc = obj(r.user, "rec"), cb = obj(b, "company");
            if (!rc.has("id")) {
                rc.addProperty("id", st.id());
                rc.add("verificationProcess", st.data.get("verificationProcess"));
            }
            b.remove("company");
            profile(rc, b);
            JsonObject co = st.companies.get(str(cb, "id"));
            if (co == null) {
                co = of("id", st.id(), "creatorId", str(rc, "id"), "isAdmin", true, "verified", num(rc, "verificationProcess") >= 400 ? 2 : 1);
                st.companies.put(str(co, "id"), company(co, cb));
            }
            rc.addProperty("companyId", str(co, "id"));
            return recProfile(r.user);
        });
        on("GET recruiter-service/recruiters/profile", r -> recProfile(r.user));
        on("GET recruiter-service/recruiters/base", r -> obj(r.user, "rec"));
        on("PUT recruiter-service/recruiters/base|PUT recruiter-service/recruiters/designation|PUT recruiter-service/recruiters/email"
                + "|PUT recruiter-service/recruiters/avatars", r -> profile(rec(r), r.o()));
        on("GET recruiter-service/recruiters/overview", r -> merge(merge(recProfile(r.user), referral()), of("ifPremium", st.isPaid(r.user),
                "vipVersion", st.isPaid(r.user), "membershipShow", true, "chatCount", st.acts("chat", "from", r.uid()).size(),
                "savedCount", st.acts("saveCand", "from", r.uid()).size(), "interviewCount", interviews(r).size(),
                "commercialShow", !st.paidOrders(r.user, "vip", "chats", "hotJob", "job").isEmpty(), "outboundShow", !st.products("chats").isEmpty())));
        on("GET recruiter-service/recruiters/company", r -> companyView(company(str(rec(r), "companyId"))));
        on("PUT company-service/companies/{id}|PUT company-service/companies/{id}/logo", r -> companyView(company(company(r.q.get("id")), r.o())));
        on("PUT recruiter-service/company/{companyId}/location", r ->
                company(company(r.q.get("companyId")), r.o().has("location") ? r.o() : of("location", r.body)));
        on("GET company-service/companies/search", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject co : st.companies.values()) if (has(str(co, "fullName"), r.s("keyword"))) out.add(co);
            return out;
        });
        on("GET company-service/companies/isRegister", r -> {
            for (JsonObject co : st.companies.values())
                if (String.valueOf(str(co, "fullName")).equalsIgnoreCase(r.s("companyName"))) return merge(co.deepCopy(), of("isRegistered", true));
            return of("isRegistered", false, "fullName", r.s("companyName"));
        });

        on("POST recruiter-service/jobs", r -> {
            JsonObject rc = rec(r), j = of("id", st.id(), "creatorId", str(rc, "id"), "companyId", str(rc, "companyId"), "createTime", now());
            st.jobs.put(str(j, "id"), j);
            return saveJob(r, j);
        });
        on("PUT recruiter-service/jobs/{id}", r -> saveJob(r, ownJob(r)));
        on("PUT job-service/jobs/{id}/status", r -> {
            JsonObject j = ownJob(r);
            boolean block = setStatus(r.user, j, r.i("status", 2));
            return of("block", block, "blockPageType", block ? jobWall(r.user, j) : 0);
        });
        on("DELETE job-service/jobs/{id}", r -> {
            st.jobs.remove(str(ownJob(r), "id"));
            return null;
        });
        on("GET recruiter-service/recruiters/jobs/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : st.jobsOf(str(rec(r), "id"), -1)) l.add(0, st.job(j, r.user));
            return l;
        });
        on("GET job-service/recruiters/jobs/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : st.jobsOf(r.s("recruiterId"), r.i("status", -1))) l.add(0, st.job(j, r.user));
            return l;
        });
        on("GET recruiter-service/recruiters/jobs/options", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject j : st.jobsOf(str(rec(r), "id"), 1)) {
                JsonObject loc = obj(j, "location");
                out.add(of("jobId", Long.parseLong(str(j, "id")), "jobTitle", str(j, "title"), "channelId", num(j, "channelId"),
                        "channel", st.name("channel_type", str(j, "channelId")), "cityId", num(loc, "cityId"), "city", str(loc, "city"),
                        "regionId", num(j, "regionId"), "selected", out.size() == 0));
            }
            return out;
        });
        on("GET recruiter-service/recruiters/jobs/locations/guess", r -> {
            JsonArray loc = arr(company(str(rec(r), "companyId")), "location");
            return loc.size() > 0 ? loc.get(0) : null;
        });
        on("GET recruiter-service/recruiters/jobs/check/popup", r -> { // verify first, unless verified (400/500)
            int v = num(rec(r), "verificationProcess");
            return of("popup", v != 400 && v != 500);
        });
        on("GET recruiter-service/recruiter/skill/recommend/tags", r -> tags(j -> String.valueOf(r.s("channelId")).equals(str(j, "channelId")), new JsonArray()));
        doc("recruiter-service/recruiters/notification/settings", "PUT recruiter-service/recruiters/notification/settings", "recNotify",
                "{\"showWhatsApp\":true,\"notification\":true,\"smsInforming\":true,\"smsRecommendation\":true,\"whatsApp\":false,\"notDisturb\":false}");
        greetings("recruiter-service/recruiter/greeting/new", "recruiter_greeting_new", "recGreeting");
        drafts("recruiter-service/recruiter/draft/reply", "recDrafts");

        on("POST candidate-service/candidates/recommendation", r -> {
            JsonObject pg = page(r, cands(r, job(r.s("jobId")), null));
            JsonArray l = pg.getAsJsonArray("list");
            if (l.size() > 0 && num(pg, "currentPage") == 1) l.get(0).getAsJsonObject().add("jobDetailShareV", feedCard(r));
            return pg;
        });
        on("POST candidate-service/candidates/search", r -> pageFrom0(r, cands(r, null, r.s("qs")))); // as RecruiterSearchActivity asks
        on("GET recruiter-service/filter/recruiter/vipRecommend", r -> { // the filter screen's choices, from the dictionaries
            JsonArray cond = new JsonArray();
            for (String t : new String[]{"Education:degree_type", "Experience:experience_type", "Availability:availability_status"}) {
                JsonObject f = of("title", t.split(":")[0], "value", new JsonArray()); // the first choice is "All", as the screen takes it
                f.getAsJsonArray("value").add(of("dictItemCode", "0", "dictItemName", "All", "dictType", t.split(":")[1]));
                for (JsonElement e : st.dict(t.split(":")[1])) f.getAsJsonArray("value").add(merge(e.getAsJsonObject(), of("dictType", t.split(":")[1])));
                cond.add(f);
            }
            return of("condition", cond, "vipCondition", of("age", of("minAge", 18, "maxAge", 60),
                    "gender", List.of(of("code", 0, "showName", "All"), of("code", 1, "showName", "Male"), of("code", 2, "showName", "Female"))));
        });
        on("GET candidate-service/recruiters/candidates/{id}/profile", r -> {
            JsonObject u = user("cand", r.q.get("id"));
            return st.cand(u, pref(u, r.s("preferenceId")), r.user);
        });
        on("GET candidate-service/candidates/{candidateId}/profiles/micro", r -> {
            JsonObject u = user("cand", r.q.get("candidateId")), v = st.cand(u, pref(u, r.s("preferenceId")), r.user), j = st.jobs.get(r.s("jobId"));
            if (j != null) {
                JsonObject jb = new JsonObject();
                copy(st.job(j, null), jb, "id", "title", "salary", "status");
                v.add("job", jb);
            }
            JsonArray skills = new JsonArray();
            for (JsonElement t : arr(obj(u, "cand"), "skillTags")) skills.add(of("skill", t.getAsString()));
            v.add("skills", skills);
            return v;
        });
        on("POST recruiter-service/candidates/saved", r -> {
            JsonObject u = user("cand", r.s("candidateId"));
            st.addAct("saveCand", r.user, r.s("candidateId"), str(u, "id"), r.o());
            return of("popup", false);
        });
        on("DELETE recruiter-service/candidates/saved/{id}", r -> {
            st.acts.remove(st.act("saveCand", r.uid(), r.q.get("id")));
            return of("popup", false);
        });
        on("POST recruiter-service/candidates/visited", r -> {
            JsonObject u = user("cand", r.s("candidateId")), rv = st.recruiter(r.user);
            Platform.notice("c" + str(u, "uid"), "channel_type_who_viewed_me", str(rv, "name") + " of " + str(rv, "companyName") + " viewed your profile");
            return st.addAct("viewCand", r.user, r.s("candidateId"), str(u, "id"), r.o());
        });
        on("GET recruiter-service/v2/candidates/saved", r -> page(r, items(st.acts("saveCand", "from", r.uid()), r.user, true)));
        on("GET recruiter-service/v2/candidates/visited-me", r -> page(r, items(st.acts("viewJob", "to", r.uid()), r.user, true)));
        on("GET recruiter-service/v2/candidates/saved-me", r -> page(r, items(st.acts("saveJob", "to", r.uid()), r.user, true)));
        on("GET recruiter-service/recruiters/candidates/chat", r -> page(r, items(st.acts("chat", "from", r.uid()), r.user, true)));
        on("GET recruiter-service/recruiters/interactive/badge", r -> st.dots(r.user, "saveJob", "viewJob"));
        on("PUT recruiter-service/recruiters/interactive/badge/view", r -> seen(r, "viewJob"));
        on("PUT recruiter-service/recruiters/interactive/badge/save", r -> seen(r, "saveJob"));
    }

    private JsonObject saveJob(Req r, JsonObject j) {
        merge(j, ints(r.o(), "channelId", "typeId", "experienceId", "degreeId", "salaryMin", "salaryMax", "salaryUnit", "salaryType",
                "salaryMonths", "status", "regionId", "genderPrefer", "urgency", "currency"));
        j.addProperty("updateTime", now());
        boolean block = setStatus(r.user, j, num(j, "status"));
        if (block) j.addProperty("status", 0);
        return merge(st.job(j, r.user), of("block", block, "blockPageType", block ? jobWall(r.user, j) : 0, "chargeable", block ? 1 : 0));
    }

    /** Why a new chat may not start (0: it may). 6: a plan's daily cap is used up. Without a plan and free chats left, the offer
     * of the user's market: Play chat benefits in region 1 (5 the first time a day, 7 after), chat packs in region 0 (10 with VIP
     * when the free live jobs are used up too, else 9). */
    private int chatWall(JsonObject u) {
        if (st.isPaid(u)) return st.chatsToday(u) >= num(st.plans, "vipChatsPerDay") ? 6 : 0;
        if (st.chatsLeft(u) > 0) return 0;
        if (num(u, "regionId") != 1) return overQuota(u, null) ? 10 : 9;
        String seen = str(u, "chatWallDay");
        u.addProperty("chatWallDay", now().substring(0, 10));
        return now().startsWith(String.valueOf(seen)) ? 7 : 5;
    }

    // ---- chat: what the server keeps beside the chat service (marks, auto-replies, keywords, closed accounts)
    private JsonObject mark(String channelUrl) {
        for (JsonObject u : st.users.values()) {
            JsonObject m = find(arr(u, "marks"), "channelUrl", channelUrl);
            if (m != null) return m;
        }
        return null;
    }

    /** The recruiter's auto-replies per mark, the data file's until changed. */
    private JsonArray replies(Req r) {
        if (!r.user.has("autoReplies")) r.user.add("autoReplies", st.data.get("autoReplies").deepCopy());
        return r.user.getAsJsonArray("autoReplies");
    }

    /** The signed-in recruiter's chats with job seekers, as the chat service holds them (newest first). */
    private List<JsonObject> chats(Req r) {
        List<JsonObject> out = new ArrayList<>();
        String me = "r" + str(r.user, "uid");
        for (GroupChannel c : Platform.channels(me)) {
            if (!c.getCustomType().isEmpty() && !"channel_type_not_interest".equals(c.getCustomType())) continue;
            for (Member m : c.getMembers()) {
                JsonObject u = m.getUserId().equals(me) ? null : st.byRole("cand", m.getMetaData("id")), d = json(c.getData()).isJsonObject() ? json(c.getData()).getAsJsonObject() : null;
                if (u == null) continue;
                JsonArray cos = new JsonArray(), schools = new JsonArray();
                for (JsonElement e : arr(u, "exps")) cos.add(str(e.getAsJsonObject(), "companyName"));
                for (JsonElement e : arr(u, "edus")) schools.add(str(e.getAsJsonObject(), "schoolName"));
                JsonObject it = of("channelUrl", c.getUrl(), "name", str(obj(u, "cand"), "name"), "avatar", str(obj(u, "cand"), "avatar"),
                        "channelName", str(d, "recruiter_job_title"), "jobId", str(d, "job_id"), "byMe", me.equals(Platform.starter(c)),
                        "candidateId", str(obj(u, "cand"), "id"));
                it.add("companyName", cos);
                it.add("schoolName", schools);
                out.add(0, it);
            }
        }
        return out;
    }

    /** The signed-in user's chats about a job (side "c" or "r"), as the chat service holds them, where a message passes the test; as the
     * interaction lists show them: the time of the last such message, the job and (for a recruiter) the job seeker; newest first. */
    private List<JsonObject> chatItems(Req r, String side, Predicate<BaseMessage> kept) {
        List<JsonObject> out = new ArrayList<>();
        String me = side + str(r.user, "uid");
        for (GroupChannel c : Platform.channels(me)) {
            BaseMessage hit = null;
            for (BaseMessage m : Platform.messages(c)) if (kept.test(m)) hit = m;
            JsonObject d = json(c.getData()).isJsonObject() ? json(c.getData()).getAsJsonObject() : new JsonObject(), j = st.jobs.get(str(d, "job_id"));
            if (hit == null || j == null || !c.getCustomType().isEmpty() && !"channel_type_not_interest".equals(c.getCustomType())) continue;
            JsonObject it = of("id", c.getUrl(), "time", java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(hit.getCreatedAt()), java.time.ZoneId.systemDefault())
                    .withNano(0).toString().replace('T', ' '), "preferenceId", str(d, "preference_id"));
            it.add("job", st.job(j, r.user));
            for (Member m : c.getMembers()) {
                JsonObject u = m.getUserId().equals(me) ? null : st.users.get(m.getUserId().substring(1));
                if (side.equals("r") && u != null && obj(u, "cand").has("id")) it.add("candidate", st.cand(u, pref(u, str(d, "preference_id")), r.user));
            }
            out.add(it);
        }
        out.sort(Comparator.comparing((JsonObject it) -> str(it, "time")).reversed());
        return out;
    }

    /** The recruiter's chats where a call for an interview was made (start_interview_video / start_interview_audio). */
    private List<JsonObject> interviews(Req r) {
        return chatItems(r, "r", m -> m.getCustomType().startsWith("start_interview_"));
    }

    /** The job seeker's chats about jobs, whoever started them. */
    private List<JsonObject> jobChats(Req r) {
        return chatItems(r, "c", m -> true);
    }

    /** The job seeker's chats where she sent a resume (custom_file) or gave one asked for (c_agree_b_request_resume). */
    private List<JsonObject> resumesSent(Req r) {
        return chatItems(r, "c", m -> Platform.sender(m).equals("c" + r.uid()) && (m.getCustomType().equals("custom_file") || m.getCustomType().equals("c_agree_b_request_resume")));
    }

    /** A job seeker with a card whose new preference suits others' live jobs: each job's recruiter hears of it in the chat list. */
    private void newJobseeker(JsonObject u, JsonObject p) {
        JsonObject c = obj(u, "cand");
        if (!c.has("id")) return;
        for (JsonObject j : live())
            if (!str(u, "id").equals(owner(j)) && st.suits(j, p))
                Platform.notice("r" + owner(j), "channel_type_new_jobseeker", str(c, "name") + " matches your job " + str(j, "title"));
    }

    /** The assistant's messages to this user, made from what the user has done so far (oldest first). */
    private List<JsonObject> assistant(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        l.add(of("messageType", 0, "message", "Welcome! I am your assistant and will keep you posted here.", "highlight", ""));
        if (num(u, "role") == 1) {
            for (JsonObject j : st.jobsOf(str(obj(u, "rec"), "id"), 1))
                l.add(of("messageType", 7, "message", "Your job " + str(j, "title") + " is live. Manage your jobs to reach more candidates.", "highlight", "Manage your jobs"));
        } else if (arr(u, "resumes").size() == 0) {
            l.add(of("messageType", 10, "message", "Recruiters ask for resumes in chats. Upload your resume now.", "highlight", "Upload your resume"));
        }
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("timestamp", System.currentTimeMillis() - (l.size() - i) * 60000L);
        return l;
    }

    private void chat() {
        // the assistant's messages, five a page from the newest, each page oldest first
        on("GET recruiter-service/recruiters/chat/assistant/robot", r -> {
            List<JsonObject> all = assistant(r.user);
            int n = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 5)), to = Math.max(0, all.size() - (n - 1) * size);
            return of("list", all.subList(Math.max(0, to - size), to), "total", all.size());
        });
        // search: contacts by name, companies and schools by the job seeker's work and education
        on("POST chat-search-service/recuriterChatSearch", r -> {
            String[] by = {"name", "companyName", "schoolName"};
            List<List<JsonObject>> found = new ArrayList<>();
            for (String k : by) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject it : chats(r)) if (has(str(it, k), r.s("keyword"))) l.add(merge(it, of("keyword", r.s("keyword"))));
                found.add(l);
            }
            int type = r.i("type", 0);
            return type > 0 ? page(r, found.get(Math.min(type, 3) - 1))
                    : of("contactsVoList", found.get(0), "companiesVoList", found.get(1), "schoolsVoList", found.get(2));
        });
        // filter: who started the chat (1 me, 2 the other side), the job, the mark (0 none)
        on("POST chat-search-service/recuriterChatFilter", r -> {
            JsonArray urls = new JsonArray();
            String by = java.util.Objects.toString(r.s("initiatorRole"), ""), job = java.util.Objects.toString(r.s("jobId"), "");
            for (JsonObject it : chats(r)) {
                JsonObject m = find(arr(r.user, "marks"), "candidateId", str(it, "candidateId"));
                if ((by.isEmpty() || by.equals(it.get("byMe").getAsBoolean() ? "1" : "2")) && (job.isEmpty() || job.equals(str(it, "jobId")))
                        && (r.i("markType", -1) < 0 || r.i("markType", -1) == num(m, "markType")))
                    urls.add(str(it, "channelUrl"));
            }
            return of("list", urls);
        });
        on("GET chat-service/chats/relevant/words", r -> st.data.get("chatKeywords"));
        // the chat list asks once to switch WhatsApp notifications on while they are off
        on("GET candidate-service/candidates/notification/settings/popUp", r -> {
            boolean remind = !r.user.has("whatsAppAsked") && !"true".equals(r.user.has("notify") ? str(r.user.getAsJsonObject("notify"), "whatsApp") : null);
            r.user.addProperty("whatsAppAsked", true);
            return of("whatsAppRemind", remind);
        });
        on("POST login/user/cancellation", r -> {
            JsonObject u = st.byRole(r.i("role", 2) == 1 ? "rec" : "cand", r.s("userId"));
            return u == null ? of("result", "This account has been closed") : st.blocked.contains(str(u, "id")) ? of("freezeResult", "This account has been frozen") : of();
        });
        on("POST recruiter-service/recruiter/mark/candidate", r -> {
            JsonObject m = ints(r.o().deepCopy(), "markType", "reason");
            arr(r.user, "marks").remove(find(arr(r.user, "marks"), "candidateId", r.s("candidateId")));
            arr(r.user, "marks").add(m);
            return null;
        });
        on("DELETE recruiter-service/recruiter/mark/candidate/{candidateId}", r -> {
            arr(r.user, "marks").remove(find(arr(r.user, "marks"), "candidateId", r.q.get("candidateId")));
            return null;
        });
        on("GET recruiter-service/recruiter/mark/candidate/autoReply", r -> replies(r));
        on("PUT recruiter-service/recruiter/mark/candidate/autoReply", r -> {
            JsonObject m = find(replies(r), "markType", r.s("markType"));
            if (m == null) throw new Fail(40002, "Unknown mark");
            merge(m, bools(r.o().deepCopy(), "opened")).addProperty("markType", num(r.o(), "markType"));
            return replies(r);
        });
        // a resume shared in a chat, as the other side opens it
        on("GET rest/share/resume/{resumeId}", r -> {
            for (JsonObject u : st.users.values()) {
                JsonObject x = u.has("resumes") ? find(u.getAsJsonArray("resumes"), "id", r.q.get("resumeId")) : null;
                if (x != null) return of("file", str(x, "url"), "unsafeFile", str(x, "url"), "hasLink", false, "deleted", false);
            }
            throw new Fail(40404, "This resume is no longer available");
        });
        on("GET chat-service/common/chatChannel", r -> {
            JsonObject m = mark(r.s("channelUrl")), out = of("markType", num(m, "markType"));
            JsonObject cu = m == null ? null : st.byRole("cand", str(m, "candidateId"));
            if (cu != null) out.add("candidateBaseInfo", st.cand(cu, null, null));
            return out;
        });
    }

    // ---- plans, VIP and chat quotas: everyone starts unpaid; only a test (Backend.setPaid) changes that
    private void plans() {
        on("POST recruiter-service/isRecruiterPayBlock", r -> {
            String cid = r.s("candidateId");
            JsonObject u = user("cand", cid);
            boolean open = st.act("chat", r.uid(), cid) != null;
            int reason = open ? 0 : chatWall(r.user);
            if (reason == 0 && !open && !st.isPaid(r.user) && st.chatsLeft(r.user) <= num(r.user, "chats"))
                r.user.addProperty("chats", num(r.user, "chats") - 1); // the free chats are used up: a bought one is spent
            if (reason == 0 && !open) st.addAct("chat", r.user, cid, str(u, "id"), r.o());
            return of("result", reason == 0 ? 0 : 1, "reason", reason);
        });
        on("GET membership/ifVip", r -> of("vipType", st.isPaid(r.user) ? 1 : 0));
        on("GET membership/block/search", r -> { // a free recruiter's tries (block/touch) of search or filters, then the VIP wall (1)
            long tries = st.records.stream().filter(x -> r.uid().equals(str((JsonObject) x, "user")) && String.valueOf(str((JsonObject) x, "path"))
                    .endsWith("block/touch") && String.valueOf(r.s("type")).equals(str(obj((JsonObject) x, "query"), "type"))).count();
            long left = Math.max(0, num(st.plans, "freeSearches") - tries);
            return of("blockStage", st.isPaid(r.user) ? -1 : left > 0 ? 0 : 1, "button", "Upgrade to VIP",
                    "trialFilter", left + (left == 1 ? " free try" : " free tries") + " left; VIP for unlimited", "filterText", "Search and filters are unlimited with VIP");
        });
        on("GET membership/getCurrentRightList", r -> {
            boolean vip = st.isPaid(r.user);
            JsonObject plan = vip ? vipPlan(r.user) : null, next = st.products("vip").get(0);
            String chats = num(st.plans, vip ? "vipChatsPerDay" : "freeChatsPerDay") + " chats a day";
            JsonObject m = of("isVip", vip, "tracking", of("vip_type", vip ? 1 : 0), "line1", of("mainTitle", vip ? "VIP member" : "Free member",
                    "outboundChat", "Initiate " + chats, "highlight", chats, "normalJob", vip ? num(plan, "jobs") + " live jobs" : str(st.plans, "freeLiveJobs") + " live job", "hotJob", ""));
            if (vip) m.add("line2", of("label", "Current", "mainTitle", str(plan, "name"), "subTitle", vipDays(r.user) + " days left",
                    "outboundChat", "Initiate " + num(st.plans, "vipChatsPerDay") + " chats a day", "normalJob", num(plan, "jobs") + " live jobs", "hotJob", ""));
            else m.add("line3", of("label", "Recommended", "mainTitle", str(next, "name"), "outboundChat", num(next, "chats") + " chats",
                    "normalJob", num(next, "jobs") + " live jobs", "hotJob", ""));
            JsonArray usage = new JsonArray();
            String rid = str(obj(r.user, "rec"), "id");
            usage.add(of("type", 1, "title", "Chats left today", "usage", String.valueOf(st.chatsLeft(r.user))));
            usage.add(of("type", 2, "title", "Live jobs", "usage", st.jobsOf(rid, 1).size() + " / " + (vip ? num(plan, "jobs") : num(st.plans, "freeLiveJobs"))));
            usage.add(of("type", 3, "title", "Live exclusive jobs", "usage", String.valueOf(hotJobs(rid).size())));
            m.add("usage", usage);
            return m;
        });
        on("GET recruiter-service/getCurrentRightList", r -> {
            JsonArray l = new JsonArray();
            l.add(of("type", 0, "title", "Free member", "content", num(st.plans, "freeChatsPerDay") + " chats a day and " + str(st.plans, "freeLiveJobs") + " live job"));
            if (st.isPaid(r.user)) l.add(of("type", 1, "title", str(vipPlan(r.user), "name"), "tagContent", "VIP",
                    "content", num(st.plans, "vipChatsPerDay") + " chats a day and " + num(vipPlan(r.user), "jobs") + " live jobs", "remainDays", vipDays(r.user), "remainDaysText", vipDays(r.user) + " days left"));
            if (num(r.user, "chats") > 0) l.add(of("type", 2, "title", "Chat pack", "tagContent", "Active", "content", "Chats you bought",
                    "item1", num(r.user, "chats") + " chats left", "remainDaysText", ""));
            return of("currentRightList", l);
        });
        on("GET job-service/hotjob/judgeHotjobBlockForOpen", r -> {
            boolean b = overQuota(r.user, st.jobs.get(r.s("jobId")));
            return of("block", b, "freePeriod", !b, "hotjobFlag", false, "remainDays", 0, "payRemainDays", 0);
        });
        on("POST finance/api/createTransaction", r -> {
            record(r);
            if (st.product(r.s("code")) == null) throw new Fail(40404, "This product is no longer offered");
            JsonObject o = st.order(r.uid(), r.s("code"), r.i("channel", 0), r.i("orderType", 0), r.s("bizId"));
            return of("orderId", str(o, "orderId"), "txnid", str(o, "txnid"), "goodId", r.s("code"));
        });
        // The store's answer for the purchase token stands in for the check with Google Play: a purchase the app reports
        // as bought (status 1, billing code 0) for one of this user's orders is paid.
        on("POST finance/api/verifyTransaction", r -> {
            record(r);
            JsonObject o = null;
            for (JsonObject x : st.orders) if (str(x, "txnid").equals(r.s("txnid")) && r.uid().equals(str(x, "user"))) o = x;
            if (o != null && num(o, "status") == 0 && r.i("status", 0) == 1 && r.i("billingResponseCode", -1) == 0
                    && !String.valueOf(r.s("thirdTransactionId")).isBlank()) {
                o.addProperty("token", r.s("thirdTransactionId"));
                st.grant(o);
            }
            return of("status", o == null ? 0 : num(o, "status"));
        });
        on("GET finance/api/razorpay/meta", r -> st.plans.get("payConfig"));
        on("GET rule-engine/purchase/page/popText", r -> st.plans.get("support"));
        on("GET rule-engine/getContentByRecruiter", r -> merge(page("VIP", "Become a VIP member", "Chat with more candidates and keep more jobs live.",
                options("vip", 2)), of("isVip", st.isPaid(r.user), "purchaseOptionTitle", "Choose your plan",
                "filterAndSearch", "Search all candidates and use every filter", "VipBadge", "A VIP badge shows on your jobs and profile")));
        on("GET recruiter-service/recruiters/exclusiveJob/outboundChat/combine", r -> jobPage(true));
        on("GET recruiter-service/recruiters/getCommonJobPage", r -> jobPage(false));
        on("GET recruiter-service/recruiters/getJobMixedPage", r -> {
            JsonObject job = jobPage(r.i("jobType", 1) == 2), vip = vipPage(r.user, 4);
            job.addProperty("tabTitle", str(job, "highLightTitle"));
            job.addProperty("tabContent", "Only includes this job");
            job.add("benefits", job.get("BenefitContents"));
            return of("defaultPage", "exclusiveJob", "exclusiveJob", job, "vipPage", vip);
        });
        on("GET recruiter-service/getChatPackagePage", r -> chatPage());
        on("GET recruiter-service/getChatPackageAndVipPage", r -> of("defaultPage", "chatPage", "chatPage",
                merge(chatPage(), of("tabTitle", "Chats", "tabContent", "Only chats")), "vipPage", vipPage(r.user, 2)));
        on("GET recruiter-service/getProductBPage|GET recruiter-service/getProductPage", r -> merge(chatPage(), of("productTitle", "Chat packs")));
        on("GET recruiter-service/recruiterTodayTalkedUser", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.acts("chat", "from", r.uid())) {
                JsonObject u = st.users.get(str(a, "to")), c = st.cand(u, pref(u, str(a, "preferenceId")), r.user);
                l.add(of("candidateId", str(c, "id"), "preferenceId", str(a, "preferenceId"), "jobId", str(a, "jobId"), "name", str(c, "name"),
                        "avatarUrl", str(c, "avatar"), "lastJob", str(c, "designation"), "salary", str(c, "salary"), "hint", " chat initiated", "realTime", millis(str(a, "time")),
                        "experience", st.name("experience_type", String.valueOf(experienceLevel(num(c, "workYears")))), "education", str(c, "degree")));
            }
            return merge(usage(r, l, "chatList"), of("title", "Chats initiated:", "chatUsed", l.size(), "subTitle", "Chats left today:",
                    "chatRemained", st.chatsLeft(r.user), "blankPage", "You have not initiated any chats yet"));
        });
        on("GET recruiter-service/recruiterLiveJobs|GET recruiter-service/recruiterLiveHotJobs", r -> {
            List<JsonObject> l = new ArrayList<>();
            String rid = str(rec(r), "id");
            for (JsonObject j : r.path.endsWith("HotJobs") ? hotJobs(rid) : st.jobsOf(rid, 1)) {
                JsonObject v = st.job(j, r.user);
                l.add(merge(of("hint", " posted", "realTime", millis(str(j, "createTime"))), pick(v, "id", "title", "salary", "city", "degree", "experience", "workFromHome")));
            }
            return merge(usage(r, l, "jobList"), of("title", "Live jobs:", "jobUsed", l.size(), "subTitle", "Jobs you can still open:",
                    "jobRemained", Math.max(0, (st.isPaid(r.user) ? num(vipPlan(r.user), "jobs") : num(st.plans, "freeLiveJobs")) - st.jobsOf(rid, 1).size()),
                    "blankPage", "You have no live jobs"));
        });
        on("GET recruiter-service/getChatRightsFlowVip", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject o : st.paidOrders(r.user, "vip", "chats", "hotJob", "job")) {
                JsonObject p = st.product(str(o, "code"));
                l.add(of("title", str(p, "name"), "days", num(p, "days") + " days", "amount", rs(num(p, "price")), "dateTime", o.get("paidAt").getAsLong()));
            }
            return l;
        });
        on("GET recruiter-service/getChatRightsFlow", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject o : st.paidOrders(r.user, "chats")) {
                JsonObject p = st.product(str(o, "code"));
                l.add(of("item1", str(p, "name"), "item2", rs(num(p, "price")), "productCode", str(p, "code"), "order", str(o, "orderId"),
                        "dateTime", o.get("paidAt").getAsLong()));
            }
            return of("recruiterProductDtos", l);
        });
        on("GET candidate-service/getCandidateProductList", r -> {
            JsonObject p = st.products("exposure").get(0);
            return of("productCode", str(p, "code"), "orderType", 9, "price", num(p, "price"), "originalPrice", num(p, "was"), "totalDays", num(p, "days"),
                    "purchaseButton", "Pay " + rs(num(p, "price")) + " for " + num(p, "days") + " days", "saveItem", "Save " + rs(num(p, "was") - num(p, "price")));
        });
        on("GET candidate-service/getCandidateRemainDays", r -> {
            int d = exposureDays(r.user);
            return of("remainDays", d + (d == 1 ? " day" : " days"));
        });
        on("GET candidate-service/getPayFlowHistory", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject o : st.paidOrders(r.user, "exposure")) {
                JsonObject p = st.product(str(o, "code"));
                l.add(of("title", str(p, "name"), "days", num(p, "days") + " days", "amount", rs(num(p, "price")),
                        "dateTime", java.time.Instant.ofEpochMilli(o.get("paidAt").getAsLong()).toString().substring(0, 10)));
            }
            return l;
        });
    }

    // ---- places: the Google Places proxy the location screens call, answered from the same data file as the Places SDK stand-in
    private void places() {
        open("GET job-service/google/place/autocomplete", r -> {
            JsonArray out = new JsonArray();
            for (String[] p : st.places())
                if (has(p[1] + " " + p[2], r.s("input"))) {
                    JsonObject f = of("main_text", p[1], "secondary_text", p[2]);
                    JsonObject a = of("place_id", p[0], "description", p[2].startsWith(p[1]) ? p[2] : p[1] + ", " + p[2]);
                    a.add("structured_formatting", f);
                    out.add(a);
                }
            JsonObject res = of("status", out.size() > 0 ? "OK" : "ZERO_RESULTS");
            res.add("predictions", out);
            return res;
        });
        open("GET job-service/google/place/details|GET job-service/google/place/googleDetail", r -> {
            for (String[] p : st.places()) if (p[0].equals(r.s("place_id"))) return st.placeCity(p);
            throw new Fail(40404, "Place not found");
        });
    }

    // ---- recruiter verification: a work e-mail's code verifies at once; documents wait for the platform's reviewer (Backend.review)
    private void verification() {
        on("POST recruiter-service/recruiters/verification/email/code", r -> {
            st.mailOtp(r.s("email"));
            return null;
        });
        on("POST recruiter-service/recruiters/verification/email", r -> {
            verifiedByMail(r, r.s("email"), r.s("otpCode"));
            return of("recruiterId", str(rec(r), "id"), "companyId", str(rec(r), "companyId"), "email", r.s("email"), "verified", 2);
        });
        on("POST recruiter-service/uploadRecruiterAndCompanyDocument|POST recruiter-service/recruiters/document|POST company-service/companies/document", r -> {
            submitted(r, r.o());
            return null;
        });
        // a company change proven by a work e-mail or by documents; the jobs of the old company close
        on("POST recruiter-service/company/replace", r -> {
            JsonObject b = r.o(), m = obj(b, "companyModel"), ev = obj(b, "emailVerificationModel"), rc = rec(r), co = st.companies.get(str(m, "id"));
            if ("true".equals(str(b, "isEmail")) && !String.valueOf(str(ev, "otpCode")).equals(st.otps.get(str(ev, "email"))))
                throw new Fail(30010, "The verification code is incorrect");
            if (co == null) st.companies.put(str(co = of("id", st.id(), "creatorId", str(rc, "id"), "isAdmin", true, "verified", 1), "id"), company(co, m));
            for (JsonObject j : st.jobsOf(str(rc, "id"), 1)) j.addProperty("status", 2);
            rc.addProperty("companyId", str(co, "id"));
            if ("true".equals(str(b, "isEmail"))) verifiedByMail(r, str(ev, "email"), str(ev, "otpCode"));
            else submitted(r, b);
            return null;
        });
        on("GET recruiter-service/recruiters/verification/result", r -> {
            JsonObject rc = rec(r);
            return of("recruiterId", str(rc, "id"), "verified", num(rc, "verificationProcess"), "submitTime", str(rc, "submitTime"), "predictable", false,
                    "showResubmit", 0, "auditTip", "Your documents were submitted on " + str(rc, "submitTime") + ". We will review them soon.");
        });
        on("GET recruiter-service/recruiters/verification/{recruiterId}/reason", r -> of("type", 1, "recruiterReason", str(rec(r), "refuseReason")));
        // while waiting: where did you hear of us (asked once), and another user's invite code for a priority review
        on("GET login/user/source/list", r -> st.records.stream().anyMatch(x -> r.uid().equals(str((JsonObject) x, "user"))
                && String.valueOf(str((JsonObject) x, "path")).endsWith("login/user/source")) ? new JsonArray() : st.data.get("userSources"));
        on("GET login/users/code", r -> of("code", "OB" + str(r.user, "uid")));
        on("GET login/referer/signInviteCode", r -> of("eligibility", num(rec(r), "verificationProcess") == 300 && !r.user.has("invitedBy")));
        on("POST login/referee/inviteCode|POST recruiter-service/recruiter/invite/code", r -> {
            JsonObject by = null;
            for (JsonObject u : st.users.values()) if (u != r.user && String.valueOf(r.s("inviteCode")).equals("OB" + str(u, "uid"))) by = u;
            if (by == null && r.path.endsWith("recruiter/invite/code")) throw new Fail(40007, "This invite code is not valid");
            if (by != null) r.user.addProperty("invitedBy", str(by, "id"));
            return of("valid", by != null, "message", by != null ? "" : "This invite code is not valid");
        });
    }

    private void verifiedByMail(Req r, String address, String code) {
        if (code == null || !code.equals(st.otps.get(address))) throw new Fail(30010, "The verification code is incorrect");
        st.otps.remove(address);
        rec(r).addProperty("email", address);
        st.verification(r.user, 400, "email");
    }

    /** Documents sent: the recruiter waits for the reviewer. */
    private void submitted(Req r, JsonObject docs) {
        rec(r).add("documents", docs);
        rec(r).addProperty("submitTime", now());
        st.verification(r.user, 300, "document");
    }

    /** The company as its pages read it (GetRecruiterCompany), with how complete it is. */
    private JsonObject companyView(JsonObject co) {
        String[] items = {"logo", "simpleName", "fullName", "industry", "financing", "strength", "location", "startYear", "homepage", "description", "album"};
        int done = 0;
        for (String k : items) if (co.has(k) && !co.get(k).isJsonNull() && !co.get(k).toString().matches("\"\"|\\[]")) done++;
        JsonObject v = co.deepCopy();
        arr(v, "album");
        v.addProperty("scorePercent", done * 100 / items.length + "%");
        v.addProperty("unfinishedItems", String.valueOf(items.length - done));
        return v;
    }

    // ---- the recruiter's jobs, company album and candidate lists
    private void manage() {
        on("GET recruiter-service/recruiters/verification/{stage}/process", r -> of("verificationProcess", num(rec(r), "verificationProcess"),
                "waitingPrediction", of("predictable", false)));
        on("GET recruiter-service/recruiter/jobs/share/pop", r -> {
            List<JsonObject> l = st.jobsOf(str(rec(r), "id"), 1);
            JsonObject j = l.isEmpty() ? null : st.job(l.get(l.size() - 1), r.user);
            boolean popup = j != null && !r.user.has("sharePopup");
            if (popup) r.user.addProperty("sharePopup", now());
            JsonObject o = of("popup", popup, "vipPopup", !st.isPaid(r.user), "commentCount", 0,
                    "likeCount", j == null ? 0 : st.acts.stream().filter(a -> "saveJob".equals(str(a, "kind")) && str(j, "id").equals(str(a, "jobId"))).count());
            if (j != null) o.add("jobDetailC", j);
            return o;
        });
        on("GET job-service/vip/job/disable/msg", r -> {
            r.q.put("id", r.s("jobId"));
            JsonObject j = ownJob(r);
            return of("title", "Are you sure you want to close " + str(j, "title") + "?",
                    "content", "Job seekers won't be able to see this job and apply once closed");
        });
        on("POST recruiter-service/company/album/pictures", r -> {
            JsonArray album = new JsonArray();
            for (JsonElement e : arr(r.o(), "album")) {
                JsonObject f = st.uploads.get(e.getAsString());
                if (f != null) album.add(of("id", str(f, "id"), "fileId", Long.parseLong(str(f, "id")), "path", str(f, "url"), "status", 1));
            }
            company(str(rec(r), "companyId")).add("album", album);
            return album;
        });
        on("GET recruiter-service/recruiters/candidates/interview", r -> page(r, interviews(r)));
        // new job seekers: the newest ones suiting one of my live jobs
        on("GET recruiter-service/candidates/genius", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : st.jobsOf(str(rec(r), "id"), 1))
                for (JsonObject c : cands(r, j, null)) {
                    JsonObject it = of("id", str(c, "preferenceId"), "time", now(), "viewed", false);
                    it.add("job", st.job(j, r.user));
                    it.add("candidate", c);
                    out.add(it);
                }
            return page(r, out);
        });
        on("GET candidate-service/stages/candidates/list", r -> { // an event's job seekers: those with a preference in its categories
            JsonObject stage = stage(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : st.users.values()) {
                if (u == r.user || !obj(u, "cand").has("id") || st.blocked.contains(str(u, "id"))) continue;
                JsonObject hit = null;
                for (JsonElement e : arr(u, "prefs"))
                    for (JsonElement c : arr(e.getAsJsonObject(), "channelIds"))
                        if (hit == null && stage.getAsJsonArray("channelIds").contains(new JsonPrimitive(c.getAsInt()))) hit = e.getAsJsonObject();
                if (hit != null) l.add(0, st.cand(u, hit, r.user));
            }
            JsonObject p = page(r, l);
            p.add("candidateList", p.remove("list"));
            return p;
        });
    }

    // ---- phone numbers, prompts, referral tips and the video service desk
    private void account() {
        on("PUT candidate-service/candidates/mobile|PUT recruiter-service/recruiters/mobile", r -> mobile(r, r.s("mobile")));
        on("POST login/bindMobile", r -> {
            String m = String.valueOf(r.s("mobile")), code = st.otps.get(m);
            if (code == null || !code.equals(r.s("otpCode"))) throw new Fail(40001, "The OTP code is incorrect");
            st.otps.remove(m);
            mobile(r, m);
            return of("result", true);
        });
        // asks for a rating once the user has taken part in a chat
        on("GET recruiter-service/tipComment", r -> of("shouldComment",
                st.acts.stream().anyMatch(a -> "chat".equals(str(a, "kind")) && (r.uid().equals(str(a, "from")) || r.uid().equals(str(a, "to"))))));
        // a tip shows to the role whose screen asks for it (1 recruiter, 2 job seeker): the chat list's VIP banner and the Messages tab's referral banner
        on("GET login/referer/messageTipByType", r -> {
            String type = r.s("messageType");
            int role = "vipTagForChatList".equals(type) ? 1 : "referer_message_tip".equals(type) ? 2 : num(r.user, "role");
            return merge(st.data.getAsJsonObject("referral").deepCopy(),
                    of("show", role == num(r.user, "role") && !arr(r.user, "closedTips").contains(new JsonPrimitive(type))));
        });
        on("POST login/referer/closeTipByType", r -> {
            arr(r.user, "closedTips").add(r.s("messageType"));
            return null;
        });
        on("GET crm-service/staff/getAvailableStaff", r -> {
            for (JsonElement s : st.data.getAsJsonArray("staff")) if (!st.busy.contains(str(s.getAsJsonObject(), "staffId"))) return s;
            return of("staffId", 0);
        });
        // a call keeps its staff member busy until it ends
        on("POST crm-service/staff/activityEvent", r -> {
            record(r);
            String e = String.valueOf(r.s("eventName"));
            if (e.equals("callStaff")) st.busy.add(r.s("staffId")); else if (e.matches("appUserHangUp|recruiterCancelCall|callTimeout|recruiterLostConnection")) st.busy.remove(r.s("staffId"));
            return of("status", st.busy.contains(r.s("staffId")) ? "busy" : "free", "lastActiveTime", System.currentTimeMillis());
        });
    }

    private Object mobile(Req r, String m) {
        for (JsonObject u : st.users.values())
            if (u != r.user && m.equals(str(u, "mobile"))) throw new Fail(40006, "This number is used by another account");
        r.user.addProperty("mobile", m);
        return null;
    }

    // ---- the pages that sell plans, built from the products of the data file
    static String rs(int v) {
        return String.format("₹%,d", v);
    }

    static long millis(String time) {
        try { return java.sql.Timestamp.valueOf(time).getTime(); } catch (RuntimeException e) { return 0; }
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        copy(from, o, keys);
        return o;
    }

    /** The VIP plan the user bought last (every VIP has its paid order, Backend.setPaid's too). */
    private JsonObject vipPlan(JsonObject u) {
        return st.product(str(st.paidOrders(u, "vip").get(0), "code"));
    }

    private int vipDays(JsonObject u) {
        return Store.daysLeft(st.paidOrders(u, "vip").get(0));
    }

    /** The event (stage of dict.json) the request names. */
    private JsonObject stage(Req r) {
        JsonObject stage = find(st.data.getAsJsonArray("stages"), "stageId", r.s("stageId"));
        if (stage == null) throw new Fail(40404, "This event has ended");
        return stage;
    }

    /** The days of resume exposure the job seeker has left. */
    private int exposureDays(JsonObject u) {
        int d = 0;
        for (JsonObject o : st.paidOrders(u, "exposure")) d += Store.daysLeft(o);
        return d;
    }

    /** The Me page's referral row (show, activityText), while the data file has a referral programme. */
    private JsonObject referral() {
        JsonObject ref = st.data.getAsJsonObject("referral");
        return of("show", ref != null, "activityText", str(ref, "activityText"));
    }

    /** The card on the candidate feed (RecruiterShareBean): the VIP upgrade for a recruiter without a plan, else sharing the
     * newest live job with its likes (job seekers' saves). */
    private JsonObject feedCard(Req r) {
        List<JsonObject> l = st.jobsOf(str(rec(r), "id"), 1);
        JsonObject j = l.isEmpty() ? null : st.job(l.get(l.size() - 1), r.user), o = of("vipPopup", !st.isPaid(r.user), "popup", j != null,
                "commentCount", 0, "likeCount", j == null ? 0 : st.acts.stream().filter(a -> "saveJob".equals(str(a, "kind")) && str(j, "id").equals(str(a, "jobId"))).count());
        if (j != null) o.add("jobDetailC", j);
        return o;
    }

    private List<JsonObject> hotJobs(String recId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : st.jobsOf(recId, 1)) if ("true".equals(str(j, "hotJob"))) l.add(j);
        return l;
    }

    private JsonObject usage(Req r, List<JsonObject> l, String key) {
        JsonObject pg = page(r, l);
        return of(key, pg.get("list"), "pageInfo", of("hasNextPage", pg.get("hasNext"), "total", l.size()));
    }

    /** Purchase options (PurchaseOptions) of one kind of product. */
    private JsonArray options(String kind, int orderType) {
        JsonArray a = new JsonArray();
        for (JsonObject p : st.products(kind)) {
            int price = num(p, "price"), was = num(p, "was");
            JsonObject o = of("productCode", str(p, "code"), "membershipName", str(p, "name"), "orderType", orderType, "discountCost", rs(price),
                    "originalCost", rs(was), "hasDiscount", was > price, "discount", was > price ? (100 - price * 100 / was) + "% off" : "",
                    "defaultShow", p.has("default"), "purchaseButton", "Pay " + rs(price), "saveItem", was > price ? "Save " + rs(was - price) : "",
                    "totalDaysStr", num(p, "days") + " days");
            o.add("benefits", p.has("benefits") ? p.get("benefits") : new JsonArray());
            a.add(o);
        }
        return a;
    }

    private static JsonObject page(String highlight, String title, String content, JsonArray options) {
        JsonObject pg = of("highLightTitle", highlight, "mainTitle", title, "mainContent", content, "consumerScroll", of("showScroll", false),
                "agreements", new JsonArray());
        pg.add("purchaseOptions", options);
        return pg;
    }

    private JsonObject vipPage(JsonObject u, int orderType) {
        return merge(page("VIP", "Become a VIP member", "Chat with more candidates and keep more jobs live.", options("vip", orderType)),
                of("isVip", st.isPaid(u), "tabTitle", "VIP", "tabContent", "All VIP benefits", "tips", "VIP covers chats and live jobs"));
    }

    /** An exclusive (hot) or a normal job's pay page (HotJobBean). */
    private JsonObject jobPage(boolean hot) {
        JsonObject pg = page(hot ? "Exclusive Job" : "Normal Job", hot ? "Post an Exclusive Job" : "Publish this job",
                hot ? "Exclusive jobs are shown first to matching candidates." : "Your free live job is in use: pay to publish this one.",
                options(hot ? "hotJob" : "job", 4));
        pg.add("BenefitContents", st.products(hot ? "hotJob" : "job").get(0).get("benefits"));
        pg.addProperty("BenefitTitle", "Benefits");
        pg.addProperty("tips", "The job goes live as soon as the payment is confirmed");
        return pg;
    }

    /** Chat packs (ChatsPayBean, ChatBenefitsInfo, ProductPageInfo). */
    private JsonObject chatPage() {
        JsonArray l = new JsonArray();
        for (JsonObject p : st.products("chats")) {
            int price = num(p, "price"), was = num(p, "was");
            l.add(of("productCode", str(p, "code"), "order", String.valueOf(l.size() + 1), "item1", str(p, "name"), "item2", rs(price),
                    "item3", num(p, "days") + " days", "originalItem3", rs(was), "originalItem4", rs(was), "payBtn", "Pay " + rs(price),
                    "saveItem", was > price ? "Save " + rs(was - price) : "", "discountTag", was > price ? (100 - price * 100 / was) + "% off" : "",
                    "defaultShow", p.has("default") ? 1 : 0, "productMsg", of("text", num(p, "chats") + " chats to start with candidates", "highlights", new String[0])));
        }
        return of("title", "Pay to Initiate Chats", "titleInstructions", "You only pay for the chats you start; replies are free.",
                "highlightTitle", "Initiate Chats", "paidItems", "Benefits", "consumerScroll", of("showScroll", false), "agreements", new JsonArray(),
                "productList", l, "cancelPage", of("title", "Leave without chats?", "description", "Candidates reply sooner to chats you start.",
                "confirmBtnMsg", "Stay", "cancelBtnMsg", "Leave"));
    }
}
