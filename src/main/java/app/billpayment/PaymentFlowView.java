/*
 * Payment flow contract that extends PaymentView with wallet deduction, outcome and retry screens,
 * and binds an InvoiceView.
 */
package app.billpayment;

public interface PaymentFlowView extends PaymentView {
    void showWalletPayment(String deductedAmount, String walletCurrency);

    void showPaymentOutcome(boolean isSuccess, String paymentTitle, String paymentStatus);

    void showPaymentRetry();

    void hidePaymentFlow();

    void bindInvoiceView(InvoiceView view);
}
