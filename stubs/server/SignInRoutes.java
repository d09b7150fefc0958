// Part of the backend stand-in (BackendServer): the endpoints of sign-in, OTP, magic link, auto-login, society search and features, owner/tenant add, carousel, home grid (shared/jobs.md §0).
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
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("id", block == null ? "" : block.get("id"));
            area.put("name", block == null ? "" : block.get("name"));
            Map<String, Object> resident = new LinkedHashMap<>();
            resident.put("apartment", apartment);
            resident.put("society", society);
            resident.put("area", area);
            resident.put("state", "ACTIVE");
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

    /** The list card of home: the residents of the flat. */
    @SuppressWarnings("unchecked")
    private BackendServer.Reply carousel(String apartmentId) {
        List<Object> props = new ArrayList<>();
        for (Object value : users().values()) {
            Map<String, Object> user = (Map<String, Object>) value;
            for (Map<String, Object> residence : (List<Map<String, Object>>) user.get("apartments")) {
                if (residence.get("apartmentId").equals(apartmentId)) {
                    Map<String, Object> prop = new LinkedHashMap<>();
                    prop.put("contentTitle", text(String.valueOf(user.get("name"))));
                    prop.put("contentDescription", text(String.valueOf(residence.get("type"))));
                    prop.put("iconLabel", text(String.valueOf(user.get("name")).substring(0, 1)));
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
        carousel.put("tn", "LIST_CARD");
        carousel.put("ga", String.valueOf(props.size()));
        carousel.put("cd", cards);
        List<Object> data = new ArrayList<>();
        if (!props.isEmpty()) {
            data.add(carousel);
        }
        return ok("", data);
    }

    private static Map<String, Object> text(String value) {
        Map<String, Object> text = new LinkedHashMap<>();
        text.put("v", value);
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

        Map<String, Object> config = server.table("config");
        config.put("onboarding_texts", list(
                map("title", "Your society in your pocket", "subTitle", "Visitors, notices and payments in one place", "url", ""),
                map("title", "Know who is at the gate", "subTitle", "Approve visitors and deliveries from your phone", "url", ""),
                map("title", "Stay in touch", "subTitle", "Talk to your neighbours and the committee", "url", "")));
        config.put("bottom_nav_config", list(
                map("enum", "HOME", "title", "Home", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "FORUM", "title", "Community", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "PROFILE", "title", "Profile", "featureDisabled", "false", "shouldMerge", "false"),
                map("enum", "MORE", "title", "More", "featureDisabled", "false", "shouldMerge", "false")));
        Map<String, Object> tiles = new LinkedHashMap<>();
        tiles.put("VISITORS", tile("VISITORS", "Visitors", "See who came in"));
        tiles.put("NOTICE", tile("NOTICE", "Notice board", "Notices from the committee"));
        tiles.put("SUPPORT_TICKET", tile("SUPPORT_TICKET", "Helpdesk", "Raise a complaint"));
        tiles.put("INVITE", tile("INVITE", "Invite guest", "Pre-approve a visitor"));
        tiles.put("DIRECTORY", tile("DIRECTORY", "Directory", "Residents and staff"));
        config.put("home_tiles", tiles);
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
                map("featureType", "CHAT_FEATURE", "enable", false)));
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
