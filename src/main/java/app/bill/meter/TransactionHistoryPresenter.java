/*
 * Loads the transaction history and the details of a single transaction through BillApiService and
 * drives a TransactionsView. filterTransactions resets the view's panels, requests the history for
 * a date range, then narrows the list to the chosen TransactionStatus with filterByStatus and
 * picks which panels to show. filterByStatus groups the many server payment status strings into
 * the four filter groups. Both requests read the shared view field when they complete, so
 * detachView silences pending results.
 */
package app.bill.meter;

import app.billpayment.TransactionFilterPresenter;
import app.billpayment.TransactionStatus;
import app.billpayment.TransactionsView;
import app.payments.bill.BillApiService;

import com.app.nobrokerhood.models.MaintenanceTransactionHistoryWrapper;
import com.app.nobrokerhood.models.Transaction;
import com.app.nobrokerhood.models.TransactionDetailsResponse;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryPresenter implements TransactionFilterPresenter {

    private TransactionsView view;
    private BillApiService api;

    public TransactionHistoryPresenter(BillApiService api) {
        this.api = api;
    }

    @Override
    public void detachView() {
        // Later callbacks then do nothing.
        this.view = null;
    }

    @Override
    public void bindView(TransactionsView view) {
        this.view = view;
    }

    @Override
    public void filterTransactions(String fromDate, String toDate, final TransactionStatus status) {
        // Without a view the request is not sent at all, unlike openTransactionDetails.
        if (view == null) {
            return;
        }

        view.showProgress();
        view.hideProgressView();
        // These view calls run before every request, in this order.
        view.hideErrorView();
        view.hideContent();
        view.hideEmptyView();
        view.hideLoadingView();
        api.getTransactionHistory(fromDate, toDate, new BillApiService.ApiCallback<MaintenanceTransactionHistoryWrapper>() {
            @Override
            public void onSuccess(MaintenanceTransactionHistoryWrapper response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // A null response is shown as the offline message, with the content panel visible
                // again.
                if (response == null) {
                    view.showContent();
                    view.showOfflineMessage();
                } else if (response.getSts() == 1) {
                    // For a status other than ALL, each transaction must carry a payment status,
                    // since filterByStatus reads it without checking.
                    List<Transaction> transactions = response.getData();
                    // The first switch sets the filter label and narrows the list. ALL keeps the
                    // server list unchanged.
                    switch (status) {
                        case ALL:
                            view.showFilterLabel("Filter By");
                            break;

                        case PROCESSING:
                            view.showFilterLabel("Processing");
                            transactions = filterByStatus(transactions, TransactionStatus.PROCESSING);
                            break;

                        case PAID:
                            view.showFilterLabel("Paid");
                            transactions = filterByStatus(transactions, TransactionStatus.PAID);
                            break;

                        case REJECTED:
                            view.showFilterLabel("Rejected");
                            transactions = filterByStatus(transactions, TransactionStatus.REJECTED);
                            break;

                        case FAILED:
                            view.showFilterLabel("Failed");
                            transactions = filterByStatus(transactions, TransactionStatus.FAILED);
                            break;
                    }
                    // The second switch chooses the panels from the filtered list, so a filter
                    // that matches nothing is handled separately from an empty server list.
                    switch (status) {
                        case ALL:
                            // For ALL an empty list only shows the progress view. A non-empty list
                            // replaces the shown transactions.
                            if (transactions.isEmpty()) {
                                view.showProgressView();
                            } else {
                                view.showLoadingView();
                                view.showEmptyView();
                                view.showTransactions(transactions);
                            }
                            break;

                        case PROCESSING:
                        case PAID:
                        case REJECTED:
                        case FAILED:
                            // For a specific status an empty result calls showErrorView, even
                            // though the request succeeded.
                            view.showLoadingView();
                            if (transactions.isEmpty()) {
                                view.showErrorView();
                            } else {
                                view.showEmptyView();
                                view.showTransactions(transactions);
                            }
                            break;
                    }
                } else {
                    // A status other than 1 shows the server message, or the offline message when
                    // there is none; content is shown in both cases.
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.showOfflineMessage();
                    } else {
                        view.showMessage(message);
                    }
                    view.showContent();
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Network failure ends like a null response: the offline message followed by the
                // content panel.
                view.showOfflineMessage();
                view.showContent();
            }
        });
    }

    @Override
    public void openTransactionDetails(String societyId, String transactionId) {
        // The request is sent even when no view is attached; the result is then dropped in the
        // callback.
        if (view != null) {
            view.showProgress();
        }

        api.getTransactionDetails(societyId,transactionId, new BillApiService.ApiCallback<TransactionDetailsResponse>() {
            @Override
            public void onSuccess(TransactionDetailsResponse response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null) {
                    view.showOfflineMessage();
                } else if (response.getSts() == 1) {
                    // The details object is passed through unchecked, including when it is null.
                    view.showTransactionDetails(response.getData());
                } else {
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.showOfflineMessage();
                    } else {
                        view.showMessage(message);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showOfflineMessage();
            }
        });
    }

    // Maps the server payment status values onto the filter groups
    public List<Transaction> filterByStatus(List<Transaction> transactions, TransactionStatus status) {
        // ALL returns the same list object; other statuses build a new list that keeps the input
        // order.
        if (status == TransactionStatus.ALL) {
            return transactions;
        }

        List<Transaction> filteredTransactions = new ArrayList<>();

        for (int i = 0; i < transactions.size(); i++) {
            Transaction transaction = transactions.get(i);
            // Comparisons ignore case, so "success" counts as PAID. For statuses SUCCESS, PENDING
            // and REVERTED, PROCESSING keeps only PENDING and FAILED keeps only REVERTED.
            String paymentStatus = transaction.getPaymentStatus().getEnumValue();
            switch (status) {
                case PROCESSING:
                    // These five server values all count as processing.
                    if (paymentStatus.equalsIgnoreCase("PENDING")
                            || paymentStatus.equalsIgnoreCase("INITIATED")
                            || paymentStatus.equalsIgnoreCase("UPI_SUBMITTED")
                            || paymentStatus.equalsIgnoreCase("PENDING_APPROVAL")
                            || paymentStatus.equalsIgnoreCase("IN_PROGRESS")) {
                        filteredTransactions.add(transaction);
                    }
                    break;

                case PAID:
                    if (paymentStatus.equalsIgnoreCase("SUCCESS")) {
                        filteredTransactions.add(transaction);
                    }
                    break;

                case REJECTED:
                    if (paymentStatus.equalsIgnoreCase("REJECTED")) {
                        filteredTransactions.add(transaction);
                    }
                    break;

                case FAILED:
                    // These four server values all count as failed, including a payment that moved
                    // from success to failed.
                    if (paymentStatus.equalsIgnoreCase("FAILED")
                            || paymentStatus.equalsIgnoreCase("SUCCESS_TO_FAILED")
                            || paymentStatus.equalsIgnoreCase("NO_GATEWAY_REFERENCE")
                            || paymentStatus.equalsIgnoreCase("REVERTED")) {
                        filteredTransactions.add(transaction);
                    }
                    break;
            }
        }

        return filteredTransactions;
    }
}
