/*
 * Endpoint strings as constants built once when the class loads, each by prefixing BASE_URL, so a
 * change to the property after that has no effect. Several names are aliases of the same string.
 * Callers finish a URL by appending a query, an id or a path, or by filling format slots. The
 * class also keeps the preference keys of the blocked-resident lists, month abbreviations and a
 * few enums.
 */
package app.util2;

/**
 * The backend's endpoints. Every URL starts with BASE_URL, which is read once from the system
 * property "app.base.url" (default https://www.residentia.example/), so that runs and tests can
 * point the app at another host, e.g. http://127.0.0.1:8080/. URLs ending in "?" or "/" take the
 * query string or id that the caller appends.
 */
public class ApiUrls {
    /**
     * System.getProperty with a default never returns null, so every constant below starts with a
     * non-null prefix; the value should end in "/" because paths are appended with no separator.
     */
    public static final String BASE_URL = System.getProperty("app.base.url", "https://www.residentia.example/");
    /**
     * The same string as BASE_URL, under a lower-case name.
     */
    public static final String baseUrl = BASE_URL;

    // Sign-in
    public static final String USER_LOOKUP_URL = BASE_URL + "api/v1/user/lookup?phone=@phone";
    public static final String USER_NAME_CHECK = BASE_URL + "api/v1/user/check?username=@phone";
    public static final String REQUEST_OTP_URL = BASE_URL + "api/v1/user/otp/request";
    public static final String LOGIN = BASE_URL + "api/v1/user/login";
    public static final String MAGIC_LINK = BASE_URL + "api/v1/user/magic-link";
    public static final String AUTO_LOGIN_URL = BASE_URL + "api/v1/user/auto-login";
    public static final String TRUECALLER_LOGIN_URL = BASE_URL + "api/v1/user/truecaller/login";
    public static final String RESET_PASSWORD = BASE_URL + "api/v1/user/secured/password/reset";

    // Profile and household
    public static final String profileUpdateUrl = BASE_URL + "api/v1/user/secured/profile/update";
    public static final String profilePicUrl = BASE_URL + "api/v1/user/secured/profile/picture/update";
    public static final String notificationSettingUrl = BASE_URL + "api/v1/user/secured/notification-setting";
    public static final String documentListUrl = BASE_URL + "api/v1/secured/document/types";
    public static final String addFamilyMember = BASE_URL + "api/v1/secured/family/add";
    public static final String updateFamilyMember = BASE_URL + "api/v1/secured/family/update";
    public static final String REINVITE_MEMBER = BASE_URL + "api/v1/secured/family/reinvite";
    public static final String UPDATE_MEMBER_NAME = BASE_URL + "api/v1/secured/family/update/name";
    public static final String ADD_VEHICLE = BASE_URL + "api/v1/secured/vehicle/add";
    /**
     * Ends in "/", so a vehicle id or further path is appended directly.
     */
    public static final String VEHICLE_URL = BASE_URL + "api/v1/secured/vehicle/";
    public static final String ADD_RENTAL_AGREEMENT = BASE_URL + "api/v1/secured/rental-agreement/add";
    /**
     * Ends in "?", so the caller's query text follows directly, as with the other "?" URLs below.
     */
    public static final String GET_SOC_FEATURES = BASE_URL + "api/v1/secured/society/features?";

    // Residents
    public static final String BLOCK_USER = BASE_URL + "api/v1/secured/resident/block";
    public static final String UNBLOCK_USER = BASE_URL + "api/v1/secured/resident/unblock";
    /**
     * Aliases: BLOCK_URL is the same string as BLOCK_USER, UNBLOCK_URL the same as UNBLOCK_USER.
     */
    public static final String BLOCK_URL = BLOCK_USER;
    public static final String UNBLOCK_URL = UNBLOCK_USER;
    public static final String EMERGENCY_DIRECTORY = BASE_URL + "api/v1/secured/directory/emergency?";

    // Preference keys under which DoorUtilities keeps the residents the user blocked, and those
    // who blocked the user
    public static final String BLOCKED_RESIDENTS = "blocked_residents";
    /**
     * Preference keys, not URLs. DoorUtilities.fetchResidentData stores its reply under
     * BLOCKED_RESIDENTS and fetchResidentDetails under UNBLOCKED_RESIDENTS; BLOCKED_IDS_KEY and
     * CONTACT_IDS_KEY name the same two keys.
     */
    public static final String UNBLOCKED_RESIDENTS = "blocked_by_residents";
    public static final String BLOCKED_IDS_KEY = BLOCKED_RESIDENTS;
    public static final String CONTACT_IDS_KEY = UNBLOCKED_RESIDENTS;

    // Visitors
    public static final String VISIT_UPDATE = BASE_URL + "api/v1/secured/visit/update";
    public static final String VISIT_APPROVAL_URL = BASE_URL + "api/v1/secured/visit/approve";

