// Stands in for the app's backend server: its in-memory store, the data file and the views its answers are built from.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every backend record in memory: users, jobs, companies, login tokens, one-time codes, the
 * texts of sent SMS and mails, saves/visits/chats and orders. Dictionaries and plans are read once
 * from a bundled JSON resource when the store is built, and the places CSV is read on the first
 * call to places(). One counter starting at 1000 gives the ids of users, activities and orders.
 * Answers such as login, job and cand are new JSON objects built from the stored records and the
 * dictionary names, but obj and arr add an empty object or array to a stored record when it has
 * none. An order begins unpaid at status 0, and grant sets it to 1 and gives the buyer what the
 * product provides.
 */
class Store {
    static final Gson G = new Gson();
    final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            Store.class.getResourceAsStream("/backend/dict.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    final JsonObject plans = data.getAsJsonObject("plans");
    String base;
    private long seq = 1000;
    private final SecureRandom rnd = new SecureRandom();
    final Map<String, JsonObject> users = new LinkedHashMap<>(), jobs = new LinkedHashMap<>(), companies = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), otps = new HashMap<>(), sms = new HashMap<>(), mails = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> uploads = new HashMap<>();
    final List<JsonObject> acts = new ArrayList<>();
    final List<JsonElement> records = new ArrayList<>();
    final Set<String> paid = new HashSet<>(), blocked = new HashSet<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Set<String> busy = new HashSet<>();

    String id() { return String.valueOf(++seq); }

    String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    String otp(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        otps.put(mobile, code);
        sms.put(mobile, "Your verification code is " + code);
        System.out.println("backend: SMS to " + mobile + ": " + sms.get(mobile));
        return code;
    }

