package app.payments.bill;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.ChecksumResponse;
import com.app.nobrokerhood.models.GetPaymentStatusResponse;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceInvoiceDetailsWrapper;
import com.app.nobrokerhood.models.MaintenanceTransactionHistoryWrapper;
import com.app.nobrokerhood.models.MarkPaidResponse;
import com.app.nobrokerhood.models.Offer;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.PaymentModeResponse;
import com.app.nobrokerhood.models.PaymentSuccessResponse;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.RebateDataRequest;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.TransactionDetailsResponse;
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse;
import com.app.nobrokerhood.models.UpiPaymentResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * The maintenance-bill calls to the backend: invoices, gateways, the start of a payment on each
 * gateway, the gateway's result, payments reported as made outside the app, and the payment
 * history. Each reply (or a failure) goes to the caller's ApiCallback on the main thread.
 */
public class BillApiService {

    private static final String SECURED = ApiUrls.BASE_URL + "api/v1/secured/";

    public interface ApiCallback<T> {
        void onSuccess(T response);

        void onFailure();
    }

    /** The invoices of a flat and the offers shown with them. */
    public static class SummaryResponse extends Response {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private List<Invoice> invoices;
            private List<Offer> offers;

            public List<Invoice> getInvoices() {
                return invoices;
            }

