package app.billpayment;

import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetails;

import java.util.List;

/**
 * Screen contract for the transaction list, covering loading, empty, error and refresh states plus
 * the detail and filter sheets.
 */
public interface TransactionsView {
    void showProgress();
    void hideProgress();
    void showEmptyView();
    void hideEmptyView();
    void showNoTransactions();
    void showError(String message);
    void showNetworkError();
    void hideErrorView();
    /**
     * Receives the list to display; clearTransactions empties it, for example before a new filter
     * is applied.
     */
    void showTransactions(List<Transaction> transactions);
    void clearTransactions();
    void reloadTransactions();
    void showTransactionDetails(TransactionDetails transaction);
    void showFilterSheet();
    void scrollToTop();
    void showRefreshing();
    void hideRefreshing();
    void showMessage(String message);
}
