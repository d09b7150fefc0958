// Part of the backend stand-in (BackendServer): the endpoints of profile, family, flats and tenants, vehicles, rental agreement, approval reminder, move-in.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {

    void register(BackendServer server) {
        // Profile: name, email, phone and address; the picture by its uploaded link.
        server.on("POST", "api/v1/user/secured/profile/update", call -> {
            Map<String, Object> profile = profileOf(server, call);
            for (String k : new String[] {"name", "email", "phone", "address"}) {
                if (call.param(k) != null) profile.put(k, call.param(k));
            }
            return ok("Profile updated", profile);
        });
        server.on("POST", "api/v1/user/secured/profile/picture/update", call -> {
            Map<String, Object> profile = profileOf(server, call);
            profile.put("pic", call.param("pic"));
            Map<String, Object> user = find(server, "users", call.headers.get("x_da_user_auth"));
            if (user != null) user.put("photo", call.param("pic"));
            return ok("Picture updated", profile);
        });
        // An uploaded file: its bytes are kept and its link, ending in the file's name, returned under the key "url".
        server.on("POST", "api/v1/fileupload/add", call -> {
            String id = "file" + (server.table("uploads").size() + 1);
            server.table("uploads").put(id, call.body);
            server.table("uploadBytes").put(id, call.raw); // served under files/<id>/<name> (BackendServer)
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(call.body);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", server.baseUrl() + "files/" + id + (name.find() ? "/" + name.group(1) : ""));
            return ok("", data);
        });
        // Family members of the signed-in resident.
        server.on("POST", "api/v1/secured/family/add", call -> {
            if (call.param("name") == null || call.param("phone") == null) return BackendServer.error(400, "Name and phone are needed");
            String id = "fam" + (server.table("family").size() + 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", call.param("name"));
            m.put("phone", call.param("phone"));
            m.put("countryCode", call.param("countryCode"));
            m.put("photo", call.param("pic"));
            m.put("status", "INVITED");
            m.put("userId", call.headers.get("x_da_user_auth"));
            server.table("family").put(id, m);
            return ok(call.param("name") + " added to your family", family(server));
        });
        // A member's photo or status; "status" false removes the member. The reply is the family as it now is.
        server.on("POST", "api/v1/secured/family/update", call -> {
            Map<String, Object> m = find(server, "family", call.param("id"));
            if (m == null) return BackendServer.error(404, "Not found");
            if (call.param("pic") != null) m.put("photo", call.param("pic"));
            if ("false".equals(call.param("status"))) m.put("status", "REMOVED");
            return ok("Member updated", family(server));
        });
        server.on("POST", "api/v1/secured/family/update/name", call -> update(server, "family", call, "name", "Name updated"));
        server.on("POST", "api/v1/secured/family/reinvite", call -> {
            Map<String, Object> m = find(server, "family", call.param("id"));
            if (m == null) return BackendServer.error(404, "No such member");
            m.put("invitedOn", System.currentTimeMillis());
            return ok("Invite sent again to " + m.get("name"), m);
        });
        // A society setting by name; family members are added without the committee unless set.
        server.on("GET", "api/v1/secured/admin/society-settings/get/settings-byname", call -> {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("enable", server.table("societySettings").getOrDefault(call.param("settingName"), false));
            return ok("", List.of(value));
        });
        // Tenants of an owner's flat: names, phones and emails come comma-joined, one of each a tenant.
        server.on("POST", "api/v1/secured/owner/tenant/add", call -> {
            String[] names = String.valueOf(call.param("name")).split(",", -1);
            String[] phones = String.valueOf(call.param("phone")).split(",", -1);
            String[] emails = call.param("email") == null ? new String[0] : call.param("email").split(",", -1);
            String apartmentId = call.param("apartmentId");
            for (Object o : server.table("tenants").values()) {
                Map<?, ?> t = (Map<?, ?>) o;
                if (java.util.Objects.equals(apartmentId, t.get("apartmentId")) && "ACTIVE".equals(t.get("status"))
                        && java.util.Arrays.asList(phones).contains(t.get("phone"))) return ok(0, "Already exists!", null);
            }
            List<Object> added = new ArrayList<>();
            for (int i = 0; i < phones.length; i++) {
                String id = "ten" + (server.table("tenants").size() + 1);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", id);
                t.put("name", i < names.length ? names[i] : "");
                t.put("phone", phones[i]);
                t.put("email", i < emails.length ? emails[i] : "");
                t.put("apartmentId", apartmentId);
                t.put("status", "ACTIVE");
                server.table("tenants").put(id, t);
                added.add(t);
            }
            Map<String, Object> flat = new LinkedHashMap<>();
            flat.put("apartmentId", apartmentId);
            flat.put("data", added);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tenants", List.of(flat));
            return ok("Tenant added", data);
        });
        server.on("POST", "api/v1/secured/owner/tenant/update", call -> {
            Map<String, Object> t = find(server, "tenants", call.param("personId") != null ? call.param("personId") : call.param("id"));
            if (t == null) return BackendServer.error(404, "No such tenant");
            for (String k : new String[] {"name", "phone", "email", "status"}) if (call.param(k) != null) t.put(k, call.param(k));
            return ok("Tenant updated", t);
        });
        server.on("POST", "api/v1/secured/owner/update", call -> {
            Map<String, Object> flat = flatOf(server, call.param("apartmentId"));
            flat.put("occupancy", call.param("occupancy"));
            return ok("Flat updated", flat);
        });
        // A flat left by the user (as owner or tenant).
        server.on("POST", "api/v1/user/secured/remove/{type}", call -> {
            Map<String, Object> flat = flatOf(server, call.param("apartmentId"));
            flat.put("removed", call.pathParams.get("type"));
            return ok("Flat removed", flat);
        });
        // Vehicles of a flat and their gate entries: the gate's RFID reader records each pass in "rfidAudits",
        // id -> {vehicleId, gateName, action (Entry or Exit), timestamp, ...}, listed newest first within the dates asked for.
        server.on("POST", "api/v1/secured/vehicle/add", call -> {
            String no = call.param("no");
            if (no == null || no.trim().length() < 6) return ok(0, "Vehicle number is not valid", null);
            String id = "veh" + (server.table("vehicles").size() + 1);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", id);
            v.put("no", no.trim().toUpperCase());
            v.put("type", call.param("type"));
            v.put("apartmentId", call.param("apartmentId"));
            server.table("vehicles").put(id, v);
            return ok("Vehicle added", v);
        });
        server.on("GET", "api/v1/secured/vehicle/list", call -> {
            List<Object> list = new ArrayList<>();
            for (Object o : server.table("vehicles").values()) {
                Object apartment = ((Map<?, ?>) o).get("apartmentId");
                if (call.param("apartmentId") == null || call.param("apartmentId").isEmpty() || call.param("apartmentId").equals(apartment)) list.add(o);
            }
            return ok("", list);
        });
        server.on("GET", "api/v1/secured/vehicle/{id}/entries", call -> {
            String vehicleId = call.pathParams.get("id");
            long from = Long.parseLong(call.param("startDate") == null ? "0" : call.param("startDate"));
            long to = Long.parseLong(call.param("endDate") == null ? String.valueOf(Long.MAX_VALUE) : call.param("endDate"));
            List<Map<?, ?>> passes = new ArrayList<>();
            for (Object o : server.table("rfidAudits").values()) {
                Map<?, ?> e = (Map<?, ?>) o;
                long at = ((Number) e.get("timestamp")).longValue();
                if (vehicleId.equals(e.get("vehicleId")) && at >= from && at <= to) passes.add(e);
            }
            passes.sort((a, b) -> Long.compare(((Number) b.get("timestamp")).longValue(), ((Number) a.get("timestamp")).longValue()));
            int page = BackendServer.intParam(call, "pageNo", BackendServer.intParam(call, "page", 1));
            int size = BackendServer.intParam(call, "size", 10);
            List<Object> entries = new ArrayList<>(passes.subList(Math.min(passes.size(), (page - 1) * size), Math.min(passes.size(), page * size)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("time", 0);
            data.put("rfidUsageAuditList", entries);
            return ok("", data);
        });
        // A rental agreement of a flat: its dates and uploaded document.
        server.on("POST", "api/v1/secured/rental-agreement/add", call -> {
            String id = "ra" + (server.table("rentalAgreements").size() + 1);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            JsonFields.copy(call, r);
            server.table("rentalAgreements").put(id, r);
            return ok("Rental agreement added", r);
        });
        // A pending resident asks the committee again to approve the move-in.
        server.on("POST", "api/v1/secured/movement/transition/send/admin/reminder", call -> {
            String key = call.param("apartmentId") + ":" + call.param("personId");
            if (call.param("apartmentId") == null || call.param("personId") == null) return ok(0, "Flat and person are needed", null);
            server.table("approvalReminders").merge(key, 1, (a, b) -> (Integer) a + 1);
            return ok("Reminder sent to your society admin", null);
        });
        // Password change of the signed-in user, who then signs in with it (SignInRoutes): both entries must agree.
        server.on("POST", "api/v1/user/secured/password/reset", call -> {
            String p1 = call.param("password1");
            if (p1 == null || !p1.equals(call.param("password2"))) return ok(0, "Passwords do not match", null);
            Map<String, Object> user = find(server, "users", call.headers.get("x_da_user_auth"));
            if (user == null) return ok(0, "Please sign in again", null);
            user.put("password", p1);
            return ok("Password changed", null);
        });
    }

    /** The fields of a request (query, form, JSON or multipart) copied into a record. */
    private static final class JsonFields {
        static void copy(BackendServer.Call call, Map<String, Object> into) {
            into.putAll(call.query);
            into.putAll(call.form);
            if (call.json() != null) call.json().entrySet().forEach(e -> into.put(e.getKey(), call.param(e.getKey())));
            // A multipart upload: each text part by its name, each file part by its file name.
            String type = call.headers.getOrDefault("content-type", "");
            if (!type.contains("boundary=")) return;
            String body = new String(call.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head < 0 ? "" : part.substring(0, head));
                if (m.find()) into.put(m.group(1), m.group(3) != null ? m.group(3) : part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
            }
        }
    }

    /** The family members that are not removed, oldest first. */
    private static List<Object> family(BackendServer server) {
        List<Object> list = new ArrayList<>(server.table("family").values());
        list.removeIf(m -> "REMOVED".equals(((Map<?, ?>) m).get("status")));
        list.sort((a, b) -> Integer.compare(Integer.parseInt(((Map<?, ?>) a).get("id").toString().substring(3)),
                Integer.parseInt(((Map<?, ?>) b).get("id").toString().substring(3))));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profileOf(BackendServer server, BackendServer.Call call) {
        return (Map<String, Object>) server.table("profiles").computeIfAbsent(String.valueOf(call.headers.get("x_da_user_auth")), k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> flatOf(BackendServer server, String apartmentId) {
        return (Map<String, Object>) server.table("flats").computeIfAbsent(String.valueOf(apartmentId), k -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", apartmentId);
            return m;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(BackendServer server, String table, String id) {
        return id == null ? null : (Map<String, Object>) server.table(table).get(id);
    }

    private static BackendServer.Reply update(BackendServer server, String table, BackendServer.Call call, String field, String msg) {
        Map<String, Object> m = find(server, table, call.param("id"));
        if (m == null) return BackendServer.error(404, "Not found");
        if (call.param(field) != null) m.put(field, call.param(field));
        return ok(msg, m);
    }

    private static BackendServer.Reply ok(String msg, Object data) {
        return ok(1, msg, data);
    }

    private static BackendServer.Reply ok(int sts, String msg, Object data) {
        Map<String, Object> m = NotificationRoutes.reply(data);
        m.put("sts", sts);
        m.put("msg", msg);
        return BackendServer.ok(m);
    }
}
