// Part of the backend stand-in (BackendServer): the endpoints of sign-in, OTP, magic link, auto-login, society search and features, owner/tenant add, carousel, home grid, what's new.
//
// State (server.table):
//   "users"      id -> {id, personId, name, phone (10 digits), email, countryCode, admin, apartments: [{apartmentId, type}],
//                password and photo once the user sets them (AccountRoutes)}
//   "otp"        phone or email -> the last OTP sent to it; login and verification accept only that one
//   "magic"      sc1 -> {sc2, phone}: magic links and install-referrer codes, each signs one phone in
//   "societies", "blocks", "apartments"  the society directory (seeded below), searched by name
//   "features"   societyId -> [{featureType, enable}] (seeded per society)
//   "movement"   societyId -> {redirectToMyFlats, isDocumentConfigured, isTermsConfigured}: a society with move-in
//                documents sends a new resident through the move-in web page; with none set, the resident is added at once
//   "config"     key -> value of the app settings sent by api/v1/secured/config/get (seeded below)
//   "home_tags"  apartmentId -> {featureType: count} shown on the home tiles
//   "dues"       apartmentId -> list of unpaid dues, counted on the home grid
//   "whats_new"  "latest" -> the app's latest news, shown from More
//   "family"     (AccountRoutes) member id -> {..., userId}: a user's details list the members the user added
// A signed-in request names its user in the x_da_user_auth header (the user id).
package server;

import static server.BackendServer.map;
import static server.BackendServer.isEmpty;
import static server.BackendServer.ok;
import static server.BackendServer.status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Serves the sign-in, society-directory and home-screen endpoints from in-memory tables.
 * register() stores the server, seeds the directory, config and sample users, and then maps each
 * path to a handler, so it must run before any request arrives. Phones and emails are compared
 * through key(), which keeps a phone's last 10 digits and lowercases an email. An OTP request
 * stores a code under that key. Login accepts that code once, the passcode set by the last signIn,
 * or the user's password. signIn then issues a new passcode and lists every account that shares
 * the phone as a profile to choose from.
 */
final class SignInRoutes {

    private final Random random = new Random();
    private BackendServer server;

