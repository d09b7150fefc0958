/*
 * Drives payment of the selected maintenance invoices from gateway lookup to receipt.
 * showInvoicePayment fixes the selection and applyRebates sets the rebate map. showPaymentStatus
 * then fetches the gateways, and fetchPaymentGateways, proceedWithGateways and handlePaymentMode
 * either list them on the view or start a UPI, Paytm or Razorpay initiate call through
 * paymentService. Each initiate reply goes to a start method that launches the SDK or shows a
 * message. The outcome comes back through verifyPayment, showPaymentError, submitPaymentResult or
 * startPaymentRequest, which post MaintenanceSummaryRefreshEvent and show a receipt. All callbacks
 * share the view field, which bindGatewayView sets and hidePaymentOptions clears.
 */
package app.bill.meter;

import analytics.Analytics;

import listitems.PaymentOffer;

import app.payments.bill.BillApiService;

import app.billpayment.PaymentView;
import app.billpayment.PaymentGatewayView;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.nobrokerhood.models.ChecksumResponse;
import com.app.nobrokerhood.models.GetPaymentStatusResponse;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.MaintenanceSummaryRefreshEvent;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.PaymentSuccessResponse;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.RebateDataRequest;
import com.app.nobrokerhood.models.SocietyFeatureEnum;
import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetails;
import com.app.nobrokerhood.models.TransactionDetailsResponse;
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse;
import com.app.nobrokerhood.models.UpiPaymentResponse;

import org.greenrobot.eventbus.EventBus;

import app.recharge.PaymentGateway;

import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.PaymentLauncher;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for paying maintenance invoices. It picks a payment mode, starts the gateway flow
 * (Paytm SDK, UPI or Razorpay as SDK or web view), and reports the server-side result to the bound
 * view. Every callback checks the view for null, so results that arrive after unbindGatewayView
 * are dropped without showing anything.
 */
public class GatewayPaymentPresenter implements PaymentView, PaytmPaymentTransactionCallback {

    /**
     * Every server call goes through paymentService and reports back through ApiCallback's
     * onSuccess or onFailure. In every flow, onFailure hides progress and closes the gateway
     * options on a bound view.
     */
    BillApiService paymentService ;
    /**
     * Turns selectedInvoices into the Invoice list each flow charges. Flows call it again on every
     * use rather than keeping the result.
     */
    InvoiceFilter invoiceFilter;
    /**
     * Only startPaytmPayment uses it, and passes the presenter as the SDK's callback.
     */
    PaymentLauncher sdkLauncher;
    /**
     * May be null, and each trackEvent call is guarded for that.
     */
    Analytics analytics;

    /**
     * Each callback reads this field when its response arrives, not when the request was sent, so
     * whichever view is bound at that moment gets the result.
     */
    PaymentGatewayView view;
    /**
     * Stays null until showInvoicePayment runs, and is then filled only once. invoiceFilter turns
     * it into the invoice list that every flow charges.
     */
    List<PaymentOffer> selectedInvoices = null;
    /**
     * Passed through to the view's gateway screens only. No payment call reads it, so it changes
     * what the screen offers but not what is charged.
     */
    float maxPayableAmount = 0.0F;
    /**
     * Overwritten by each handlePaymentMode call that has a non-null mode, so it holds the value
     * of the last selected mode.
     */
    private String initiateApi;
    /**
     * Null until applyRebates runs. Initiate calls send it as it is, null included.
     */
    private HashMap<String, RebateDataRequest> rebates;
    /**
     * Only set here. That means the HDFC flag sent to initiateRazorPay is false unless this
     * initializer changes.
     */
    private PaymentGateway gateway = PaymentGateway.PAY_TM;
    /**
     * Only set here, so the progress guards that test this field behave as plain view-null checks.
     */
    private boolean progressEnabled = true;

    /**
     * Leaves all collaborators null. The fields are package-visible, so they can be set directly,
     * and they must be set before any flow runs.
     */
    GatewayPaymentPresenter() {}

    public GatewayPaymentPresenter(BillApiService paymentService,
                            InvoiceFilter invoiceFilter,
                            PaymentLauncher sdkLauncher,
                            Analytics analytics){
        this.paymentService = paymentService;
        this.invoiceFilter = invoiceFilter;
        this.sdkLauncher = sdkLauncher;
        this.analytics = analytics;
    }

    @Override
    public void bindGatewayView(PaymentGatewayView view){
        // Only the view changes here. The invoice selection, rebates and initiateApi from earlier
        // calls stay in place for the new view.
        this.view = view;
    }