            public List<Offer> getOffers() {
                return offers;
            }
        }
    }

    public void getMaintenanceSummary(String societyId, String apartmentId, ApiCallback<SummaryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("societyId", societyId);
        params.put("apartmentId", apartmentId);
        get(SECURED + "invoice/list", params, callback, SummaryResponse.class);
    }

    public void getInvoiceDetails(String invoiceId, String societyId, ApiCallback<MaintenanceInvoiceDetailsWrapper> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("societyId", societyId);
        get(SECURED + "invoice/" + invoiceId, params, callback, MaintenanceInvoiceDetailsWrapper.class);
    }

    public void getPaymentGateways(String societyId, String billType, String amount, String type,
                                   ApiCallback<PaymentGatewayListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("societyId", societyId);
        params.put("billType", billType);
        if (amount != null) {
            params.put("amount", amount);
        }
        if (type != null) {
            params.put("type", type);
        }
        get(ApiUrls.PAYMENT_GATEWAYS_URL, params, callback, PaymentGatewayListResponse.class);
    }

    public void generateChecksum(List<String> invoiceIds, String payConsent, String amount,
                                 HashMap<String, RebateDataRequest> rebates, String initiateApi,
                                 ApiCallback<ChecksumResponse> callback) {
        Map<String, String> params = initiateParams("PAYTM", joinIds(invoiceIds), amount, rebates);
        params.put("payConsent", payConsent);
        post(initiateUrl(initiateApi), params, callback, ChecksumResponse.class);
    }

    public void initiateRazorPay(String invoiceIds, String amount, Boolean partialAmount, boolean hdfc,
                                 HashMap<String, RebateDataRequest> rebates, String initiateApi,
                                 ApiCallback<RazorPayInitiateResponse> callback) {
        Map<String, String> params = initiateParams(hdfc ? "RAZORPAY_HDFC" : "RAZORPAY", invoiceIds, amount, rebates);
        params.put("partialPayment", String.valueOf(partialAmount));
        post(initiateUrl(initiateApi), params, callback, RazorPayInitiateResponse.class);
    }

    public void initiateUpiPayment(String invoiceIds, String amount, String vpa,
                                   HashMap<String, RebateDataRequest> rebates, String initiateApi,
                                   ApiCallback<UpiPaymentInitiateResponse> callback) {
        Map<String, String> params = initiateParams("UPI", invoiceIds, amount, rebates);
        if (vpa != null) {
            params.put("vpa", vpa);
        }
        post(initiateUrl(initiateApi), params, callback, UpiPaymentInitiateResponse.class);
    }

    /** The server's record of a payment, by its transaction id. */
    public void getTransactionDetails(String societyId, String transactionId, ApiCallback<TransactionDetailsResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("societyId", societyId);
        get(SECURED + "transaction/" + transactionId, params, callback, TransactionDetailsResponse.class);
    }

    public void getPaymentStatus(String orderId, String societyId, ApiCallback<GetPaymentStatusResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("societyId", societyId);
        get(SECURED + "payment/status", params, callback, GetPaymentStatusResponse.class);
    }

    /** Sends the result the Paytm checkout gave back. */
    public void submitPaytmResponse(String orderId, String gatewayTxnId, String status, String respCode, String respMsg,
                                    String gateway, String bankTxnId, String bankName,
                                    ApiCallback<PaymentSuccessResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("gatewayTxnId", gatewayTxnId);
        params.put("status", status);
        params.put("respCode", respCode);
        params.put("respMsg", respMsg);
        params.put("gatewayName", gateway);
        params.put("bankTxnId", bankTxnId);
        params.put("bankName", bankName);
        post(ApiUrls.PAYMENT_ACKNOWLEDGE_URL, params, callback, PaymentSuccessResponse.class);
    }

    /** Sends the result the UPI app gave back; txnRef is the transaction id the payment was made for. */
    public void submitUpiResponse(String upiTxnId, String txnRef, String status, String responseCode,
                                  ApiCallback<UpiPaymentResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", txnRef);
        params.put("gatewayTxnId", upiTxnId);
        params.put("status", status);
        params.put("respCode", responseCode);
        post(ApiUrls.PAYMENT_ACKNOWLEDGE_URL, params, callback, UpiPaymentResponse.class);
    }

    public void getPaymentModes(ApiCallback<PaymentModeResponse> callback) {
        get(SECURED + "payment/modes", new HashMap<>(), callback, PaymentModeResponse.class);
    }

    /** Reports a payment made outside the app; it waits for the society's approval. */
    public void markPaid(String apartmentId, String amount, String partAmount, String invoiceIds, String paymentType,
                         String reference, String chequeNo, String bankName, String imageIds,
                         ApiCallback<MarkPaidResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("apartmentId", apartmentId);
        params.put("amount", amount);
        params.put("partAmount", partAmount);
        params.put("invoiceIds", invoiceIds);
        params.put("paymentType", paymentType);
        params.put("reference", reference);
        params.put("chequeNo", chequeNo);
        params.put("bankName", bankName);
        params.put("imageIds", imageIds);
        post(SECURED + "payment/mark-paid", params, callback, MarkPaidResponse.class);
    }

    public void getTransactionHistory(String fromDate, String toDate, ApiCallback<MaintenanceTransactionHistoryWrapper> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("fromDate", fromDate);
        params.put("toDate", toDate);
        params.put("apartmentId", DoorUtilities.getInstance().getSelectedApartment().getId());
        get(SECURED + "payment/history", params, callback, MaintenanceTransactionHistoryWrapper.class);
    }

    private Map<String, String> initiateParams(String gateway, String invoiceIds, String amount,
                                               HashMap<String, RebateDataRequest> rebates) {
        Map<String, String> params = new HashMap<>();
        params.put("gateway", gateway);
        params.put("invoiceIds", invoiceIds);
        params.put("amount", amount);
        if (rebates != null && !rebates.isEmpty()) {
            params.put("rebates", new Gson().toJson(rebates));
        }
        return params;
    }

    /** A gateway names the path of its initiate call; the common one is used when it names none. */
    private String initiateUrl(String initiateApi) {
        return initiateApi == null || initiateApi.isEmpty() ? ApiUrls.PAYMENT_INITIATE_URL : ApiUrls.BASE_URL + initiateApi;
    }

    private String joinIds(List<String> ids) {
        return ids == null ? "" : String.join(",", ids);
    }

    private <T> void get(String url, Map<String, String> params, ApiCallback<T> callback, Class<T> clazz) {
        new ApiRequest<>(DoorUtilities.buildUrl(url, params), null, Request.Method.GET, wrap(callback), clazz).execute();
    }

    private <T> void post(String url, Map<String, String> params, ApiCallback<T> callback, Class<T> clazz) {
        new ApiRequest<>(url, params, Request.Method.POST, wrap(callback), clazz).execute();
    }

    private <T> ClickListeners.ApiCallback<T> wrap(ApiCallback<T> callback) {
        return new ClickListeners.ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        };
    }
}
