/*
 * Receipt presenter contract: it binds a ReceiptView, loads receipts, saves one from a url, or
 * emails one by id.
 */
package app.billpayment;

public interface ReceiptPresenter {
    void attachView(ReceiptView view);
    void loadReceipts();
    void saveReceipt(String url, String fileName);
    void emailReceipt(String id, String email);
}
