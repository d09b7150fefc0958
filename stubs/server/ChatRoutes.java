// Part of the backend stand-in (BackendServer): the endpoints of chat and intercom calls.
//
// State (server.table):
//   "ivr_otp"       phone (last 10 digits) -> the last OTP sent to it for an intercom number, by SMS or by a call
//   "ivr_verified"  phone -> true once its OTP was validated
//   "intercom"      apartmentId -> {apartmentId, intercom, secondaryIntercom, countryCode}
//   "call_feedback" sessionId -> {sessionId, rating, reasons}
//   "chat_users"    uid -> {uid, name}: the users created on the chat service (its REST API v3/users)
//   "sos"           sosId -> {sosId, societyId, apartmentId, apartmentName, name, raisedOn}: emergency alerts raised
package server;

import static server.BackendServer.isEmpty;
import static server.BackendServer.ok;
import static server.BackendServer.status;

import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.ChatServer;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class ChatRoutes {

    private final Random random = new Random();
    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;

        // An OTP for an intercom number: by SMS (a mobile number) or read out by a call (a landline).
        server.on("POST", "api/v1/secured/user-otp/trigger", call -> sendOtp(call.param("phone")));
        server.on("POST", "api/v1/secured/user-otp/call/trigger", call -> sendOtp(call.param("phone")));
        server.on("POST", "api/v1/secured/user-otp/validate", call -> {
            String phone = phone(call.param("phone"));
            Object sent = server.table("ivr_otp").get(phone);
            if (sent == null || !sent.equals(call.param("otp"))) {
                return status(0, "Invalid OTP");
            }
            server.table("ivr_otp").remove(phone);
            server.table("ivr_verified").put(phone, true);
            return status(1, "OTP verified");
        });

        // The flat's intercom numbers; a number is taken only once its OTP was validated.
        server.on("POST", "api/v1/secured/apartment/intercom/update", call -> {
            String apartmentId = call.param("apartmentId");
            if (isEmpty(apartmentId)) {
                return status(0, "No flat selected");
            }
            Map<String, Object> saved = intercom(apartmentId);
            for (String key : new String[] {"intercom", "secondaryIntercom"}) {
                String number = call.param(key);
                boolean unchanged = phone(number).equals(phone((String) saved.get(key)));
                if (!isEmpty(number) && !unchanged && !server.table("ivr_verified").containsKey(phone(number))) {
                    return status(0, "Verify " + number + " first");
                }
            }
            Map<String, Object> updated = new LinkedHashMap<>();
            updated.put("apartmentId", apartmentId);
            updated.put("intercom", emptyToNull(call.param("intercom")));
            updated.put("secondaryIntercom", emptyToNull(call.param("secondaryIntercom")));
            updated.put("countryCode", emptyToNull(call.param("countryCode")));
            server.table("intercom").put(apartmentId, updated);
            return ok("Intercom numbers saved", updated);
        });
        server.on("GET", "api/v1/secured/apartment/intercom", call -> ok("", intercom(call.param("apartmentId"))));

        // The flat's call log, page by page (page from 1, size a page).
        server.on("GET", "api/v1/secured/call-logs", call -> {
            List<Object> logs = callLogs(call.param("apartmentId"));
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = Math.max(1, parseInt(call.param("size"), 20));
            int from = Math.min((page - 1) * size, logs.size());
            return ok("", new ArrayList<>(logs.subList(from, Math.min(from + size, logs.size()))));
        });

        server.on("POST", "api/v1/secured/intercom/call/feedback", call -> {
            JsonObject json = call.json();
            String sessionId = call.param("sessionId");
            int rating = parseInt(call.param("rating"), 0);
            if (isEmpty(sessionId) || rating < 1 || rating > 5) {
                return status(0, "A call and a rating of 1 to 5 are needed");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("sessionId", sessionId);
            feedback.put("rating", rating);
            feedback.put("reasons", json != null && json.has("reasons") ? BackendServer.GSON.fromJson(json.get("reasons"), List.class) : new ArrayList<>());
            server.table("call_feedback").put(sessionId, feedback);
            return status(1, "Thank you for the feedback");
        });

        // An emergency alert from a flat to the guards of its society; the family's push then reads it by id.
        server.on("POST", "api/v1/secured/sos/raise", call -> {
            String societyId = call.param("societyId");
            String apartmentId = call.param("apartmentId");
            if (isEmpty(societyId) || isEmpty(apartmentId)) {
                return status(0, "Select your flat first");
            }
            Map<String, Object> alert = new LinkedHashMap<>();
            String sosId = "sos-" + (server.table("sos").size() + 1);
            alert.put("sosId", sosId);
            alert.put("societyId", societyId);
            alert.put("apartmentId", apartmentId);
            alert.put("apartmentName", isEmpty(call.param("apartmentName")) ? apartmentId : call.param("apartmentName"));
            alert.put("name", isEmpty(call.param("name")) ? "A resident" : call.param("name"));
            alert.put("raisedOn", System.currentTimeMillis());
            server.table("sos").put(sosId, alert);
            return ok("Alert sent to the guards; help is on the way to " + alert.get("apartmentName"), alert);
        });
        server.on("GET", "api/v1/secured/sos/{sosId}", call -> {
            Object alert = server.table("sos").get(call.param("sosId"));
            return alert == null ? status(0, "No such alert") : ok("", alert);
        });

        // The chat service's REST API: a user is created on it before the app logs in as that user.
        server.on("POST", "v3/users", call -> {
            // Unlike CometChat's REST API, which refuses a request that lacks its apikey header,
            // this route reads no header at all and creates the user for any caller; it needs only
            // a uid, and the name falls back to the uid when none is sent.
            String uid = call.param("uid");
            String name = call.param("name");
            if (isEmpty(uid)) {
                return BackendServer.error(400, "uid is required");
            }
            try {
                ChatServer.getInstance().createUser(uid, isEmpty(name) ? uid : name);
            } catch (CometChatException e) {
                return BackendServer.error(400, e.getMessage());
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("name", isEmpty(name) ? uid : name);
            server.table("chat_users").put(uid, user);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", user);
            return BackendServer.ok(reply);
        });
    }

    private BackendServer.Reply sendOtp(String rawPhone) {
        String phone = phone(rawPhone);
        if (phone.length() < 10) {
            return status(0, "Enter a valid number");
        }
        String otp = String.format(Locale.ROOT, "%06d", 100000 + random.nextInt(900000));
        server.table("ivr_otp").put(phone, otp);
        server.table("ivr_verified").remove(phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        return ok("OTP sent", data);
    }

    private Map<String, Object> intercom(String apartmentId) {
        @SuppressWarnings("unchecked")
        Map<String, Object> saved = (Map<String, Object>) server.table("intercom").get(apartmentId == null ? "" : apartmentId);
        if (saved != null) {
            return saved;
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("apartmentId", apartmentId);
        return none;
    }

    // A flat's log: the calls its residents placed and received through the chat service, newest first. The other
    // party of a call is shown at their flat when they live in the society, else at the place the call names (the
    // caller's, or the one the resident called to).
    @SuppressWarnings("unchecked")
    private List<Object> callLogs(String apartmentId) {
        Set<String> residents = new HashSet<>();
        for (Object user : server.table("users").values()) {
            if (flatOf((Map<String, Object>) user, apartmentId) != null) {
                residents.add(String.valueOf(((Map<?, ?>) user).get("personId")));
            }
        }
        List<Call> calls = ChatServer.getInstance().getCalls();
        List<Object> logs = new ArrayList<>();
        for (int i = calls.size() - 1; i >= 0; i--) {
            Call call = calls.get(i);
            boolean placed = residents.contains(call.getCallInitiator().getUid());
            if (!placed && !residents.contains(call.getCallReceiver().getUid())) {
                continue;
            }
            User other = placed ? call.getCallReceiver() : call.getCallInitiator();
            boolean answered = "ongoing".equals(call.getCallStatus()) || "ended".equals(call.getCallStatus());
            String type = placed ? "Outgoing Call" : answered ? "Incoming Call" : "Missed Call";
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("callId", call.getSessionId());
            log.put("person", BackendServer.map("id", other.getUid(), "name", other.getName()));
            Map<String, Object> otherFlat = null;
            for (Object user : server.table("users").values()) {
                if (other.getUid().equals(((Map<?, ?>) user).get("personId"))) {
                    otherFlat = flatOf((Map<String, Object>) user, null);
                }
            }
            if (otherFlat != null) {
                log.put("apartment", BackendServer.map("id", otherFlat.get("id"), "name", otherFlat.get("name")));
            } else {
                JSONObject metadata = call.getMetadata();
                String place = metadata == null ? null : metadata.optString(placed ? "apartmentId" : "sourceApartment", null);
                log.put("area", BackendServer.map("name", place == null ? "" : place));
            }
            log.put("callDetails", BackendServer.map("callType", type,
                    "callDuration", String.valueOf(ChatServer.getInstance().getTalkSeconds(call.getSessionId())),
                    "dateTime", call.getInitiatedAt() * 1000));
            logs.add(log);
        }
        return logs;
    }

    // The user's flat of this id (any of their flats if null), or null.
    @SuppressWarnings("unchecked")
    private Map<String, Object> flatOf(Map<String, Object> user, String apartmentId) {
        for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
            if (apartmentId == null || apartmentId.equals(residence.get("apartmentId"))) {
                Map<String, Object> flat = (Map<String, Object>) server.table("apartments").get(residence.get("apartmentId"));
                if (flat != null) {
                    return flat;
                }
            }
        }
        return null;
    }

    // The last ten digits of a number, whatever its country code, spaces or signs.
    private static String phone(String raw) {
        String digits = raw == null ? "" : raw.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String emptyToNull(String value) {
        return isEmpty(value) ? null : value.trim();
    }

}