    /** Mails a one-time code to this address (a work e-mail to verify), as the mail gateway would deliver it. */
    void mailOtp(String address) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        otps.put(address, code);
        mails.put(address, "Your verification code is " + code);
        System.out.println("backend: mail to " + address + ": " + mails.get(address));
    }

    /** A recruiter's verification state and how it was proven ("email", "document"); a verified recruiter verifies the company. */
    void verification(JsonObject u, int process, String type) {
        JsonObject rc = obj(u, "rec"), co = companies.get(str(rc, "companyId"));
        rc.addProperty("verificationProcess", process);
        if (type != null) rc.addProperty("certificateType", type);
        if (co != null && (process == 400 || process == 500)) co.addProperty("verified", 2);
    }

    /** Mails an activation link for the user's e-mail address; until it is opened the user is intercepted. */
    void activationMail(JsonObject u, String address) {
        String code = token();
        u.addProperty("mailCode", code);
        mails.put(address, "Please confirm your e-mail address: " + base + "login/mail/activate?code=" + code);
        System.out.println("backend: mail to " + address + ": " + mails.get(address));
    }

    // ---- small JSON helpers
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try { return Integer.parseInt(str(o, k).trim()); } catch (RuntimeException e) { return 0; }
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from != null && from.has(k)) to.add(k, from.get(k).deepCopy());
    }

    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (v != null && v.equals(str(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    // ---- users
    JsonObject user(String mobile) {
        for (JsonObject u : users.values()) if (mobile.equals(str(u, "mobile"))) return u;
        JsonObject u = new JsonObject();
        String id = id();
        u.addProperty("id", id);
        u.addProperty("uid", id);
        u.addProperty("mobile", mobile);
        u.addProperty("regionId", mobile.startsWith("+1") ? 1 : 0);
        u.addProperty("refreshToken", token());
        u.addProperty("candidateAid", token());
        u.addProperty("recruiterAid", token());
        users.put(id, u);
        return u;
    }

    JsonObject byRefresh(String t) {
        for (JsonObject u : users.values()) if (t != null && t.equals(str(u, "refreshToken"))) return u;
        return null;
    }

    JsonObject byRole(String key, String id) {
        for (JsonObject u : users.values()) if (id != null && id.equals(str(u.getAsJsonObject(key), "id"))) return u;
        return null;
    }

    boolean isPaid(JsonObject u) { return u != null && paid.contains(str(u, "id")); }

    JsonObject login(JsonObject u, int role) {
        u.addProperty("role", role);
        String t = token();
        tokens.put(t, str(u, "id"));
        JsonObject r = new JsonObject();
        copy(u, r, "id", "uid", "regionId", "mobile", "refreshToken", "candidateAid", "recruiterAid");
        r.addProperty("idToken", t);
        r.addProperty("email", str(u.getAsJsonObject(role == 1 ? "rec" : "cand"), "email"));
        r.addProperty("candidateSid", "c" + str(u, "uid"));
        r.addProperty("recruiterSid", "r" + str(u, "uid"));
        int v = num(u.getAsJsonObject("rec"), "verificationProcess"); // a recruiter still signing up may call the video service desk
        r.addProperty("showVideoButton", role == 1 && v != 400 && v != 500);
        r.add("roleInfo", role == 1 ? recInfo(u) : candInfo(u));
        return r;
    }

    JsonObject candInfo(JsonObject u) {
        JsonObject c = obj(u, "cand"), i = new JsonObject();
        copy(c, i, "id", "name", "gender", "email", "avatar", "advantage", "identity", "status", "homepage", "skillTags");
        i.addProperty("sendBirdId", "c" + str(u, "uid"));
        JsonArray prefs = arr(u, "prefs");
        if (prefs.size() > 0) {
            JsonObject p = prefs.get(0).getAsJsonObject(), b = new JsonObject();
            copy(p, b, "id", "jobType", "industry", "city", "salary", "channel");
            i.add("preference", b);
        }
        JsonArray e = arr(u, "exps"), d = arr(u, "edus");
        if (e.size() > 0) i.add("experience", e.get(e.size() - 1));
        if (d.size() > 0) i.add("education", highest(d));
        i.addProperty("isIntercept", u.has("mailCode"));
        return i;
    }

    JsonObject recInfo(JsonObject u) {
        JsonObject rc = obj(u, "rec"), i = new JsonObject();
        copy(rc, i, "id", "name", "email", "verificationProcess", "certificateType");
        i.addProperty("mobile", str(u, "mobile"));
        i.addProperty("intercept", u.has("mailCode"));
        i.addProperty("postJobCount", jobsOf(str(rc, "id"), -1).size());
        JsonObject co = companies.get(str(rc, "companyId"));
        if (co != null) i.add("company", co);
        return i;
    }

    // ---- dictionaries
    JsonArray dict(String type) {
        JsonElement e = data.getAsJsonObject("dicts").get(type);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    static JsonObject item(JsonArray a, String code) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (code != null && (code.equals(str(o, "dictItemCode")) || code.equals(str(o, "id")))) return o;
            JsonObject c = o.has("child") ? item(o.getAsJsonArray("child"), code) : null;
            if (c != null) return c;
        }
        return null;
    }

    String name(String type, String code) {
        JsonObject o = item(dict(type), code);
        return o == null ? "" : str(o, "dictItemName");
    }

    JsonObject city(int deptId) {
        for (JsonElement g : dict("city"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("value"))
                if (num(c.getAsJsonObject(), "deptId") == deptId) return c.getAsJsonObject();
        return null;
    }

    static String salary(int type, int min, int max) {
        return type == 1 ? "Negotiable" : type == 2 ? "Any" : String.format("₹%,d - ₹%,d", min, max);
    }

    /** A job preference as the app reads it (JobPreferenceBean), from what it sent. */
    JsonObject pref(JsonObject b, String id) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        JsonArray ch = b.has("channelIds") ? b.getAsJsonArray("channelIds") : new JsonArray();
        if (ch.size() == 0 && b.has("channelId")) ch.add(num(b, "channelId"));
        List<String> names = new ArrayList<>();
        for (JsonElement c : ch) names.add(name("channel_type", c.getAsString()));
        p.add("channelIds", ch);
        p.addProperty("channelId", ch.size() > 0 ? ch.get(0).getAsInt() : 0);
        p.addProperty("channel", String.join(", ", names));
        p.addProperty("jobTypeId", num(b, "jobTypeId"));
        p.addProperty("jobType", name("job_type", str(b, "jobTypeId")));
        p.addProperty("cityId", num(b, "cityId"));
        p.addProperty("city", str(b, "city"));
        for (String k : new String[]{"salaryType", "salaryMin", "salaryMax", "salaryUnit"}) p.addProperty(k, num(b, k));
        p.addProperty("salary", salary(num(b, "salaryType"), num(b, "salaryMin"), num(b, "salaryMax")));
        JsonArray tags = new JsonArray();
        names.clear();
        if (b.has("industryTags")) for (JsonElement t : b.getAsJsonArray("industryTags")) {
            String tid = t.isJsonObject() ? str(t.getAsJsonObject(), "industryId") : t.getAsString();
            JsonObject tag = new JsonObject();
            tag.addProperty("industryId", Integer.parseInt(tid));
            tag.addProperty("industry", name("industry_type", tid));
            if (!str(tag, "industry").isEmpty()) names.add(str(tag, "industry"));
            tags.add(tag);
        }
        p.add("industryTags", tags);
        p.addProperty("industry", String.join(", ", names));
        p.addProperty("status", 1);
        p.addProperty("createTime", now());
        p.addProperty("updateTime", now());
        return p;
    }

    // ---- places (the data file the Places SDK stand-in reads): id;name;address;lat;lng;country
    private List<String[]> places;

    List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (java.io.BufferedReader in = new java.io.BufferedReader(new InputStreamReader(
                    Store.class.getResourceAsStream("/places/places.csv"), StandardCharsets.UTF_8))) {
                in.readLine();
                for (String l; (l = in.readLine()) != null; ) if (!l.isBlank()) places.add(l.split(";"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /** A place as the city lookup answers it (PlaceCityBean): its address parts and the city of the city list it lies in (deptId 0 if none). */
    JsonObject placeCity(String[] p) {
        String[] parts = p[2].split(", ");
        String state = parts.length > 2 ? parts[parts.length - 2].replaceAll("[\\d ]+$", "") : "";
        JsonObject o = new JsonObject(), loc = new JsonObject(), geo = new JsonObject();
        o.addProperty("deptId", 0);
        o.addProperty("countyName", parts.length > 1 ? parts[1] : p[1]);
        for (JsonElement g : dict("city"))
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("value"))
                if (p[2].contains(str(c.getAsJsonObject(), "areaName"))) {
                    o.addProperty("deptId", num(c.getAsJsonObject(), "deptId"));
                    o.addProperty("countyName", str(c.getAsJsonObject(), "areaName"));
                }
        o.addProperty("stateName", state);
        loc.addProperty("lat", Double.parseDouble(p[3]));
        loc.addProperty("lng", Double.parseDouble(p[4]));
        geo.add("location", loc);
        o.add("geometry", geo);
        JsonArray comps = new JsonArray();
        String[][] c = {{parts[0], parts[0], "route"}, {str(o, "countyName"), str(o, "countyName"), "locality"}, {state, state, "administrative_area_level_1"},
                {parts[parts.length - 1], p[5], "country"}};
        for (String[] x : c) {
            JsonObject a = new JsonObject();
            a.addProperty("long_name", x[0]);
            a.addProperty("short_name", x[1]);
            JsonArray t = new JsonArray();
            t.add(x[2]);
            a.add("types", t);
            comps.add(a);
        }
        o.add("addressComponents", comps);
        return o;
    }

    // ---- jobs
    List<JsonObject> jobsOf(String recId, int status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : jobs.values())
            if (recId != null && recId.equals(str(j, "creatorId")) && (status < 0 || num(j, "status") == status)) l.add(j);
        return l;
    }

    /** A job as every job bean of the app reads it (JobViewBean, JobsBean, PostedJobs ...). */
    JsonObject job(JsonObject j, JsonObject viewer) {
        JsonObject v = j.deepCopy(), loc = obj(v, "location");
        v.addProperty("channel", name("channel_type", str(j, "channelId")));
        v.addProperty("type", name("job_type", str(j, "typeId")));
        v.addProperty("experience", name("experience_type", str(j, "experienceId")));
        v.addProperty("degree", name("degree_type", str(j, "degreeId")));
        v.addProperty("salary", salary(num(j, "salaryType"), num(j, "salaryMin"), num(j, "salaryMax")));
        v.addProperty("city", str(loc, "city"));
        v.addProperty("address", str(loc, "address"));
        JsonObject ru = byRole("rec", str(j, "creatorId")), co = companies.get(str(j, "companyId"));
        if (ru != null) v.add("recruiter", recruiter(ru));
        if (co != null) {
            v.add("company", co.deepCopy());
            v.addProperty("companyName", str(co, "fullName"));
        }
        v.addProperty("verified", 1);
        v.addProperty("paid", isPaid(ru) ? 1 : 0);
        v.addProperty("isSaved", viewer != null && act("saveJob", str(viewer, "id"), str(j, "id")) != null);
        if ("true".equals(str(j, "hotjobFlag")) && str(j, "creatorId").equals(str(viewer == null ? null : viewer.getAsJsonObject("rec"), "id")))
            v.add("detailCard", detailCard(j));
        return v;
    }

    /** The exclusive job's bar on its page for its recruiter (DetailCardBean): the days of exclusivity bought, a boost or
     * an extension of them (hasExtends: the pay page), or, for a closed job, opening it again. */
    JsonObject detailCard(JsonObject j) {
        int days = 0;
        for (JsonObject o : orders)
            if (num(o, "status") == 1 && str(j, "id").equals(str(o, "bizId")) && "hotJob".equals(str(product(str(o, "code")), "kind"))) days += daysLeft(o);
        boolean live = num(j, "status") == 1;
        JsonObject c = new JsonObject();
        c.addProperty("showCard", true);
        c.addProperty("starTitle", !live ? "Exclusive job, closed" : days > 0 ? "Exclusive job: " + days + " days left" : "Exclusive job");
        if (live && days > 0) {
            c.addProperty("highlight", days + " days left");
            c.addProperty("statusColor", "#2E7D32");
        }
        c.addProperty("detail", live ? "Exclusive jobs are shown first to matching candidates." : "Open it again to reach matching candidates.");
        c.addProperty("showBtn", true);
        c.addProperty("showBtnMsg", !live ? "Open" : days > 0 ? "Extend" : "Boost");
        c.addProperty("hasExtends", live);
        return c;
    }

    JsonObject recruiter(JsonObject u) {
        JsonObject rc = obj(u, "rec"), r = new JsonObject();
        copy(rc, r, "id", "avatar", "name", "firstName", "lastName", "designation", "email");
        r.addProperty("sendBirdId", "r" + str(u, "uid"));
        JsonObject co = companies.get(str(rc, "companyId"));
        r.addProperty("companyName", co == null ? null : str(co, "fullName"));
        r.addProperty("verified", 1);
        r.addProperty("ifPremium", isPaid(u));
        return r;
    }

    /** Does the job suit the preference: one of its categories and, where both are known, its city (or work from home). */
    boolean suits(JsonObject j, JsonObject p) {
        boolean ch = false;
        for (JsonElement c : arr(p, "channelIds")) ch |= c.getAsInt() == num(j, "channelId");
        JsonObject loc = obj(j, "location");
        int pc = num(p, "cityId"), jc = num(loc, "cityId");
        String jn = str(loc, "city");
        return ch && (pc <= 0 || jc == pc || jc == 0 && jn == null || String.valueOf(str(p, "city")).equalsIgnoreCase(jn)
                || "true".equals(str(j, "workFromHome")));
    }

    // ---- job seekers
    /** A job seeker as every candidate bean of the app reads it (CandidateList, CandidateProfile, MiniCvBean ...). */
    JsonObject cand(JsonObject u, JsonObject p, JsonObject viewer) {
        JsonObject c = obj(u, "cand"), v = c.deepCopy();
        v.addProperty("uid", str(u, "uid"));
        v.addProperty("sendBirdId", "c" + str(u, "uid"));
        v.addProperty("regionId", num(u, "regionId"));
        v.addProperty("identityShow", name("identity_type", str(c, "identity")));
        int year = LocalDate.now().getYear(), by = year(str(c, "birthDate")), wy = year(str(c, "workStartDate"));
        v.addProperty("age", by > 0 ? year - by : 0);
        v.addProperty("workYears", wy > 0 ? year - wy : 0);
        JsonArray e = arr(u, "exps"), d = arr(u, "edus");
        v.add("experiences", e.deepCopy());
        v.add("educations", d.deepCopy());
        v.add("preferences", arr(u, "prefs").deepCopy());
        if (e.size() > 0) {
            JsonObject x = e.get(e.size() - 1).getAsJsonObject();
            v.add("experience", x);
            v.addProperty("company", str(x, "companyName"));
            v.addProperty("designation", str(x, "designation"));
        }
        if (d.size() > 0) {
            v.add("education", highest(d));
            v.addProperty("degree", str(highest(d), "education"));
        }
        if (p != null) {
            copy(p, v, "channelId", "channel", "cityId", "city", "salaryType", "salaryMin", "salaryMax", "salary");
            v.addProperty("preferenceId", str(p, "id"));
        }
        v.addProperty("isSaved", viewer != null && act("saveCand", str(viewer, "id"), str(c, "id")) != null);
        return v;
    }

    /** The highest education (its level, degree_type's top code), the last added of equal ones. */
    static JsonObject highest(JsonArray edus) {
        JsonObject top = null;
        for (JsonElement e : edus) if (top == null || num(e.getAsJsonObject(), "educationId") >= num(top, "educationId")) top = e.getAsJsonObject();
        return top;
    }

    static int year(String s) {
        try { return Integer.parseInt(s.substring(0, 4)); } catch (RuntimeException e) { return 0; }
    }

    // ---- interactions: saves, visits and chats between the two sides
    JsonObject act(String kind, String from, String target) {
        for (JsonObject a : acts)
            if (kind.equals(str(a, "kind")) && from.equals(str(a, "from")) && target.equals(str(a, "target"))) return a;
        return null;
    }

    JsonObject addAct(String kind, JsonObject from, String target, String to, JsonObject b) {
        JsonObject a = act(kind, str(from, "id"), target);
        if (a == null) {
            acts.add(a = new JsonObject());
            a.addProperty("id", id());
        }
        a.addProperty("kind", kind);
        a.addProperty("from", str(from, "id"));
        a.addProperty("target", target);
        a.addProperty("to", to);
        copy(b, a, "jobId", "preferenceId");
        a.addProperty("time", now());
        a.addProperty("viewed", false);
        return a;
    }

    List<JsonObject> acts(String kind, String key, String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : acts) if (kind.equals(str(a, "kind")) && userId.equals(str(a, key))) l.add(0, a);
        return l;
    }

    /** Red dots: saves and visits others made on this user's side, and how many are still unseen. */
    JsonObject dots(JsonObject u, String save, String view) {
        JsonObject d = new JsonObject();
        List<JsonObject> s = acts(save, "to", str(u, "id")), v = acts(view, "to", str(u, "id"));
        d.addProperty("savedCount", s.size());
        d.addProperty("viewedCount", v.size());
        d.addProperty("hasNewSave", s.stream().anyMatch(a -> !a.get("viewed").getAsBoolean()));
        d.addProperty("hasNewView", v.stream().anyMatch(a -> !a.get("viewed").getAsBoolean()));
        return d;
    }

    // ---- products and orders
    List<JsonObject> products(String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : plans.getAsJsonArray("products")) if (kind.equals(str(e.getAsJsonObject(), "kind"))) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject product(String code) {
        for (JsonElement e : plans.getAsJsonArray("products")) if (String.valueOf(code).equals(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    /** A new order, not yet paid (status 0), of a product for the user. */
    JsonObject order(String user, String code, int channel, int orderType, String bizId) {
        String id = id();
        JsonObject o = Routes.of("orderId", id, "txnid", "txn" + id, "user", user, "code", code, "channel", channel,
                "orderType", orderType, "bizId", bizId, "status", 0, "time", System.currentTimeMillis());
        orders.add(o);
        return o;
    }

    /** The user's paid orders of these kinds, newest first. */
    List<JsonObject> paidOrders(JsonObject u, String... kinds) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders)
            if (num(o, "status") == 1 && str(u, "id").equals(str(o, "user")) && List.of(kinds).contains(str(product(str(o, "code")), "kind"))) l.add(0, o);
        return l;
    }

    static int daysLeft(JsonObject o) {
        return (int) Math.max(0, num(o, "days") - (System.currentTimeMillis() - o.get("paidAt").getAsLong()) / 86400000L);
    }

    /** A verified order: the buyer gets what the product gives (VIP, chats, the job it was bought for opened). */
    void grant(JsonObject o) {
        JsonObject u = users.get(str(o, "user")), p = product(str(o, "code")), j = jobs.get(str(o, "bizId"));
        String kind = str(p, "kind");
        o.addProperty("status", 1);
        o.addProperty("paidAt", System.currentTimeMillis());
        o.addProperty("days", num(p, "days"));
        if ("vip".equals(kind)) paid.add(str(u, "id"));
        if ("chats".equals(kind)) u.addProperty("chats", num(u, "chats") + num(p, "chats"));
        if (j != null && !"chats".equals(kind) && !"exposure".equals(kind)) {
            j.addProperty("status", 1);
            if ("hotJob".equals(kind)) j.addProperty("hotJob", true);
        }
    }

    /** Chats a recruiter may still open today: a VIP what is left of the plan's daily cap; without a plan the free ones left,
     * then bought ones. */
    int chatsLeft(JsonObject u) {
        if (isPaid(u)) return Math.max(0, num(plans, "vipChatsPerDay") - chatsToday(u));
        return Math.max(0, num(plans, "freeChatsPerDay") - chatsToday(u)) + num(u, "chats");
    }

    int chatsToday(JsonObject u) {
        String today = LocalDate.now().toString();
        return (int) acts("chat", "from", str(u, "id")).stream().filter(a -> str(a, "time").startsWith(today)).count();
    }
}
