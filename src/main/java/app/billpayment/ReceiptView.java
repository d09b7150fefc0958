/*
 * Receipt screen contract: progress toggles, opening or sharing a receipt File, and an empty
 * state.
 */
package app.billpayment;

import java.io.File;

public interface ReceiptView {
    void showProgress();
    void hideProgress();
    void openReceipt(File receipt);
    void shareReceipt(File receipt);
    void showNoReceipts();
}