    // Helpdesk
    public static final String CREATE_TICKET_URL = BASE_URL + "api/v1/secured/ticket/create";
    public static final String ISSUE_CATEGORY_URL = BASE_URL + "api/v1/secured/ticket/categories?";
    public static final String TICKETS_URL = BASE_URL + "api/v1/secured/ticket/all?";
    public static final String TICKET_BASE_URL = BASE_URL + "api/v1/secured/ticket/";
    /**
     * Details, close, reopen and not-an-issue are one and the same string; what a request does
     * rests on the id or path and the HTTP method the caller adds.
     */
    public static final String TICKET_DETAILS = TICKET_BASE_URL;
    public static final String CLOSE_TICKET = TICKET_BASE_URL;
    public static final String REOPEN_TICKET = TICKET_BASE_URL;
    public static final String NOT_AN_ISSUE = TICKET_BASE_URL;
    /**
     * Ends in "/" for the ticket id.
     */
    public static final String UPDATE_VISIBILITY = TICKET_BASE_URL + "visibility/";
    public static final String ADD_COMMENT = TICKET_BASE_URL + "comment/add";

    // Daily help
    public static final String addDailyHelpUrl = BASE_URL + "api/v1/secured/loggedin/daily-help/save";
    public static final String removeDailyHelpUrl = BASE_URL + "api/v1/secured/loggedin/daily-help/remove";
    /**
     * Ends in "/" for an id the caller appends.
     */
    public static final String ratingReviewsUrl = BASE_URL + "api/v1/rating/secured/resident/daily-help/reviews/";
    public static final String ATTENDANCE_URL = BASE_URL + "api/v1/secured/attendance/employee?";
    public static final String ATTENDANCE_HISTORY_URL = BASE_URL + "api/v1/secured/attendance/history?";

    // Admin, notices, community
    public static final String POST_NOTICE = BASE_URL + "api/v1/notice-board/secured/notice/add";
    public static final String SERVICE_APPROVAL_URL = BASE_URL + "api/v1/secured/admin/service/approvals?";
    public static final String HOOD_EXPLORE_URL = BASE_URL + "api/v1/secured/explore?";
    /**
     * Not under api/v1: a path among the web pages rather than a JSON endpoint.
     */
    public static final String POLLS_URL = BASE_URL + "hood-webview/poll";
    public static final String VIEWED_STORIES = BASE_URL + "api/v1/secured/stories/viewed";

    // Payments
    public static final String PAYMENT_INITIATE_URL = BASE_URL + "api/v1/secured/payment/initiate";
    public static final String PAYMENT_ACKNOWLEDGE_URL = BASE_URL + "api/v1/secured/payment/acknowledge";
    /**
     * Ends in "/" for the caller's id.
     */
    public static final String PAYMENT_GATEWAYS_URL = BASE_URL + "api/v1/secured/payment/gateways/";
    public static final String CLUB_MEMBERS_URL = BASE_URL + "api/v1/secured/club/members";
    public static final String BILL_TYPES_URL = BASE_URL + "api/v1/secured/bill/types";
    /**
     * Two %s slots for String.format, filled in order: the first before "/download/", the second
     * after it.
     */
    public static final String INVOICE_DOWNLOAD_URL = BASE_URL + "api/v1/secured/invoice/%s/download/%s";
    public static final String URL_LEDGER_HISTORY = BASE_URL + "api/v1/secured/ledger/history";
    public static final String TRANSACTION_HISTORY = BASE_URL + "api/v1/secured/transaction/history";
    public static final String STATEMENT_REQUEST = BASE_URL + "api/v1/secured/statement/request";

    // Web views
    public static final String GET_TOKEN_URL = BASE_URL + "api/v1/secured/token/get";
    /**
     * The same string as GET_TOKEN_URL.
     */
    public static final String GET_TOKEN = GET_TOKEN_URL;
    public static final String WEBVIEW_TOKEN = BASE_URL + "api/v1/secured/webview/token";

    // In-app review
    public static final String GET_FEEDBACK_CATEGORIES = BASE_URL + "api/v1/secured/app-review/categories";
    public static final String GET_LATEST_FEEDBACK = BASE_URL + "api/v1/secured/app-review/latest";
    public static final String SUBMIT_FEEDBACK = BASE_URL + "api/v1/secured/app-review/submit";

    /**
     * Index 0 is January, as in Calendar.MONTH, so MONTH_NAMES[calendar.get(Calendar.MONTH)] needs
     * no offset. monthNames is the same array object, so writing into one changes both.
     */
    public static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static final String[] monthNames = MONTH_NAMES;

    /**
     * Plain enums with no fields: a constant's name() is its text and its position its ordinal(),
     * so renaming or reordering a constant changes both.
     */
    public enum TicketStatus {OPEN, RESOLVED, CLOSED}

    public enum Priority {HIGH, MEDIUM}

    public enum PaymentMode {CASH}

    public enum PromotionType {PIP, BOTTOM_NUDGE, DIALOG}

    public enum MediaType {IMAGE, VIDEO, LOTTIE, GIF, GENERIC}

    public enum ContentType {TEMPLATE_2}

    public enum ActionType {VIEWED, CLICKED, SKIPPED}
}
