// Part of the backend stand-in (BackendServer): the endpoints of facilities, bookings, subscriptions, classes.
// A facility has units with hourly slots; a booked slot is taken for everyone until the booking is cancelled.
// A booking or subscription with a price gets an invoice (PaymentRoutes) and shows paid only once that invoice is.
package server;

import static server.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AmenityRoutes {

    private static final String[][] SLOTS = {{"06:00", "07:00"}, {"07:00", "08:00"}, {"18:00", "19:00"}, {"19:00", "20:00"}};

    void register(BackendServer server) {
        seed(server);
        String b = "api/v1/booking/secured/";

        // Facilities of a society, one by id, and the units with their slots for a date range.
        server.on("GET", b + "facility/list", call -> {
            List<Object> list = new ArrayList<>();
            for (Object f : server.table("facilities").values()) list.add(listing(cast(f)));
            return ok("", list);
        });
        server.on("GET", b + "facility/details", call -> {
            Map<String, Object> f = cast(server.table("facilities").get(call.param("facilityId")));
            return f == null ? fail("No such facility") : ok("", List.of(listing(f)));
        });
        server.on("GET", b + "facility/timeslots", call -> {
            Map<String, Object> f = cast(server.table("facilities").get(call.param("facilityId")));
            if (f == null) return fail("No such facility");
            long date = parseDate(call.param("startDate"));
            List<Object> units = new ArrayList<>();
            for (int u = 1; u <= ((Number) f.get("units")).intValue(); u++) {
                List<Object> slots = new ArrayList<>();
                for (String[] s : SLOTS) {
                    boolean taken = takenBy(server, (String) f.get("id"), u, date, s[0]) != null;
                    Map<String, Object> slot = new LinkedHashMap<>();
                    slot.put("startTime", label(s[0])); // shown up to its first space
                    slot.put("endTime", label(s[1]));
                    slot.put("startTimeStr", s[0]); // 24-hour: the app reads the hour from its first two digits
                    slot.put("endTimeStr", s[1]);
                    slot.put("price", String.valueOf(f.get("price")));
                    slot.put("availability", !taken);
                    slot.put("unavailabilityText", taken ? "Booked" : null);
                    slots.add(slot);
                }
                Map<String, Object> unit = new LinkedHashMap<>();
                unit.put("unitDetails", unitOf(f, u));
                unit.put("timeSlots", slots);
                units.add(unit);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("facility", f);
            data.put("availabilityByUnit", units);
            return ok("", data);
        });
        server.on("GET", b + "slot/capacity", call -> {
            int count = 0;
            long date = parseDate(call.param("startDate"));
            for (Object o : server.table("bookings").values()) {
                Map<String, Object> bk = cast(o);
                if (bk.get("facilityId").equals(call.param("facilityId")) && bk.get("unitId").equals(call.param("unitId"))
                        && ((Number) bk.get("date")).longValue() == date && bk.get("fromTime").equals(call.param("fromTime"))
                        && !"CANCELLED".equals(bk.get("bookingStatus"))) {
                    count += Integer.parseInt(String.valueOf(bk.get("totalUserCount")));
                }
            }
            return ok("", Map.of("countOfBookingsInSlot", count));
        });

        // Booking a slot: refused when it is taken; a priced slot gets an invoice to pay.
        server.on("POST", b + "book", call -> {
            Map<String, Object> f = cast(server.table("facilities").get(call.param("facilityId")));
            if (f == null) return fail("No such facility");
            int unit = Integer.parseInt(call.param("unitNumber"));
            long date = parseDate(call.param("startDate"));
            if (takenBy(server, (String) f.get("id"), unit, date, call.param("fromTime")) != null) {
                return fail("This slot is already booked. Please pick another slot.");
            }
            Map<String, Object> bk = newBooking(server, call.param("personId"), call.param("apartmentId"));
            bk.put("facilityId", f.get("id"));
            bk.put("unit", unit);
            bk.put("unitId", call.param("unitId"));
            bk.put("date", date);
            bk.put("endDate", parseDate(call.param("endDate")));
            bk.put("fromTime", call.param("fromTime"));
            bk.put("toTime", call.param("toTime"));
            bk.put("fromTimeString", call.param("fromTime"));
            bk.put("toTimeString", call.param("toTime"));
            List<Object> users = new ArrayList<>();
            String members = call.param("additionalUsers");
            if (members != null && members.startsWith("[")) {
                for (JsonElement e : com.google.gson.JsonParser.parseString(members).getAsJsonArray()) {
                    JsonObject u = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("personId", u.has("personId") && !u.get("personId").isJsonNull() ? u.get("personId").getAsString() : null);
                    m.put("name", u.has("name") ? u.get("name").getAsString() : "");
                    m.put("apartmentId", u.has("apartmentId") && !u.get("apartmentId").isJsonNull() ? u.get("apartmentId").getAsString() : null);
                    m.put("isFamilyMember", u.has("isFamilyMember") && u.get("isFamilyMember").getAsBoolean());
                    // the booker and their family need no approval; a neighbour asked along answers it
                    m.put("state", Boolean.TRUE.equals(m.get("isFamilyMember")) ? "APPROVED" : "PENDING");
                    users.add(m);
                }
            }
            bk.put("additionalUsers", users);
            bk.put("totalUserCount", String.valueOf(Math.max(1, users.size())));
            double amount = parseAmount(call.param("amount"));
            bk.put("amount", String.valueOf(amount));
            if (amount > 0) {
                bk.put("billId", PaymentRoutes.addInvoice(server, call.param("apartmentId"), "Booking of " + f.get("name"), amount));
            }
            Map<String, Object> cfg = cast(f.get("facilityAdditionalConfig"));
            boolean needsApproval = users.stream().anyMatch(u -> "PENDING".equals(cast(u).get("state")))
                    && cfg != null && Boolean.TRUE.equals(cfg.get("inviteeApprovalRequired"));
            bk.put("bookingStatus", needsApproval ? "PENDING_APPROVAL" : "SUCCESSFULL");
            return ok("Booking made", wrapper(server, bk, call.param("personId")));
        });
        server.on("GET", b + "booking/{id}", call -> {
            Map<String, Object> bk = cast(server.table("bookings").get(call.pathParams.get("id")));
            return bk == null ? fail("No such booking") : ok("", wrapper(server, bk, call.param("personId")));
        });
        // Bookings a person made or was added to (facility and class bookings alike).
        server.on("GET", b + "bookings", call -> {
            String personId = call.param("personId");
            List<Object> list = new ArrayList<>();
            for (Object o : server.table("bookings").values()) {
                Map<String, Object> bk = cast(o);
                if (personId == null || personId.equals(bk.get("personId")) || invitee(bk, personId) != null) {
                    list.add(wrapper(server, bk, personId));
                }
            }
            return ok("", list);
        });
        server.on("POST", "booking/secured/resident/cancel/{id}", call -> {
            Map<String, Object> bk = cast(server.table("bookings").get(call.pathParams.get("id")));
            if (bk == null) return fail("No such booking");
            bk.put("bookingStatus", "CANCELLED");
            Map<String, Object> r = reply(1, "Booking cancelled");
            r.put("data", "CANCELLED");
            return BackendServer.ok(r);
        });

        // An invitee answers a co-booking; the booker sees each invitee's answer.
        server.on("POST", "booking/secured/bookings/approve-reject", call -> {
            Map<String, Object> bk = cast(server.table("bookings").get(call.param("bookingId")));
            Map<String, Object> me = bk == null ? null : invitee(bk, call.param("personId"));
            if (me == null) return fail("You are not part of this booking");
            me.put("state", call.param("state"));
            return BackendServer.ok(reply(1, "Booking " + call.param("state").toLowerCase(Locale.ROOT)));
        });
        server.on("GET", "booking/secured/status", call -> {
            Map<String, Object> bk = cast(server.table("bookings").get(call.param("bookingId")));
            if (bk == null) return fail("No such booking");
            Map<String, Object> f = cast(server.table("facilities").get(bk.get("facilityId")));
            List<Object> users = new ArrayList<>();
            for (Object o : (List<?>) bk.get("additionalUsers")) {
                Map<String, Object> u = cast(o);
                users.add(Map.of("personImage", "", "personName", u.get("name"), "state", u.get("state")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("additionalUsersList", users);
            data.put("createdOn", String.valueOf(bk.get("createdOn")));
            data.put("date", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(bk.get("date")));
            data.put("facilityName", f == null ? "" : f.get("name"));
            data.put("fromTime", bk.get("fromTime"));
            data.put("societyName", "");
            data.put("toTime", bk.get("toTime"));
            data.put("totalUsers", users.size() + 1);
            data.put("unitName", "Unit " + bk.get("unit"));
            data.put("deeplink", "bookings");
            return ok("", data);
        });
        server.on("GET", b + "suggested/users", call -> {
            List<Object> users = new ArrayList<>();
            for (Object o : server.table("family").values()) {
                Map<String, Object> m = cast(o);
                users.add(Map.of("isFamilyMember", true, "name", m.get("name"), "personId", m.get("id")));
            }
            return ok("", users);
        });

        // Subscriptions: the plans of a facility's units, subscribing (with an invoice), the user's subscriptions.
        server.on("GET", "api/v1/subscribe/secured/facility/{id}", call -> {
            Map<String, Object> f = cast(server.table("facilities").get(call.pathParams.get("id")));
            if (f == null) return fail("No such facility");
            List<Object> units = new ArrayList<>();
            for (int u = 1; u <= ((Number) f.get("units")).intValue(); u++) {
                units.add(Map.of("unitDetails", unitOf(f, u), "subscriptions", f.getOrDefault("plans", List.of())));
            }
            return ok("", units);
        });
        server.on("POST", "api/v1/subscribe/secured/resident/new", call -> {
            JsonObject req = call.json();
            if (req == null) return fail("Bad request");
            Map<String, Object> f = cast(server.table("facilities").get(str(req, "facilityId")));
            if (f == null) return fail("No such facility");
            String id = "sub" + (server.table("subscriptions").size() + 1);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("id", id);
            s.put("facilityId", f.get("id"));
            s.put("amenitySubscriptionId", str(req, "amenitySubscriptionId"));
            s.put("amenityUnitId", str(req, "unitId"));
            s.put("personId", str(req, "personId"));
            s.put("societyId", str(req, "societyId"));
            s.put("amount", req.has("amount") ? req.get("amount").getAsDouble() : 0);
            s.put("startDate", parseDate(str(req, "startDate")));
            s.put("fromTime", str(req, "fromTime"));
            s.put("toTime", str(req, "toTime"));
            s.put("fromTimeString", str(req, "fromTime"));
            s.put("toTimeString", str(req, "toTime"));
            s.put("createdOn", System.currentTimeMillis());
            JsonArray users = req.has("additionalUserList") ? req.getAsJsonArray("additionalUserList") : new JsonArray();
            s.put("totalUserCount", Math.max(1, users.size()));
            double amount = ((Number) s.get("amount")).doubleValue();
            s.put("billId", amount > 0 ? PaymentRoutes.addInvoice(server, str(req, "apartmentId"), "Subscription of " + f.get("name"), amount) : null);
            server.table("subscriptions").put(id, s);
            return ok("Subscribed", subscription(server, s));
        });
        server.on("GET", "api/v1/subscribe/secured/resident/all", call -> {
            List<Object> list = new ArrayList<>();
            for (Object o : server.table("subscriptions").values()) {
                Map<String, Object> s = cast(o);
                if (call.param("personId") == null || call.param("personId").equals(s.get("personId"))) list.add(subscription(server, s));
            }
            return ok("", list);
        });
        server.on("GET", "api/v1/subscribe/secured/resident/{id}", call -> {
            Map<String, Object> s = cast(server.table("subscriptions").get(call.pathParams.get("id")));
            return s == null ? fail("No such subscription") : ok("", subscription(server, s));
        });

        // Classes: the list, subscribing to one, the sessions of a class, booking and cancelling a session.
        String c = "api/v2/classes/";
        server.on("GET", c + "secured/list", call -> ok("", new ArrayList<>(server.table("classes").values())));
        server.on("POST", c + "secured/subscribe", call -> subscribeClass(server, call.param("classId"), true));
        server.on("POST", c + "secured/unsubscribe", call -> subscribeClass(server, call.param("classId"), false));
        server.on("GET", c + "subscription/secured/get/time/slots/{id}", call -> {
            Map<String, Object> cls = cast(server.table("classes").get(call.pathParams.get("id")));
            if (cls == null) return fail("No such class");
            long date = parseDate(call.param("date"));
            List<Object> slots = new ArrayList<>();
            Map<String, Object> classData = cast(cls.get("classData"));
            for (String[] s : new String[][] {SLOTS[1], SLOTS[2]}) {
                boolean taken = takenBy(server, "class:" + classData.get("id"), 1, date, label(s[0])) != null;
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("startTime", s[0]);
                slot.put("endTime", s[1]);
                slot.put("startTimeStr", label(s[0]));
                slot.put("endTimeStr", label(s[1]));
                slot.put("price", "300");
                slot.put("availability", !taken);
                slots.add(slot);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("timeSlots", slots);
            data.put("class", cls);
            return ok("", data);
        });
        server.on("POST", c + "subscription/secured/resident/subscribe", call -> {
            JsonObject req = call.json();
            if (req == null) return fail("Bad request");
            Map<String, Object> cls = cast(server.table("classes").get(str(req, "classId")));
            if (cls == null) return fail("No such class");
            Map<String, Object> classData = cast(cls.get("classData"));
            long date = parseDate(str(req, "startDate"));
            if (takenBy(server, "class:" + classData.get("id"), 1, date, str(req, "fromTime")) != null) {
                return fail("This session is already booked");
            }
            Map<String, Object> bk = newBooking(server, str(req, "personId"), str(req, "apartmentId"));
            bk.put("facilityId", "class:" + classData.get("id"));
            bk.put("classId", classData.get("id"));
            bk.put("unit", 1);
            bk.put("unitId", "class");
            bk.put("date", date);
            bk.put("endDate", parseDate(str(req, "endDate")));
            bk.put("fromTime", str(req, "fromTime"));
            bk.put("toTime", str(req, "toTime"));
            bk.put("fromTimeString", str(req, "fromTime"));
            bk.put("toTimeString", str(req, "toTime"));
            bk.put("additionalUsers", new ArrayList<>());
            bk.put("totalUserCount", "1");
            double amount = req.has("amount") ? req.get("amount").getAsDouble() : 0;
            bk.put("amount", String.valueOf(amount));
            if (amount > 0) bk.put("billId", PaymentRoutes.addInvoice(server, str(req, "apartmentId"), "Class " + classData.get("name"), amount));
            bk.put("bookingStatus", "SUCCESSFULL");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("booking", wrapper(server, bk, null).get("booking"));
            data.put("class", classData);
            return ok("Class booked", data);
        });
        server.on("POST", c + "subscription/secured/resident/cancel", call -> {
            Map<String, Object> bk = cast(server.table("bookings").get(call.param("bookingId")));
            if (bk == null) return fail("No such booking");
            bk.put("bookingStatus", "CANCELLED");
            return BackendServer.ok(reply(1, "Class booking cancelled"));
        });
    }

    private static void seed(BackendServer server) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("inviteeApprovalRequired", true);
        config.put("timePeriod", 600);
        Map<String, Object> tennis = facility("fac1", "Tennis Court", 2, 200, true, false);
        tennis.put("additionalUsersAllowed", true);
        tennis.put("maxNumberOfAdditionalUsers", 3);
        tennis.put("facilityAdditionalConfig", config);
        server.table("facilities").put("fac1", tennis);
        Map<String, Object> gym = facility("fac2", "Gym", 1, 0, false, true);
        gym.put("plans", List.of(plan("plan1", "Monthly", 30, 1000), plan("plan2", "Quarterly", 90, 2700)));
        server.table("facilities").put("fac2", gym);

        Map<String, Object> classData = new LinkedHashMap<>();
        classData.put("id", "cls1");
        classData.put("name", "Morning Yoga");
        classData.put("info", "Yoga for all levels");
        classData.put("rules", "Bring your own mat");
        classData.put("daysList", "Mon, Wed, Fri");
        classData.put("unitName", "Hall");
        classData.put("startDate", System.currentTimeMillis());
        classData.put("endDate", System.currentTimeMillis() + 90L * 24 * 3600 * 1000);
        classData.put("instructors", List.of("Meera"));
        classData.put("facility", tennis);
        classData.put("subscribed", false);
        classData.put("paymentRequired", true);
        classData.put("classAdditionalConfig", Map.of("maxBookingPerSlot", 10, "futureBookingLimit", 30, "futureBookingLimitType", "days"));
        Map<String, Object> cls = new LinkedHashMap<>();
        cls.put("classData", classData);
        cls.put("timeSchedules", List.of(Map.of("day", "Monday", "schedules", List.of(
                Map.of("startTimeStr", label(SLOTS[1][0]), "endTimeStr", label(SLOTS[1][1]))))));
        cls.put("instructors", List.of(Map.of("id", "ins1", "name", "Meera")));
        cls.put("invokeDetailsPage", true);
        server.table("classes").put("cls1", cls);
    }

    private static Map<String, Object> facility(String id, String name, int units, double price, boolean instantPayment, boolean plans) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", id);
        f.put("name", name);
        f.put("societyId", "soc1");
        f.put("info", name + " of the society");
        f.put("rules", "Please leave the place clean");
        f.put("area", Map.of("id", "area1", "name", "Club House"));
        f.put("applicableGst", "18");
        f.put("maxCapacity", 4);
        f.put("noOfBookingAllowed", 4);
        f.put("futureBookingLimit", 30);
        f.put("futureBookingLimitType", "days");
        f.put("consecutiveDaysBookingLimit", 1);
        f.put("instantPayment", instantPayment);
        f.put("bookable", true);
        f.put("subscriptionEnabled", plans);
        f.put("units", units);
        f.put("price", price);
        return f;
    }

    private static Map<String, Object> plan(String id, String name, int days, double price) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("dayStr", days + " days");
        p.put("days", days);
        p.put("price", price);
        p.put("totalPrice", price * 1.18);
        p.put("tnc", "Valid for one person");
        return p;
    }

    private static Map<String, Object> listing(Map<String, Object> f) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("facility", f);
        d.put("operationSchedules", List.of(Map.of("openTimeString", label(SLOTS[0][0]), "closeTimeString", label(SLOTS[3][1]))));
        return d;
    }

    private static Map<String, Object> unitOf(Map<String, Object> f, int u) {
        Map<String, Object> unit = new LinkedHashMap<>();
        unit.put("id", f.get("id") + "-u" + u);
        unit.put("status", true);
        unit.put("createdOn", 0L);
        unit.put("unitName", "Unit " + u);
        unit.put("unitNumber", u);
        unit.put("facilityId", f.get("id"));
        return unit;
    }

    private static Map<String, Object> newBooking(BackendServer server, String personId, String apartmentId) {
        String id = "bk" + (server.table("bookings").size() + 1);
        Map<String, Object> bk = new LinkedHashMap<>();
        bk.put("id", id);
        bk.put("personId", personId);
        bk.put("apartmentId", apartmentId);
        bk.put("createdOn", System.currentTimeMillis());
        server.table("bookings").put(id, bk);
        return bk;
    }

    /** The booking that holds this slot, or null when it is free. */
    private static Map<String, Object> takenBy(BackendServer server, String facilityId, int unit, long date, String fromTime) {
        for (Object o : server.table("bookings").values()) {
            Map<String, Object> bk = cast(o);
            if (facilityId.equals(bk.get("facilityId")) && ((Number) bk.get("unit")).intValue() == unit
                    && ((Number) bk.get("date")).longValue() == date && String.valueOf(fromTime).equals(bk.get("fromTime"))
                    && !"CANCELLED".equals(bk.get("bookingStatus"))) {
                return bk;
            }
        }
        return null;
    }

    private static Map<String, Object> invitee(Map<String, Object> bk, String personId) {
        for (Object o : (List<?>) bk.getOrDefault("additionalUsers", List.of())) {
            Map<String, Object> u = cast(o);
            if (personId != null && personId.equals(u.get("personId"))) return u;
        }
        return null;
    }

    /** A booking as the app reads it; its payment state follows its invoice. */
    private static Map<String, Object> wrapper(BackendServer server, Map<String, Object> bk, String viewer) {
        Map<String, Object> booking = new LinkedHashMap<>(bk);
        booking.put("party", Map.of("id", String.valueOf(bk.get("personId")), "name", "Resident"));
        Object billId = bk.get("billId");
        if (billId != null && !"CANCELLED".equals(bk.get("bookingStatus"))) {
            boolean paid = PaymentRoutes.isPaid(server, (String) billId);
            booking.put("paymentStatus", paid ? "PAYMENT_SUCCESSFULL" : "PAYMENT_PENDING");
            booking.put("payWithinWarning", paid ? null : "Pay now to keep this booking");
        }
        booking.put("bookingMembersLabel", bk.get("totalUserCount") + " member(s)");
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("booking", booking);
        String facilityId = (String) bk.get("facilityId");
        if (facilityId.startsWith("class:")) {
            Map<String, Object> cls = cast(server.table("classes").get(facilityId.substring(6)));
            w.put("classs", cls == null ? null : cls.get("classData"));
        } else {
            Map<String, Object> f = cast(server.table("facilities").get(facilityId));
            w.put("facility", f);
            w.put("operationSchedules", cast(listing(f)).get("operationSchedules"));
            w.put("unitDetails", unitOf(f, ((Number) bk.get("unit")).intValue()));
        }
        long dayEnd = ((Number) bk.get("date")).longValue() + 24L * 3600 * 1000;
        w.put("pastBooking", dayEnd < System.currentTimeMillis());
        w.put("shouldShowBookingStatus", true);
        Map<String, Object> me = String.valueOf(viewer).equals(bk.get("personId")) ? null : invitee(bk, viewer);
        w.put("shouldInvokeApproval", me != null || "PENDING_APPROVAL".equals(bk.get("bookingStatus")));
        w.put("additionalState", me != null ? me.get("state") : null);
        return w;
    }

    private static Map<String, Object> subscription(BackendServer server, Map<String, Object> s) {
        Map<String, Object> sub = new LinkedHashMap<>(s);
        Object billId = s.get("billId");
        boolean paid = billId == null || PaymentRoutes.isPaid(server, (String) billId);
        sub.put("paymentStatus", paid ? "PAYMENT_SUCCESSFULL" : "PAYMENT_PENDING");
        sub.put("subscriptionStatus", paid ? "ACTIVE" : "PENDING");
        Map<String, Object> f = cast(server.table("facilities").get(s.get("facilityId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subscription", sub);
        m.put("facility", f);
        return m;
    }

    private static BackendServer.Reply subscribeClass(BackendServer server, String classId, boolean subscribe) {
        Map<String, Object> cls = cast(server.table("classes").get(classId));
        if (cls == null) return fail("No such class");
        Map<String, Object> classData = cast(cls.get("classData"));
        classData.put("subscribed", subscribe);
        return ok(subscribe ? "Subscribed to " + classData.get("name") : "Unsubscribed from " + classData.get("name"), classData);
    }

    private static String label(String hhmm) {
        int h = Integer.parseInt(hhmm.substring(0, 2));
        return String.format(Locale.ENGLISH, "%02d:%s %s", h % 12 == 0 ? 12 : h % 12, hhmm.substring(3), h < 12 ? "AM" : "PM");
    }

    private static long parseDate(String ddMMyyyy) {
        if (ddMMyyyy == null || ddMMyyyy.isEmpty()) return 0;
        for (String p : new String[] {"dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy"}) {
            try {
                return new SimpleDateFormat(p, Locale.ENGLISH).parse(ddMMyyyy).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    private static double parseAmount(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> reply(int sts, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sts", sts);
        m.put("msg", msg);
        return m;
    }

    private static BackendServer.Reply fail(String msg) {
        return BackendServer.status(0, msg);
    }
}
