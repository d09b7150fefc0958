// Part of the backend stand-in (BackendServer): the endpoints of daily help, ratings and reviews, attendance,
// training feedback.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DailyHelpRoutes {

    private static final String HELP = "api/v1/secured/loggedin/daily-help/";
    private static final String RATING = "api/v1/rating/secured/resident/daily-help/";
    private static final long DAY = 24L * 60 * 60 * 1000;

    void register(BackendServer server) {
        seed(server);
        server.on("GET", HELP + "all", call -> listHelps(server, call));
        server.on("POST", HELP + "save", call -> saveHelp(server, call));
        server.on("POST", HELP + "remove", call -> removeHelp(server, call));
        server.on("POST", "api/v1/user/secured/notification-setting", call -> {
            Map<String, Object> help = help(server, call.param("id"));
            if (help == null) return HelpdeskRoutes.fail("Daily help not found");
            server.table("help_notifications").put(flat(server, call) + "/" + help.get("id"),
                    "true".equalsIgnoreCase(call.param("notification")) ? "APARTMENT" : "NONE");
            return BackendServer.ok(Map.of("sts", 1, "msg", "Notification setting saved"));
        });
        server.on("GET", RATING + "reviews/{id}", call -> reviews(server, call));
        server.on("POST", RATING + "add", call -> rate(server, call));
        server.on("GET", "api/v1/secured/attendance/employee", call -> attendanceMonth(server, call));
        server.on("GET", "api/v1/secured/attendance/history", call -> attendanceHistory(server, call));
        server.on("POST", "api/v1/secured/attendance/mark", call -> markAttendance(server, call));
        server.on("GET", "api/v1/secured/training-feedback/apartmentId/{apartmentId}/data/{data}", call -> trainer(server, call));
        server.on("POST", "api/v1/secured/training-feedback/add", call -> trainingFeedback(server, call));
    }

    // ------------------------------------------------------------------ the society's daily helps and trainers

    private static void seed(BackendServer server) {
        addHelp(server, "help-1", "person-help-1", "Lakshmi", "9000000001", "MAID");
        addHelp(server, "help-2", "person-help-2", "Ravi", "9000000002", "COOK");
        addHelp(server, "help-3", "person-help-3", "Suresh", "9000000003", "DRIVER");
        Map<String, Object> trainer = new LinkedHashMap<>();
        trainer.put("id", "trainer-1");
        trainer.put("name", "Anita Rao");
        trainer.put("profilePic", null);
        trainer.put("kamId", "kam-7");
        trainer.put("activityId", "fire-safety-drill");
        trainer.put("validationCode", "TRAINER-001");
        trainer.put("emailId", "anita.rao@example.com");
        server.table("trainers").put("TRAINER-001", trainer);
    }

    private static void addHelp(BackendServer server, String id, String personId, String name, String phone, String type) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("id", personId);
        person.put("name", name);
        person.put("phone", phone);
        Map<String, Object> help = new LinkedHashMap<>();
        help.put("id", id);
        help.put("person", person);
        help.put("type", type);
        server.table("daily_helps").put(id, help);
    }

    /** A help found by its own id or by its person's id. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> help(BackendServer server, String id) {
        if (id == null) return null;
        for (Object value : server.table("daily_helps").values()) {
            Map<String, Object> help = (Map<String, Object>) value;
            if (id.equals(help.get("id")) || id.equals(((Map<String, Object>) help.get("person")).get("id"))) return help;
        }
        return null;
    }

    /** The caller's flat: the apartmentId the request names, or the one the caller last named, else the caller's first flat. */
    @SuppressWarnings("unchecked")
    private static String flat(BackendServer server, BackendServer.Call call) {
        String user = call.headers.getOrDefault("x_da_user_auth", "");
        String apartmentId = call.param("apartmentId");
        if (!HelpdeskRoutes.blank(apartmentId)) {
            server.table("user_flats").put(user, apartmentId);
            return apartmentId;
        }
        Object remembered = server.table("user_flats").get(user);
        Map<String, Object> account = (Map<String, Object>) server.table("users").get(user);
        if (remembered == null && account != null && !((List<?>) account.get("apartments")).isEmpty()) {
            remembered = ((Map<?, ?>) ((List<?>) account.get("apartments")).get(0)).get("apartmentId");
        }
        return remembered == null ? "" : (String) remembered;
    }

    @SuppressWarnings("unchecked")
    private static List<String> flatsOf(BackendServer server, String helpId) {
        return (List<String>) server.table("help_flats").computeIfAbsent(helpId, k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> visits(BackendServer server, String personId) {
        return (List<Map<String, Object>>) server.table("attendance").computeIfAbsent(personId, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> ratingsOf(BackendServer server, String helpId) {
        return (Map<String, Map<String, Object>>) server.table("help_ratings").computeIfAbsent(helpId, k -> new LinkedHashMap<String, Object>());
    }

    /** The help as the app's DailyHelps reads it, seen by the caller's flat. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(BackendServer server, BackendServer.Call call, Map<String, Object> help, String flat) {
        String helpId = (String) help.get("id");
        Map<String, Object> person = (Map<String, Object>) help.get("person");
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", helpId);
        view.put("person", person);
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("type", help.get("type"));
        attributes.put("notificationLevel", server.table("help_notifications").get(flat + "/" + helpId));
        view.put("attributes", attributes);
        view.put("rating", rating(server, call, helpId));
        List<Map<String, Object>> today = new ArrayList<>();
        long midnight = midnight(System.currentTimeMillis());
        for (Map<String, Object> visit : visits(server, (String) person.get("id"))) {
            if ((Long) visit.get("inTime") >= midnight) today.add(visit);
        }
        today.sort((a, b) -> Long.compare((Long) b.get("inTime"), (Long) a.get("inTime")));
        view.put("attendances", today);
        view.put("attendance", today.isEmpty() ? null : today.get(0));
        view.put("currentlyInSociety", !today.isEmpty() && (Long) today.get(0).get("outTime") == 0L);
        view.put("apartments", List.of(flats(server, call, helpId)));
        view.put("viewType", 0);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> flats(BackendServer server, BackendServer.Call call, String helpId) {
        List<Map<String, Object>> apartments = new ArrayList<>();
        for (String id : flatsOf(server, helpId)) {
            Object known = server.table("apartments").get(id);
            Map<String, Object> apartment = new LinkedHashMap<>();
            apartment.put("id", id);
            apartment.put("name", known instanceof Map && ((Map<String, Object>) known).get("name") != null
                    ? ((Map<String, Object>) known).get("name") : "Flat " + id);
            apartments.add(apartment);
        }
        Object society = server.table("societies").get(String.valueOf(call.param("societyId")));
        Map<String, Object> flats = new LinkedHashMap<>();
        flats.put("society", society instanceof Map ? ((Map<String, Object>) society).get("name") : call.param("societyId"));
        flats.put("apartments", apartments);
        return flats;
    }

    private static Map<String, Object> rating(BackendServer server, BackendServer.Call call, String helpId) {
        Map<String, Map<String, Object>> ratings = ratingsOf(server, helpId);
        double sum = 0;
        for (Map<String, Object> rating : ratings.values()) sum += (Integer) rating.get("rating");
        Map<String, Object> mine = ratings.get(HelpdeskRoutes.caller(server, call).get("id").toString());
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("avg", ratings.isEmpty() ? 0 : sum / ratings.size());
        rating.put("tot", ratings.size());
        rating.put("currentRating", mine == null ? 0 : mine.get("rating"));
        rating.put("currReview", mine == null ? null : mine.get("review"));
        return rating;
    }

    // ------------------------------------------------------------------ my daily help

    @SuppressWarnings("unchecked")
    private BackendServer.Reply listHelps(BackendServer server, BackendServer.Call call) {
        String flat = flat(server, call);
        String type = call.param("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object value : server.table("daily_helps").values()) {
            Map<String, Object> help = (Map<String, Object>) value;
            boolean wanted = HelpdeskRoutes.blank(type) ? flatsOf(server, (String) help.get("id")).contains(flat)
                    : type.equalsIgnoreCase((String) help.get("type"));
            if (wanted) list.add(view(server, call, help, flat));
        }
        return HelpdeskRoutes.ok(list);
    }

    private BackendServer.Reply saveHelp(BackendServer server, BackendServer.Call call) {
        Map<String, Object> help = help(server, call.param("helpId") != null ? call.param("helpId") : call.param("personId"));
        if (help == null) return HelpdeskRoutes.fail("Daily help not found");
        String flat = flat(server, call);
        if (flat.isEmpty()) return HelpdeskRoutes.fail("Select your flat first");
        List<String> flats = flatsOf(server, (String) help.get("id"));
        if (flats.contains(flat)) return HelpdeskRoutes.fail("Already added to your flat");
        flats.add(flat);
        if (call.param("inTime") != null) {
            server.table("help_slots").put(flat + "/" + help.get("id"), call.param("inTime") + " - " + call.param("outTime"));
        }
        return BackendServer.ok(Map.of("sts", 1, "msg", "Added to your flat"));
    }

    private BackendServer.Reply removeHelp(BackendServer server, BackendServer.Call call) {
        Map<String, Object> help = help(server, call.param("id"));
        if (help == null) return HelpdeskRoutes.fail("Daily help not found");
        if (!flatsOf(server, (String) help.get("id")).remove(flat(server, call))) return HelpdeskRoutes.fail("Not added to your flat");
        return BackendServer.ok(Map.of("sts", 1, "msg", "Removed from your flat"));
    }

    // ------------------------------------------------------------------ ratings and reviews

    @SuppressWarnings("unchecked")
    private BackendServer.Reply reviews(BackendServer server, BackendServer.Call call) {
        Map<String, Object> help = help(server, call.pathParams.get("id"));
        if (help == null) return HelpdeskRoutes.fail("Daily help not found");
        Map<String, Object> rating = rating(server, call, (String) help.get("id"));
        List<Map<String, Object>> reviews = new ArrayList<>();
        for (Map<String, Object> entry : ratingsOf(server, (String) help.get("id")).values()) {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("identifier", entry.get("by"));
            review.put("providedByName", entry.get("name"));
            review.put("review", entry.get("review"));
            review.put("rating", entry.get("rating"));
            reviews.add(review);
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("avg", rating.get("avg"));
        summary.put("rating_count", rating.get("tot"));
        summary.put("curr", Map.of("rating", rating.get("currentRating")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("personal_info", help.get("person"));
        data.put("type", help.get("type"));
        data.put("attributes", Map.of("type", help.get("type")));
        data.put("apartments", List.of(flats(server, call, (String) help.get("id"))));
        data.put("rating", summary);
        data.put("reviews", reviews);
        return HelpdeskRoutes.ok(data);
    }

    private BackendServer.Reply rate(BackendServer server, BackendServer.Call call) {
        Map<String, Object> help = help(server, call.param("providedToId"));
        if (help == null) return HelpdeskRoutes.fail("Daily help not found");
        int stars = HelpdeskRoutes.intParam(call, "rating", 0);
        if (stars < 1 || stars > 5) return HelpdeskRoutes.fail("Please rate between 1 and 5 stars");
        Map<String, Object> person = HelpdeskRoutes.caller(server, call);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("by", person.get("id"));
        entry.put("name", person.get("name"));
        entry.put("rating", stars);
        entry.put("review", call.param("review"));
        ratingsOf(server, (String) help.get("id")).put(person.get("id").toString(), entry);
        return HelpdeskRoutes.ok(Map.of("rating", rating(server, call, (String) help.get("id"))));
    }

    // ------------------------------------------------------------------ attendance

    /** One value a day of the month: 1 present, 0 absent (or marked absent) up to today, 2 for days to come. */
    private BackendServer.Reply attendanceMonth(BackendServer server, BackendServer.Call call) {
        String personId = call.param("dailyHelpServiceId") != null ? call.param("dailyHelpServiceId") : call.param("employeePersonId");
        if (personId == null) return HelpdeskRoutes.fail("No one to show attendance for");
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(HelpdeskRoutes.intParam(call, "year", 1970), HelpdeskRoutes.intParam(call, "month", 1) - 1, 1);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Integer> data = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < days; i++) {
            long start = day.getTimeInMillis();
            boolean present = false;
            for (Map<String, Object> visit : visits(server, personId)) {
                long in = (Long) visit.get("inTime");
                present |= in >= start && in < start + DAY;
            }
            data.add(start > now ? 2 : present ? 1 : 0);
            day.add(Calendar.DATE, 1);
        }
        return HelpdeskRoutes.ok(data);
    }

    private BackendServer.Reply attendanceHistory(BackendServer server, BackendServer.Call call) {
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy HH:mm", Locale.ENGLISH);
        long from;
        long to;
        try {
            from = format.parse(decoded(call.param("fromDateStr"))).getTime();
            to = format.parse(decoded(call.param("toDateStr"))).getTime() + 60_000;
        } catch (ParseException | NullPointerException e) {
            return HelpdeskRoutes.fail("Give the dates as day/month/year hours:minutes");
        }
        List<Map<String, Object>> attendances = new ArrayList<>();
        for (Map<String, Object> visit : visits(server, String.valueOf(call.param("visitorId")))) {
            long in = (Long) visit.get("inTime");
            if (in >= from && in < to) attendances.add(visit);
        }
        return HelpdeskRoutes.ok(Map.of("attendances", attendances));
    }

    /**
     * type is what the day shows now: 0 (not come yet) and 2 (not expected) punch the help in, or out when a visit of
     * the day is still open; 1 (present) marks the day absent, dropping its visits.
     */
    private BackendServer.Reply markAttendance(BackendServer server, BackendServer.Call call) {
        long dayStart;
        try {
            dayStart = new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).parse(call.param("date")).getTime();
        } catch (ParseException | NullPointerException e) {
            return HelpdeskRoutes.fail("Give the date as day/month/year");
        }
        if (dayStart > System.currentTimeMillis()) return HelpdeskRoutes.fail("Attendance can't be marked for a day to come");
        List<Map<String, Object>> visits = visits(server, String.valueOf(call.param("visitorId")));
        int type = HelpdeskRoutes.intParam(call, "type", -1);
        if (type == 1) {
            visits.removeIf(v -> (Long) v.get("inTime") >= dayStart && (Long) v.get("inTime") < dayStart + DAY);
            return BackendServer.ok(Map.of("sts", 1, "msg", "Marked absent"));
        }
        if (type != 0 && type != 2) return HelpdeskRoutes.fail("Unknown attendance action");
        long time = Math.min(System.currentTimeMillis(), dayStart + DAY - 60_000);
        for (Map<String, Object> open : visits) {
            if ((Long) open.get("outTime") == 0L && (Long) open.get("inTime") >= dayStart && (Long) open.get("inTime") < dayStart + DAY) {
                open.put("outTime", Math.max(time, (Long) open.get("inTime")));
                return BackendServer.ok(Map.of("sts", 1, "msg", "Punched out"));
            }
        }
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("inTime", time);
        visit.put("outTime", 0L);
        visits.add(visit);
        return BackendServer.ok(Map.of("sts", 1, "msg", "Punched in"));
    }

    private static String decoded(String value) {
        String text = value;
        while (text != null && text.contains("%")) {
            text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
        return text;
    }

    private static long midnight(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    // ------------------------------------------------------------------ staff training feedback

    @SuppressWarnings("unchecked")
    private BackendServer.Reply trainer(BackendServer server, BackendServer.Call call) {
        Map<String, Object> trainer = (Map<String, Object>) server.table("trainers").get(decoded(call.pathParams.get("data")));
        if (trainer == null) return barcode(0, "This code does not belong to a trainer", null);
        String key = call.pathParams.get("apartmentId") + "/" + trainer.get("validationCode");
        if (server.table("training_feedback").containsKey(key)) return barcode(0, "Feedback for this training was already given", null);
        return barcode(1, "", trainer);
    }

    @SuppressWarnings("unchecked")
    private BackendServer.Reply trainingFeedback(BackendServer server, BackendServer.Call call) {
        Map<String, Object> trainer = (Map<String, Object>) server.table("trainers").get(String.valueOf(call.param("validationCode")));
        if (trainer == null) return barcode(0, "Scan the trainer's code first", null);
        int rating = HelpdeskRoutes.intParam(call, "rating", 0);
        if (rating < 1 || rating > 5) return barcode(0, "Please rate the training", null);
        String key = call.param("apartmentId") + "/" + trainer.get("validationCode");
        if (server.table("training_feedback").containsKey(key)) return barcode(0, "Feedback for this training was already given", null);
        Map<String, Object> feedback = new LinkedHashMap<>();
        for (String name : new String[] {"personId", "apartmentId", "societyId", "rating", "comment", "kamId", "activityId"}) {
            feedback.put(name, call.param(name));
        }
        server.table("training_feedback").put(key, feedback);
        return barcode(1, "Thank you for your feedback", trainer);
    }

    private static BackendServer.Reply barcode(int sts, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sts", sts);
        body.put("msg", msg);
        body.put("data", data);
        body.put("timeZone", "Asia/Kolkata");
        return BackendServer.ok(body);
    }
}
