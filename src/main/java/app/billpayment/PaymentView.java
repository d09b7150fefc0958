/*
 * Payment execution contract that starts Razorpay, Paytm or UPI payments from their initiate
 * responses and verifies them by transaction and reference id. It reports status, confirmation,
 * error, failure or result screens. It also applies rebates keyed by string, shows an invoice with
 * its total due, and binds a PaymentGatewayView; PaymentFlowView extends it.
 */
package app.billpayment;

import com.app.nobrokerhood.models.ChecksumResponse;
import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.RebateDataRequest;
import com.app.nobrokerhood.models.UpiPaymentInitiateResponse;

import java.util.HashMap;

public interface PaymentView {
    /**
     * isInvoice is a boxed Boolean, so an implementation must allow for null as well as true and
     * false.
     */
    void startRazorPayPayment(RazorPayInitiateResponse response, Boolean isInvoice);

    void startPaytmPayment(ChecksumResponse checksumResponse);

    void startUpiPayment(UpiPaymentInitiateResponse response, String packageName);

    void verifyPayment(String transactionId, String referenceId);

    void showPaymentStatus(String paymentId, String title, String message, boolean status);

    void showPaymentConfirmation(String title, String message, String icon, boolean isReHit);

    void showPaymentError(String title, String message);

    void showPaymentFailure(String title, String message);

    void showPaymentResult(String transactionId, String referenceId, String title);

    void startPaymentRequest(String paymentId, String title, String description, String optionTitle);

    void hidePaymentOptions();

    void applyRebates(HashMap<String, RebateDataRequest> rebatesMap);

    void closePaymentScreen();

    void showInvoicePayment(Invoice invoice, float totalDueAmount);

    void bindGatewayView(PaymentGatewayView view);
}