    @Override
    public void showInvoicePayment(Invoice invoice, float maxPayableAmount) {
        // Only the first invoice is kept. Later calls leave the selection as it is but still
        // replace maxPayableAmount.
        if(this.selectedInvoices == null) {
            this.selectedInvoices = new ArrayList<PaymentOffer>();
            this.selectedInvoices.add(invoice);
        }
        // For example, a second call with another invoice and 800 leaves the first invoice
        // selected but makes 800 the limit the screens show.
        this.maxPayableAmount = maxPayableAmount;
    }

    /**
     * Public, so a caller can pass a gateway list it already holds. It chooses between the
     * single-invoice option screen, the gateway list and an immediate start.
     */
    public void proceedWithGateways(List<Invoice> invoices,
                                     float totalAmount,
                                     PaymentGatewayListResponse.PaymentGatewayListData gw,
                                     List<PaymentGatewayListResponse.PaymentMode> gateways) {
        // The option screen is used only for one invoice with the society-connect feature on and
        // no rebates. Every other case goes down the gateway-list path.
        if(invoices.size() == 1 &&
                DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.SOCIETY_CONNECT.name(), false) &&
                (this.rebates == null || this.rebates.isEmpty())){
            // The web-view enable count reaches the view as a String built by concatenation, next
            // to the number of modes in the list.
            view.showGatewayOptions(totalAmount,
                    maxPayableAmount,
                    gw.getWebViewEnableCount()+"", gateways.size(), gateways);
        }else{
            // With rebates applied, pay the rebated amount of the first entry
            if(this.rebates != null && !this.rebates.isEmpty()){
                // The amount is taken from whichever rebate comes first in the map's iteration
                // order. For example, an entry whose amountAfterRebate is "450.0" makes
                // totalAmount 450.0, and the invoice sum is ignored. A value that is not a number
                // throws NumberFormatException.
                totalAmount = Float.parseFloat(
                        this.rebates.get(this.rebates.keySet().toArray()[0])
                        .getAmountAfterRebate());
            }
            // An empty gateway list matches neither branch, so nothing is shown and no payment
            // starts.
            if (gateways.size() > 1){
                // The picker gets the total, which may have been replaced by the rebate amount,
                // and a null type.
                view.showPaymentGateways(totalAmount, maxPayableAmount, null, gateways);
            }else if(gateways.size() == 1){
                // A single mode skips the picker and starts at once with type null. UPI then gets
                // a null VPA, Paytm a null isMobile, and Razorpay sends the invoice total because
                // its isMobile is empty.
                handlePaymentMode(gateways.get(0), invoices, totalAmount, null);
            }
        }
    }

    /**
     * showGateways decides the path: false goes through the club-society and partial-payment
     * checks, and true always lists the gateways, passing type along.
     */
    private void fetchPaymentGateways(String orgId, String feature, String type,
                                      boolean showGateways){
        // Progress is shown before the request. Once a view is bound at response time, every path
        // through onSuccess and onFailure hides it.
        if (this.view != null) {
            this.view.showProgress();
        }
        // The "maintenance_bill_v2" value is always sent as the second argument, whatever the
        // caller passes.
        paymentService.getPaymentGateways(orgId, "maintenance_bill_v2", feature, type, new BillApiService.ApiCallback<PaymentGatewayListResponse>() {
            @Override
            public void onSuccess(PaymentGatewayListResponse response){
                // If the view was unbound while the request ran, the result is thrown away.
                // Progress stays up only on a view that no longer exists.
                if (view == null) {
                    return;
                }
                // Progress is hidden before the response is checked at all, so each branch below
                // returns with progress already gone.
                view.hideProgress();
                // A null body closes the options with no message.
                if (response == null){
                    view.hideGatewayOptions();
                    return;
                }
                // Any status other than 1 counts as failure. A server message is shown when
                // present, and otherwise the gateway options are just closed.
                if (response.getSts() != 1){
                    String error = response.getMsg();
                    if (error != null && !error.isEmpty()){
                        view.showGatewayError(error);
                    }else{
                        view.hideGatewayOptions();
                    }
                    return;
                }
                PaymentGatewayListResponse.PaymentGatewayListData gw = response.getData();
                // The progress bar is already hidden here, so a response without data leaves the
                // screen with no feedback.
                if (gw == null) {
                    return;
                }
                // The selection is filtered when the response arrives, so the total reflects
                // invoiceFilter's state at that moment rather than at request time.
                List<Invoice> invoices = invoiceFilter.getInvoices(selectedInvoices);
                String amount = totalAmount(invoices);
                // Sums the selected invoices as a float string, for example "1200.0", and parses
                // it back. With no invoices the sum is "0" or "0.0", which parses to 0.
                float totalPayableAmount = Float.parseFloat(amount);
                if (view != null) {
                    // Concatenating a float always yields a non-empty string, so this branch is
                    // taken exactly when showGateways is false.
                    if(TextUtils.isEmpty(""+totalPayableAmount) || !showGateways) {
                        // The club-society test looks at the resident apartment currently selected
                        // in the DoorUtilities singleton.
                        if (DoorUtilities.isClubSociety(DoorUtilities.getInstance().getSelectedResidentApartment())) {
                            // In club societies with partial payment turned off, the rebate and
                            // single-invoice logic in proceedWithGateways is skipped, and the full
                            // invoice sum is charged.
                            if (DoorUtilities.isFeatureEnabled(SocietyFeatureEnum.DISABLE_PARTIAL_PAYMENT.name(), false)) {
                                if (gw.getPaymentGateways().size() > 1) {
                                    view.showPaymentGateways(totalPayableAmount,
                                            maxPayableAmount, null, gw.getPaymentGateways());
                                } else if (gw.getPaymentGateways().size() == 1) {
                                    handlePaymentMode(gw.getPaymentGateways().get(0),
                                            invoices, totalPayableAmount, null);
                                }
                            } else {
                                proceedWithGateways(invoices,
                                        totalPayableAmount, gw, gw.getPaymentGateways());
                            }

                        }else {
                            // Outside club societies, the false path always ends in
                            // proceedWithGateways with the freshly filtered invoices and their
                            // sum.
                            proceedWithGateways(invoices,
                                    totalPayableAmount, gw, gw.getPaymentGateways());

                        }
                    }else{
                        // With showGateways true, the single-invoice option screen and the rebate
                        // override are both skipped, and type is passed on to the picker or to
                        // handlePaymentMode.
                        if (gw.getPaymentGateways().size() > 1) {
                            view.showPaymentGateways(totalPayableAmount,
                                    maxPayableAmount, type + "", gw.getPaymentGateways());
                        } else if (gw.getPaymentGateways().size() == 1){
                            // For example, type "500" with a single Razorpay SDK mode reaches
                            // startRazorpayPayment as isMobile "500", so 500 is sent instead of
                            // the invoice sum.
                            handlePaymentMode(gw.getPaymentGateways().get(0),
                                    invoices, totalPayableAmount, type + "");
                        }

                    }
                }
            }
            @Override
            public void onFailure() {
                // A transport failure closes the gateway options without any message.
                if (view != null) {
                    view.hideProgress();
                    view.hideGatewayOptions();
                }
            }
        });
    }

    /**
     * Selecting a mode records its initiateApi, which is then passed on as the order or invoice-id
     * argument of the chosen flow.
     */
    private void handlePaymentMode(PaymentGatewayListResponse.PaymentMode selectedMode,
                                   List<Invoice> invoices,
                                   float totalAmount,
                                   String type) {
        // A null mode does nothing and leaves initiateApi at its previous value.
        if (selectedMode != null) {
            this.initiateApi = selectedMode.getInitiateApi();

            // These checks are separate ifs, not an else chain, so one mode could start more than
            // one flow. The final else only pairs with the RAZORPAY test.
            if (selectedMode.getName().equalsIgnoreCase("UPI")
                    && selectedMode.getPaymentFlowMode().equalsIgnoreCase("sdk")){
                // A UPI SDK mode goes through showPaymentFailure, which is the UPI initiate call,
                // with type as the VPA.
                showPaymentFailure(type, this.initiateApi);
            }

            // Names and flows are compared ignoring case, so a mode "Paytm" with flow "SDK" also
            // matches.
            if (selectedMode.getName().equalsIgnoreCase("PAYTM")
                    && selectedMode.getPaymentFlowMode().equalsIgnoreCase("sdk")) {
                // A Paytm SDK mode goes through showPaymentResult, which generates the checksum.
                // The payment consent is sent as an empty string.
                showPaymentResult("", type, this.initiateApi);
            }

            // The webView test ignores the name. A mode named "UPI" with flow "webView" skips the
            // UPI branch and starts the Razorpay web-view flow here.
            if (selectedMode.getName().equalsIgnoreCase("RAZORPAY")
                    && selectedMode.getPaymentFlowMode().equalsIgnoreCase("sdk")){
                // The float total becomes text here; for example, 1200.0 is sent as "1200.0".
                startRazorpayPayment(type, invoices, totalAmount+"", this.initiateApi, false);
            }else if (selectedMode.getPaymentFlowMode().equalsIgnoreCase("webView")){
                startRazorpayPayment(type, invoices, totalAmount+"", this.initiateApi, true);
            }
        }
    }

    @Override
    public void showPaymentStatus(String orderId, String transactionId,
                                  String feature, boolean showGateways) {
        // Filters and sums the selection before the lookup. showGateways picks the branch
        // fetchPaymentGateways follows once the gateway list arrives.
        List<Invoice> invoices = this.invoiceFilter.getInvoices(selectedInvoices);
        String totalAmount = totalAmount(invoices);
        fetchPaymentGateways(orderId, totalAmount, feature, showGateways);
    }

    @Override
    public void showPaymentResult(String payConsent, String isMobile, String mobileNumber) {
        // Starts the Paytm flow. The checksum request carries the selection's ids, the consent,
        // isMobile, the rebates and mobileNumber, and its reply goes to startPaytmPayment.
        List<Invoice> invoices = this.invoiceFilter.getInvoices(this.selectedInvoices);
        String totalAmount = totalAmount(invoices);
        // An empty or null selection returns before any progress is shown, so nothing visible
        // happens.
        if (invoices == null || invoices.isEmpty()) {
            return;
        }
        if (this.view != null) {
            this.view.showProgress();
        }
        // The invoice ids go as a list in selection order, and the rebate map is sent even when it
        // is null.
        paymentService.generateChecksum(invoiceIdList(invoices), payConsent,
                isMobile, this.rebates, mobileNumber, new BillApiService.ApiCallback<ChecksumResponse>() {
                    @Override
                    public void onSuccess(ChecksumResponse response) {
                        // Only status 0 is handled here as an error. A null response or any other
                        // non-1 status goes on to startPaytmPayment, which does its own null and
                        // status checks.
                        if (response != null && response.getSts() == 0) {
                            if (view != null) {
                                view.hideProgress();
                                if (!TextUtils.isEmpty(response.getMessage())){
                                    view.showGatewayError(response.getMessage());
                                }else{
                                    view.hideGatewayOptions();
                                }
                            }
                            return;
                        }
                        // The progress bar is still visible at this point; startPaytmPayment hides
                        // it.
                        startPaytmPayment(response);
                    }

                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.hideProgress();
                            view.hideGatewayOptions();
                        }
                    }
                });
    }

    @Override
    public void showPaymentConfirmation(String payConsent, String isMobile,
                                        String invoiceIds, boolean webView) {
        List<Invoice> invoices = this.invoiceFilter.getInvoices(this.selectedInvoices);
        String totalAmount = totalAmount(invoices);
        if (invoices == null || invoices.isEmpty()) {
            return;
        }
        // Passing the filtered list means startRazorpayPayment does not filter again. That method
        // also calls showProgress, so progress is requested twice for one request.
        if (view != null) {
            view.showProgress();
        }
        startRazorpayPayment(isMobile, invoices, totalAmount, invoiceIds, webView);
    }

    public void startRazorpayPayment(String isMobile,
                                     List<Invoice> invoices,
                                     String totalAmount,
                                     String invoiceIds,
                                     boolean webView){
        // A null list means the current selection is charged. An empty list stops the payment
        // before any progress is shown.
        if (invoices == null) {
            invoices = this.invoiceFilter.getInvoices(this.selectedInvoices);
        }
        if (invoices == null || invoices.isEmpty()) {
            return;
        }
        if (this.view != null && progressEnabled) {
            this.view.showProgress();
        }
        // A non-empty isMobile is both the flag and the amount that gets sent. For example, "500"
        // sends payAmount "500" with the flag true. Otherwise the invoice total is sent.
        Boolean isMobileValue = !TextUtils.isEmpty(isMobile);
        String payAmount = isMobileValue ? isMobile : totalAmount;
        boolean selectedGateway = this.gateway == PaymentGateway.RAZOR_PAY_HDFC;

        // Ids go comma-joined, for example "a1,b2", together with the chosen amount, the isMobile
        // flag, the HDFC flag and the rebate map.
        paymentService.initiateRazorPay(joinInvoiceIds(invoices), payAmount,
                isMobileValue, selectedGateway, this.rebates,
                invoiceIds, new BillApiService.ApiCallback<RazorPayInitiateResponse>() {
                    @Override
                    public void onSuccess(RazorPayInitiateResponse response) {
                        // Both outcomes are tracked before any view check, so events are still
                        // sent after hidePaymentOptions.
                        if (analytics != null) {
                            analytics.trackEvent("RazorPayInitiateSuccess");
                        }
                        // Even the success callback may carry a failed status.
                        // startRazorPayPayment checks it and hides the progress bar.
                        startRazorPayPayment(response, webView);
                    }
                    @Override
                    public void onFailure() {
                        if (analytics != null) {
                            analytics.trackEvent("RazorPayInitiateFailed");
                        }
                        if (view != null) {
                            view.hideProgress();
                            view.hideGatewayOptions();
                        }
                    }
                });
    }

    /**
     * Differs from startRazorpayPayment only in letter case: that method calls the server, and
     * this one handles its reply. isSdk carries that call's webView value and reaches
     * launchRazorPay unchanged.
     */
    @Override
    public void startRazorPayPayment(RazorPayInitiateResponse response, Boolean isSdk) {
        // Without a bound view, the reply is dropped before anything is shown or posted.
        if (this.view == null) {
            return;
        }
        this.view.hideProgress();

        if (response == null) {
            this.view.hideGatewayOptions();
            return;
        }

        if (response.getSts() != 1) {
            // The summary-refresh event is posted even when initiation fails, so the invoice list
            // is reloaded either way.
            EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
            String error = response.getMsg();
            if (error != null && !error.isEmpty()) {
                this.view.showGatewayError(error);
            } else {
                this.view.hideGatewayOptions();
            }
            return;
        }

        RazorPayInitiateResponse.RazorPayInitiateResponseData data = response.getData();
        // A successful status with no data returns with progress hidden and the gateway options
        // left open.
        if (data == null) {
            return;
        }
        if (this.view != null) {

            // Razorpay is launched when either an order object or an order id is present. If
            // neither is present, the progress bar is already hidden and nothing is launched.
            if (data.getRazorPayOrder() != null
                    || data.getOrderId() != null) {
                // The order id is passed both inside data and as a separate argument.
                this.view.launchRazorPay(data, data.getExtraFields(), isSdk, data.getOrderId());
            }
        }
    }

    @Override
    public void verifyPayment(String paymentId, String orderId) {

        if (this.view != null && progressEnabled) {
            this.view.showProgress();
        }
        // getTransactionDetails takes orderId first, the reverse of this method's parameter order.
        paymentService.getTransactionDetails(orderId, paymentId, new BillApiService.ApiCallback<TransactionDetailsResponse>() {
            @Override
            public void onSuccess(TransactionDetailsResponse response) {
                if (view != null) {
                    view.hideProgress();
                }
                if (response == null){
                    if (view != null) {
                        view.hideGatewayOptions();
                    }
                    return;
                }
                // A view unbound while the request ran gets no error or receipt.
                if (response.getSts() != 1) {
                    String error = response.getMsg();
                    if (view == null) {
                        return;
                    }
                    if (error != null && !error.isEmpty()) {
                        view.showGatewayError(error);
                    } else {
                        view.hideGatewayOptions();
                    }
                    return;
                }
                // The refresh is posted before the outcome is read, so balances reload for both
                // successful and failed transactions.
                EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                if (view == null) {
                    return;
                }

                // The receipt details are built from the response's transaction, invoices and
                // receipt, the same way showPaymentError builds them.
                TransactionDetails details = new TransactionDetails();
                details.setTransaction(response.getData().getTransaction());
                details.setInvoices(response.getData().getInvoices());
                details.setReceipt(response.getData().getReceipt());
                // Any advance-payment block marks the receipt as an advance payment. The amount
                // paid is taken from the transaction, not from the advance block.
                if (response.getData().getAdvancePayment() != null) {
                    details.setAdvanceAmountPaid(
                            response.getData().getTransaction().getAmount() + "");
                    details.setTransactionForAdvancePayment(true);
                }
                // Only a status value of "SUCCESS", compared ignoring case, gets the payment
                // receipt. Every other status gets the transaction receipt and is tracked as a
                // failed payment.
                if (response.getData().getTransaction().getPaymentStatus()
                        .getValue().equalsIgnoreCase("SUCCESS")) {
                    view.showPaymentReceipt(details);
                    if (analytics != null) {
                        analytics.trackEvent("PaymentSuccessPage");
                    }
                } else {
                    view.showTransactionReceipt(details);
                    if (analytics != null) {
                        analytics.trackEvent("PaymentFailedPage");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.hideProgress();
                    view.hideGatewayOptions();
                }
            }
        });

    }

    @Override
    public void startPaytmPayment(ChecksumResponse response) {
        // Nothing happens at all without a bound view. That includes the SDK launch, so an unbound
        // presenter never opens Paytm.
        if (this.view != null) {
            this.view.hideProgress();

            if (response == null) {
                this.view.hideGatewayOptions();
                return;
            }
            // A status other than 1 refreshes the summary and shows the server message or closes
            // the options, as the Razorpay and UPI start methods also do.
            if (response.getSts() != 1) {
                EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                String error = response.getMessage();
                if (error != null && !error.isEmpty()) {
                    this.view.showGatewayError(error);
                } else {
                    this.view.hideGatewayOptions();
                }
                return;
            }
            // The map holds the parameters handed to sdkLauncher. A null map closes the options
            // without launching anything.
            HashMap<String, String> data = response.getData();
            if (data == null) {
                this.view.hideGatewayOptions();
                return;
            }

            // The presenter passes itself as the callback. The SDK result comes back through
            // onTransactionResponse and the cancel and error hooks.
            sdkLauncher.startPayment(data, this);
        }
    }

    /**
     * Reports the Paytm SDK result to the server. The SDK's status string, not the server reply,
     * decides which receipt is shown.
     */
    public void submitPaymentResult(String orderId,
                                    String txnId,
                                    String status,
                                    String respCode,
                                    String respMsg,
                                    String gateway,
                                    String bankTxnId,
                                    String bankName) {
        if (this.view != null) {
            // A message is shown instead of the progress bar, but hideProgress is still called
            // when the response arrives.
            this.view.showSuccessMessage("Processing payment...");
        }
        // The eight fields from onTransactionResponse are forwarded unchanged, so keys missing
        // from the Paytm Bundle arrive as null or "", as they were read there.
        paymentService.submitPaytmResponse(orderId, txnId, status,
                respCode, respMsg, gateway, bankTxnId, bankName,
                new BillApiService.ApiCallback<PaymentSuccessResponse>() {
                    @Override
                    public void onSuccess(PaymentSuccessResponse response) {

                        if (view != null) {
                            view.hideProgress();
                        }
                        if (response == null) {
                            if (view != null) {
                                view.hideGatewayOptions();
                            }
                            return;
                        }
                        // A reply whose status is not 1 shows its message or closes the options,
                        // and then navigates back. Only status 1 reaches the refresh and the
                        // receipt.
                        if (response.getSts() != 1) {
                            String error = response.getMsg();
                            if (view == null) {
                                return;
                            }
                            if (error != null && !error.isEmpty()) {
                                view.showGatewayError(error);
                            } else {
                                view.hideGatewayOptions();
                            }
                            // On a failed submission the error is shown and the screen is also
                            // closed.
                            view.navigateBack();
                            return;
                        }
                        EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                        if (view == null) {
                            return;
                        }
                        // Only the exact, case-sensitive "TXN_SUCCESS" from the SDK counts as
                        // success. A null status throws at this point.
                        if (status.equals("TXN_SUCCESS")) {
                            view.showPaymentReceipt(response.getData());;
                            if (analytics != null) {
                                analytics.trackEvent("PaymentSuccessPage");
                            }
                        } else {
                            view.showTransactionReceipt(response.getData());
                            if (analytics != null) {
                                analytics.trackEvent("PaymentFailedPage");
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.hideProgress();
                            view.hideGatewayOptions();
                        }
                    }
                });
    }

    @Override
    public void hidePaymentOptions() {
        // Clears the view. Every pending callback then drops its result, and the start methods
        // return early, so no SDK screen or receipt opens after this.
        this.view = null;
    }

    @Override
    public void showPaymentFailure(String vpaId, String orderId){
        // Starts the UPI initiate call for the filtered selection. An empty or null selection
        // returns before progress is shown.
        List<Invoice> invoices = this.invoiceFilter.getInvoices(this.selectedInvoices);
        if (invoices == null || invoices.isEmpty()) {
            return;
        }

        if (this.view != null) {
            this.view.showProgress();
        }
        String totalAmount = totalAmount(invoices);

        // The invoice total is worked out again here. The local totalAmount above gives the same
        // string.
        paymentService.initiateUpiPayment(joinInvoiceIds(invoices), totalAmount((invoices)),
                vpaId, this.rebates, orderId, new BillApiService.ApiCallback<UpiPaymentInitiateResponse>() {
                    @Override
                    public void onSuccess(UpiPaymentInitiateResponse response) {
                        // As in the checksum flow, only status 0 stops here. Other statuses and
                        // null go to startUpiPayment.
                        if (response != null && response.getSts() == 0) {
                            if (view != null) {
                                view.hideProgress();
                                if (!TextUtils.isEmpty(response.getMsg())){
                                    view.showGatewayError(response.getMsg());
                                }else{
                                    view.hideGatewayOptions();
                                }
                            }
                            return;
                        }
                        // vpaId fills startUpiPayment's orderId parameter. A non-null vpaId is
                        // therefore what showGatewayMessage receives first, and a null one makes
                        // it send the transaction amount instead.
                        startUpiPayment(response, vpaId);
                    }

                    @Override
                    public void onFailure() {
                        if (view != null){
                            view.hideProgress();
                            view.hideGatewayOptions();
                        }
                    }
                });
    }

    @Override
    public void showPaymentError(String orderId, String transactionId) {
        // Asks the server for the status of an order and transaction, then builds the same receipt
        // details as verifyPayment.
        if (this.view != null && progressEnabled) {
            this.view.showProgress();
        }
        paymentService.getPaymentStatus(orderId, transactionId, new BillApiService.ApiCallback<GetPaymentStatusResponse>() {
            @Override
            public void onSuccess(GetPaymentStatusResponse response) {
                if (view != null){
                    view.hideProgress();
                }
                if (response == null) {
                    if (view != null) {
                        view.hideGatewayOptions();
                    }
                    return;
                }
                if (response.getSts() != 1) {
                    String error = response.getMsg();
                    if (view == null) {
                        return;
                    }
                    if (error != null && !error.isEmpty()) {
                        view.showGatewayError(error);
                    } else {
                        view.hideGatewayOptions();
                    }
                    return;
                }
                // Posted only for status 1 and before the view check, so the summary refreshes
                // even when no view is bound.
                EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                if (view == null) {
                    return;
                }

                TransactionDetails details = new TransactionDetails();
                details.setTransaction(response.getData().getTransaction());
                details.setInvoices(response.getData().getInvoices());
                details.setReceipt(response.getData().getReceipt());
                if (response.getData().getAdvancePayment() != null) {
                    details.setAdvanceAmountPaid(
                            response.getData().getTransaction().getAmount() + "");
                    details.setTransactionForAdvancePayment(true);
                }
                // This flow reads the payment status from data, not from the transaction as
                // verifyPayment does. Both accept "SUCCESS" ignoring case.
                if (response.getData().getPaymentStatus()
                        .equalsIgnoreCase("SUCCESS")) {
                    view.showPaymentReceipt(details);
                    if (analytics != null) {
                        analytics.trackEvent("PaymentSuccessPage");
                    }
                } else {
                    view.showTransactionReceipt(details);
                    if (analytics != null) {
                        analytics.trackEvent("PaymentFailedPage");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.hideProgress();
                    view.hideGatewayOptions();
                }
            }
        });
    }

    @Override
    public void startUpiPayment(UpiPaymentInitiateResponse response, String orderId) {
        // As in startRazorPayPayment, an unbound view drops the reply before progress is hidden.
        if (this.view == null) {
            return;
        }
        this.view.hideProgress();

        if (response == null) {
            this.view.hideGatewayOptions();
            return;
        }

        if (response.getSts() != 1) {
            EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
            String error = response.getMsg();
            if (error != null && !error.isEmpty()) {
                this.view.showGatewayError(error);
            } else {
                this.view.hideGatewayOptions();
            }
            return;
        }

        UpiPaymentInitiateResponse.Data data = response.getData();
        // A response whose status is 1 but whose data is null throws here. A missing transaction
        // just returns, with the progress bar already hidden.
        Transaction transaction = data.getTransaction();
        // The VPA shown comes from the server's data, not from the one sent to initiateUpiPayment.
        String vpaId = data.getUpiId();
        if (transaction == null) {
            return;
        }

        // Without an orderId, the transaction amount goes in that argument position, for example
        // "250.0".
        if (orderId != null) {
            this.view.showGatewayMessage(orderId, transaction.getId(), vpaId);
        } else {
            this.view.showGatewayMessage(transaction.getAmount()+"",
                    transaction.getId(), vpaId);
        }
    }

    @Override
    public void startPaymentRequest(String reason, String referenceId,
                                    String txnId, String orderId) {
        // A reason that is missing or is the literal text "null", compared ignoring case, counts
        // as the user cancelling. Nothing is sent to the server in that case.
        if(reason == null || reason.equalsIgnoreCase("null")){
            if (this.view != null) {
                this.view.showGatewayError("Payment cancelled.");
            }
            return;
        }
        if (this.view != null) {
            this.view.showSuccessMessage("Processing payment...");
        }
        // reason, referenceId, txnId and orderId go to the server unchanged. The later choice of
        // receipt reads txnId, not the server reply.
        paymentService.submitUpiResponse(reason, referenceId, txnId, orderId,
                new BillApiService.ApiCallback<UpiPaymentResponse>() {
                    @Override
                    public void onSuccess(UpiPaymentResponse response) {
                        if (view != null){
                            view.hideProgress();
                        }
                        if (response == null){
                            if (view != null){
                                view.hideGatewayOptions();
                            }
                            return;
                        }
                        if(response.getSts() != 1){
                            String error = response.getMsg();
                            if (view == null){
                                return;
                            }
                            if (error != null && !error.isEmpty()){
                                view.showGatewayError(error);
                            }else{
                                view.hideGatewayOptions();
                            }
                            return;
                        }
                        EventBus.getDefault().post(new MaintenanceSummaryRefreshEvent());
                        if (view == null){
                            return;
                        }
                        // The outcome is read from txnId. "SUBMITTED" shows the payment receipt
                        // without a success event, and anything else is treated as a failure.
                        if (txnId.equalsIgnoreCase("SUCCESS")){
                            view.showPaymentReceipt(response.getData());
                            if (analytics != null){
                                analytics.trackEvent("PaymentSuccessPage");
                            }
                        } else if (txnId.equalsIgnoreCase("SUBMITTED")){
                            view.showPaymentReceipt(response.getData());
                        } else {
                            view.showTransactionReceipt(response.getData());
                            if (analytics != null){
                                analytics.trackEvent("PaymentFailedPage");
                            }
                        }
                    }
                    @Override
                    public void onFailure() {
                        if (view != null){
                            view.hideProgress();
                            view.hideGatewayOptions();
                        }

                    }
                });
    }

    @Override
    public void applyRebates(HashMap<String, RebateDataRequest> rebates) {
        // The map is stored as given and sent with every later initiate call. A non-empty map also
        // overrides the amount in proceedWithGateways.
        this.rebates = rebates;
    }

    /**
     * This method and the next two are Paytm SDK error hooks. Each only shows its text on a bound
     * view and sends nothing to the server.
     */
    @Override
    public void networkNotAvailable() {
        if (this.view != null){
            this.view.showGatewayError("Network not available");
        }
    }

    @Override
    public void clientAuthenticationFailed(String error) {
        // The error string is shown as received, with no fallback text when it is null or empty.
        if (this.view != null) {
            this.view.showGatewayError(error);
        }
    }

    @Override
    public void someUIErrorOccurred(String type) {
        if (this.view != null) {
            this.view.showGatewayError(type);
        }
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        // Paytm response keys. The first five are null when absent, and the last three default to
        // "".
        String orderId = inResponse.getString("ORDERID");
        String txnId = inResponse.getString("TXNID");
        String txnStatus = inResponse.getString("STATUS");
        String respCode = inResponse.getString("RESPCODE");
        String respMsg = inResponse.getString("RESPMSG");
        String gateway = inResponse.getString("GATEWAYNAME", "");
        String bankTxnId = inResponse.getString("BANKTXNID", "");
        String bankName = inResponse.getString("BANKNAME", "");

        // Every Paytm result, success or failure, goes to the server through submitPaymentResult,
        // which decides the receipt.
        submitPaymentResult(orderId, txnId, txnStatus, respCode, respMsg, gateway, bankTxnId, bankName);
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        // Only the message is shown. The Bundle is not read and nothing is sent to the server.
        if (this.view != null) {
            this.view.showGatewayError(inErrorMessage);
        }
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        // A page-load failure in the Paytm flow shows only its message, on a bound view.
        if (this.view != null) {
            this.view.showGatewayError(inErrorMessage);
        }
    }

    @Override
    public void onBackPressedCancelTransaction() {
        // Backing out of the Paytm screen gets a fixed message and no server call.
        if (this.view != null) {
            this.view.showGatewayError("Transaction cancelled.");
        }
    }

    @Override
    public void closePaymentScreen() {
        // A null list skips the refresh. An empty list is still shown.
        List<Invoice> invoices = this.invoiceFilter.getInvoices(this.selectedInvoices);
        if (invoices == null) {
            return;
        }
        this.view.showInvoices(invoices);
    }

    /**
     * Joins ids with commas and no spaces. Ids "a1" and "b2" give "a1,b2", one id gives no comma,
     * and null or empty input gives "".
     */
    public String joinInvoiceIds(List<Invoice> invoices) {
        if (invoices == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < invoices.size(); ++i) {
            builder.append(invoices.get(i).getId());
            int length = invoices.size();
            if (length - 1 != i) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Null in gives null out, while an empty list gives an empty list. The ids keep the invoice
     * order.
     */
    public List<String> invoiceIdList(List<Invoice> invoices) {
        if (invoices == null) {
            return null;
        }
        List<String> invoiceIds = new ArrayList<String>();
        for (int i = 0; i < invoices.size(); ++i) {
            // Each getId result is added as it is, so a null id becomes a null entry.
            invoiceIds.add(invoices.get(i).getId());
        }
        return invoiceIds;
    }

    /**
     * Float sum, so cents can drift. For example, 100.5 and 200 give "300.5". Null gives "0", but
     * an empty list gives "0.0".
     */
    public String totalAmount(List<Invoice> invoices) {
        if (invoices == null) {
            return "0";
        }
        float amount = 0.0F;
        for (int i = 0; i < invoices.size(); ++i) {
            amount += invoices.get(i).getAmount();
        }
        return String.valueOf(amount);
    }
}
