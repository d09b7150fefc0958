/*
 * Maps a deeplink path or screen identifier to a screen key through one shared instance.
 * resolveScreenName tests the input against fixed fragments in a set order, ignoring case, and
 * returns the key of the first match, so earlier checks shadow later ones. The class keeps no
 * state besides its own instance, so each call logs its input and otherwise depends only on the
 * argument.
 */
package app.util2;

public class DeeplinkScreens {

    /**
     * Created eagerly when the class loads; getInstance hands back this same object on every call.
     */
    private static final DeeplinkScreens instance = new DeeplinkScreens();

    /**
     * Private, so the field above holds the only instance.
     */
    private DeeplinkScreens() {

    }

    public static DeeplinkScreens getInstance() {
        return instance;
    }

    public String resolveScreenName(String screenName) {
        AppLogger.log("taylor","screenNameForDeeplink deeplink-- " + screenName);
        // Branch order decides overlaps: "tenant/chat_message/7" matches CHAT_MESSAGE here, before
        // the broader "chat" test further down is reached.
        if (DoorUtilities.containsIgnoreCase(screenName, "TRANSACTION_LIST")) {
            return "TRANSACTION_LIST";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "transaction-history")) {
            return "TRANSACTION_HISTORY";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "CHAT_MESSAGE")) {
            return "CHAT_MESSAGE";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "self/dialyhelps")) {
            return "SELF_DAILY_HELP";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "tenant/notice")) {
            return "NOTICE";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "visitor/upcoming")) {
            return "VISITOR_UPCOMING";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "visitor/past")) {
            return "VISITOR_PAST";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "visitor/current")) {
            return "VISITOR_CURRENT";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "visitor/courier")) {
            return "VISITOR_COURIER";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "visitor/denied")) {
            return "VISITOR_DENIED";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "st/updated")) {
            return "COMPLAINTS_TICKETS";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "SELF_DAILY_HELP")) {
            return "SELF_DAILY_HELP";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "CREATE_TICKET")) {
            return "CREATE_TICKET";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "NOTIFY_GATE")) {
            return "NOTIFY_GATE";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "START_DISCUSSION")) {
            return "START_DISCUSSION";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "MAINTENANCE")) {
            if (DoorUtilities.containsIgnoreCase(screenName, "maintenance/advance_pay")) {
                return "maintenance/advance_pay";
            } else if (DoorUtilities.containsIgnoreCase(screenName, "maintenance/recharge")) {
                return "recharge";
            } else if (DoorUtilities.containsIgnoreCase(screenName, "maintenance/ledger")) {
                return "ledger";
            }
            return "MAINTENANCE";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "bookings")) {
            return "bookings";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "subscriptions")) {
            return "subscriptions";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "SUPPORT") && !DoorUtilities.containsIgnoreCase(screenName, "SUPPORT_TICKET")) {
            return "SUPPORT";
        } else if ("admin_post_notice".equalsIgnoreCase(screenName)) {
            return "admin_post_notice";
        } else if ("admin_request_assistance".equalsIgnoreCase(screenName)) {
            return "admin_request_assistance";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "admin")) {
            return "admin";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "classes-unsubscribe")) {
            return "classes-unsubscribe";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "classes")) {
            return "classes";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "polls")) {
            return "polls";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "forum")) {
            return "FORUM";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "chat")) {
            return "CHAT";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "amenities")) {
            return "AMENITIES";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "already-paid")) {
            return "already-paid";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "profile/whatsapp_consent")) {
            return "profile/whatsapp_consent";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "profile")) {
            return "profile";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "refer/earn")) {
            return "REFER_EARN";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "service_approval")) {
            return "service_approval";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "staff_approval")) {
            return "staff_approval";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "BannerCardActivity")) {
            return "BannerCardActivity";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "ADD_FAMILY")) {
            return "ADD_FAMILY";
        } else if (DoorUtilities.containsIgnoreCase(screenName, "MY_FAMILY")) {
            return "MY_FAMILY";
        } else {
            // Unrecognised input resolves to an empty string rather than null.
            return "";
        }
    }
}
