// Part of the backend stand-in (BackendServer): the endpoints of visits, pre-approvals, invites, gate passes, guards, food orders.
//
// State (server.table):
//   "visits"      id -> a visit as the app's Visitor model reads it, plus "apartmentId" and "status":
//                 EXPECTED (pre-approved or invited), WAITING (at the gate, asking the resident),
//                 CURRENT (inside), PAST (left), DENIED, CANCELLED. A test puts a WAITING visit here
//                 as the guard's app would.
//   "frequentVisits" id -> a frequent pre-approval {id, visitor, startDate, endDate, startTime, endTime, days, status}
//   "couriers"    courierId -> a parcel the gate received, as CourierData reads it, plus "apartmentId"
//   "gatePasses"  id -> {id, personId, description, apartmentId, issuedBy}
//   "feedback"    visitId -> {rating, comment}
//   "guards"      id -> {id, societyId, inside (boolean), area {id, name}, person {...}, loggedIn}
//   "pinlessAmenities" amenityId -> {societyId, ... as PinlessAmenityModel reads it}
//   "foodOrders"  orderId -> state ("Accepted", "Declined")
// The signed-in user is named by the x_da_user_auth header (see SignInRoutes).
package server;

import static server.BackendServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class VisitorRoutes {

    private final AtomicInteger ids = new AtomicInteger();
    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;

        server.on("POST", "api/v1/secured/visit/request", this::request);
        server.on("POST", "api/v1/secured/visit/update", this::update);
        server.on("POST", "api/v1/secured/visit/approve", call -> approve(call, false));
        server.on("GET", "api/v2/secured/visit/all", this::all);
        server.on("GET", "api/v1/secured/visit/expected", this::expected);
        server.on("GET", "api/v1/secured/visit/details", call -> {
            Map<String, Object> visit = visit(call.param("visitId"));
            return visit == null ? reply(0, "No such visit", null) : reply(1, "", visit);
        });
        server.on("POST", "api/v1/secured/visit/feedback", call -> {
            if (visit(call.param("visitId")) == null) return reply(0, "No such visit", null);
            server.table("feedback").put(call.param("visitId"), map("rating", call.param("rating"), "comment", call.param("comment")));
            return reply(1, "Thanks for your feedback", null);
        });

        server.on("POST", "api/v1/secured/visit/frequent/create", call -> frequent(call, newId("fv")));
        server.on("POST", "api/v1/secured/visit/frequent/update", call -> server.table("frequentVisits").containsKey(call.param("visitId"))
                ? frequent(call, call.param("visitId")) : reply(0, "No such visit", null));
        server.on("POST", "api/v1/secured/visit/frequent/pause", call -> setFrequentStatus(call.param("id"), false));
        server.on("POST", "api/v1/secured/visit/frequent/resume", call -> setFrequentStatus(call.param("id"), true));
        server.on("POST", "api/v1/secured/visit/frequent/cancel", call ->
                server.table("frequentVisits").remove(call.param("id")) != null ? reply(1, "Frequent visit cancelled", null) : reply(0, "No such visit", null));

        server.on("POST", "api/v1/secured/visit/post-approval/card", call -> cards(call, "POST_APPROVAL"));
        server.on("POST", "api/v1/secured/visit/pre-approval/card", call -> cards(call, "PRE_APPROVAL"));

        server.on("GET", "api/v1/secured/courier/all", call -> {
            List<Object> parcels = new ArrayList<>();
            for (Object c : server.table("couriers").values()) {
                Map<String, Object> courier = cast(c);
                if (matches(courier.get("apartmentId"), call.param("apartmentId")) && contains(courier.get("companyName"), call.param("query"))) {
                    parcels.add(courier);
                }
            }
            return reply(1, "", parcels);
        });
        server.on("POST", "api/v1/secured/gatepass/issue", call -> {
            String description = call.param("description");
            if (description == null || description.trim().isEmpty()) return reply(0, "Say what the person may take out", null);
            String id = call.param("gatePassId") != null ? call.param("gatePassId") : newId("gp");
            server.table("gatePasses").put(id, map("id", id, "personId", call.param("personId"), "description", description.trim(),
                    "apartmentId", call.param("apartmentId"), "issuedBy", me(call)));
            return reply(1, "Gate pass issued", map("id", id));
        });

        server.on("GET", "api/v1/secured/guards/inside/{societyId}", call -> guards(call.pathParams.get("societyId"), true));
        server.on("GET", "api/v1/secured/guards/outside/{societyId}", call -> guards(call.pathParams.get("societyId"), false));
        server.on("GET", "api/v1/secured/pinless/amenities", call -> {
            List<Object> amenities = new ArrayList<>();
            for (Object a : server.table("pinlessAmenities").values()) {
                if (matches(cast(a).get("societyId"), call.param("societyId"))) amenities.add(a);
            }
            return reply(1, "", amenities);
        });

        // The food-order service (its own host in the app; see the README for how it reaches here).
        server.on("GET", "craving/api/order/android/chef/editOrder", call -> {
            String state = call.param("state");
            if (call.param("orderId") == null || !("Accepted".equals(state) || "Declined".equals(state))) {
                return BackendServer.ok(map("success", false, "message", "Unknown order or state"));
            }
            server.table("foodOrders").put(call.param("orderId"), state);
            return BackendServer.ok(map("success", true, "message", "Order " + state.toLowerCase(Locale.ROOT)));
        });
    }

    // ------------------------------------------------------------------ visits

    /** Pre-approves or invites: one EXPECTED visit per person of visitorInfo, each with a passcode. */
    private BackendServer.Reply request(BackendServer.Call call) {
        long in = time(call.param("expectedInTime"), System.currentTimeMillis());
        long out = time(call.param("expectedOutTime"), in + 3600000L);
        if (out < in && in - out < 86400000L) out += 86400000L; // a window past midnight comes as two times of one day
        if (out < in) return reply(0, "The visit must end after it starts", null);
        List<String> created = new ArrayList<>();
        for (Map<String, Object> info : people(call.param("visitorInfo"))) {
            String id = newId("v");
            Map<String, Object> visit = newVisit(call, id, info);
            visit.put("status", "EXPECTED");
            visit.put("approvalType", "Pre_Approved");
            visit.put("approvedBy", me(call));
            visit.put("expectedInTime", in);
            visit.put("expectedOutTime", out);
            visit.put("passCode", passCode(id));
            server.table("visits").put(id, visit);
            created.add(id);
        }
        if (created.isEmpty()) return reply(0, "Add at least one visitor", null);
        return reply(1, created.size() == 1 ? "Gate has been notified" : created.size() + " guests invited", created);
    }

    /**
     * Changes a visit: "status"=false cancels an expected one, "approval" answers one at the gate
     * (or marks a past one INCORRECT), times or people given reschedule it.
     */
    private BackendServer.Reply update(BackendServer.Call call) {
        Map<String, Object> visit = visit(call.param("visitId"));
        if (visit == null) return reply(0, "No such visit", null);
        if ("false".equals(call.param("status"))) {
            visit.put("status", "CANCELLED");
            visit.put("lastUpdatedOn", System.currentTimeMillis());
            return reply(1, "Invitation cancelled", null);
        }
        if (call.param("approval") != null) {
            return approve(call, true);
        }
        if (call.param("expectedInTime") != null) visit.put("expectedInTime", time(call.param("expectedInTime"), (Long) visit.get("expectedInTime")));
        if (call.param("expectedOutTime") != null) visit.put("expectedOutTime", time(call.param("expectedOutTime"), (Long) visit.get("expectedOutTime")));
        if (call.param("vehicleNo") != null) visit.put("vehicleNo", call.param("vehicleNo"));
        List<Map<String, Object>> people = people(call.param("visitorInfo"));
        if (!people.isEmpty()) applyPerson(visit, people.get(0));
        visit.put("lastUpdatedOn", System.currentTimeMillis());
        return reply(1, "Visit updated", null);
    }

    /**
     * The resident's answer to a visitor at the gate: APPROVED lets them in (CURRENT), DENIED turns
     * them away; INCORRECT marks a visit that should not have happened. The reply names who answered.
     */
    private BackendServer.Reply approve(BackendServer.Call call, boolean withPerson) {
        Map<String, Object> visit = visit(call.param("visitId"));
        if (visit == null) return reply(0, "No such visit", null);
        String approval = String.valueOf(call.param("approval")).toUpperCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        switch (approval) {
            case "RESIDENT":
            case "APPROVED":
            case "APPROVE":
            case "ALLOW":
            case "COLLECT_AT_GATE":
                if (!"WAITING".equals(visit.get("status")) && !"EXPECTED".equals(visit.get("status"))) {
                    return reply(0, "This visit was already answered", null);
                }
                visit.put("status", "CURRENT");
                visit.put("inTime", now);
                visit.put("approvalType", "RESIDENT");
                visit.put("approvedBy", me(call));
                if ("SECURITY".equals(call.param("deliveryCollectionType")) || "COLLECT_AT_GATE".equals(approval)) {
                    visit.put("collectAtGate", true);
                }
                break;
            case "DENIED":
            case "DENY":
                if (!"WAITING".equals(visit.get("status"))) return reply(0, "This visit was already answered", null);
                visit.put("status", "DENIED");
                visit.put("approvalType", "DENIED");
                visit.put("approvedBy", me(call));
                break;
            case "INCORRECT":
                visit.put("approvalType", "INCORRECT");
                break;
            default:
                return reply(0, "Unknown answer " + approval, null);
        }
        visit.put("lastUpdatedOn", now);
        Map<String, Object> data = withPerson ? map("person", me(call), "visitId", visit.get("id"), "status", visit.get("status")) : null;
        return reply(1, "Visit " + String.valueOf(visit.get("status")).toLowerCase(Locale.ROOT), data);
    }

    /** The visitor log of a flat: current, past and denied visits, newest first, searchable by name. */
    private BackendServer.Reply all(BackendServer.Call call) {
        List<Map<String, Object>> current = new ArrayList<>();
        List<Map<String, Object>> past = new ArrayList<>();
        List<Map<String, Object>> denied = new ArrayList<>();
        for (Map<String, Object> visit : visitsOf(call.param("apartmentId"), call.param("query"))) {
            switch (String.valueOf(visit.get("status"))) {
                case "CURRENT": current.add(visit); break;
                case "PAST": past.add(visit); break;
                case "DENIED": denied.add(visit); break;
                default: break;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current", page(current, call));
        data.put("past", "CURRENT".equals(call.param("visitorCategory")) ? new ArrayList<>() : page(past, call));
        data.put("denied", "CURRENT".equals(call.param("visitorCategory")) ? new ArrayList<>() : page(denied, call));
        data.put("expiredVisitRatings", new ArrayList<>());
        return reply(1, "", data);
    }

    /** The Expected tab: one-time pre-approvals still to come, then the flat's frequent visitors. */
    private BackendServer.Reply expected(BackendServer.Call call) {
        List<Object> pending = new ArrayList<>();
        for (Map<String, Object> visit : visitsOf(call.param("apartmentId"), call.param("query"))) {
            if (!"EXPECTED".equals(visit.get("status"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("visitor", visit);
            row.put("id", visit.get("id"));
            row.put("timeSlot", "");
            row.put("days", "");
            row.put("startDate", visit.get("expectedInTime"));
            row.put("endDate", visit.get("expectedOutTime"));
            row.put("startTime", visit.get("expectedInTime"));
            row.put("endTime", visit.get("expectedOutTime"));
            row.put("status", true);
            row.put("frequentVisit", false);
            pending.add(row);
        }
        for (Object f : server.table("frequentVisits").values()) {
            Map<String, Object> frequent = cast(f);
            if (matches(frequent.get("apartmentId"), call.param("apartmentId"))) {
                Map<String, Object> row = new LinkedHashMap<>(frequent);
                row.put("frequentVisit", true);
                pending.add(row);
            }
        }
        return reply(1, "", map("pendingTotal", String.valueOf(pending.size()), "pending", pending));
    }

    private BackendServer.Reply frequent(BackendServer.Call call, String id) {
        JsonObject body = call.json();
        JsonObject info = body != null && body.has("visitorInfo") && body.get("visitorInfo").isJsonObject() ? body.getAsJsonObject("visitorInfo") : null;
        String company = body != null && body.has("company") ? body.get("company").getAsString()
                : info != null && info.has("company") ? info.get("company").getAsString() : call.param("company");
        Map<String, Object> visitor = map("id", id, "visitorName", "", "visitorType", param(call, body, "visitorType", "DELIVERY"),
                "company", company, "status", "EXPECTED");
        Map<String, Object> frequent = map("id", id, "visitor", visitor, "apartmentId", param(call, body, "apartmentId", null),
                "days", param(call, body, "days", ""), "timeSlot", param(call, body, "timeSlot", ""), "status", true,
                "startDate", time(param(call, body, "startDate", null), System.currentTimeMillis()),
                "endDate", time(param(call, body, "endDate", null), System.currentTimeMillis() + 15L * 86400000L),
                "startTime", time(param(call, body, "startTime", null), System.currentTimeMillis()),
                "endTime", time(param(call, body, "endTime", null), System.currentTimeMillis() + 3600000L));
        server.table("frequentVisits").put(id, frequent);
        return reply(1, "Frequent visit saved", map("id", id));
    }

    private BackendServer.Reply setFrequentStatus(String id, boolean active) {
        Map<String, Object> frequent = cast(server.table("frequentVisits").get(id));
        if (frequent == null) return reply(0, "No such visit", null);
        frequent.put("status", active);
        return reply(1, active ? "Entry resumed" : "Entry paused", null);
    }

    // ------------------------------------------------------------------ banners, guards

    /** The cards shown around an approval: one card naming the visit, with a default card. */
    private BackendServer.Reply cards(BackendServer.Call call, String kind) {
        JsonObject body = call.json();
        String subject = "visitor";
        if (body != null && body.has("visitJson") && !body.get("visitJson").isJsonNull()) {
            try {
                JsonObject visit = JsonParser.parseString(body.get("visitJson").getAsString()).getAsJsonObject();
                if (visit.has("visitorName")) subject = visit.get("visitorName").getAsString();
            } catch (RuntimeException e) {
                return BackendServer.ok(map("sts", 0, "msg", "Unreadable visit", "data", null));
            }
        } else if (body != null && body.has("company") && !body.get("company").isJsonNull()) {
            subject = body.get("company").getAsString();
        }
        Map<String, Object> card = map("id", kind + "-1", "cardType", "Image", "type", kind,
                "title", "PRE_APPROVAL".equals(kind) ? "Pre-approve " + subject + " next time" : subject + " is on the way in",
                "subtitle", "Tap to see your visitors", "link", "VisitorsActivity", "eventName", kind.toLowerCase(Locale.ROOT));
        Map<String, Object> data = map("type", 1, "total", 1.0, "tickets", List.of(card),
                "defaultCard", map("id", "default", "type", kind, "link", "VisitorsActivity", "eventName", "default_card", "defaultWaitTime", 1000));
        return BackendServer.ok(map("sts", 1, "msg", "", "data", data));
    }

    private BackendServer.Reply guards(String societyId, boolean inside) {
        Map<String, Map<String, Object>> byArea = new LinkedHashMap<>();
        List<Object> outside = new ArrayList<>();
        for (Object g : server.table("guards").values()) {
            Map<String, Object> guard = cast(g);
            if (!matches(guard.get("societyId"), societyId) || !Boolean.valueOf(inside).equals(guard.get("inside"))) continue;
            if (!inside) {
                outside.add(guard);
                continue;
            }
            Map<String, Object> area = cast(guard.get("area"));
            Map<String, Object> group = byArea.computeIfAbsent(String.valueOf(area.get("id")), k -> map("area", area, "guards", new ArrayList<>()));
            ((List<Object>) group.get("guards")).add(map("person", guard.get("person"), "loggedIn", guard.get("loggedIn")));
        }
        return reply(1, "", inside ? new ArrayList<>(byArea.values()) : outside);
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> newVisit(BackendServer.Call call, String id, Map<String, Object> info) {
        Map<String, Object> visit = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        visit.put("id", id);
        visit.put("apartmentId", call.param("apartmentId"));
        visit.put("visitorType", call.param("visitorType") == null ? "GUEST" : call.param("visitorType"));
        visit.put("visitorSubType", call.param("visitorSubType"));
        visit.put("vehicleNo", call.param("vehicleNo"));
        visit.put("vehicleType", call.param("vehicleType"));
        visit.put("pickup", "true".equals(call.param("pickup")));
        visit.put("createdOn", now);
        visit.put("lastUpdatedOn", now);
        visit.put("askFeedback", !"GUEST".equals(visit.get("visitorType")));
        Map<String, Object> flat = cast(server.table("apartments").get(call.param("apartmentId")));
        if (flat != null) {
            visit.put("visitingApartment", map("id", flat.get("id"), "name", flat.get("name")));
            visit.put("society", cast(server.table("societies").get(flat.get("societyId"))));
        }
        applyPerson(visit, info);
        if (visit.get("company") == null && call.param("company") != null) visit.put("company", call.param("company"));
        return visit;
    }

    private static void applyPerson(Map<String, Object> visit, Map<String, Object> info) {
        Object name = info.get("name");
        Object phone = info.get("phone");
        visit.put("visitorName", name == null ? "" : name);
        visit.put("phone", phone);
        if (info.get("company") != null) visit.put("company", info.get("company"));
        visit.put("visitor", map("name", name, "phone", phone));
    }

    /** The people of a visitorInfo JSON list ({name, phone, company} each). */
    private static List<Map<String, Object>> people(String visitorInfo) {
        List<Map<String, Object>> people = new ArrayList<>();
        if (visitorInfo == null || visitorInfo.isEmpty()) return people;
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(visitorInfo);
        } catch (RuntimeException e) {
            return people;
        }
        JsonArray array = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (parsed.isJsonObject()) array.add(parsed);
        for (JsonElement e : array) {
            if (!e.isJsonObject()) continue;
            Map<String, Object> person = new LinkedHashMap<>();
            for (String key : new String[]{"name", "phone", "company"}) {
                JsonElement v = e.getAsJsonObject().get(key);
                person.put(key, v == null || v.isJsonNull() ? null : v.getAsString());
            }
            if (person.get("name") != null || person.get("phone") != null || person.get("company") != null) people.add(person);
        }
        return people;
    }

    private List<Map<String, Object>> visitsOf(String apartmentId, String query) {
        List<Map<String, Object>> visits = new ArrayList<>();
        for (Object v : server.table("visits").values()) {
            Map<String, Object> visit = cast(v);
            if (matches(visit.get("apartmentId"), apartmentId)
                    && (contains(visit.get("visitorName"), query) || contains(visit.get("company"), query))) {
                visits.add(visit);
            }
        }
        visits.sort(Comparator.comparingLong((Map<String, Object> v) -> ((Number) v.get("lastUpdatedOn")).longValue()).reversed());
        return visits;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, BackendServer.Call call) {
        if (call.param("page") == null || call.param("pageSize") == null) return list;
        int size = Math.max(1, Integer.parseInt(call.param("pageSize")));
        int from = Math.max(0, (Integer.parseInt(call.param("page")) - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Map<String, Object> visit(String id) {
        return id == null ? null : cast(server.table("visits").get(id));
    }

    /** The signed-in user as a person: id and name. */
    private Map<String, Object> me(BackendServer.Call call) {
        Map<String, Object> user = cast(server.table("users").get(call.headers.get("x_da_user_auth")));
        return user == null ? map("id", null, "name", "Resident") : map("id", user.get("personId"), "name", user.get("name"));
    }

    private String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Six digits, the same for the same visit id. */
    private static String passCode(String id) {
        return String.valueOf(100000 + Math.floorMod(id.hashCode() * 7919, 900000));
    }

    /** "dd/MM/yyyy HH:mm", "dd/MM/yyyy" or milliseconds; anything else gives the fallback. */
    private static long time(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) return fallback;
        if (text.matches("\\d{9,}")) return Long.parseLong(text);
        for (String pattern : new String[]{"dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return fallback;
    }

    private static String param(BackendServer.Call call, JsonObject body, String key, String fallback) {
        if (body != null && body.has(key) && !body.get(key).isJsonNull()) return body.get(key).getAsString();
        return call.param(key) != null ? call.param(key) : fallback;
    }

    private static boolean matches(Object value, String wanted) {
        return wanted == null || wanted.equals(value);
    }

    private static boolean contains(Object value, String query) {
        return query == null || query.isEmpty() || (value != null && value.toString().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static BackendServer.Reply reply(int sts, String msg, Object data) {
        return BackendServer.ok(map("sts", sts, "msg", msg, "data", data));
    }
}
