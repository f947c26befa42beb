/*
 * Stand-in for the real backend (stubs/backend), for tests and local runs on 127.0.0.1. Not part of the app.
 * REST: POST /TOUAPI/<PATH>, form field KEY = StringCipher text of "f1|f2|...", JSON replies
 * {api_success, api_message, List|...}. SOAP 1.1: POST /TOUAPI/services/<SERVICE>, reply element text =
 * JSON {data: StringCipher(payload), message, successflag: "N" on success}. Media: GET /TOUAPI/media/<key>.
 * Speed test: /garbage.php?ckSize=<MiB> (or ?bytes=<n>), /empty.php (upload sink and ping), /getIP.php.
 */
package stubs.backend;

import static stubs.backend.Store.d;
import static stubs.backend.Store.first;
import static stubs.backend.Store.given;
import static stubs.backend.Store.m;
import static stubs.backend.Store.now;
import static stubs.backend.Store.s;
import static stubs.backend.Store.where;

import app.secure.StringCipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BackendServer {

    private static final String API = "/TOUAPI";
    private static final List<String> OFFENCE_STATUSES = Arrays.asList("PENDING", "APPROVED", "REJECTED", "RESOLVED", "CLOSED", "ESCALATED");
    private static final Pattern SOAP_METHOD = Pattern.compile("<(?:[\\w.-]+:)?Body[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)");
    private static final Pattern SOAP_KEY = Pattern.compile("<(?:[\\w.-]+:)?KEY[^>]*>([^<]*)</");

    private final Store store = new Store();
    private final StringCipher cipher = new StringCipher(null);
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastOtps = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String apiBase;

    /** Starts on 127.0.0.1 (port 0 = ephemeral) and returns the base URL, e.g. http://127.0.0.1:8080. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(API + "/services/", ex -> handle(ex, this::soap));
        http.createContext(API + "/media/", ex -> handle(ex, this::media));
        http.createContext(API + "/", ex -> handle(ex, this::rest));
        http.createContext("/", ex -> handle(ex, this::speed));
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        apiBase = base + API;
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last OTP sent to this mobile (what the SMS gateway delivered). */
    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    /** The password hash the sign-up of this mobile sent. */
    public synchronized String passwordOf(String mobile) {
        return s(first(store.users, "mobile", mobile), "password");
    }

    /** The FCM id this user's device last linked (where pushes to the user would go). */
    public synchronized String linkedFcmId(String userId) {
        return s(store.sessions.get(userId), "fcmid");
    }

    /** An official's reply to a feedback query (the back office's part, which the app doesn't send). */
    public synchronized void answerQuery(long queryId, String text) {
        Map<String, Object> q = first(store.queries, "feedbackid", String.valueOf(queryId));
        @SuppressWarnings("unchecked") List<Map<String, Object>> comments = (List<Map<String, Object>>) q.get("comments");
        comments.add(m("key", Long.parseLong(store.nextId("")), "comment", text));
        q.put("status", "ANSWERED");
        store.notify(s(q, "userid"), "FB_COMMENT", "Reply to your query", text, String.valueOf(queryId));
    }

    /** A picture notice from the back office to this user (GEN_PIC), its picture served under media/. */
    public synchronized void sendPicture(String userId, String title, byte[] picture) {
        String key = store.saveMedia(java.util.Base64.getEncoder().encodeToString(picture), "jpg");
        store.notify(userId, "GEN_PIC", title, "", key);
        store.notifications.get(store.notifications.size() - 1).putAll(m("mediayn", "Y", "mediaurl", apiBase + "/media/" + key));
    }

    public static void main(String[] args) throws Exception {
        String base = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
        System.out.println("Stand-in backend listening on " + base + " (API " + base + API + ")");
    }

    // ---- HTTP plumbing ---------------------------------------------------------------------

    private interface Handler {
        void handle(HttpExchange ex, byte[] body) throws Exception;
    }

    private void handle(HttpExchange ex, Handler h) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            h.handle(ex, in.readAllBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(fail("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] json(Object o) {
        return Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> ok(String message) {
        return m("api_success", true, "api_message", message);
    }

    private static Map<String, Object> fail(String message) {
        return m("api_success", false, "api_message", message);
    }

    private static Map<String, Object> list(List<?> rows) {
        Map<String, Object> r = ok(rows.size() + " record(s)");
        r.put("List", rows);
        return r;
    }

    private static String f(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    // ---- REST ------------------------------------------------------------------------------

    private void rest(HttpExchange ex, byte[] body) throws IOException {
        String key = null;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("KEY")) key = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        String[] f;
        try {
            f = cipher.decrypt(key).split("\\|", -1);
        } catch (Exception e) {
            send(ex, 400, "application/json", json(fail("Invalid KEY")));
            return;
        }
        Map<String, Object> reply;
        try {
            reply = rest(ex.getRequestURI().getPath().substring(API.length()), f);
        } catch (IllegalArgumentException e) {
            send(ex, 400, "application/json", json(fail(e.getMessage())));
            return;
        }
        send(ex, 200, "application/json", json(reply));
    }

    private synchronized Map<String, Object> rest(String path, String[] f) {
        switch (path) {
            case "/OTPREQUEST": return otpRequest(f[0]);
            case "/VERIFYLOGINOTP": return verifyOtp(f);
            case "/SIGNUP": return signUp(f);
            case "/LINKDEVICE": return linkDevice(f);
            case "/LOGOUT":
                store.sessions.remove(f[0]);
                return ok("Logged out");
            case "/TOUUPDATEUSER": return updateUser(f);
            case "/REGISTERSENTINEL": return registerSentinel(f);
            case "/SAVEUSEQUERY": return saveQuery(f);
            case "/DELNOTIFICATION": {
                int before = store.notifications.size();
                store.notifications.removeIf(n -> s(n, "userid").equals(f[0])
                        && (f(f, 1).equalsIgnoreCase("all") || s(n, "notificationid").equals(f(f, 1))));
                return ok((before - store.notifications.size()) + " notification(s) deleted");
            }
            case "/TOUACTIONSAVE": return actionHit(f);
            case "/TOUDATA":
            case "/TSDATA": return data(f[0], f(f, 1), f(f, 2));
            default: throw new IllegalArgumentException("Unknown path " + path);
        }
    }

    private Map<String, Object> otpRequest(String mobile) {
        Map<String, Object> user = first(store.users, "mobile", mobile);
        if (user == null) return fail("Mobile number " + mobile + " is not registered");
        if (s(user, "lockedyn").equals("Y")) return fail("Account is locked");
        String otp = String.format("%06d", random.nextInt(1_000_000));
        store.otps.put(mobile, otp);
        lastOtps.put(mobile, otp);
        System.out.println("[SMS to " + mobile + "] Your Tougoa Online OTP is " + otp);
        return ok("OTP sent to " + mobile);
    }

    private Map<String, Object> userInfo(String message, Map<String, Object> u) {
        Map<String, Object> r = ok(message);
        for (String k : new String[] {"userid", "username", "email", "mobile", "gender", "useroffice", "userdesg",
                "userdept", "deptcount", "lockedyn", "userdtlreqyn", "profilecompyn"}) r.put(k, s(u, k));
        return r;
    }

    private Map<String, Object> verifyOtp(String[] f) {
        String expected = store.otps.get(f[0]);
        if (expected == null || !expected.equals(f(f, 1))) return fail("Invalid OTP");
        store.otps.remove(f[0]);
        Map<String, Object> u = first(store.users, "mobile", f[0]);
        store.sessions.put(s(u, "userid"), m("deviceid", f(f, 3), "fcmid", f(f, 4), "appversion", f(f, 5), "login", now()));
        return userInfo("Login successful", u);
    }

    private Map<String, Object> signUp(String[] f) {
        boolean shortForm = f(f, 9).equals("Y");   // registerUser: ..., md5(password), "Y", phone, email, ...
        String mobile = shortForm ? f(f, 10) : f(f, 15);
        if (!mobile.matches("\\d{10}")) return fail("Invalid mobile number");
        Map<String, Object> old = first(store.users, "mobile", mobile);
        if (old != null && !s(old, "userdtlreqyn").equals("Y")) return fail("Mobile number already registered");
        Map<String, Object> u = shortForm
                ? m("username", f[0], "address", f(f, 1), "countrycode", f(f, 2), "statecode", f(f, 3), "pincode", f(f, 4),
                    "dob", f(f, 5), "gender", f(f, 6), "aadhar", f(f, 7), "password", f(f, 8), "email", f(f, 11))
                : m("username", f[0], "email", f(f, 1), "address", f(f, 2), "countrycode", f(f, 5), "statecode", f(f, 6),
                    "pincode", f(f, 9), "dob", f(f, 10), "gender", f(f, 11), "aadhar", f(f, 12), "password", f(f, 13));
        if (old != null) { // a user whose details are still required: the sign-up completes that record
            old.putAll(u);
            old.putAll(m("userdtlreqyn", "N", "profilecompyn", "Y"));
            return userInfo("Registration successful", old);
        }
        u.putAll(m("userid", store.nextId("TOU"), "mobile", mobile, "useroffice", "", "userdesg", "Citizen", "userdept", "",
                "deptcount", "0", "lockedyn", "N", "userdtlreqyn", "N", "profilecompyn", "Y", "userrole", "CITIZEN", "regno", "NA"));
        store.users.add(u);
        return userInfo("Registration successful", u);
    }

    private Map<String, Object> linkDevice(String[] f) {
        if (store.user(f[0]) == null) return fail("Unknown user");
        store.sessions.put(f[0], m("deviceid", f(f, 1), "fcmid", f(f, 2), "appversion", f(f, 3), "osversion", f(f, 4),
                "model", f(f, 5), "login", now()));
        return ok("Device linked");
    }

    private Map<String, Object> updateUser(String[] f) {
        Map<String, Object> u = store.user(f(f, 10));
        if (u == null) return fail("Unknown user");
        u.putAll(m("username", f[0], "address", f(f, 1), "countrycode", f(f, 2), "statecode", f(f, 3), "pincode", f(f, 4),
                "dob", f(f, 5), "gender", f(f, 6), "aadhar", f(f, 7), "email", f(f, 9), "profilecompyn", "Y", "userdtlreqyn", "N"));
        store.notify(s(u, "userid"), "UPD_PROFILE", "Profile updated", "Your profile was updated", s(u, "userid"));
        return ok("Profile updated");
    }

    private Map<String, Object> registerSentinel(String[] f) {
        Map<String, Object> u = store.user(f[0]);
        if (u == null) return fail("Unknown user");
        Map<String, Object> branch = where(store.banks, b -> (s(b, "bankkey").equals(f(f, 1)) && s(b, "branchkey").equals(f(f, 2)))
                || s(b, "ifsc").equalsIgnoreCase(f(f, 4))).stream().findFirst().orElse(null);
        if (branch == null) return fail("Unknown bank branch");
        if (!given(f(f, 5))) return fail("Account number required");
        store.sentinels.put(f[0], m("bank", s(branch, "bankname"), "branch", s(branch, "branchname"), "ifsc", s(branch, "ifsc"),
                "mobile", f(f, 3), "accno", f(f, 5), "holder", f(f, 7), "acctype", f(f, 8), "vehno", f(f, 9)));
        u.put("regno", given(f(f, 6)) ? f(f, 6) : store.nextId("SEN"));
        u.put("userrole", "SENTINEL");
        if (!Store.servicesOf(u).contains("TOU1801")) Store.servicesOf(u).add("TOU1801");
        return ok("Registered as sentinel, reg. no. " + s(u, "regno"));
    }

    /** U, reference no. ("NA" when blank, as FeedbackActivity sends it), text, serviceDtlId: a new query. */
    private Map<String, Object> saveQuery(String[] f) {
        if (store.user(f[0]) == null) return fail("Unknown user");
        if (!given(f(f, 2).trim())) return fail("Query text is empty");
        long id = Long.parseLong(store.nextId(""));
        store.queries.add(m("feedbackid", id, "refno", given(f[1]) ? f[1] : "", "feedback", f[2], "querydate", now().replace(" ", "T"),
                "status", "OPEN", "userid", f[0], "servicedtlid", f(f, 3), "comments", new ArrayList<Map<String, Object>>()));
        store.notify(f[0], "FB_COMMENT", "Feedback received", "Your query no. " + id + " was received", String.valueOf(id));
        return ok("Query saved, no. " + id);
    }

    private Map<String, Object> actionHit(String[] f) {
        Map<String, Object> o = offence(f[0]);
        if (o == null) return fail("Unknown offence " + f[0]);
        String hit = f(f, 1).toUpperCase();
        store.actions.add(m("offenceid", s(o, "offenceid"), "mode", hit, "datetime", now(), "offline", f(f, 2), "userid", ""));
        o.put("readyn", "Y");
        if (OFFENCE_STATUSES.contains(hit)) o.put("status", hit);
        Map<String, Object> r = ok("Action saved");
        r.put("data", s(o, "status"));
        return r;
    }

    private Map<String, Object> offence(String idOrOid) {
        Map<String, Object> o = first(store.offences, "offenceid", idOrOid);
        return o != null ? o : first(store.offences, "oid", idOrOid);
    }

    // ---- /TOUDATA and /TSDATA discriminators ------------------------------------------------

    private Map<String, Object> data(String d, String u, String v) {
        if (Store.DASH_KEYS.contains(d) || d.equals("r_offlst") || d.equals("all_reported")) {
            return list(store.offencesByKey(d).stream().map(store::offenceRow).collect(Collectors.toList()));
        }
        switch (d) {
            case "BEACHLIST": return list(store.beaches);
            case "SERVICELIST": return list(store.services);
            case "COUNTRY": return list(store.countries);
            case "STATE": return list(where(store.states, st -> !given(v) || s(st, "countrycode").equals(v)));
            case "VIOMASTER": return list(where(store.violations, x -> s(x, "activeyn").equals("Y")));
            case "INVSTATUS": return list(store.statuses);
            case "BANKBRANCH": return list(where(store.banks, b -> s(b, "bankkey").equals(v) || s(b, "ifsc").equalsIgnoreCase(v)));
            case "SERVERDATETIME": {
                Map<String, Object> r = list(List.of(m("serverdatetime", now())));
                r.put("serverdatetime", now());
                return r;
            }
            case "USERPROFILE": {
                Map<String, Object> x = store.user(u);
                if (x == null) return fail("Unknown user");
                Map<String, Object> r = list(List.of(m("uname", s(x, "username"), "mobile", s(x, "mobile"), "email", s(x, "email"),
                        "address", s(x, "address"), "dob", Store.dayMonthYear(s(x, "dob")), "statecode", s(x, "statecode"), "countrycode", s(x, "countrycode"),
                        "pincode", s(x, "pincode"), "gender", s(x, "gender"), "aadhar", s(x, "aadhar"))));
                r.put("users", r.get("List"));
                return r;
            }
            case "USERSERVICES": {
                Map<String, Object> x = store.user(u);
                return list(where(store.services, sv -> Store.servicesOf(x).contains(s(sv, "servicedtlid"))).stream()
                        .map(sv -> m("regno", s(x, "regno"), "servicedtlid", s(sv, "servicedtlid"),
                        "userid", u, "userrole", s(x, "userrole"), "version", "1.0", "versioncode", 1, "appurl", "",
                        "userdesg", s(x, "userdesg"), "forceupdate", "N", "updatemessage", "", "mediaskipvisibleyn", "N"))
                        .collect(Collectors.toList()));
            }
            case "DASHCOUNTS": {
                Map<String, Object> c = m("userid", u, "r_offlst", store.offences.size(), "all_reported", store.offences.size());
                for (String k : Store.DASH_KEYS) c.put(k, store.offencesByKey(k).size());
                return list(List.of(c));
            }
            case "ALERTLIST": {
                List<Map<String, Object>> mine = where(store.notifications, n -> s(n, "userid").equals(u));
                java.util.Collections.reverse(mine);
                return list(mine);
            }
            case "UPDATELOC": {
                String[] a = (u + "~~~").split("~", -1), b = (v + "~~~").split("~", -1);
                store.locations.add(m("beachid", a[1], "startlat", d(a[2]), "startlong", d(a[3]), "endlat", d(b[2]), "endlong", d(b[3]), "datetime", now()));
                return ok("Location saved");
            }
            // offences
            case "ALLBS_PENDOFFLINE": {
                List<Map<String, Object>> pending = where(store.offences, o -> s(o, "status").equals("PENDING"));
                return list(List.of(m("offcountlist", pending.stream().map(store::offenceRow).collect(Collectors.toList()),
                        "listdisplay", pending.stream().map(o -> store.offenseReport(o, apiBase, u)).collect(Collectors.toList()))));
            }
            case "OFFENSEDTLS": {
                Map<String, Object> o = offence(v.replace("-report", ""));
                return o == null ? fail("Unknown offence " + v) : list(List.of(store.offenseReport(o, apiBase, u)));
            }
            case "VALIDPTS": return list(store.vehicleViolations("APPROVED"));
            case "OFFPENDING": return list(store.vehicleViolations("PENDING"));
            case "REJECTED": return list(store.vehicleViolations("REJECTED"));
            case "READYXFER": {
                int pts = store.vehicleViolations("APPROVED").stream().mapToInt(x -> (int) x.get("validpoints")).sum();
                return list(pts == 0 ? List.of() : List.of(m("id", "RW-" + u, "rewardpts", pts,
                        "rewardamt", pts * Store.REWARD_PER_POINT, "rewarddate", now())));
            }
            case "REWARDDTL": return list(where(store.offences, o -> s(o, "status").equals("APPROVED")).stream()
                    .map(o -> m("vehno", s(o, "vehno"), "rwdpts", store.points(o), "offensedt", s(o, "datetime"),
                            "violation", store.offenceRow(o).get("violations"), "approxrwdamt", store.points(o) * Store.REWARD_PER_POINT))
                    .collect(Collectors.toList()));
            case "DEPOSITED": return list(where(store.disbursements, x -> s(x, "userid").equals(u)));
            // sentinel and feedback
            case "SENPROFILE": {
                Map<String, Object> sen = store.sentinels.get(u);
                return list(sen == null ? List.of() : List.of(m("image", "", "vehno", s(sen, "vehno"), "bank", s(sen, "bank"),
                        "branch", s(sen, "branch"), "accno", s(sen, "accno"), "ifsc", s(sen, "ifsc"), "dl", "", "panno", "")));
            }
            case "QUERYLIST": return list(where(store.queries, q -> s(q, "userid").equals(u)).stream().map(q -> m("feedbackid",
                    q.get("feedbackid"), "feedback", s(q, "feedback"), "querydate", s(q, "querydate"), "status", s(q, "status")))
                    .collect(Collectors.toList()));
            case "QUERY": case "QUERYDTLS": {
                Map<String, Object> q = first(store.queries, "feedbackid", v);
                if (q == null) return fail("Unknown query " + v);
                return d.equals("QUERYDTLS") ? list((List<?>) q.get("comments")) : list(List.of(m("queryid", q.get("feedbackid"),
                        "refno", s(q, "refno"), "querytxt", s(q, "feedback"), "status", s(q, "status"), "querydate", s(q, "querydate"))));
            }
            // compliance and attendance
            case "COMPLIANCELISTING": return list(where(store.reports, Store.fromToBeach(v, "datetime").and(r -> s(r, "userid").equals(u))));
            case "TIMESLOTDTL": return list(where(store.reports, r -> s(r, "timeslotid").equals(v) || s(r, "key").equals(v)).stream()
                    .map(r -> store.inspection(r, apiBase)).collect(Collectors.toList()));
            case "BINCOMPLIANCEDESC": return list(where(store.reports, r -> s(r, "key").equals(v) || s(r, "timeslotid").equals(v))
                    .stream().map(r -> store.inspection(r, apiBase)).collect(Collectors.toList()));
            case "ITEMDATA": {
                String[] a = (v + "~~").split("~", -1);
                return list(where(store.reports, r -> s(r, "timeslotid").equals(a[0]) && Store.inRange(s(r, "datetime"), a[1], a[2]))
                        .stream().map(r -> {
                            Map<String, Object> row = store.itemDetail(first(store.items, "bikey", s(r, "timeslotid")) == null
                                    ? m() : first(store.items, "bikey", s(r, "timeslotid")), "");
                            row.putAll(m("offenceid", s(r, "key"), "compdate", s(r, "datetime"), "compbeach", s(r, "beachname"),
                                    "slotname", s(r, "slotname"), "region", r.get("region"), "beachid", s(r, "beachid"), "beachname", s(r, "beachname")));
                            return row;
                        }).collect(Collectors.toList()));
            }
            case "COMPLIANCEDASH": {
                String[] a = (v + "~~").split("~", -1);
                List<Map<String, Object>> slots = store.timeslots.stream().map(t -> store.reportSlot(t, v, u)).collect(Collectors.toList());
                where(store.items, i -> !given(a[2]) || s(i, "beachid").equals(a[2])).stream()
                        .collect(Collectors.groupingBy(i -> s(i, "itemtype"), LinkedHashMap::new, Collectors.toList()))
                        .forEach((type, typeItems) -> slots.add(store.itemSlot(type, typeItems, v, u)));
                return list(List.of(m("mainlist", slots,
                        "sublist", where(store.reports, Store.fromToBeach(v, "datetime")),
                        "sublisttwo", where(store.items, i -> !given(a[2]) || s(i, "beachid").equals(a[2])).stream()
                                .map(i -> store.itemDetail(i, v)).collect(Collectors.toList()),
                        "sublistthree", store.inOutRows(u, a[2], a[0]))));
            }
            case "ATTENDANCEDESC": return list(where(store.attendance, x -> v.equals(s(x, "itemkey")) || v.equals(s(x, "oid"))
                    || v.equals(s(x, "beachid"))).stream().map(x -> m("name", s(store.user(s(x, "userid")), "username"),
                    "refid", s(x, "key"), "beachname", s(x, "beachname"), "comments", s(x, "comments"),
                    "image", s(x, "media").isEmpty() ? "" : apiBase + "/media/" + s(x, "media"), "mediatype", s(x, "mediatype"),
                    "lat", x.get("latitude"), "long", x.get("longitude"), "type", (int) d(s(x, "itemname")), "datetime", s(x, "datetime")))
                    .collect(Collectors.toList()));
            // inventory
            case "INVENTORYLIST": { // beachId~itemType~0 (the inventory list screen)
                String[] a = (v + "~~").split("~", -1);
                return list(where(store.items, i -> (!given(a[0]) || s(i, "beachid").equals(a[0]))
                        && (!given(a[1]) || s(i, "itemtype").equals(a[1]))).stream().map(i -> store.itemDetail(i, "")).collect(Collectors.toList()));
            }
            case "BINCOMPLIANCELISTING": { // the item reports uploaded in the dates (from~to~beach), each with its item
                return list(where(store.reports, Store.fromToBeach(v, "datetime").and(r -> first(store.items, "bikey", s(r, "timeslotid")) != null))
                        .stream().map(r -> {
                            Map<String, Object> row = store.itemDetail(first(store.items, "bikey", s(r, "timeslotid")), v);
                            row.putAll(m("refid", s(r, "key"), "compdate", s(r, "datetime")));
                            return row;
                        }).collect(Collectors.toList()));
            }
            case "OFFLINEITMCOUNT": {
                Map<String, List<Map<String, Object>>> groups = store.items.stream().collect(Collectors.groupingBy(
                        i -> s(i, "beachid") + "~" + s(i, "itemtype"), LinkedHashMap::new, Collectors.toList()));
                List<Map<String, Object>> rows = new ArrayList<>();
                groups.forEach((k, g) -> rows.add(m("itemtype", s(g.get(0), "itemtype"), "itemname", s(g.get(0), "itemname"),
                        "itemtotal", g.size(), "itementered", (int) g.stream().filter(i -> given(s(i, "status"))).count(),
                        "itempending", (int) g.stream().filter(i -> !given(s(i, "status"))).count(),
                        "itemavailable", count(g, "A"), "itemnotavailable", count(g, "N"), "itemdamaged", count(g, "D"),
                        "beachid", s(g.get(0), "beachid"), "userid", u, "beachname", s(g.get(0), "beachname"))));
                return list(rows.stream().skip((long) d(v)).collect(Collectors.toList()));
            }
            case "ITEMDESCRIPTION": {
                Map<String, Object> i = first(store.items, "itemcode", v);
                if (i == null) i = first(store.items, "bikey", v);
                if (i == null) return fail("Unknown item " + v);
                Map<String, Object> r = store.itemDetail(i, "");
                r.putAll(m("refno", s(i, "bikey"), "remarks", s(i, "comments"), "latitude", i.get("itemlan"), "longitude", i.get("itemlong"),
                        "media", s(i, "media").isEmpty() ? "" : apiBase + "/media/" + s(i, "media"), "mediatype", s(i, "mediatype"),
                        "statushistory", i.get("statushistory")));
                return list(List.of(r));
            }
            case "UPDATESTATUS": {
                String[] a = (v + "~~").split("~", -1);
                Map<String, Object> i = first(store.items, "bikey", a[1]);
                if (i == null) return fail("Unknown inventory item " + a[1]);
                if (first(store.statuses, "statuskey", a[0]) == null) return fail("Unknown status " + a[0]);
                setItemStatus(i, a[0], "Status updated", u);
                return ok("Status updated");
            }
            case "INVSTATUSCOMPLIANCE": {
                // the statuses saved in the dates, then each time slot and item type of the beach without one as Pending
                String[] a = (v + "~~").split("~", -1);
                List<Map<String, Object>> detail = where(store.wardenStatuses, Store.fromToBeach(v, "statusdt")).stream()
                        .map(w -> m("itemkey", s(w, "itemkey"), "status", s(w, "status"), "statusdt", s(w, "statusdt"), "displayyn", "Y"))
                        .collect(Collectors.toList());
                Stream.concat(store.timeslots.stream().map(t -> s(t, "id")),
                        where(store.items, i -> !given(a[2]) || s(i, "beachid").equals(a[2])).stream().map(i -> s(i, "itemtype"))).distinct()
                        .filter(type -> detail.stream().noneMatch(w -> s(w, "itemkey").equals(type)))
                        .forEach(type -> detail.add(m("itemkey", type, "status", "Pending", "statusdt", "", "displayyn", "Y")));
                return list(List.of(m("status", store.statuses, "detail", detail)));
            }
            case "COMPLIANCESTATUSSAVE": {
                String[] a = (v + "~~~~").split("~", -1);
                if (first(store.items, "bikey", a[2]) == null && first(store.items, "itemtype", a[2]) == null
                        && first(store.timeslots, "id", a[2]) == null) return fail("Unknown inventory item " + a[2]);
                store.wardenStatuses.add(m("refid", store.nextId("WS"), "beachid", a[0], "slot", a[1], "itemkey", a[2],
                        "warden", a[3], "status", a[4], "statusdt", now(), "userid", u));
                return ok("Compliance status saved");
            }
            default: throw new IllegalArgumentException("Unknown request " + d);
        }
    }

    private static int count(List<Map<String, Object>> items, String status) {
        return (int) items.stream().filter(i -> s(i, "status").equals(status)).count();
    }

    private void setItemStatus(Map<String, Object> item, String status, String desc, String userId) {
        item.put("status", status);
        item.put("statusdt", now());
        @SuppressWarnings("unchecked") List<Map<String, Object>> h = (List<Map<String, Object>>) item.get("statushistory");
        h.add(m("statusdesdt", now(), "descstatus", s(first(store.statuses, "statuskey", status), "status"), "desc", desc));
        store.notify(userId, "GEN_TXT", "Inventory", s(item, "itemname") + " is now " + status, s(item, "bikey"));
    }

    // ---- SOAP uploads ----------------------------------------------------------------------

    private void soap(HttpExchange ex, byte[] body) throws IOException {
        String xml = new String(body, StandardCharsets.UTF_8);
        String service = ex.getRequestURI().getPath().substring((API + "/services/").length());
        Matcher method = SOAP_METHOD.matcher(xml), key = SOAP_KEY.matcher(xml);
        String[] f;
        try {
            if (!method.find() || !key.find()) throw new IllegalArgumentException("no KEY");
            f = cipher.decrypt(unescape(key.group(1))).split("\\|", -1);
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Invalid request: "
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
            return;
        }
        Map<String, Object> r = upload(service, f);
        String payload;
        try {
            payload = cipher.encrypt(s(r, "data"));
        } catch (Exception e) {
            throw new IOException(e);
        }
        String result = Store.GSON.toJson(m("data", payload, "message", s(r, "api_message"),
                "successflag", Boolean.TRUE.equals(r.get("api_success")) ? "N" : "Y"));
        String name = method.group(1);
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"http://webService.welmeria.com\"><"
                + name + "Result>" + escape(result) + "</" + name + "Result></" + name + "Response>"));
    }

    private synchronized Map<String, Object> upload(String service, String[] f) {
        switch (service) {
            case "TOUREGOFFENSE": return saveOffence(f);
            case "TOUREGBEACHDATA": return saveReport(f, false);
            case "TOUATTENDANCE": return saveReport(f, true);
            case "TOUACTIONSAVEBEACH": return saveAction(f);
            case "TOUITEMDETAILS": return saveItem(f);
            default: return fail("Unknown service " + service);
        }
    }

    private static byte[] envelope(String bodyXml) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + bodyXml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String t) {
        return t.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private Map<String, Object> saved(String message, String data) {
        Map<String, Object> r = ok(message);
        r.put("data", data);
        return r;
    }

    private Map<String, Object> saveOffence(String[] f) {
        if (!given(f[0])) return fail("Offence id missing");
        Map<String, Object> old = first(store.offences, "oid", f[0]);
        if (old != null) return saved("Offence already received", s(old, "offenceid"));
        String mediaKey;
        try {
            mediaKey = store.saveMedia(f(f, 12), f(f, 14));
        } catch (IllegalArgumentException e) {
            return fail("Media is not valid base64");
        }
        Map<String, Object> o = m("offenceid", store.nextId("OFF"), "oid", f[0], "servicedtlid", f(f, 1), "datetime", f(f, 2).replace(' ', 'T'),
                "comments", f(f, 3), "evidencetype", f(f, 4), "lat", f(f, 5), "lng", f(f, 6), "location", f(f, 7),
                "landmark", f(f, 8), "vehno", f(f, 9), "gpssource", f(f, 10), "media", mediaKey, "mediatype", f(f, 13),
                "fileext", f(f, 14), "violationlist", f(f, 15), "status", "PENDING", "readyn", "N", "reportedby", "",
                "datesubmitted", now());
        store.offences.add(o);
        return saved("Offence received", s(o, "offenceid"));
    }

    /** TOUREGBEACHDATA (compliance) or TOUATTENDANCE, kept in app.entity.ServiceDetail's keys. */
    private Map<String, Object> saveReport(String[] f, boolean attendance) {
        if (store.user(f[0]) == null) return fail("Unknown user " + f[0]);
        List<Map<String, Object>> table = attendance ? store.attendance : store.reports;
        Map<String, Object> old = first(table, "oid", f(f, 1));
        if (old != null) return saved("Already received", s(old, "key"));
        int media = attendance ? 9 : 12;
        String mediaKey;
        try {
            mediaKey = store.saveMedia(f(f, media), f(f, media + 2));
        } catch (IllegalArgumentException e) {
            return fail("Media is not valid base64");
        }
        String beachId = attendance ? f(f, 13) : f(f, 17);
        Map<String, Object> r = m("key", store.nextId(attendance ? "ATT" : "CMP"), "userid", f[0], "oid", f(f, 1),
                "servicedtlid", f(f, 2), "datetime", f(f, 3), "media", mediaKey, "mediatype", f(f, media + 1), "fileext", f(f, media + 2),
                "beachid", beachId, "beachname", store.beachName(beachId), "syncedyn", "Y", "region", 0, "gpssource", "GPS");
        if (attendance) {
            r.putAll(m("latitude", d(f(f, 4)), "longitude", d(f(f, 5)), "comments", f(f, 6), "itemname", f(f, 12), "itemkey", f(f, 14)));
        } else {
            Map<String, Object> slot = first(store.timeslots, "id", f(f, 16)), item = first(store.items, "bikey", f(f, 16));
            // the key of the dashboard tab it counts under: an item report's item type, a time slot's "0"
            r.putAll(m("evidencetype", f(f, 4), "latitude", d(f(f, 5)), "longitude", d(f(f, 6)), "location", f(f, 7),
                    "landmark", f(f, 8), "comments", f(f, 9), "timeslotid", f(f, 16), "slotname", s(slot, "name"),
                    "itemkey", item == null ? "0" : s(item, "itemtype")));
        }
        table.add(r);
        store.notify(f[0], "TO_RECEIVED", attendance ? "Attendance received" : "Compliance report received",
                s(r, "beachname") + " " + s(r, "datetime"), s(r, "key"));
        return saved(attendance ? "Attendance received" : "Compliance report received", s(r, "key"));
    }

    private Map<String, Object> saveAction(String[] f) {
        Map<String, Object> o = offence(f(f, 1));
        if (o == null) return fail("Unknown offence " + f(f, 1));
        if (store.user(f(f, 9)) == null) return fail("Unknown user " + f(f, 9));
        String mediaKey;
        try {
            mediaKey = store.saveMedia(f(f, 2), f(f, 5));
        } catch (IllegalArgumentException e) {
            return fail("Media is not valid base64");
        }
        String mode = f[0].toUpperCase();
        store.actions.add(m("offenceid", s(o, "offenceid"), "mode", mode, "media", mediaKey, "mediatype", f(f, 3),
                "comments", f(f, 7), "datetime", f(f, 8), "userid", f(f, 9), "objectid", f(f, 10)));
        if (OFFENCE_STATUSES.contains(mode)) o.put("status", mode);
        return saved("Action received", s(o, "offenceid"));
    }

    private Map<String, Object> saveItem(String[] f) {
        if (store.user(f(f, 11)) == null) return fail("Unknown user " + f(f, 11));
        // functional Y: the item is available (status A); otherwise a status key
        String status = "Y".equals(f(f, 13)) ? "A" : f(f, 13);
        if (first(store.statuses, "statuskey", status) == null) return fail("Unknown status " + f(f, 13));
        String mediaKey;
        try {
            mediaKey = store.saveMedia(f(f, 2), f(f, 5));
        } catch (IllegalArgumentException e) {
            return fail("Media is not valid base64");
        }
        Map<String, Object> item = given(f(f, 1)) ? first(store.items, "bikey", f[1]) : null;
        if (item == null) {
            String id = store.nextId("I");
            item = m("bikey", id, "item", f(f, 0), "itemname", f(f, 6), "itemcode", given(f(f, 1)) ? f[1] : f(f, 6).toUpperCase().replace(' ', '-') + "-" + id,
                    "itemtype", f(f, 0), "beachid", f(f, 12), "beachname", store.beachName(f(f, 12)),
                    "statushistory", new ArrayList<Map<String, Object>>());
            store.items.add(item);
        }
        item.putAll(m("itemlan", d(f(f, 9)), "itemlong", d(f(f, 10)), "comments", f(f, 7), "media", mediaKey, "mediatype", f(f, 3),
                "location", f(f, 14), "mode", f[0]));
        setItemStatus(item, status, given(f(f, 7)) ? f[7] : "Item details saved", f[11]);
        return saved("Item saved", s(item, "bikey"));
    }

    // ---- media and speed test --------------------------------------------------------------

    private void media(HttpExchange ex, byte[] body) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = store.media.get(ex.getRequestURI().getPath().substring((API + "/media/").length()));
        }
        if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", bytes);
    }

    private void speed(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        if (path.endsWith("/garbage.php")) {
            Matcher ck = Pattern.compile("(ckSize|bytes)=(\\d+)").matcher(query);
            long n = !ck.find() ? 1 << 20 : ck.group(1).equals("bytes") ? Long.parseLong(ck.group(2)) : Math.min(Long.parseLong(ck.group(2)), 1024) << 20;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, n == 0 ? -1 : n);
            byte[] chunk = new byte[64 * 1024];
            random.nextBytes(chunk);
            try (OutputStream out = ex.getResponseBody()) {
                for (long left = n; left > 0; left -= chunk.length) out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } else if (path.endsWith("/empty.php")) {
            send(ex, 200, "text/plain", new byte[0]);   // upload sink and ping: the body was already read
        } else if (path.endsWith("/getIP.php")) {
            send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}
