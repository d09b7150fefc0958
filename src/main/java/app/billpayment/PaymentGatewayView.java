/*
 * Gateway selection contract that InvoiceView builds on. It shows invoices and payment modes with
 * their amounts, transaction and payment receipts, and gateway messages and errors. It also
 * launches Razorpay with its initiate data.
 */
package app.billpayment;

import com.app.nobrokerhood.models.Invoice;
import com.app.nobrokerhood.models.PaymentGatewayListResponse;
import com.app.nobrokerhood.models.RazorPayInitiateResponse;
import com.app.nobrokerhood.models.TransactionDetails;

import java.util.List;

public interface PaymentGatewayView {
    void showProgress();
    void hideProgress();
    void showGatewayError(String message);
    void showSuccessMessage(String status);
    /**
     * Takes the same arguments as showPaymentGateways, plus an extra int invoiceId.
     */
    void showGatewayOptions(float totalAmount, float dueBalance, String paidAmount, int invoiceId, List<PaymentGatewayListResponse.PaymentMode> modes);
    void showInvoices(List<Invoice> invoices);
    void showPaymentGateways(float totalAmount, float dueBalance, String paidAmount, List<PaymentGatewayListResponse.PaymentMode> modes);
    void showTransactionReceipt(TransactionDetails transaction);
    void showPaymentReceipt(TransactionDetails payment);
    void hideGatewayOptions();
    void navigateBack();
    void showGatewayMessage(String amount, String title, String description);
    /**
     * Passes the Razorpay initiate data and its ExtraFields together, with isInvoice and
     * invoiceTitle alongside them.
     */
    void launchRazorPay(RazorPayInitiateResponse.RazorPayInitiateResponseData gatewayData, RazorPayInitiateResponse.ExtraFields authErrors, boolean isInvoice, String invoiceTitle);
}
