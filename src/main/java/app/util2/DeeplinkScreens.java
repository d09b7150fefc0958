package app.util2;

public class DeeplinkScreens {

    private static final DeeplinkScreens instance = new DeeplinkScreens();

    private DeeplinkScreens() {

    }

    public static DeeplinkScreens getInstance() {
        return instance;
    }

    public String resolveScreenName(String screenName) {
        AppLogger.log("taylor","screenNameForDeeplink deeplink-- " + screenName);
        if (AppUtils.containsIgnoreCase(screenName, "TRANSACTION_LIST")) {
            return "TRANSACTION_LIST";
        } else if (AppUtils.containsIgnoreCase(screenName, "transaction-history")) {
            return "TRANSACTION_HISTORY";
        } else if (AppUtils.containsIgnoreCase(screenName, "CHAT_MESSAGE")) {
            return "CHAT_MESSAGE";
        } else if (AppUtils.containsIgnoreCase(screenName, "self/dialyhelps")) {
            return "SELF_DAILY_HELP";
        } else if (AppUtils.containsIgnoreCase(screenName, "tenant/notice")) {
            return "NOTICE";
        } else if (AppUtils.containsIgnoreCase(screenName, "visitor/upcoming")) {
            return "VISITOR_UPCOMING";
        } else if (AppUtils.containsIgnoreCase(screenName, "visitor/past")) {
            return "VISITOR_PAST";
        } else if (AppUtils.containsIgnoreCase(screenName, "visitor/current")) {
            return "VISITOR_CURRENT";
        } else if (AppUtils.containsIgnoreCase(screenName, "visitor/courier")) {
            return "VISITOR_COURIER";
        } else if (AppUtils.containsIgnoreCase(screenName, "visitor/denied")) {
            return "VISITOR_DENIED";
        } else if (AppUtils.containsIgnoreCase(screenName, "st/updated")) {
            return "COMPLAINTS_TICKETS";
        } else if (AppUtils.containsIgnoreCase(screenName, "SELF_DAILY_HELP")) {
            return "SELF_DAILY_HELP";
        } else if (AppUtils.containsIgnoreCase(screenName, "CREATE_TICKET")) {
            return "CREATE_TICKET";
        } else if (AppUtils.containsIgnoreCase(screenName, "NOTIFY_GATE")) {
            return "NOTIFY_GATE";
        } else if (AppUtils.containsIgnoreCase(screenName, "START_DISCUSSION")) {
            return "START_DISCUSSION";
        } else if (AppUtils.containsIgnoreCase(screenName, "MAINTENANCE")) {
            if (AppUtils.containsIgnoreCase(screenName, "maintenance/advance_pay")) {
                return "maintenance/advance_pay";
            } else if (AppUtils.containsIgnoreCase(screenName, "maintenance/recharge")) {
                return "recharge";
            } else if (AppUtils.containsIgnoreCase(screenName, "maintenance/ledger")) {
                return "ledger";
            }
            return "MAINTENANCE";
        } else if (AppUtils.containsIgnoreCase(screenName, "bookings")) {
            return "bookings";
        } else if (AppUtils.containsIgnoreCase(screenName, "subscriptions")) {
            return "subscriptions";
        } else if (AppUtils.containsIgnoreCase(screenName, "SUPPORT") && !AppUtils.containsIgnoreCase(screenName, "SUPPORT_TICKET")) {
            return "SUPPORT";
        } else if (AppUtils.containsIgnoreCase(screenName, "admin")) {
            return "admin";
        } else if ("admin_post_notice".equalsIgnoreCase(screenName)) {
            return "admin_post_notice";
        } else if ("admin_request_assistance".equalsIgnoreCase(screenName)) {
            return "admin_request_assistance";
        } else if (AppUtils.containsIgnoreCase(screenName, "classes-unsubscribe")) {
            return "classes-unsubscribe";
        } else if (AppUtils.containsIgnoreCase(screenName, "classes")) {
            return "classes";
        } else if (AppUtils.containsIgnoreCase(screenName, "polls")) {
            return "polls";
        } else if (AppUtils.containsIgnoreCase(screenName, "forum")) {
            return "FORUM";
        } else if (AppUtils.containsIgnoreCase(screenName, "chat")) {
            return "CHAT";
        } else if (AppUtils.containsIgnoreCase(screenName, "amenities")) {
            return "AMENITIES";
        } else if (AppUtils.containsIgnoreCase(screenName, "already-paid")) {
            return "already-paid";
        } else if (AppUtils.containsIgnoreCase(screenName, "profile/whatsapp_consent")) {
            return "profile/whatsapp_consent";
        } else if (AppUtils.containsIgnoreCase(screenName, "profile")) {
            return "profile";
        } else if (AppUtils.containsIgnoreCase(screenName, "refer/earn")) {
            return "REFER_EARN";
        } else if (AppUtils.containsIgnoreCase(screenName, "service_approval")) {
            return "service_approval";
        } else if (AppUtils.containsIgnoreCase(screenName, "staff_approval")) {
            return "staff_approval";
        } else if (AppUtils.containsIgnoreCase(screenName, "BannerCardActivity")) {
            return "BannerCardActivity";
        } else if (AppUtils.containsIgnoreCase(screenName, "ADD_FAMILY")) {
            return "ADD_FAMILY";
        } else if (AppUtils.containsIgnoreCase(screenName, "MY_FAMILY")) {
            return "MY_FAMILY";
        } else {
            return "";
        }
    }
}
