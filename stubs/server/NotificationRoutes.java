// Part of the backend stand-in (BackendServer): the endpoints of notifications, their settings, deeplinks.
package server;

import static server.BackendServer.intParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NotificationRoutes {

    void register(BackendServer server) {
        // The notification list, newest first, a page at a time (pageNo from 1).
        server.on("GET", "api/v1/secured/notifications", call -> {
            List<Object> all = new ArrayList<>(server.table("notifications").values());
            all.sort((a, b) -> Long.compare(((Number) ((Map<?, ?>) b).get("createdOn")).longValue(),
                    ((Number) ((Map<?, ?>) a).get("createdOn")).longValue()));
            int page = intParam(call, "pageNo", 1);
            int size = intParam(call, "pageSize", 20);
            int from = Math.min(all.size(), (page - 1) * size);
            return BackendServer.ok(reply(all.subList(from, Math.min(all.size(), from + size))));
        });
        // A test notification: kept in the list so that the troubleshooting screen's request shows up there.
        server.on("POST", "api/v1/secured/notification/test", call -> {
            Map<String, Object> n = new LinkedHashMap<>();
            String id = "n" + (server.table("notifications").size() + 1);
            n.put("id", id);
            n.put("title", "Test notification");
            n.put("message", "Notifications reach " + String.valueOf(call.param("userId")));
            n.put("createdOn", System.currentTimeMillis());
            n.put("deeplink", "");
            server.table("notifications").put(id, n);
            return BackendServer.ok(reply(n));
        });
        // The plain settings map of a person in a society; switches changed by settings/update show here.
        server.on("GET", "api/v1/user/secured/notification-setting", call -> {
            Map<String, Object> settings = settingsOf(server, call.param("personId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", call.param("personId"));
            data.put("status", true);
            data.put("notificationSettings", settings);
            return BackendServer.ok(reply(data));
        });
        // The grouped settings screen: one group of server switches built from the stored values.
        server.on("GET", "api/v1/user/secured/notification/settingsV2", call -> {
            Map<String, Object> settings = settingsOf(server, call.param("userId"));
            List<Object> switches = new ArrayList<>();
            for (Map.Entry<String, Object> e : settings.entrySet()) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("title", e.getKey());
                s.put("subtitle", "");
                s.put("enabled", e.getValue());
                s.put("updateKey", e.getKey());
                s.put("viewType", 0);
                switches.add(s);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("title", "Society notifications");
            group.put("subtitle", "Notices, forum and payments");
            group.put("notificationSettingDTOList", switches);
            // The first group stands for the approval ringtone settings, which the app fills from the phone.
            Map<String, Object> approval = new LinkedHashMap<>();
            approval.put("title", "Approval notifications");
            approval.put("notificationSettingDTOList", new ArrayList<>());
            List<Object> groups = new ArrayList<>();
            groups.add(approval);
            groups.add(group);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("notificationSettings", groups);
            return BackendServer.ok(reply(data));
        });
        // Turns one switch on or off: the form carries personId, societyId and <settingName>=true|false.
        server.on("POST", "api/v1/user/secured/notification_setting/update", call -> {
            Map<String, Object> settings = settingsOf(server, call.param("personId"));
            for (Map.Entry<String, String> e : call.form.entrySet()) {
                if (!e.getKey().equals("personId") && !e.getKey().equals("societyId")) {
                    settings.put(e.getKey(), Boolean.parseBoolean(e.getValue()));
                }
            }
            return BackendServer.ok(reply(settings));
        });
        // A push delivered, opened or dismissed.
        server.on("POST", "api/v2/notification/update/status", call -> {
            String id = call.param("id") != null ? call.param("id") : call.param("pushId");
            server.table("pushStatus").put(String.valueOf(id), String.valueOf(call.param("status")));
            return BackendServer.ok(reply(id));
        });
        // Whether this device must register its push token again: once per device.
        server.on("GET", "api/v1/user-messaging/require-update", call -> {
            String device = String.valueOf(call.param("deviceId"));
            boolean first = server.table("tokenChecked").putIfAbsent(device, true) == null;
            return BackendServer.ok(reply(first));
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settingsOf(BackendServer server, String person) {
        return (Map<String, Object>) server.table("notificationSettings").computeIfAbsent(String.valueOf(person), k -> {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("NOTICE", true);
            s.put("FORUM", true);
            s.put("PAYMENT_REMINDER", true);
            s.put("personToPersonCalling", true); // neighbours' calls ring until the person turns them off
            return s;
        });
    }

    static Map<String, Object> reply(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", 1);
        m.put("msg", "");
        m.put("status", "success");
        m.put("timeZone", "Asia/Kolkata");
        m.put("data", data);
        return m;
    }
}
