// Part of the backend stand-in (BackendServer): the endpoints of promotions, web tokens, referrals, ratings and surveys, media.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class EngagementRoutes {

    void register(BackendServer server) {
        seed(server);
        // Promotions ("jackets") of a screen: those stored for that screenName and not yet clicked or skipped.
        server.on("POST", "api/v1/jacket/get", call -> {
            String screen = String.valueOf(call.param("screenName"));
            List<Object> shown = new ArrayList<>();
            for (Object o : server.table("jackets").values()) {
                Map<?, ?> j = (Map<?, ?>) o;
                if (screen.equals(j.get("screen")) && !server.table("jacketDone").containsKey(String.valueOf(j.get("jid")))) {
                    shown.add(j);
                }
            }
            return BackendServer.ok(NotificationRoutes.reply(shown));
        });
        // The audit of a promotion: VIEWED, CLICKED or SKIPPED; after a click or skip it is not offered again.
        server.on("POST", "api/v1/jacket/persist/audit/{jid}", call -> {
            String jid = call.pathParams.get("jid");
            String action = String.valueOf(call.param("actionType"));
            server.table("jacketAudit").put(jid + ":" + action, String.valueOf(call.param("userId")));
            if (!action.equals("VIEWED")) server.table("jacketDone").put(jid, action);
            return BackendServer.ok(NotificationRoutes.reply(action));
        });
        // Hood explore cards of a society.
        server.on("GET", "api/v1/secured/explore", call -> {
            List<Object> cards = new ArrayList<>();
            cards.add(card("explore_offers", "Offers near you", "Deals from shops around " + call.param("societyId"),
                    "https://explore.portal.example/explore-page?openInHybrid=true"));
            cards.add(card("explore_services", "Home services", "Cleaning, repairs and more", "web/services"));
            return BackendServer.ok(NotificationRoutes.reply(cards));
        });
        // Stories the user has seen: each report is kept, as a later one does not undo an earlier one.
        server.on("POST", "api/v1/secured/stories/viewed", call -> {
            server.table("viewedStories").put(call.token() + "/" + UUID.randomUUID(), call.body);
            return BackendServer.ok(NotificationRoutes.reply(null));
        });
        // A token for the web pages of the signed-in user, valid for an hour; the server knows whose it is.
        server.on("GET", "api/v1/secured/token/get", call -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "web-" + Math.abs(String.valueOf(call.user()).hashCode()) + "-" + System.currentTimeMillis());
            token.put("expTime", System.currentTimeMillis() + 3_600_000L);
            server.table("webTokens").put((String) token.get("token"), String.valueOf(call.user()));
            return BackendServer.ok(NotificationRoutes.reply(token));
        });
        server.on("POST", "api/v1/secured/webview/token", call -> BackendServer.ok(NotificationRoutes.reply("transition-" + System.currentTimeMillis())));
        // The web pages of the web container (move-out, notification settings, polls, referral terms ...).
        server.on("GET", "hood-webview/{page}", call -> BackendServer.ok(page(call.pathParams.get("page"))));
        server.on("GET", "webview/{page}", call -> BackendServer.ok(page(call.pathParams.get("page"))));
        // App feedback: categories, the last review of a person and a new one.
        server.on("GET", "api/v1/secured/app-review/categories", call -> {
            Map<String, Object> categories = new LinkedHashMap<>();
            categories.put("APP_SLOW", "The app is slow");
            categories.put("NOTIFICATIONS", "I miss notifications");
            categories.put("OTHER", "Something else");
            return BackendServer.ok(NotificationRoutes.reply(categories));
        });
        server.on("GET", "api/v1/secured/app-review/latest", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("review", server.table("appReviews").get(String.valueOf(call.param("personId"))));
            data.put("lowRatingReminder", 7);
            data.put("ratingCanceledReminder", 3);
            return BackendServer.ok(NotificationRoutes.reply(data));
        });
        server.on("POST", "api/v1/secured/app-review/submit", call -> {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("status", true);
            review.put("createdOn", System.currentTimeMillis());
            review.put("ratingCategory", call.param("ratingCategory"));
            review.put("ratingStars", call.param("ratingStars") == null ? null : Integer.valueOf(call.param("ratingStars")));
            review.put("ratingDesc", call.param("ratingDescription"));
            review.put("isCanceled", Boolean.parseBoolean(call.param("canceled")));
            server.table("appReviews").put(String.valueOf(call.param("personId")), review);
            return BackendServer.ok(NotificationRoutes.reply(review));
        });
        // NPS survey: the surveys pending for a user of a flat (seeded below), and the answers; an answer ends its survey.
        server.on("GET", "api/v1/secured/feedback_service/survey/getInfo", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            List<Object> surveys = new ArrayList<>();
            for (Object o : server.table("npsSurveys").values()) {
                Map<?, ?> survey = (Map<?, ?>) o;
                if (survey.get("userId").equals(call.param("userId")) && survey.get("apartmentId").equals(call.param("apartmentId"))) {
                    surveys.add(survey);
                }
            }
            data.put("surveyDetailsList", surveys);
            return BackendServer.ok(NotificationRoutes.reply(data));
        });
        server.on("POST", "api/v1/secured/feedback_service/survey/recordResponse", call -> {
            server.table("npsAnswers").put(String.valueOf(call.param("userId")), call.body);
            Map<?, ?> survey = (Map<?, ?>) server.table("npsSurveys").get(String.valueOf(call.param("surveyId")));
            if (survey != null && survey.get("userId").equals(call.param("userId"))) {
                server.table("npsSurveys").remove(String.valueOf(call.param("surveyId")));
            }
            return BackendServer.ok(NotificationRoutes.reply(null));
        });
        // States and cities of the refer form.
        server.on("GET", "api/v1/app-content/get/states", call -> BackendServer.ok(NotificationRoutes.reply(
                List.of(place("KA", "Karnataka"), place("MH", "Maharashtra"), place("TN", "Tamil Nadu")))));
        server.on("GET", "api/v1/app-content/get/cities/{state}", call -> {
            Map<String, List<Object>> cities = Map.of(
                    "KA", List.of(place("BLR", "Bengaluru"), place("MYS", "Mysuru")),
                    "MH", List.of(place("MUM", "Mumbai"), place("PUN", "Pune")),
                    "TN", List.of(place("CHN", "Chennai")));
            return BackendServer.ok(NotificationRoutes.reply(cities.getOrDefault(call.pathParams.get("state"), List.of())));
        });
        // A referred society, and the referral offer shown on the refer screen.
        server.on("POST", "api/v1/secured/society/refer", call -> {
            if (call.param("societyName") == null || call.param("contactPhone") == null) {
                return BackendServer.error(400, "Society name and contact phone are needed");
            }
            String id = "ref" + (server.table("referrals").size() + 1);
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[] {"societyName", "state", "city", "contactName", "contactPhone", "personId", "societyId"}) {
                r.put(k, call.param(k));
            }
            server.table("referrals").put(id, r);
            Map<String, Object> m = NotificationRoutes.reply(id);
            m.put("msg", "Thank you for referring " + call.param("societyName"));
            return BackendServer.ok(m);
        });
        server.on("GET", "api/v1/secured/referral/admin", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("referalAdInnerBannerBigText", "Refer a society");
            data.put("referalAdInnerBannerSmallText", "Earn cashback when it joins");
            data.put("referalAdInnerBannerBigTextColorHex", "#212121");
            data.put("referalAdInnerBannerSmallTextColorHex", "#424242");
            data.put("referalDescText", "<p>Refer a society; when it joins, you earn a cashback.</p>");
            return BackendServer.ok(NotificationRoutes.reply(data));
        });
        // A user's consent to share details with a partner brand: unanswered until updated.
        server.on("GET", "api/v1/secured/consent/get", call -> BackendServer.ok(NotificationRoutes.reply(consent(server, call, null))));
        server.on("POST", "api/v1/secured/consent/update", call -> BackendServer.ok(NotificationRoutes.reply(consent(server, call, call.param("consent")))));
        // The chat quick reply of a notification.
        server.on("POST", "cometChatMessage/v2/sendMessage", call -> {
            server.table("quickReplies").put(String.valueOf(server.table("quickReplies").size() + 1), call.body);
            return BackendServer.ok(NotificationRoutes.reply(null));
        });
    }

    /** One pending survey: Ravi Kumar's account of flat soc2-Tower 1-301 (user3 of SignInRoutes' seed) is asked how likely he is to recommend the app. */
    private static void seed(BackendServer server) {
        Map<String, Object> question = BackendServer.map("questionNumber", "1",
                "description", "How likely are you to recommend the app to a neighbour?", "ratingBarScale", 10, "goodFeedbackThreshold", 6);
        Map<String, Object> template = BackendServer.map("title", "Tell us how we are doing", "submitButtonText", "Submit",
                "questionList", List.of(question));
        server.table("npsSurveys").put("nps-1", BackendServer.map("surveyId", "nps-1", "appId", "resident", "userId", "user3",
                "societyId", "soc2", "apartmentId", "soc2-Tower 1-301", "templateDetails", template));
    }

    private static Map<String, Object> card(String event, String title, String description, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("eventName", event);
        m.put("icon", "");
        m.put("title", title);
        m.put("description", description);
        m.put("url", url);
        m.put("buttonText", "Open");
        return m;
    }

    private static Map<String, Object> consent(BackendServer server, BackendServer.Call call, String answer) {
        String key = call.user() + ":" + call.param("brandId");
        if (answer != null) server.table("consents").put(key, answer);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("supplierUserId", String.valueOf(call.user()));
        m.put("supplier", call.param("supplier"));
        m.put("consent", server.table("consents").getOrDefault(key, ""));
        m.put("brandName", call.param("brandId"));
        return m;
    }

    private static Map<String, Object> place(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static String page(String name) {
        return "<html><body><h1>" + name.replace('<', ' ').replace('-', ' ') + "</h1></body></html>";
    }
}
