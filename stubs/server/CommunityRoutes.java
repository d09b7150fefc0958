// Part of the backend stand-in (BackendServer): the endpoints of notices, admin, forum, polls, documents, directory.
package server;

import static server.BackendServer.map;
import static server.BackendServer.isEmpty;
import static server.BackendServer.intParam;
import static server.BackendServer.ok;
import static server.BackendServer.status;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CommunityRoutes {

    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        seed();

        // ---------------------------------------------------------------- notice board
        server.on("GET", "api/v1/notice-board/secured/v3/get", this::notices);
        server.on("GET", "api/v1/notice-board/secured/v2/notice/enums", call -> {
            List<Object> types = new ArrayList<>();
            for (String type : NOTICE_TYPES) types.add(map("noticeType", type));
            return ok("", types);
        });
        server.on("POST", "api/v1/notice-board/secured/mark/read", call -> {
            if (!server.table("notices").containsKey(str(call.param("noticeId")))) return status(0, "No such notice");
            noticeState(call, call.param("noticeId")).put("isRead", true);
            return status(1, "Notice marked read");
        });
        server.on("GET", "api/v1/notice-board/secured/save/notice", call -> {
            if (!server.table("notices").containsKey(str(call.param("noticeId")))) return status(0, "No such notice");
            boolean save = Boolean.parseBoolean(call.param("isSave"));
            noticeState(call, call.param("noticeId")).put("save", save);
            return status(1, save ? "Notice saved" : "Notice removed from saved");
        });
        server.on("POST", "api/v1/notice-board/secured/notice/add", this::postNotice);
        server.on("GET", "api/v1/notice-board/secured/blocks", call -> audience(call, "blocks", "blockName"));
        server.on("GET", "api/v1/notice-board/secured/apartments", call -> audience(call, "apartments", "apartmentName"));

        // Short links: each share gets https://short.example/<path>/<n>, kept with what the app sent, so a tap on it
        // resolves to the shared notice, or to the long link (<base><path without g/>?id=<id>) that the router opens.
        server.on("POST", "api/v1/secured/short-url/create", call -> {
            String path = str(call.param("path"));
            String key = path.substring(path.indexOf('/') + 1) + "/" + (server.table("short_urls").size() + 1);
            server.table("short_urls").put(key, new LinkedHashMap<>(call.form));
            return ok("", map("message", "https://short.example/g/" + key));
        });
        server.on("GET", "api/v1/secured/short-url/resolve", call -> {
            Map<?, ?> link = (Map<?, ?>) server.table("short_urls").get(str(call.param("url")));
            if (link == null) return status(0, "No such link");
            String path = String.valueOf(link.get("path"));
            return ok("", map("message", server.baseUrl() + path.substring(path.indexOf('/') + 1) + "?id=" + link.get("id")));
        });
        server.on("GET", "api/v1/notice-board/secured/short-url/notice", call -> {
            Map<?, ?> link = (Map<?, ?>) server.table("short_urls").get("notice/" + str(call.param("url")));
            if (link == null) return status(0, "No such notice link");
            Map<?, ?> society = (Map<?, ?>) server.table("societies").get(link.get("societyId"));
            return ok("", map("noticeId", link.get("id"), "societyId", link.get("societyId"), "apartmentId", link.get("apartmentId"),
                    "societyName", society == null ? null : society.get("name"), "title", link.get("title"), "type", link.get("type")));
        });

        // ---------------------------------------------------------------- admin approvals
        server.on("GET", "api/v1/secured/admin/service/approvals", call -> {
            List<Object> rows = new ArrayList<>();
            String query = lower(call.param("searchQuery"));
            for (Object value : server.table("staff_approvals").values()) {
                Map<?, ?> row = (Map<?, ?>) value;
                if (!str(call.param("societyId")).equals(row.get("societyId"))) continue;
                Map<?, ?> person = (Map<?, ?>) ((Map<?, ?>) row.get("dailyHelpUI")).get("person");
                if (!lower(String.valueOf(person.get("name"))).contains(query)) continue;
                rows.add(row);
            }
            return ok("", page(rows, intParam(call, "start", 1), intParam(call, "length", 20)));
        });
        server.on("GET", "api/v1/secured/admin/resident/approvals", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object value : server.table("resident_requests").values()) {
                Map<?, ?> row = (Map<?, ?>) value;
                if (str(call.param("societyId")).equals(row.get("societyId"))) rows.add(row.get("resident"));
            }
            return ok("", rows);
        });
        server.on("POST", "api/v1/secured/admin/resident/approve", call -> {
            Object request = server.table("resident_requests").remove(call.param("personId") + "|" + call.param("apartmentId"));
            if (request == null) return status(0, "No such request");
            server.table("resident_approved").put(call.param("personId") + "|" + call.param("apartmentId"), request);
            return status(1, "Resident approved");
        });

        // ---------------------------------------------------------------- forum
        server.on("POST", "api/v1/secured/forum/abuse/email", call -> {
            if (isEmpty(call.param("forumId"))) return status(0, "No post named");
            String id = "abuse" + (server.table("forum_abuse").size() + 1);
            Map<String, Object> report = new LinkedHashMap<>();
            for (String key : new String[] {"forumId", "forumTitle", "societyId", "abuseReportedByPersonId",
                    "abuseReportedByApartmentId", "forumOrCommentCreatedByUserId", "forumOrCommentCreatedByPersonName"}) {
                report.put(key, call.param(key));
            }
            server.table("forum_abuse").put(id, report);
            return status(1, "Thanks, the post is reported to the committee");
        });
        server.on("POST", "api/v1/secured/forum/nudge", call -> {
            String forumId = str(call.param("forumId"));
            Map<String, Object> metaData = new LinkedHashMap<>();
            metaData.put("forumId", forumId);
            metaData.put("forumTitle", call.param("forumTitle"));
            Map<String, Object> nudge = new LinkedHashMap<>();
            nudge.put("nudgeType", "WEB");
            nudge.put("webDeepLink", server.baseUrl() + "hood-webview/forum-nudge?forumId=" + forumId);
            nudge.put("metaData", metaData);
            return ok("", nudge);
        });

        // ---------------------------------------------------------------- polls
        server.on("POST", "api/v1/secured/polls/create", call -> savePoll(call, null));
        server.on("POST", "api/v1/secured/polls/update", call -> savePoll(call, call.param("poll_id")));

        // ---------------------------------------------------------------- documents
        server.on("GET", "api/v1/secured/document-repository/file/{id}", call -> {
            Object doc = server.table("documents").get(call.pathParams.get("id"));
            return doc == null ? BackendServer.error(404, "No such file") : BackendServer.ok(map("name", ((Map<?, ?>) doc).get("doc_title")));
        });
        server.on("GET", "api/v1/secured/document-repository/{method}", call -> {
            List<Object> rows = new ArrayList<>();
            String parent = String.valueOf(intParam(call, "parentId", 0));
            String query = lower(call.param("searchText"));
            for (Object value : server.table("documents").values()) {
                Map<?, ?> doc = (Map<?, ?>) value;
                if (!str(call.param("societyId")).equals(doc.get("societyId"))) continue;
                if (query.isEmpty() ? !parent.equals(doc.get("parent_id")) : !lower(String.valueOf(doc.get("doc_title"))).contains(query)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : doc.entrySet()) row.put((String) e.getKey(), e.getValue());
                row.put("signed_url", server.baseUrl() + doc.get("signed_url"));
                rows.add(row);
            }
            rows.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get("doc_title")).compareTo(String.valueOf(((Map<?, ?>) b).get("doc_title"))));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("data", page(rows, intParam(call, "pageNo", 1), intParam(call, "pageSize", 10)));
            body.put("msg", "");
            body.put("sts", 1);
            body.put("timeZone", "Asia/Kolkata");
            return BackendServer.ok(body);
        });

        // The resident's own documents: the files they uploaded (api/v1/fileupload/add) with a document type, one row a type.
        server.on("GET", "api/v1/secured/document/list", call -> {
            Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
            for (Map.Entry<String, Object> upload : server.table("uploads").entrySet()) {
                String body = String.valueOf(upload.getValue());
                String type = part(body, "name=\"type\"\r\n\r\n([^\r\n]*)");
                if (type == null || UPLOAD_KINDS.contains(type) || !str(call.headers.get("x_da_user_auth")).equals(part(body, "name=\"x_da_user_auth\"\r\n\r\n([^\r\n]*)"))) continue;
                Map<String, Object> row = rows.computeIfAbsent(type, t -> map("documentId", t, "docType", map("id", t), "childrens", new ArrayList<>()));
                String name = part(body, "filename=\"([^\"]*)\"");
                ((List<Object>) row.get("childrens")).add(map("documentId", upload.getKey(), "name", name,
                        "docType", map("id", type), "fileUrl", server.baseUrl() + "files/" + upload.getKey() + (isEmpty(name) ? "" : "/" + name)));
            }
            return ok("", new ArrayList<>(rows.values()));
        });

        // ---------------------------------------------------------------- directory
        server.on("GET", "api/v1/secured/resident/directory/search", call -> {
            List<Object> rows = residents(call, call.param("societyId"), lower(call.param("query")));
            return ok("", page(rows, intParam(call, "page", 1), intParam(call, "length", 20)));
        });
        server.on("GET", "api/v1/secured/directory/emergency", call -> directoryPage(call, "emergency_contacts"));
        server.on("GET", "api/v1/secured/directory/staff", call -> directoryPage(call, "staff_directory"));
        server.on("GET", "api/v1/secured/directory/committee", call -> directoryPage(call, "committee"));
        server.on("POST", "api/v1/secured/resident/block", call -> {
            if (isEmpty(call.param("sourcePersonId")) || isEmpty(call.param("destPersonId"))) return status(0, "Who blocks whom is missing");
            blocked(call.param("sourcePersonId")).add(call.param("destPersonId"));
            return status(1, "User has been blocked");
        });
        server.on("POST", "api/v1/secured/resident/unblock", call -> {
            blocked(str(call.param("sourcePersonId"))).remove(call.param("destPersonId"));
            return status(1, "User has been unblocked");
        });
        server.on("GET", "api/v1/secured/resident/blocked", call -> ok("", new ArrayList<>(blocked(str(call.param("personId"))))));
        server.on("GET", "api/v1/secured/resident/blocked-by", call -> {
            List<Object> by = new ArrayList<>();
            for (Map.Entry<String, Object> e : server.table("resident_blocks").entrySet()) {
                if (((Set<?>) e.getValue()).contains(call.param("personId"))) by.add(e.getKey());
            }
            return ok("", by);
        });
        server.on("GET", "api/v1/firebase/fetch/user/id/{id}", call -> {
            Map<?, ?> user = userByPerson(call.pathParams.get("id"));
            return user == null ? status(0, "No such person") : BackendServer.ok(map("sts", 1, "msg", "", "data", user.get("id")));
        });
    }

    // ---------------------------------------------------------------- notices

    private static final List<String> NOTICE_TYPES = Arrays.asList("GENERAL", "EVENT", "MAINTENANCE", "MEETING", "EMERGENCY");

    /** The notices of the society that reach the flat, newest first, with the caller's read and saved marks. */
    private BackendServer.Reply notices(BackendServer.Call call) {
        String apartmentId = str(call.param("apartmentId"));
        Object flat = server.table("apartments").get(apartmentId);
        String blockId = flat == null ? "" : String.valueOf(((Map<?, ?>) flat).get("blockId"));
        String search = lower(call.param("search"));
        Set<String> types = new HashSet<>();
        for (String t : str(call.param("noticeType")).replaceAll("[\\[\\]]", "").split(",")) {
            if (!t.trim().isEmpty() && !t.trim().equals("null")) types.add(t.trim());
        }
        boolean unreadOnly = Boolean.parseBoolean(call.param("isUnreadNotices"));
        boolean savedOnly = Boolean.parseBoolean(call.param("isSavedNotices"));
        List<Map<String, Object>> all = new ArrayList<>();
        int unread = 0;
        int saved = 0;
        for (Object value : server.table("notices").values()) {
            Map<?, ?> notice = (Map<?, ?>) value;
            if (!str(call.param("societyId")).equals(notice.get("societyId"))) continue;
            List<?> audience = (List<?>) notice.get("audience");
            if (!audience.isEmpty() && !audience.contains(apartmentId) && !audience.contains(blockId)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : notice.entrySet()) {
                if (!e.getKey().equals("audience") && !e.getKey().equals("societyId")) row.put((String) e.getKey(), e.getValue());
            }
            Map<?, ?> state = (Map<?, ?>) server.table("notice_state").get(userKey(call) + "|" + notice.get("id"));
            boolean isRead = state != null && Boolean.TRUE.equals(state.get("isRead"));
            boolean isSaved = state != null && Boolean.TRUE.equals(state.get("save"));
            row.put("isRead", isRead);
            row.put("save", isSaved);
            if (!isRead) unread++;
            if (isSaved) saved++;
            all.add(row);
        }
        List<Object> rows = new ArrayList<>();
        all.sort((a, b) -> Long.compare((Long) b.get("createdOn"), (Long) a.get("createdOn")));
        for (Map<String, Object> row : all) {
            if (!search.isEmpty() && !lower(String.valueOf(row.get("subject"))).contains(search)
                    && !lower(String.valueOf(row.get("text"))).contains(search)) continue;
            if (!types.isEmpty() && !types.contains(String.valueOf(row.get("noticeType")))) continue;
            if (unreadOnly && Boolean.TRUE.equals(row.get("isRead"))) continue;
            if (savedOnly && !Boolean.TRUE.equals(row.get("save"))) continue;
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("NoticeBoardList", page(rows, intParam(call, "page", 1), intParam(call, "size", 10)));
        data.put("totalUnreadNoticesCount", unread);
        data.put("totalSavedCount", saved);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", data);
        body.put("msg", "");
        body.put("sts", 1);
        body.put("timeZone", "Asia/Kolkata");
        return BackendServer.ok(body);
    }

    /** An admin's notice: to the whole society, or to the blocks or flats named in "audience". */
    private BackendServer.Reply postNotice(BackendServer.Call call) {
        if (isEmpty(call.param("subject")) || isEmpty(call.param("societyId"))) return status(0, "Subject and society are needed");
        String id = "notice" + (server.table("notices").size() + 1);
        List<Object> audience = new ArrayList<>();
        String audienceJson = call.param("audience");
        if (!isEmpty(audienceJson)) {
            JsonObject json = com.google.gson.JsonParser.parseString(audienceJson).getAsJsonObject();
            for (String key : new String[] {"blocks", "apartments"}) {
                if (json.has(key)) json.getAsJsonArray(key).forEach(e -> audience.add(e.getAsString()));
            }
        }
        List<Object> attachments = new ArrayList<>();
        if (!isEmpty(call.param("attachment"))) {
            for (String url : call.param("attachment").split(",")) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                String type = name.matches("(?i).*\\.(jpg|jpeg|png)$") ? "image" : "file";
                attachments.add(map("fileName", name, "fileType", type, "fileUrl", url, "thumbnailUrl", url));
            }
        }
        Map<String, Object> notice = map("id", id, "societyId", call.param("societyId"), "subject", call.param("subject"),
                "text", str(call.param("text")), "richText", str(call.param("text")),
                "noticeType", isEmpty(call.param("noticeType")) ? "GENERAL" : call.param("noticeType"),
                "noticeRecipient", str(call.param("noticeRecipient")), "createdOn", System.currentTimeMillis(),
                "status", true, "attachments", attachments, "isAdType", false, "audience", audience);
        if (!isEmpty(call.param("noticeExpiryTime"))) notice.put("noticeExpiryTime", call.param("noticeExpiryTime"));
        server.table("notices").put(id, notice);
        return ok("Notice posted", id);
    }

    /** The society's blocks or flats a notice may go to, matching the search, by name. */
    private BackendServer.Reply audience(BackendServer.Call call, String table, String nameKey) {
        List<Object> rows = new ArrayList<>();
        String query = lower(call.param("searchQuery"));
        for (Object value : server.table(table).values()) {
            Map<?, ?> row = (Map<?, ?>) value;
            String name = String.valueOf(row.get("name"));
            if (str(call.param("societyId")).equals(row.get("societyId")) && lower(name).contains(query)) rows.add(map("id", row.get("id"), nameKey, name));
        }
        rows.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get(nameKey)).compareTo(String.valueOf(((Map<?, ?>) b).get(nameKey))));
        return ok("", page(rows, intParam(call, "pageNo", 1), intParam(call, "pageSize", 20)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> noticeState(BackendServer.Call call, String noticeId) {
        return (Map<String, Object>) server.table("notice_state").computeIfAbsent(userKey(call) + "|" + noticeId, k -> new LinkedHashMap<>());
    }

    /** Who is asking: the signed-in user's id header, else the session token. */
    private static String userKey(BackendServer.Call call) {
        String user = call.headers.get("x_da_user_auth");
        return isEmpty(user) ? String.valueOf(call.token()) : user;
    }

    // ---------------------------------------------------------------- documents

    /** The upload types that are not a resident's documents (gate pass, profile picture, ticket files). */
    private static final Set<String> UPLOAD_KINDS = new HashSet<>(Arrays.asList("gatepass", "PROFILE_PIC", "SUPPORT_TICKET"));

    /** The first group of the pattern in a multipart body, or null. */
    private static String part(String body, String pattern) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(body);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- polls

    private BackendServer.Reply savePoll(BackendServer.Call call, String pollId) {
        JsonObject poll = call.json();
        if (poll == null || !poll.has("question") || poll.get("question").getAsString().trim().isEmpty()) {
            return status(0, "A poll needs a question");
        }
        if (!poll.has("option") || poll.getAsJsonArray("option").size() < 2) return status(0, "A poll needs two options");
        String id = isEmpty(pollId) ? "poll" + (server.table("polls").size() + 1) : pollId;
        if (!isEmpty(pollId) && !server.table("polls").containsKey(pollId)) return status(0, "No such poll");
        poll.addProperty("poll_id", id);
        server.table("polls").put(id, poll.toString());
        return ok(isEmpty(pollId) ? "Poll created" : "Poll updated", id);
    }

    // ---------------------------------------------------------------- directory

    /** The residents of the society (one row a person and flat), matching the name or flat, with the caller's blocks. */
    @SuppressWarnings("unchecked")
    private List<Object> residents(BackendServer.Call call, String societyId, String query) {
        Map<?, ?> me = (Map<?, ?>) server.table("users").get(str(call.headers.get("x_da_user_auth")));
        Set<Object> myBlocks = me == null ? new HashSet<>() : blocked(String.valueOf(me.get("personId")));
        List<Object> rows = new ArrayList<>();
        for (Object value : server.table("users").values()) {
            Map<String, Object> user = (Map<String, Object>) value;
            for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
                Map<?, ?> flat = (Map<?, ?>) server.table("apartments").get(residence.get("apartmentId"));
                if (flat == null || !str(societyId).equals(flat.get("societyId"))) continue;
                String flatName = String.valueOf(flat.get("name"));
                if (!lower(String.valueOf(user.get("name"))).contains(query) && !lower(flatName).contains(query)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("person", map("id", user.get("personId"), "name", user.get("name"), "phone", user.get("phone")));
                row.put("apartment", map("id", flat.get("id"), "name", flatName, "occupancyStatus", residence.get("occupancy")));
                row.put("type", residence.get("type"));
                row.put("blocked", myBlocks.contains(user.get("personId")));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> String.valueOf(((Map<?, ?>) ((Map<?, ?>) a).get("apartment")).get("name"))
                .compareTo(String.valueOf(((Map<?, ?>) ((Map<?, ?>) b).get("apartment")).get("name"))));
        return rows;
    }

    /** One page of a seeded list of the society (emergency contacts, staff, committee), by name. */
    private BackendServer.Reply directoryPage(BackendServer.Call call, String table) {
        List<Object> rows = new ArrayList<>();
        String query = lower(call.param("query"));
        for (Object value : server.table(table).values()) {
            Map<?, ?> row = (Map<?, ?>) value;
            if (!str(call.param("societyId")).equals(row.get("societyId"))) continue;
            Object person = row.get("person");
            String name = String.valueOf(person instanceof Map ? ((Map<?, ?>) person).get("name") : row.get("name"));
            if (!lower(name).contains(query)) continue;
            rows.add(row);
        }
        return ok("", page(rows, intParam(call, "page", 1), intParam(call, "length", 50)));
    }

    @SuppressWarnings("unchecked")
    private Set<Object> blocked(String personId) {
        return (Set<Object>) server.table("resident_blocks").computeIfAbsent(personId, k -> new HashSet<>());
    }

    private Map<?, ?> userByPerson(String personId) {
        for (Object value : server.table("users").values()) {
            if (String.valueOf(((Map<?, ?>) value).get("personId")).equals(personId)) return (Map<?, ?>) value;
        }
        return null;
    }

    // ---------------------------------------------------------------- seed data

    /** Each society's emergency numbers, staff, committee, documents, and pending approvals of soc1. */
    private void seed() {
        for (String society : new String[] {"soc1", "soc2", "soc3"}) {
            add("emergency_contacts", society, map("name", "Police", "phone", "100", "entityType", "POLICE"));
            add("emergency_contacts", society, map("name", "Fire brigade", "phone", "101", "entityType", "FIRE"));
            add("emergency_contacts", society, map("name", "Ambulance", "phone", "102", "entityType", "HOSPITAL"));
            add("emergency_contacts", society, map("name", "Society office", "phone", "9000000001", "entityType", "SOCIETY"));
            add("staff_directory", society, map("type", "manager", "person", map("id", society + "-staff1", "name", "Suresh Nair", "phone", "9000000011")));
            add("staff_directory", society, map("type", "security", "person", map("id", society + "-staff2", "name", "Gopal Singh", "phone", "9000000012")));
            add("staff_directory", society, map("type", "electrician", "person", map("id", society + "-staff3", "name", "Imran Khan", "phone", "9000000013")));
            add("committee", society, map("title", "Secretary", "person", map("id", society + "-com1", "name", "Meena Iyer", "phone", "9000000021")));
            add("committee", society, map("title", "Treasurer", "person", map("id", society + "-com2", "name", "Arjun Mehta", "phone", "9000000022")));
            String folder = society + "-doc1";
            document(folder, society, "0", "folder", "Society rules", 0, 1);
            document(society + "-doc2", society, folder.replaceAll("\\D", ""), "file", "Bye-laws.pdf", 0, 0);
            document(society + "-doc3", society, "0", "file", "Parking plan.pdf", 0, 0);
        }
        staffApproval("soc1-help1", "Lakshmi", "MAID", "Maid", "soc1-A-101");
        staffApproval("soc1-help2", "Ramesh", "DRIVER", "Driver", "soc1-B-201");
        server.table("resident_requests").put("person9|soc1-A-102", map("societyId", "soc1", "resident",
                map("person", map("id", "person9", "name", "Kiran Das", "phone", "9988776655"),
                        "apartment", map("id", "soc1-A-102", "name", "A-102"), "type", "TENANT")));
    }

    private void add(String table, String society, Map<String, Object> row) {
        row.put("societyId", society);
        server.table(table).put(society + "-" + table + (server.table(table).size() + 1), row);
    }

    private void document(String id, String society, String parent, String type, String title, int folders, int files) {
        server.table("documents").put(id, map("doc_repo_id", id.replaceAll("\\D", ""), "parent_id", parent, "doc_type", type,
                "doc_title", title, "doc_desc", "", "created_datetime", "2024-01-05 10:20:30",
                "cloud_file_location", type.equals("file") ? "docs/" + title : null, "created_by", "Secretary",
                "updated_datetime", "2024-01-05 10:20:30", "updated_by", "Secretary", "access_type", "ALL",
                "files_count", files, "folder_count", folders,
                "signed_url", "api/v1/secured/document-repository/file/" + id, "societyId", society));
    }

    private void staffApproval(String id, String name, String type, String typeUI, String flatId) {
        Object flat = server.table("apartments").get(flatId);
        String flatName = flat == null ? flatId : String.valueOf(((Map<?, ?>) flat).get("name"));
        server.table("staff_approvals").put(id, map("societyId", "soc1", "approvalRequestCreatedOn", 1704430830000L,
                "dailyHelpUI", map("id", id, "type", type, "typeUI", typeUI, "genderUI", "",
                        "person", map("name", name, "phone", "90000" + Math.abs(id.hashCode() % 100000), "photo", "", "address", "",
                                "code", "", "verificationDetails", new ArrayList<>()),
                        "workingApartments", list(map("id", flatId, "name", flatName)))));
    }

    // ---------------------------------------------------------------- helpers

    private static List<Object> page(List<Object> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }


    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