    void register(BackendServer server) {
        this.server = server;
        seed();

        server.on("GET", "api/v1/user/lookup", call -> nameReply(findUser(call.param("phone"))));
        server.on("GET", "api/v1/user/check", call -> nameReply(findUser(call.param("username"))));
        server.on("GET", "api/v1/user/otp/request", call -> {
            Map<String, Object> user = findUser(call.param("phone"));
            if (user == null) {
                return status(0, "No User found for the given email/phone");
            }
            String otp = String.format(Locale.ROOT, "%06d", 100000 + random.nextInt(900000));
            server.table("otp").put(key(call.param("phone")), otp);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("phone", user.get("phone"));
            return ok("OTP sent", data);
        });
        server.on("POST", "multiprofile/login", call -> login(findUser(call.param("username")), call.param("username"), call.param("password")));
        server.on("POST", "api/v1/user/login", call -> signIn(findUser(call.param("phone"))));
        // the access token is the one Truecaller gave when it verified the number (its stand-in, TruecallerSDK)
        server.on("POST", "api/v1/user/truecaller/login", call -> {
            String verified = com.truecaller.android.sdk.TruecallerSDK.verifiedPhone(call.param("accessToken"));
            if (verified == null || !key(verified).equals(key(call.param("phone")))) {
                return status(0, "Truecaller could not verify this number");
            }
            return signIn(findUser(call.param("phone")));
        });
        server.on("POST", "api/v1/user/magic-link", call -> magicLink(call.param("sc1"), call.param("sc2")));
        server.on("POST", "api/v1/user/auto-login", call -> magicLink(call.param("sc1"), call.param("sc2")));
        server.on("POST", "api/v1/user/signup", call -> {
            String phone = digits(call.param("phone"));
            if (phone.length() < 9 || isEmpty(call.param("name"))) {
                return status(0, "Please enter your name and mobile number");
            }
            if (findUser(phone) != null) {
                return status(0, "An account with this number already exists");
            }
            createUser(call.param("name"), phone, call.param("email"));
            return status(1, "Account created");
        });
        server.on("POST", "api/v1/user/secured/otp/verify", call -> {
            boolean valid = checkOtp(call.param("phone"), call.param("otp"));
            return status(valid ? 1 : 0, valid ? "Number verified" : "Invalid OTP");
        });
        server.on("POST", "api/v1/user/secured/device/register", call -> status(1, "Registered"));
        server.on("GET", "api/v1/user/secured/details", call -> {
            String id = isEmpty(call.param("userId")) ? call.headers.get("x_da_user_auth") : call.param("userId");
            Map<String, Object> user = user(id);
            if (user == null) {
                return status(0, "No user");
            }
            return ok("", userData(user));
        });

        server.on("GET", "api/v1/society/search", call -> ok("", matching(server.table("societies"), null, null, call.param("name"))));
        server.on("GET", "api/v1/society/blocks", call -> ok("", matching(server.table("blocks"), "societyId", call.param("societyId"), call.param("name"))));
        server.on("GET", "api/v1/society/apartments", call -> {
            List<Object> flats = matching(server.table("apartments"), "societyId", call.param("societyId"), call.param("name"));
            String blockId = call.param("blockId");
            if (!isEmpty(blockId)) {
                flats.removeIf(flat -> !blockId.equals(((Map<?, ?>) flat).get("blockId")));
            }
            return ok("", flats);
        });
        server.on("GET", "api/v1/secured/society/features", call -> {
            Object features = server.table("features").get(String.valueOf(call.param("societyId")));
            return ok("", features == null ? new ArrayList<>() : features);
        });
        server.on("POST", "api/v1/user/secured/add/owner", call -> addResident(call, "OWNER"));
        server.on("POST", "api/v1/user/secured/add/tenant", call -> addResident(call, "TENANT"));
        server.on("GET", "api/v1/secured/movement/configuration", call -> {
            Object config = server.table("movement").get(String.valueOf(call.param("societyId")));
            return ok("", config != null ? config : map("redirectToMyFlats", true, "isDocumentConfigured", false, "isTermsConfigured", false));
        });

        server.on("GET", "api/v1/secured/config/get", call -> ok("", new LinkedHashMap<>(server.table("config"))));
        server.on("GET", "api/v1/secured/home/tags", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Object counts = server.table("home_tags").get(String.valueOf(call.param("apartmentId")));
            data.put("responseBody", counts == null ? new LinkedHashMap<>() : counts);
            return ok("", data);
        });
        server.on("POST", "api/v1/secured/home/deeplink", call -> status(1, "Saved"));
        server.on("GET", "api/v1/secured/maintenance/dues/count", call -> {
            Object dues = server.table("dues").get(String.valueOf(call.param("apartmentId")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", dues instanceof List ? ((List<?>) dues).size() : 0);
            return ok("", data);
        });
        server.on("GET", "api/v3/secured/carousel/get", call -> carousel(call.param("apartmentId")));
        server.on("GET", "api/v1/secured/whats-new", call -> status(1, String.valueOf(server.table("whats_new").get("latest"))));
        server.on("GET", "api/v1/secured/discover/cards", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tickets", new ArrayList<>());
            data.put("total", 0);
            return ok("", data);
        });
    }

    // ---------------------------------------------------------------- users and sign-in

