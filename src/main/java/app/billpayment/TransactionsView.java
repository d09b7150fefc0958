/*
 * Transaction list contract with separate progress, loading, error, empty and content views, each
 * with show and hide calls. It also covers a filter label, one transaction's details, and offline
 * or general messages.
 */
package app.billpayment;

import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetails;

import java.util.List;

public interface TransactionsView {
    void showProgress();
    void hideProgress();
    void showLoadingView();
    void hideProgressView();
    void hideErrorView();
    void showFilterLabel(String message);
    void showErrorView();
    void hideEmptyView();
    /**
     * Receives the list to display.
     */
    void showTransactions(List<Transaction> transactions);
    void showEmptyView();
    void hideContent();
    void showTransactionDetails(TransactionDetails transaction);
    void hideLoadingView();
    /**
     * Pairs with hideProgressView and is separate from the showProgress and hideProgress pair.
     */
    void showProgressView();
    void showOfflineMessage();
    void showContent();
    void showMessage(String message);
}
