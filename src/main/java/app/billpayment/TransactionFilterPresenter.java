package app.billpayment;

/**
 * Presenter for the transaction list; bindView must be called before filtering so
 * results have a view to reach.
 */
public interface TransactionFilterPresenter {
    void bindView(TransactionsView view);

    void detachView();

    void openTransactionDetails(String societyId, String transactionId);

    void filterTransactions(String fromDate, String toDate, TransactionStatus status);
}