    private Map<String, Object> users() {
        return server.table("users");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> user(String id) {
        return (Map<String, Object>) users().get(id == null ? "" : id);
    }

    /** The user with this phone (its last 10 digits) or email. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> findUser(String phoneOrEmail) {
        String key = key(phoneOrEmail);
        if (key.isEmpty()) {
            return null;
        }
        for (Object value : users().values()) {
            Map<String, Object> user = (Map<String, Object>) value;
            if (key.equals(user.get("phone")) || key.equalsIgnoreCase(String.valueOf(user.get("email")))) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> createUser(String name, String phone, String email) {
        String id = "user" + (users().size() + 1);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("personId", "person" + (users().size() + 1));
        user.put("name", name);
        user.put("phone", key(phone));
        user.put("email", email == null ? "" : email);
        user.put("countryCode", "91");
        user.put("admin", false);
        user.put("apartments", new ArrayList<Map<String, Object>>());
        users().put(id, user);
        return user;
    }

    private boolean checkOtp(String phoneOrEmail, String otp) {
        String key = key(phoneOrEmail);
        Object sent = server.table("otp").get(key);
        if (sent == null || !sent.equals(otp == null ? "" : otp.trim())) {
            return false;
        }
        server.table("otp").remove(key);
        return true;
    }

    private BackendServer.Reply login(Map<String, Object> user, String username, String password) {
        if (user == null) {
            return status(0, "No User found for the given email/phone");
        }
        String phone = String.valueOf(user.get("phone"));
        String email = String.valueOf(user.get("email"));
        boolean otp = checkOtp(phone, password) || (!email.isEmpty() && checkOtp(email, password));
        boolean passcode = password != null && password.equals(user.get("code"));
        boolean own = password != null && password.equals(user.get("password")); // set by password/reset (AccountRoutes)
        if (!otp && !passcode && !own) {
            return status(0, "Invalid OTP");
        }
        return signIn(user);
    }

    /** The sign-in reply: the user, a passcode, and the other accounts of the same phone. */
    @SuppressWarnings("unchecked")
    private BackendServer.Reply signIn(Map<String, Object> user) {
        if (user == null) {
            return status(0, "Signup Needed");
        }
        user.put("code", String.valueOf(100000 + random.nextInt(900000)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", userJson(user));
        data.put("code", user.get("code"));
        List<Map<String, Object>> profiles = profiles(user);
        data.put("hasMultipleProfile", profiles.size() > 1);
        data.put("multipleProfileData", profiles);
        data.put("titleText", "Choose your profile");
        return ok("Logged in", data);
    }

    /** The accounts of the user's phone number, one per user record. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> profiles(Map<String, Object> user) {
        List<Map<String, Object>> profiles = new ArrayList<>();
        for (Object value : users().values()) {
            Map<String, Object> other = (Map<String, Object>) value;
            if (user.get("phone").equals(other.get("phone"))) {
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("userId", other.get("id"));
                profile.put("title", other.get("name"));
                profile.put("subTitle", flatNames(other));
                profiles.add(profile);
            }
        }
        return profiles;
    }

    private BackendServer.Reply magicLink(String sc1, String sc2) {
        Object link = server.table("magic").get(sc1 == null ? "" : sc1.replace("sc=", ""));
        if (!(link instanceof Map) || !String.valueOf(((Map<?, ?>) link).get("sc2")).equals(sc2)) {
            return status(0, "This link is not valid any more");
        }
        String phone = key(String.valueOf(((Map<?, ?>) link).get("phone")));
        // a link opened twice before it is used hands out the same OTP
        Object otp = server.table("otp").computeIfAbsent(phone, p -> String.format(Locale.ROOT, "%06d", 100000 + random.nextInt(900000)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("otp", otp);
        data.put("OTPVerification", false);
        return ok("", data);
    }

    private BackendServer.Reply nameReply(Map<String, Object> user) {
        if (user == null) {
            return status(0, "No User found for the given email/phone");
        }
        String name = String.valueOf(user.get("name"));
        int space = name.indexOf(' ');
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("firstName", space < 0 ? name : name.substring(0, space));
        data.put("lastName", space < 0 ? "" : name.substring(space + 1));
        return ok("", data);
    }

    private Map<String, Object> userJson(Map<String, Object> user) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("id", user.get("personId"));
        person.put("name", user.get("name"));
        person.put("phone", user.get("phone"));
        person.put("countryCode", user.get("countryCode"));
        person.put("email", user.get("email"));
        person.put("photo", user.get("photo"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.get("id"));
        json.put("person", person);
        json.put("adminOfSelectedSociety", user.get("admin"));
        json.put("phoneVerified", true);
        json.put("userVerified", true);
        json.put("firebaseId", user.get("id"));
        return json;
    }

    /** The user's data as the app keeps it: the user, and each flat with its society. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> userData(Map<String, Object> user) {
        List<Object> apartments = new ArrayList<>();
        for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
            Map<String, Object> flat = (Map<String, Object>) server.table("apartments").get(residence.get("apartmentId"));
            Map<String, Object> society = (Map<String, Object>) server.table("societies").get(flat.get("societyId"));
            Map<String, Object> block = (Map<String, Object>) server.table("blocks").get(flat.get("blockId"));
            Map<String, Object> apartment = new LinkedHashMap<>();
            apartment.put("id", flat.get("id"));
            apartment.put("name", flat.get("name"));
            apartment.put("ownershipType", residence.get("type"));
            apartment.put("occupancyStatus", residence.get("occupancy"));
            Map<?, ?> intercom = (Map<?, ?>) server.table("intercom").getOrDefault(flat.get("id"), map());
            apartment.put("intercom", intercom.get("intercom"));
            apartment.put("secondaryIntercom", intercom.get("secondaryIntercom"));
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("id", block == null ? "" : block.get("id"));
            area.put("name", block == null ? "" : block.get("name"));
            Map<String, Object> resident = new LinkedHashMap<>();
            resident.put("apartment", apartment);
            resident.put("society", society);
            resident.put("area", area);
            // a flat whose request still waits for the society admin (CommunityRoutes' resident approvals) is pending
            resident.put("state", server.table("resident_requests").containsKey(user.get("personId") + "|" + flat.get("id")) ? "PENDING" : "ACTIVE");
            resident.put("type", residence.get("type"));
            apartments.add(resident);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", userJson(user));
        data.put("apartments", apartments);
        List<Object> family = new ArrayList<>();
        for (Object member : server.table("family").values()) {
            Map<?, ?> m = (Map<?, ?>) member;
            if (user.get("id").equals(m.get("userId")) && !"REMOVED".equals(m.get("status"))) {
                family.add(member);
            }
        }
        data.put("family", family);
        data.put("tenants", new ArrayList<>());
        data.put("parkings", new ArrayList<>());
        data.put("passCodes", new LinkedHashMap<>());
        data.put("pets", new ArrayList<>());
        data.put("multipleProfileData", profiles(user));
        data.put("titleText", "Choose your profile");
        return data;
    }

    @SuppressWarnings("unchecked")
    private String flatNames(Map<String, Object> user) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
            Map<String, Object> flat = (Map<String, Object>) server.table("apartments").get(residence.get("apartmentId"));
            Map<String, Object> society = (Map<String, Object>) server.table("societies").get(flat.get("societyId"));
            names.append(names.length() == 0 ? "" : "; ").append(flat.get("name")).append(", ").append(society.get("name"));
        }
        return names.toString();
    }

    /** Adds the signed-in user to a flat as owner or tenant. */
    @SuppressWarnings("unchecked")
    private BackendServer.Reply addResident(BackendServer.Call call, String type) {
        Map<String, Object> user = user(call.headers.get("x_da_user_auth"));
        if (user == null) {
            return status(0, "Please sign in again");
        }
        String apartmentId = call.param("apartmentId");
        if (apartmentId == null || !server.table("apartments").containsKey(apartmentId)) {
            return status(0, "Please select your flat");
        }
        List<Map<String, Object>> apartments = (List<Map<String, Object>>) user.get("apartments");
        for (Map<String, Object> residence : apartments) {
            if (apartmentId.equals(residence.get("apartmentId"))) {
                return status(0, "You are already a resident of this flat");
            }
        }
        Map<String, Object> residence = new LinkedHashMap<>();
        residence.put("apartmentId", apartmentId);
        residence.put("type", type);
        residence.put("occupancy", call.param("occupancy") == null ? "SELF" : call.param("occupancy"));
        apartments.add(residence);
        return status(1, type.equals("OWNER") ? "Added as owner" : "Added as tenant");
    }

    /** The list card of home: the residents of the flat, each opening the household. */
    @SuppressWarnings("unchecked")
    private BackendServer.Reply carousel(String apartmentId) {
        List<Object> props = new ArrayList<>();
        for (Object value : users().values()) {
            Map<String, Object> user = (Map<String, Object>) value;
            for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
                if (residence.get("apartmentId").equals(apartmentId)) {
                    Map<String, Object> prop = new LinkedHashMap<>();
                    prop.put("contentFooter", text(String.valueOf(user.get("name"))));
                    prop.put("contentDescription", text(String.valueOf(residence.get("type"))));
                    prop.put("contentIcon", map("v", "", "act", map("andAct", "com.app.nobrokerhood.activities.MyFamilyMemberActivity")));
                    props.add(prop);
                }
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("t", text("Residents of your flat"));
        card.put("props", props);
        List<Object> cards = new ArrayList<>();
        cards.add(card);
        Map<String, Object> carousel = new LinkedHashMap<>();
        carousel.put("tn", "LIST_CARD_TEMPLATE");
        carousel.put("ga", String.valueOf(props.size()));
        carousel.put("cd", cards);
        List<Object> data = new ArrayList<>();
        if (!props.isEmpty()) {
            data.add(carousel);
        }
        data.addAll(invitations(apartmentId));
        return ok("", data);
    }

    /**
     * Cards that invite the resident of the flat: to see the neighbours of the block, and to add to the flat a daily
     * help of the society who does not work there yet. Each button opens its screen with the extras it needs.
     */
    @SuppressWarnings("unchecked")
    private List<Object> invitations(String apartmentId) {
        List<Object> cards = new ArrayList<>();
        Map<String, Object> flat = (Map<String, Object>) server.table("apartments").get(String.valueOf(apartmentId));
        if (flat == null) {
            return cards;
        }
        Map<String, Object> block = (Map<String, Object>) server.table("blocks").get(flat.get("blockId"));
        cards.add(invitation("Your neighbours in block " + block.get("name"), "Who lives in the flats around you", "See residents",
                "activities.ResidentByBlockActivity", map("key", "block", "className", "java.lang.String", "value", "\"" + block.get("name") + "\"")));
        for (Object value : server.table("daily_helps").values()) {
            Map<String, Object> help = (Map<String, Object>) value;
            List<?> flats = (List<?>) server.table("help_flats").get(help.get("id"));
            if (flats == null || !flats.contains(apartmentId)) {
                Map<String, Object> person = (Map<String, Object>) help.get("person");
                Map<String, Object> dailyHelp = map("id", help.get("id"), "person", person, "attributes", map("type", help.get("type")));
                cards.add(invitation(person.get("name") + " works in your society", "Add " + person.get("name") + " to your flat with a time slot",
                        "Add to my flat", "activities.AddToMyFlatActivity",
                        map("key", "bundleItem", "className", "com.app.nobrokerhood.models.DailyHelps", "value", BackendServer.GSON.toJson(dailyHelp))));
                break;
            }
        }
        return cards;
    }

    private static Map<String, Object> invitation(String title, String description, String button, String screen, Map<String, Object> extra) {
        Map<String, Object> prop = map("contentTitle", text(title), "contentDescription", text(description),
                "contentButton", map("v", button, "hide", false, "act", map("andAct", "com.app.nobrokerhood." + screen, "andActParams", list(extra))));
        return map("tn", "INVITATION_TEMPLATE", "ga", screen, "cd", list(map("props", list(prop))));
    }

    private static Map<String, Object> text(String value) {
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("v", value);
        text.put("hide", false);
        return text;
    }

    // ---------------------------------------------------------------- seed data

    /** A small society directory, each society's features, the app settings and one resident. */
    @SuppressWarnings("unchecked")
    private void seed() {
        addSociety("soc1", "Green Meadows", new String[]{"A", "B"}, 4);
        addSociety("soc2", "Lake View Residency", new String[]{"Tower 1"}, 6);
        addSociety("soc3", "Palm Grove", new String[]{"North", "South"}, 3);
        ((List<Object>) server.table("features").get("soc3")).add(map("featureType", "ENABLE_MOVE_IN_OUT_CONFIG", "enable", true));
        server.table("movement").put("soc3", map("redirectToMyFlats", false, "isDocumentConfigured", true, "isTermsConfigured", false));

        Map<String, Object> resident = createUser("Asha Rao", "9876543210", "asha@example.com");
        Map<String, Object> residence = new LinkedHashMap<>();
        residence.put("apartmentId", "soc1-A-101");
        residence.put("type", "OWNER");
        residence.put("occupancy", "SELF");
        ((List<Map<String, Object>>) resident.get("apartments")).add(residence);
        // one phone with two accounts, in two societies: signing in asks which profile to use
        addAccount("Ravi Kumar", "9123456780", "soc1-B-201");
        addAccount("Ravi Kumar", "9123456780", "soc2-Tower 1-301");
        // a resident of two flats, in two societies, under one account
        Map<String, Object> twoFlats = createUser("Nikhil Jain", "9812345670", "nikhil@example.com");
        ((List<Map<String, Object>>) twoFlats.get("apartments")).add(map("apartmentId", "soc1-A-201", "type", "OWNER", "occupancy", "SELF"));
        ((List<Map<String, Object>>) twoFlats.get("apartments")).add(map("apartmentId", "soc2-Tower 1-302", "type", "OWNER", "occupancy", "LETOUT"));
        // an office park: its members are the staff of its companies, who keep their attendance in the app
        addSociety("soc4", "Orion Business Park", new String[]{"Tower A"}, 2);
        ((Map<String, Object>) server.table("societies").get("soc4")).put("societyType", "COMMERCIAL");
        for (String society : new String[]{"soc1", "soc2", "soc3", "soc4"}) {
            ((List<Object>) server.table("features").get(society)).add(map("featureType", "MY_ATTENDANCE", "enable", "soc4".equals(society)));
        }
        addAccount("Kavya Menon", "9811122233", "soc4-Tower A-101");

        Map<String, Object> config = server.table("config");
        // the society's gate switches: frequent pre-approvals and parcels kept at the gate
        config.put("FREQUENT_VISIT", true);
        config.put("pref_manage_courier", true);
        config.put("onboarding_texts", list(
                map("title", "Your society in your pocket", "subTitle", "Visitors, notices and payments in one place", "url", ""),
                map("title", "Know who is at the gate", "subTitle", "Approve visitors and deliveries from your phone", "url", ""),
                map("title", "Stay in touch", "subTitle", "Talk to your neighbours and the committee", "url", "")));
        config.put("bottom_nav_config", list(
                map("enum", "HOME", "title", "Home", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "FORUM", "title", "Community", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "CHATS", "title", "Chats", "featureType", "CHAT_FEATURE", "defaultFeatureValue", "false",
                        "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "PROFILE", "title", "Profile", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "MORE", "title", "More", "featureDisabled", "false", "shouldMerge", "false")));
        Map<String, Object> tiles = new LinkedHashMap<>();
        tiles.put("VISITORS", tile("VISITORS", "Visitors", "See who came in"));
        tiles.put("NOTICE", tile("NOTICE", "Notice board", "Notices from the committee"));
        tiles.put("SUPPORT_TICKET", tile("SUPPORT_TICKET", "Helpdesk", "Raise a complaint"));
        tiles.put("INVITE", tile("INVITE", "Invite guest", "Pre-approve a visitor"));
        tiles.put("DIRECTORY", tile("DIRECTORY", "Directory", "Residents and staff"));
        config.put("home_tiles", tiles);
        List<Object> options = new ArrayList<>();
        for (String[] option : new String[][]{{"MY_DETAILS", "My details"}, {"MY_FLATS", "My flats"}, {"MY_FAMILY", "My family"},
                {"MY_VEHICLE", "My vehicles"}, {"DOCUMENTS", "My documents"}, {"MY_ATTENDANCE", "My attendance"},
                {"MOBILE_INTERCOM", "Intercom numbers"}, {"PAY_RENT", "Pay rent"}, {"BEACON", "Pinless entry"}, {"SETTINGS", "Settings"}, {"MORE", "More"}}) {
            options.add(map("action", option[0], "title", option[1], "iconUrl", "", "url", "", "count", "", "isDisabled", false));
        }
        config.put("profile_option_v1", options);
        List<Object> documentTypes = new ArrayList<>();
        for (String[] type : new String[][]{{"AADHAR", "Aadhaar card"}, {"PAN", "PAN card"}, {"PASSPORT", "Passport"}, {"VOTER_ID", "Voter ID"},
                {"DRIVING_LICENSE", "Driving license"}, {"RENTAL_AGREEMENT", "Rental Agreement"}, {"SALE_DEED", "Sale deed"}}) {
            documentTypes.add(map("id", type[0], "displayName", type[1], "url", ""));
        }
        config.put("document_types", documentTypes);
        // the home grid: a row of gate jobs, the list card, a row of society jobs and one of the resident's own
        config.put("home_grid_list_v10", list(
                grid("Gate", gridTile("VISITORS", "Visitors", "See who came in", "activities.VisitorsActivity", "iconUrl", "ic_new_gate_updates"),
                        gridTile("INVITE", "Invite guest", "Pre-approve a visitor", "activities.InviteGuestActivity", "iconUrl", "ic_new_gate_updates"),
                        gridTile("NOTIFY", "Notify gate", "Cab, delivery or guest", "activities.NotifyGateActivity", "iconUrl", "ic_new_gate_updates"),
                        gridTile("SOS", "SOS", "Alert the guards", "activities.SosStep1Activity", "iconUrl", "ic_new_gate_updates")),
                map("type", "CAROUSEL", "spanCount", 1, "firstVisibleItemCount", 1, "heading", "", "headingType", "", "item", list()),
                grid("Society", gridTile("NOTICE", "Notice board", "Notices from the committee", "newnobrokerhood.noticeboard.NoticeBoardActivity", "iconUrl", "ic_new_my_society"),
                        gridTile("SUPPORT_TICKET", "Helpdesk", "Raise a complaint", "activities.NewComplaintsActivity", "iconUrl", "ic_new_my_society"),
                        gridTile("DIRECTORY", "Directory", "Residents and staff", "activities.ActivityDynamicDirectory", "iconUrl", "ic_new_my_society"),
                        gridTile("FACILITY_FEATURE", "Amenities", "Book the clubhouse", "facilities.ui.FacilitiesActivity", "iconUrl", "ic_new_amenities"),
                        gridTile("SOCIETY_DOCUMENTS", "Documents", "Rules and plans of the society", "newnobrokerhood.document_repository.ui.SocietyDocumentsActivity", "iconUrl", "ic_new_my_society")),
                grid("My home", gridTile("MAINTENANCE_FEATURE", "Payments", "Maintenance and dues", "maintenance.ui.MaintenanceActivity", "iconUrl", "ic_new_home_services"),
                        gridTile("MY_SERVICES", "Daily help", "Maids, cooks, drivers", "activities.MyDailyHelpActivity", "iconUrl", "ic_new_home_services"),
                        gridTile("ADMIN_APP", "Admin", "Manage the society", "admin.ui.AdminActivity", "iconUrl", "ic_new_home_services", "isAdminRequired", "true"))));
        config.put("more_list_v6", list(
                moreRow("Switch profile", "SWITCH_PROFILE", false), moreRow("Notifications", "NOTIFICATION", false),
                moreRow("Settings", "SETTINGS", false), moreRow("Admin", "ADMIN", true),
                moreRow("How it works", "HOW_IT_WORKS", false), moreRow("What's new", "WHATS_NEW", false),
                moreRow("Support", "SUPPORT", false), moreRow("Fix notifications", "TROUBLESHOOT_APP", false),
                moreRow("Rate staff training", "TRAINING_FEEDBACK", false), moreRow("Rate the app", "FEEDBACK", false),
                moreRow("Pinless entry", "BEACON", false), moreRow("Share the app", "SHARE", false),
                moreRow("Log out", "LOGOUT", false)));
        // the quick actions button of home and the menu it opens
        config.put("home_menu_fab_config_v3", map("enabled", true, "enabledForIHood", true, "enabledForClub", true,
                "enabledForCommercial", true, "fabText", "Quick actions", "action", "open_menu", "gaPrefix", "home_fab",
                "items", list(fabItem("Invite guest", "activities.InviteGuestActivity"),
                        fabItem("Raise a complaint", "activities.NewComplaintsActivity"),
                        fabItem("Book an amenity", "facilities.ui.FacilitiesActivity"),
                        fabItem("Pay dues", "maintenance.ui.MaintenanceActivity"))));
        server.table("whats_new").put("latest", "Book amenities, pay dues and chat with your neighbours from home.");
        // what an admin's notice may be (the notice board's types) and whom it may be sent to
        config.put("notice_type", map("noticeTypeMap", map("GENERAL", "General", "EVENT", "Event", "MAINTENANCE", "Maintenance",
                "MEETING", "Meeting", "EMERGENCY", "Emergency")));
        config.put("notice_recipient", map("noticeTypeMap", map("RESIDENT", "All residents", "OWNER", "Owners", "TENANT", "Tenants")));
    }

    private static Map<String, Object> grid(String heading, Object... tiles) {
        return map("type", "GRID", "spanCount", tiles.length, "firstVisibleItemCount", tiles.length, "heading", heading,
                "headingType", "small", "item", list(tiles));
    }

    /** A home grid tile opening a screen of the app (its class under com.app.nobrokerhood), with more fields if given. */
    private static Map<String, Object> gridTile(String id, String title, String subTitle, String screen, Object... more) {
        Map<String, Object> tile = map("id", id, "title", title, "subTitle", subTitle, "featureType", id,
                "activityToLaunch", "com.app.nobrokerhood." + screen);
        tile.putAll(map(more));
        return tile;
    }

    private static Map<String, Object> moreRow(String title, String action, boolean admin) {
        return map("title", title, "iconUrl", "", "url", "", "action", action, "isAdminRequired", admin, "isDisabled", false);
    }

    private static Map<String, Object> fabItem(String name, String screen) {
        return map("name", name, "iconUrl", "", "viewType", "native", "enabled", true, "enabledForClub", true,
                "enabledForIHood", true, "enabledForCommercial", true, "activityToLaunch", "com.app.nobrokerhood." + screen);
    }

    @SuppressWarnings("unchecked")
    private void addAccount(String name, String phone, String apartmentId) {
        Map<String, Object> user = createUser(name, phone, "");
        ((List<Map<String, Object>>) user.get("apartments")).add(map("apartmentId", apartmentId, "type", "OWNER", "occupancy", "SELF"));
    }

    private void addSociety(String id, String name, String[] blocks, int floors) {
        server.table("societies").put(id, map("id", id, "name", name, "societyType", "PRODUCTION",
                "defaultCountryCode", "91", "cityId", "city1", "country", "India", "currencySymbol", "Rs"));
        for (String block : blocks) {
            String blockId = id + "-" + block;
            server.table("blocks").put(blockId, map("id", blockId, "name", block, "societyId", id));
            for (int floor = 1; floor <= floors; floor++) {
                for (int door = 1; door <= 2; door++) {
                    String flat = block + "-" + (floor * 100 + door);
                    String flatId = id + "-" + flat;
                    server.table("apartments").put(flatId, map("id", flatId, "name", flat, "blockId", blockId, "societyId", id));
                }
            }
        }
        server.table("features").put(id, list(
                map("featureType", "FORUM_FEATURE", "enable", true),
                map("featureType", "POLL_FEATURE", "enable", true),
                map("featureType", "CHAT_FEATURE", "enable", true),
                map("featureType", "FAQ_FEATURE", "enable", true)));
    }

    private static Map<String, Object> tile(String id, String name, String description) {
        return map("tileid", id, "id", id, "display_name", name, "description", description, "screenTitle", name,
                "featureType", id, "hideTile", false);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Object> matching(Map<String, Object> table, String field, String value, String name) {
        List<Object> found = new ArrayList<>();
        String query = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        for (Object row : table.values()) {
            Map<?, ?> map = (Map<?, ?>) row;
            if (field != null && !String.valueOf(map.get(field)).equals(value)) {
                continue;
            }
            if (String.valueOf(map.get("name")).toLowerCase(Locale.ROOT).contains(query)) {
                found.add(row);
            }
        }
        found.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get("name")).compareTo(String.valueOf(((Map<?, ?>) b).get("name"))));
        return found;
    }

    /** A phone's last 10 digits; an email as it is. */
    private static String key(String phoneOrEmail) {
        if (phoneOrEmail == null) {
            return "";
        }
        String value = phoneOrEmail.trim();
        if (value.contains("@")) {
            return value.toLowerCase(Locale.ROOT);
        }
        String digits = digits(value);
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }


    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
