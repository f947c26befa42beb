/*
 * Stand-in for the real backend (stubs/backend): the in-memory tables behind BackendServer.
 * Keeps what the app submits and answers lists/details from it plus seed.json. Not part of the app.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final List<Map<String, Object>> users, beaches, violations, countries, states, services, banks, timeslots, statuses, items;
    final Map<String, String> otps = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> sentinels = new LinkedHashMap<>();
    final List<Map<String, Object>> offences = new ArrayList<>(), actions = new ArrayList<>(), reports = new ArrayList<>(),
            attendance = new ArrayList<>(), wardenStatuses = new ArrayList<>(), queries = new ArrayList<>(),
            notifications = new ArrayList<>(), locations = new ArrayList<>(), disbursements = new ArrayList<>();
    final Map<String, byte[]> media = new LinkedHashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);

    public Store() {
        Map<String, Object> seed;
        try (InputStreamReader in = new InputStreamReader(
                Store.class.getResourceAsStream("/stubs/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("stubs/backend seed.json not readable", e);
        }
        users = table(seed, "users");
        beaches = table(seed, "beaches");
        violations = table(seed, "violations");
        countries = table(seed, "countries");
        states = table(seed, "states");
        services = table(seed, "services");
        banks = table(seed, "banks");
        timeslots = table(seed, "timeslots");
        statuses = table(seed, "statuses");
        items = table(seed, "items");
        // new ids count on from the seed's highest user number, so they never take a seed user's id
        seq.set((long) users.stream().mapToDouble(u -> d(s(u, "userid").replaceAll("\\D", ""))).max().orElse(1000));
        for (Map<String, Object> item : items) {
            item.put("beachname", beachName(s(item, "beachid")));
            item.put("statusdt", now());
            item.put("statushistory", new ArrayList<>());
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> table(Map<String, Object> seed, String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String s(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static double d(String v) {
        try { return Double.parseDouble(v); } catch (Exception e) { return 0; }
    }

    static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("NA") && !v.equals("null") && !v.equals("0");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A yyyy-MM-dd date as the profile screens read it (dd-MMM-yyyy); any other form as it is. */
    static String dayMonthYear(String date) {
        try {
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    String nextId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static Map<String, Object> first(List<Map<String, Object>> list, String k, String v) {
        return list.stream().filter(r -> s(r, k).equals(v)).findFirst().orElse(null);
    }

    /** Record date (leading yyyy-MM-dd) within from..to; unparsable bounds don't filter. */
    static boolean inRange(String dateTime, String from, String to) {
        String day = dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
        boolean datesGiven = from.matches("\\d{4}-\\d{2}-\\d{2}.*") && to.matches("\\d{4}-\\d{2}-\\d{2}.*");
        return !datesGiven || (day.compareTo(from.substring(0, 10)) >= 0 && day.compareTo(to.substring(0, 10)) <= 0);
    }

    /** "from~to~beach" filter for records carrying beachid and a date field. */
    static Predicate<Map<String, Object>> fromToBeach(String value, String dateKey) {
        String[] v = (value + "~~").split("~", -1);
        return r -> inRange(s(r, dateKey), v[0], v[1]) && (!given(v[2]) || s(r, "beachid").equals(v[2]));
    }

    String beachName(String beachId) {
        return s(first(beaches, "beachid", beachId), "beachname");
    }

    Map<String, Object> user(String userId) {
        return first(users, "userid", userId);
    }

    /** The ids of the services the user is registered for (none for an unknown user). */
    @SuppressWarnings("unchecked")
    static List<String> servicesOf(Map<String, Object> user) {
        return user == null ? new ArrayList<>() : (List<String>) user.computeIfAbsent("services", k -> new ArrayList<String>());
    }

    String saveMedia(String base64, String ext) {
        if (!given(base64)) return "";
        String key = nextId("M") + (given(ext) ? "." + ext.replace(".", "") : "");
        media.put(key, java.util.Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
        return key;
    }

    void notify(String userId, String type, String title, String text, String refNo) {
        notifications.add(m("notificationid", seq.incrementAndGet(), "notifyrefno", refNo, "notifytitle", title,
                "notifytext", text, "notifytype", type, "allowshareyn", "N", "mediayn", "N", "mediaurl", "",
                "datetime", now().replace(" ", "T"), "userid", userId));
    }

    // ---- offences --------------------------------------------------------------------------

    List<Map<String, Object>> violationsOf(Map<String, Object> offence) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : s(offence, "violationlist").split("[,~#]")) {   // "V03:1,V07:2" (id:n), as the app sends it
            Map<String, Object> v = first(violations, "violationid", id.split(":")[0].trim());
            if (v != null) out.add(v);
        }
        return out;
    }

    int points(Map<String, Object> offence) {
        return violationsOf(offence).stream().mapToInt(v -> (int) d(s(v, "points"))).sum();
    }

    /** OffenceReport / OffenceSummary row; r_offlst's (VehicleViolation2) reads vehno, violationcount and points too. */
    Map<String, Object> offenceRow(Map<String, Object> o) {
        return m("offenceid", s(o, "offenceid"), "oid", s(o, "oid"), "datetime", s(o, "datetime"),
                "touristspot", s(o, "location"), "locationname", s(o, "location"), "landmark", s(o, "landmark"),
                "violations", violationsOf(o).stream().map(v -> s(v, "violationname")).collect(Collectors.joining(", ")),
                "status", s(o, "status"), "readyn", s(o, "readyn"), "reportedby", s(o, "reportedby"),
                "vehno", s(o, "vehno"), "violationcount", violationsOf(o).size(), "points", points(o));
    }

    /** Dashboard key (r_pendclose, all_bsresolved ...) to the status it lists. */
    static String statusOfKey(String key) {
        String k = key.toLowerCase();
        if (k.contains("closed")) return "CLOSED";
        if (k.contains("resolved")) return "RESOLVED";
        if (k.contains("escalated")) return "ESCALATED";
        if (k.endsWith("pendclose")) return "PENDING";   // the offences a responder still has to act on
        return "PENDING";
    }

    static final List<String> DASH_KEYS = Arrays.asList("r_pendclose", "r_closed", "r_pendconf", "r_resolved", "r_pendall",
            "all_bspend", "rs_pending", "all_bsresolved", "rs_resolved", "all_bsescalated");

    List<Map<String, Object>> offencesByKey(String key) {
        if (key.equals("r_offlst") || key.equals("all_reported")) return offences;
        String status = statusOfKey(key);
        return where(offences, o -> s(o, "status").equals(status));
    }

    static final int ACTION_DISTANCE = 100;

    /**
     * OffenseReport with its violations, media, actions and history, as the user's role reads it: a responder
     * marks an unresolved offence resolved (capture within ACTION_DISTANCE metres); a resolved one shows its actions.
     */
    Map<String, Object> offenseReport(Map<String, Object> o, String base, String userId) {
        boolean responder = s(user(userId), "userrole").contains("RESPONDER");
        boolean resolved = s(o, "status").equals("RESOLVED") || s(o, "status").equals("CLOSED");
        Map<String, Object> r = m("apprefid", s(o, "oid"), "offenseid", s(o, "offenceid"), "datetime", s(o, "datetime"),
                "location", s(o, "location"), "landmark", s(o, "landmark"), "lat", d(s(o, "lat")), "long", d(s(o, "lng")),
                "touristspotid", "", "touristspotname", s(o, "location"), "comments", s(o, "comments"),
                "evidence", s(o, "evidencetype"), "status", s(o, "status"), "datesubmitted", s(o, "datesubmitted"),
                "showstatusyn", "Y", "closedstatus", s(o, "status").equals("CLOSED") ? "Y" : "N",
                "reportedbyuserid", s(o, "reportedby"), "mediacount", String.valueOf(s(o, "media").isEmpty() ? 0 : 1),
                "viewresolveyn", resolved ? "Y" : "N", "markresolveyn", responder && !resolved ? "Y" : "N",
                "actiondistance", responder ? ACTION_DISTANCE : 0);
        List<Map<String, Object>> vio = new ArrayList<>();
        // ids unique across offences (the app keeps the rows by id): numbered on from the earlier offences' rows
        int n = 0, id = offences.subList(0, offences.indexOf(o)).stream().mapToInt(x -> violationsOf(x).size()).sum();
        for (Map<String, Object> v : violationsOf(o)) {
            vio.add(m("id", ++id, "offid", s(o, "offenceid"), "vioid", s(v, "violationid"), "vioname", s(v, "violationname"), "viosrno", String.valueOf(++n)));
        }
        r.put("viodtls", vio);
        r.put("mediadtls", s(o, "media").isEmpty() ? new ArrayList<>() : List.of(m("offid", s(o, "offenceid"), "mediasrno", "1",
                "mediapath", base + "/media/" + s(o, "media"), "mediaext", s(o, "fileext"), "mediatype", s(o, "mediatype"), "oid", s(o, "oid"))));
        List<Map<String, Object>> acts = new ArrayList<>(), history = new ArrayList<>();
        for (Map<String, Object> a : where(actions, a -> s(a, "offenceid").equals(s(o, "offenceid")))) {
            String officer = s(user(s(a, "userid")), "username");
            acts.add(m("actiondate", s(a, "datetime"), "officer", officer, "agency", "", "actionstatus", s(a, "mode"),
                    "actioncomments", s(a, "comments"), "actionmobile", s(user(s(a, "userid")), "mobile")));
            history.add(m("id", actions.indexOf(a) + 1, "offid", s(o, "offenceid"), "officer", officer, "designation",
                    s(user(s(a, "userid")), "userdesg"), "agency", "", "actiondate", s(a, "datetime"), "actioncomments", s(a, "comments"),
                    "actionstatus", s(a, "mode"), "mediayn", s(a, "media").isEmpty() ? "N" : "Y",
                    "media", s(a, "media").isEmpty() ? "" : base + "/media/" + s(a, "media"), "mediatype", s(a, "mediatype"), "apprefid", s(a, "objectid")));
        }
        r.put("actiondtls", acts);
        r.put("history", history);
        return r;
    }

    /** VehicleViolation2 rows of the offences with the given statuses. */
    List<Map<String, Object>> vehicleViolations(String... wanted) {
        List<String> st = Arrays.asList(wanted);
        return where(offences, o -> st.contains(s(o, "status"))).stream().map(o -> m("oid", s(o, "offenceid"),
                "vehno", s(o, "vehno"), "violationcount", violationsOf(o).size(), "points", points(o),
                "validpoints", st.contains("APPROVED") ? points(o) : 0, "landmark", s(o, "landmark"),
                "status", s(o, "status"), "datetime", s(o, "datetime"))).collect(Collectors.toList());
    }

    static final double REWARD_PER_POINT = 10.0;

    // ---- compliance, attendance, inventory --------------------------------------------------

    /** An item with its upload status in the dates ("from~to~beach", "" all): PENDING until a report of it reaches the server. */
    Map<String, Object> itemDetail(Map<String, Object> item, String value) {
        Map<String, Object> r = new LinkedHashMap<>(item);
        r.remove("statushistory");
        Map<String, Object> st = first(statuses, "statuskey", s(item, "status"));
        r.put("statuswithcolor", st == null ? s(item, "status") : s(st, "status"));
        boolean uploaded = !where(reports, fromToBeach(value, "datetime").and(x -> s(x, "timeslotid").equals(s(item, "bikey")))).isEmpty();
        r.put("uploadstatus", uploaded ? "SUBMITTED" : "PENDING");
        r.put("uploadstatuscolor", uploaded ? "#2E7D32" : "#C62828");
        Map<String, Object> last = null;
        for (Map<String, Object> w : wardenStatuses) if (s(w, "itemkey").equals(s(item, "bikey"))) last = w;
        r.put("refid", last == null ? "" : s(last, "refid"));
        r.put("compdate", last == null ? "" : s(last, "statusdt"));
        return r;
    }

    static final int CABIN_DISTANCE = 200;

    /**
     * The user's in (1) and out (2) rows at the beach's cabin for the day: "A" (to be marked) until the attendance
     * sent with the row's key reaches the server, then "U" (marked) with its time.
     */
    List<Map<String, Object>> inOutRows(String userId, String beachId, String day) {
        Map<String, Object> beach = first(beaches, "beachid", beachId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String type : new String[] {"1", "2"}) {
            String key = userId + "-" + beachId + "-" + day + "-" + type;
            Map<String, Object> a = first(attendance, "itemkey", key);
            boolean in = type.equals("1");
            rows.add(m("attkey", key, "atttype", a == null ? "A" : "U", "datetime", a == null ? day + " 00:00:00" : s(a, "datetime"),
                    "attinout", type, "displayyn", "Y", "lat", d(s(beach, "lat")), "long", d(s(beach, "long")),
                    "beachid", beachId, "beachname", beachName(beachId), "status", a == null ? "Pending" : "Marked", "distance", CABIN_DISTANCE,
                    "attinouticoncolor", in ? "#2E7D32" : "#C62828", "attinoutmessage", (in ? "In" : "Out") + (a == null ? "" : " at " + s(a, "datetime"))));
        }
        return rows;
    }

    Map<String, Object> reportSlot(Map<String, Object> slot, String value, String userId) {
        String[] v = (value + "~~").split("~", -1);
        List<Map<String, Object>> done = where(reports, fromToBeach(value, "datetime")
                .and(r -> s(r, "timeslotid").equals(s(slot, "id"))));
        return m("tou_touristspot_id", v[2], "touristspotid", v[2], "tou_reportslot_id", s(slot, "id"),
                "tou_reportslot_name", s(slot, "name"), "tou_regoffense_id", "", "submtyn", done.isEmpty() ? "N" : "Y",
                "allowedsubyn", "Y", "tou_reportslot_frmtime", hms(s(slot, "from")), "tou_reportslot_totime", hms(s(slot, "to")),
                "tou_reportslot_bufferfrmtime", hms(s(slot, "from")), "tou_reportslot_buffertotime", hms(s(slot, "to")),
                "status", done.isEmpty() ? "Pending" : "Submitted", "color", done.isEmpty() ? "#C62828" : "#2E7D32",
                "submittedcount", String.valueOf(done.size()), "totalcount", "1", "compdate", v[0], "userid", userId,
                "slot", s(slot, "name"), "syncdate", done.isEmpty() ? "" : s(done.get(done.size() - 1), "datetime"),
                "itemkey", "0", "itemname", s(slot, "name"), "distance", "0");
    }

    /** A slot time as the app reads it (HH:mm:ss). */
    private static String hms(String time) {
        return time.length() == 5 ? time + ":00" : time;
    }

    /** COMPLIANCEDASH's item compliance row for one item type of the beach: its items, those reported in the dates. */
    Map<String, Object> itemSlot(String type, List<Map<String, Object>> typeItems, String value, String userId) {
        String[] v = (value + "~~").split("~", -1);
        List<String> keys = typeItems.stream().map(i -> s(i, "bikey")).collect(Collectors.toList());
        List<Map<String, Object>> done = where(reports, fromToBeach(value, "datetime").and(r -> keys.contains(s(r, "timeslotid"))));
        String name = s(typeItems.get(0), "itemname");
        return m("tou_touristspot_id", v[2], "touristspotid", v[2], "tou_reportslot_id", type, "tou_reportslot_name", name,
                "tou_regoffense_id", "", "submtyn", done.isEmpty() ? "N" : "Y", "allowedsubyn", "Y",
                "tou_reportslot_frmtime", "00:00:00", "tou_reportslot_totime", "23:59:59", "tou_reportslot_bufferfrmtime", "00:00:00",
                "tou_reportslot_buffertotime", "23:59:59", "status", done.size() < typeItems.size() ? "Pending" : "Submitted",
                "color", done.size() < typeItems.size() ? "#C62828" : "#2E7D32", "submittedcount", String.valueOf(done.size()),
                "totalcount", String.valueOf(typeItems.size()), "compdate", v[0], "userid", userId, "slot", name,
                "syncdate", done.isEmpty() ? "" : s(done.get(done.size() - 1), "datetime"), "itemkey", type, "itemname", name,
                "distance", "0");
    }

    /** A compliance report's detail; an item's report carries the item's key as its time slot. */
    Map<String, Object> inspection(Map<String, Object> r, String base) {
        Map<String, Object> u = user(s(r, "userid"));
        Map<String, Object> item = first(items, "bikey", s(r, "timeslotid"));
        return m("toulocation", s(r, "location"), "touspot", s(r, "beachname"), "media", s(r, "media").isEmpty() ? "" : base + "/media/" + s(r, "media"),
                "mediatype", s(r, "mediatype"), "staffname", s(u, "username"), "agency", s(u, "userdept"), "regdatetime", s(r, "datetime"),
                "location", s(r, "location"), "remarks", s(r, "comments"), "landmark", s(r, "landmark"), "timeslot", s(r, "slotname"),
                "designation", s(u, "userdesg"), "refid", s(r, "key"), "latitude", r.get("latitude"), "longitude", r.get("longitude"),
                "bikey", s(item, "bikey"), "beachname", s(r, "beachname"), "itemname", s(item, "itemname"), "itemcode", s(item, "itemcode"),
                "statusdt", s(r, "datetime"), "status", s(item, "status"), "color", "#2E7D32", "refno", s(r, "key"));
    }
}
