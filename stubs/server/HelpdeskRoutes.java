// Part of the backend stand-in (BackendServer): the endpoints of tickets, categories, comments, time slots and the
// write-to-us form; uploads are AccountRoutes' api/v1/fileupload/add.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class HelpdeskRoutes {

    private static final String TICKET = "api/v1/secured/ticket/";
    private final AtomicInteger sequence = new AtomicInteger(1000);

    void register(BackendServer server) {
        server.on("GET", TICKET + "categories", call -> ok(Map.of("categoryList", categories(), "areas", areas())));
        server.on("POST", TICKET + "create", call -> createTicket(server, call));
        server.on("GET", TICKET + "all", call -> listTickets(server, call));
        server.on("POST", TICKET + "comment/add", call -> addComment(server, call));
        server.on("POST", TICKET + "visibility/{id}", call -> changeVisibility(server, call));
        server.on("GET", TICKET + "{id}/get", call -> {
            Map<String, Object> ticket = ticket(server, call.pathParams.get("id"));
            return ticket == null ? notFound() : ok(ticket);
        });
        server.on("POST", TICKET + "{id}/closed", call -> changeState(server, call, "closed"));
        server.on("POST", TICKET + "{id}/reopen", call -> changeState(server, call, "reopen"));
        server.on("POST", TICKET + "{id}/notAnIssue", call -> changeState(server, call, "notAnIssue"));
        server.on("GET", "api/v1/secured/complaint-assignments/all/timeSlots", call -> timeSlots(server, call));
        server.on("POST", "api/v1/secured/admin/feedback/add", call -> {
            Map<String, Object> request = new LinkedHashMap<>();
            for (String key : new String[] {"category", "subCategory", "message", "userId", "societyId", "apartmentId"}) {
                request.put(key, call.param(key));
            }
            if (blank(call.param("message"))) {
                return fail("Please enter your request");
            }
            server.table("admin_feedback").put(String.valueOf(sequence.incrementAndGet()), request);
            return BackendServer.ok(Map.of("sts", 1, "msg", "Your request has been sent to the management"));
        });
    }

    // ------------------------------------------------------------------ categories and areas

    private static List<Map<String, Object>> categories() {
        return List.of(
                category("c-electrical", "ELECTRICAL", "Electrical", null, List.of(
                        category("s-wiring", "WIRING", "Wiring", null, null),
                        category("s-lights", "LIGHTS", "Lights", null, null))),
                category("c-plumbing", "PLUMBING", "Plumbing", null, List.of(
                        category("s-leakage", "LEAKAGE", "Leakage", null, null),
                        category("s-blockage", "BLOCKAGE", "Blockage", null, null))),
                category("c-housekeeping", "HOUSEKEEPING", "Housekeeping", null, null),
                category("c-work-permit", "WORK_PERMIT", "Work Permit", null, List.of(
                        category("s-interior", "INTERIOR_WORK", "Interior Work", null, null))));
    }

    private static Map<String, Object> category(String id, String name, String displayName, String docUrl, List<Map<String, Object>> children) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", id);
        category.put("name", name);
        category.put("displayName", displayName);
        category.put("docUrl", docUrl);
        category.put("children", children);
        return category;
    }

    private static List<Map<String, Object>> areas() {
        return List.of(area("a-clubhouse", "Club House"), area("a-parking", "Parking"), area("a-lift", "Lift Lobby"));
    }

    private static Map<String, Object> area(String id, String name) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("id", id);
        area.put("name", name);
        area.put("areaType", "AREA");
        return area;
    }

    private static String displayName(String name, List<Map<String, Object>> list) {
        String found = findDisplayName(name, list);
        return found != null ? found : name;
    }

    @SuppressWarnings("unchecked")
    private static String findDisplayName(String name, List<Map<String, Object>> list) {
        if (name == null || list == null) return null;
        for (Map<String, Object> category : list) {
            if (name.equals(category.get("name"))) return (String) category.get("displayName");
            String child = findDisplayName(name, (List<Map<String, Object>>) category.get("children"));
            if (child != null) return child;
        }
        return null;
    }

    // ------------------------------------------------------------------ tickets

    /** The resident making the request: the person of the signed-in user, as the app sends its id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> caller(BackendServer server, BackendServer.Call call) {
        String userId = call.headers.getOrDefault("x_da_user_auth", "");
        Object user = server.table("users").get(userId);
        Map<String, Object> person = new LinkedHashMap<>();
        if (user instanceof Map) {
            person.put("id", ((Map<String, Object>) user).get("personId"));
            person.put("name", ((Map<String, Object>) user).get("name"));
            person.put("phone", ((Map<String, Object>) user).get("phone"));
        } else {
            person.put("id", userId);
            person.put("name", "Resident");
        }
        return person;
    }

    private BackendServer.Reply createTicket(BackendServer server, BackendServer.Call call) {
        String category = call.param("category");
        if (blank(category) || blank(call.param("placeId"))) {
            return fail("Please select a category and an area");
        }
        if (blank(call.param("desc"))) {
            return fail("Please describe the issue");
        }
        Map<String, Object> person = caller(server, call);
        String placeId = call.param("placeId");
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("id", placeId);
        place.put("name", placeName(server, placeId));

        Map<String, Object> ticket = new LinkedHashMap<>();
        int number = sequence.incrementAndGet();
        String id = "ticket-" + number;
        ticket.put("id", id);
        ticket.put("ticketId", String.valueOf(number));
        ticket.put("societyId", call.param("societyId"));
        ticket.put("desc", call.param("desc"));
        ticket.put("category", category);
        ticket.put("subCategory", call.param("subCategory"));
        ticket.put("categoryUI", displayName(category, categories()));
        ticket.put("subCategoryUI", displayName(call.param("subCategory"), categories()));
        ticket.put("adminPriority", call.param("adminPriority"));
        boolean apartment = "APARTMENT".equalsIgnoreCase(call.param("placeType"));
        ticket.put("apartment", apartment ? place : null);
        ticket.put("area", apartment ? null : place);
        ticket.put("visibilityAll", Boolean.parseBoolean(call.param("visibilityAll")));
        ticket.put("preferredSlotDate", blank(call.param("preferredDate")) ? null : call.param("preferredDate"));
        ticket.put("preferredSlotTime", blank(call.param("preferredStartTime")) ? null
                : call.param("preferredStartTime") + " - " + call.param("preferredEndTime"));
        ticket.put("createdByPersonName", person.get("name"));
        ticket.put("createdByResidentList", List.of(resident(person, apartment ? place : null)));
        ticket.put("createdOn", System.currentTimeMillis());
        ticket.put("createdByString", "Created on " + now());
        ticket.put("rating", 0);
        ticket.put("admin", false);
        ticket.put("mc", false);
        ticket.put("assignee", null);
        ticket.put("imageUrlList", stringList(call.param("imageUrl")));
        ticket.put("voiceNoteList", stringList(call.param("voiceNote")));
        ticket.put("attachmentDetailsList", attachments(call.param("createSupportTicketRequestStr")));
        ticket.put("commentsWithAudit", new ArrayList<Map<String, Object>>());
        ticket.put("commentsCount", 0);
        setState(ticket, "OPEN", "Open");
        audit(ticket, person, "Ticket raised");
        server.table("tickets").put(id, ticket);
        return BackendServer.ok(Map.of("sts", 1, "msg", "Ticket created Successfully"));
    }

    @SuppressWarnings("unchecked")
    private static String placeName(BackendServer server, String placeId) {
        for (Map<String, Object> area : areas()) {
            if (placeId.equals(area.get("id"))) return (String) area.get("name");
        }
        Object apartment = server.table("apartments").get(placeId);
        if (apartment instanceof Map && ((Map<String, Object>) apartment).get("name") != null) {
            return (String) ((Map<String, Object>) apartment).get("name");
        }
        return "Flat " + placeId;
    }

    private static Map<String, Object> resident(Map<String, Object> person, Map<String, Object> apartment) {
        Map<String, Object> resident = new LinkedHashMap<>();
        resident.put("person", person);
        Map<String, Object> flat = new LinkedHashMap<>();
        flat.put("id", apartment != null ? apartment.get("id") : "");
        flat.put("name", apartment != null ? apartment.get("name") : "");
        resident.put("apartment", flat);
        return resident;
    }

    private static void setState(Map<String, Object> ticket, String parentState, String stateUI) {
        ticket.put("parentState", parentState);
        ticket.put("parentStateUI", parentState.charAt(0) + parentState.substring(1).toLowerCase(Locale.ENGLISH));
        ticket.put("stateUI", stateUI);
    }

    @SuppressWarnings("unchecked")
    private static void audit(Map<String, Object> ticket, Map<String, Object> person, String text) {
        Map<String, Object> entry = comment(ticket, person);
        entry.put("auditDesc", text);
        ((List<Map<String, Object>>) ticket.get("commentsWithAudit")).add(entry);
    }

    private static Map<String, Object> comment(Map<String, Object> ticket, Map<String, Object> person) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", "comment-" + System.nanoTime());
        comment.put("supportTickerId", ticket.get("id"));
        comment.put("createdByString", now());
        comment.put("createdByResidentList", List.of(resident(person, null)));
        comment.put("admin", false);
        comment.put("mc", false);
        return comment;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ticket(BackendServer server, String id) {
        return (Map<String, Object>) server.table("tickets").get(id == null ? "" : id);
    }

    @SuppressWarnings("unchecked")
    private static boolean createdBy(Map<String, Object> ticket, Map<String, Object> person) {
        List<Map<String, Object>> creators = (List<Map<String, Object>>) ticket.get("createdByResidentList");
        return !creators.isEmpty() && String.valueOf(((Map<String, Object>) creators.get(0).get("person")).get("id"))
                .equals(String.valueOf(person.get("id")));
    }

    private BackendServer.Reply listTickets(BackendServer server, BackendServer.Call call) {
        Map<String, Object> person = caller(server, call);
        boolean community = "true".equalsIgnoreCase(call.param("visibilityAll"));
        boolean mine = "true".equalsIgnoreCase(call.param("createdByMe"));
        String state = call.param("state");
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Object value : server.table("tickets").values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> ticket = (Map<String, Object>) value;
            boolean visibleToAll = Boolean.TRUE.equals(ticket.get("visibilityAll"));
            if (community != visibleToAll) continue;
            if ((!community || mine) && !createdBy(ticket, person)) continue;
            if (!blank(state) && !"All".equalsIgnoreCase(state) && !state.equalsIgnoreCase((String) ticket.get("parentState"))
                    && !state.equalsIgnoreCase((String) ticket.get("stateUI"))) continue;
            matching.add(ticket);
        }
        matching.sort(Comparator.comparing((Map<String, Object> t) -> (Long) t.get("createdOn")).reversed());
        int page = Math.max(1, intParam(call, "page", 1));
        int size = Math.max(1, intParam(call, "pageSize", 10));
        List<Map<String, Object>> pageItems = matching.subList(Math.min(matching.size(), (page - 1) * size), Math.min(matching.size(), page * size));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tickets", new ArrayList<>(pageItems));
        data.put("total", matching.size());
        return ok(data);
    }

    @SuppressWarnings("unchecked")
    private BackendServer.Reply addComment(BackendServer server, BackendServer.Call call) {
        Map<String, Object> ticket = ticket(server, call.param("ticketId"));
        if (ticket == null) return notFound();
        if (blank(call.param("desc"))) return fail("Please enter a comment");
        Map<String, Object> comment = comment(ticket, caller(server, call));
        comment.put("desc", call.param("desc"));
        comment.put("imageUrlList", stringList(call.param("imageUrl")));
        comment.put("voiceNoteList", stringList(call.param("voiceNote")));
        comment.put("attachmentDetailsList", attachments(call.param("addCommentRequestStr")));
        ((List<Map<String, Object>>) ticket.get("commentsWithAudit")).add(comment);
        ticket.put("commentsCount", (Integer) ticket.get("commentsCount") + 1);
        return ok(comment);
    }

    private BackendServer.Reply changeVisibility(BackendServer server, BackendServer.Call call) {
        Map<String, Object> ticket = ticket(server, call.pathParams.get("id"));
        if (ticket == null) return notFound();
        if (!createdBy(ticket, caller(server, call))) return fail("Only the ticket creator can update");
        ticket.put("visibilityAll", Boolean.parseBoolean(call.param("visibilityAll")));
        return BackendServer.ok(Map.of("sts", 1, "msg", "Visibility updated"));
    }

    private BackendServer.Reply changeState(BackendServer server, BackendServer.Call call, String action) {
        Map<String, Object> ticket = ticket(server, call.pathParams.get("id"));
        if (ticket == null) return notFound();
        Map<String, Object> person = caller(server, call);
        String state = (String) ticket.get("parentState");
        switch (action) {
            case "closed":
                if ("CLOSED".equals(state)) return fail("Ticket is already closed");
                int rating = intParam(call, "rating", 0);
                if (rating < 1 || rating > 5) return fail("Please rate between 1 and 5");
                ticket.put("rating", rating);
                setState(ticket, "CLOSED", "Closed");
                audit(ticket, person, "Ticket closed with rating " + rating
                        + (blank(call.param("feedback")) ? "" : ": " + call.param("feedback")));
                break;
            case "reopen":
                if (!"CLOSED".equals(state) && !"RESOLVED".equals(state)) return fail("Only resolved or closed tickets can be reopened");
                if (blank(call.param("reason"))) return fail("Reason required.");
                ticket.put("rating", 0);
                setState(ticket, "OPEN", "Reopened");
                audit(ticket, person, "Ticket reopened: " + call.param("reason"));
                break;
            default:
                if (!"OPEN".equals(state)) return fail("Only open tickets can be marked not an issue");
                if (!createdBy(ticket, person)) return fail("Only the ticket creator can mark it not an issue");
                setState(ticket, "CLOSED", "Not an Issue");
                audit(ticket, person, "Marked as not an issue");
        }
        return BackendServer.ok(Map.of("sts", 1, "msg", "Ticket updated"));
    }

    // ------------------------------------------------------------------ time slots

    /** Hourly slots from 9 to 18; a slot is taken once a ticket of the same category holds it for that day. */
    private BackendServer.Reply timeSlots(BackendServer server, BackendServer.Call call) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        List<Map<String, Object>> dates = new ArrayList<>();
        if ("true".equalsIgnoreCase(call.param("nearestSlot")) || blank(call.param("date"))) {
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 2; i++) {
                dates.add(slotDate(server, call, dayFormat.format(day.getTime()), i == 0 ? "Today" : "Tomorrow"));
                day.add(Calendar.DATE, 1);
            }
        } else {
            dates.add(slotDate(server, call, call.param("date"), call.param("date")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("slotsAvailable", true);
        data.put("isSlotRequired", false);
        data.put("dates", dates);
        return ok(data);
    }

    private static Map<String, Object> slotDate(BackendServer server, BackendServer.Call call, String date, String label) {
        List<Map<String, Object>> slots = new ArrayList<>();
        for (int hour = 9; hour < 18; hour++) {
            String start = clock(hour);
            String end = clock(hour + 1);
            boolean taken = false;
            for (Object value : server.table("tickets").values()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> ticket = (Map<String, Object>) value;
                taken |= date.equals(ticket.get("preferredSlotDate")) && (start + " - " + end).equals(ticket.get("preferredSlotTime"))
                        && String.valueOf(ticket.get("category")).equalsIgnoreCase(String.valueOf(categoryName(call.param("parentCategoryId"))));
            }
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("startTime", date + " " + start);
            slot.put("endTime", date + " " + end);
            slot.put("startTimeStr", start);
            slot.put("endTimeStr", end);
            slot.put("availability", !taken);
            slot.put("unavailabilityText", taken ? "Booked" : null);
            slots.add(slot);
        }
        Map<String, Object> slotDate = new LinkedHashMap<>();
        slotDate.put("date", date);
        slotDate.put("dateStr", label);
        slotDate.put("timeSlots", slots);
        return slotDate;
    }

    private static String categoryName(String id) {
        for (Map<String, Object> category : categories()) {
            if (category.get("id").equals(id)) return (String) category.get("name");
        }
        return id;
    }

    private static String clock(int hour) {
        return String.format(Locale.ENGLISH, "%02d:00 %s", hour > 12 ? hour - 12 : hour, hour >= 12 ? "PM" : "AM");
    }

    // ------------------------------------------------------------------ helpers

    private static List<String> stringList(String json) {
        List<String> list = new ArrayList<>();
        if (blank(json)) return list;
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static List<Map<String, Object>> attachments(String json) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (blank(json)) return list;
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonArray details = request.has("attachmentDetailsList") ? request.getAsJsonArray("attachmentDetailsList") : new JsonArray();
        for (JsonElement element : details) {
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("fileUrl", element.getAsJsonObject().get("fileUrl").getAsString());
            JsonElement type = element.getAsJsonObject().get("fileType");
            attachment.put("fileType", type == null || type.isJsonNull() ? null : type.getAsString());
            list.add(attachment);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date());
    }

    static int intParam(BackendServer.Call call, String name, int fallback) {
        try {
            return (int) Double.parseDouble(call.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static BackendServer.Reply ok(Object data) {
        return BackendServer.ok("", data);
    }

    static BackendServer.Reply fail(String message) {
        return BackendServer.status(0, message);
    }

    private static BackendServer.Reply notFound() {
        return fail("Ticket not found");
    }
}
