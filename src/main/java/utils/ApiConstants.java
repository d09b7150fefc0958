/*
 * Endpoint URLs, each built when the class loads by appending a path to ApiUrls.BASE_URL, so that
 * all of them share one host and change with it.
 */
package utils;

import app.util2.ApiUrls;

/**
 * Payment, notification and guard endpoints on the same base URL as ApiUrls. Those with %s take
 * their ids through String.format.
 */
public class ApiConstants {
    public static final String BASE_URL = ApiUrls.BASE_URL;

    /**
     * Ends with "?", so callers append the query string directly, for example "page=1".
     */
    public static final String NOTIFICATIONS_URL = BASE_URL + "api/v1/secured/notifications?";
    /**
     * Fill %s through String.format: String.format(URL_INSIDE_GUARDS_LIST, "42") gives BASE_URL
     * followed by "api/v1/secured/guards/inside/42"; the outside list works the same way.
     */
    public static final String URL_INSIDE_GUARDS_LIST = BASE_URL + "api/v1/secured/guards/inside/%s";
    public static final String URL_OUTSIDE_GUARDS_LIST = BASE_URL + "api/v1/secured/guards/outside/%s";

    /**
     * The meter code and bill endpoints have no placeholders and are used as they stand.
     */
    public static final String URL_VERIFY_AB_CODE_PAYMENT = BASE_URL + "api/v1/secured/meter/ab-code/payment/verify";
    public static final String URL_VERIFY_OLD_AB_CODE = BASE_URL + "api/v1/secured/meter/ab-code/old/verify";
    public static final String URL_VERIFY_LATEST_AB_CODE = BASE_URL + "api/v1/secured/meter/ab-code/latest/verify";
    public static final String URL_CHECK_AB_CONFIG = BASE_URL + "api/v1/secured/meter/ab-code/config";
    public static final String URL_GENERATE_BILL = BASE_URL + "api/v1/secured/meter/bill/generate";
    public static final String URL_PREPAID_BILLS = BASE_URL + "api/v1/secured/meter/bills";

    /**
     * The payment endpoints up to PAYMENT_SUCCESS_URL are likewise complete addresses with no
     * placeholders.
     */
    public static final String PAYMENT_GATEWAY_LIST_URL = BASE_URL + "api/v1/secured/payment/gateway/list";
    public static final String RAZOR_PAY_PAYMENT_INITIATE_URL = BASE_URL + "api/v1/secured/payment/razorpay/initiate";
    public static final String PAYTM_PAY_PAYMENT_INITIATE_URL = BASE_URL + "api/v1/secured/payment/paytm/initiate";
    public static final String URL_PAY_TM_CHECKSUM = BASE_URL + "api/v1/secured/payment/paytm/checksum";
    public static final String URL_UPI_PAYMENT_INITIATE = BASE_URL + "api/v1/secured/payment/upi/initiate";
    public static final String UPI_PAYMENT_STATUS = BASE_URL + "api/v1/secured/payment/upi/status";
    public static final String PAYMENT_SUCCESS_URL = BASE_URL + "api/v1/secured/payment/success";
    /**
     * Two placeholders, filled in order: String.format(HDFC_PAYMENT_STATUS, "a", "b") ends in
     * "payment/a/status/b".
     */
    public static final String HDFC_PAYMENT_STATUS = BASE_URL + "api/v1/secured/payment/%s/status/%s";
    /**
     * Also takes two arguments in order: the first follows "maintenance/" and the second follows
     * "transaction/".
     */
    public static final String MAINTENANCE_TRANSACTION_DETAILS = BASE_URL + "api/v1/secured/maintenance/%s/transaction/%s";
}
