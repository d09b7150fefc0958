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

/**
 * Loads and filters transaction history for the transactions screen. The view may be detached
 * while a request is in flight.
 */
public class TransactionHistoryPresenter implements TransactionFilterPresenter {

    private TransactionsView view;
    private BillApiService api;

    public TransactionHistoryPresenter(BillApiService api) {
        this.api = api;
    }

    @Override
    public void refresh() {
        // Despite its name this only detaches the view. Later callbacks then do nothing.
        this.view = null;
    }

    @Override
    public void bindView(TransactionsView view) {
        this.view = view;
    }

    @Override
    public void filterTransactions(String fromDate, String toDate, final TransactionStatus status) {
        if (view == null) {
            return;
        }

        view.showProgress();
        view.hideEmptyView();
        // These view calls run before every request, in this order. Their names do not match their
        // effects, so change them together with TransactionsView.
        view.showNoTransactions();
        view.reloadTransactions();
        view.hideErrorView();
        view.showFilterSheet();
        api.getTransactionHistory(fromDate, toDate, new BillApiService.ApiCallback<MaintenanceTransactionHistoryWrapper>() {
            @Override
            public void onSuccess(MaintenanceTransactionHistoryWrapper response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null) {
                    view.hideRefreshing();
                    view.showRefreshing();
                } else if (response.getSts() == 1) {
                    List<Transaction> transactions = response.getData();
                    // The first switch sets the filter label through showError and narrows the
                    // list. ALL keeps the server list unchanged.
                    switch (status) {
                        case ALL:
                            view.showError("Filter By");
                            break;

                        case PROCESSING:
                            view.showError("Processing");
                            transactions = filterByStatus(transactions, TransactionStatus.PROCESSING);
                            break;

                        case PAID:
                            view.showError("Paid");
                            transactions = filterByStatus(transactions, TransactionStatus.PAID);
                            break;

                        case REJECTED:
                            view.showError("Rejected");
                            transactions = filterByStatus(transactions, TransactionStatus.REJECTED);
                            break;

                        case FAILED:
                            view.showError("Failed");
                            transactions = filterByStatus(transactions, TransactionStatus.FAILED);
                            break;
                    }
                    switch (status) {
                        case ALL:
                            // For ALL an empty list only scrolls to the top. A non-empty list
                            // replaces the shown transactions.
                            if (transactions.isEmpty()) {
                                view.scrollToTop();
                            } else {
                                view.showEmptyView();
                                view.clearTransactions();
                                view.showTransactions(transactions);
                            }
                            break;

                        case PROCESSING:
                        case PAID:
                        case REJECTED:
                        case FAILED:
                            // For a specific status an empty result calls showNetworkError, even
                            // though the request succeeded.
                            view.showEmptyView();
                            if (transactions.isEmpty()) {
                                view.showNetworkError();
                            } else {
                                view.clearTransactions();
                                view.showTransactions(transactions);
                            }
                            break;
                    }
                } else {
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.showRefreshing();
                    } else {
                        view.showMessage(message);
                    }
                    view.hideRefreshing();
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showRefreshing();
                view.hideRefreshing();
            }
        });
    }

    @Override
    public void openTransactionDetails(String unique_url, String societyKey) {
        if (view != null) {
            view.showProgress();
        }

        api.getTransactionDetails(unique_url,societyKey, new BillApiService.ApiCallback<TransactionDetailsResponse>() {
            @Override
            public void onSuccess(TransactionDetailsResponse response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response == null) {
                    view.showRefreshing();
                } else if (response.getSts() == 1) {
                    view.showTransactionDetails(response.getData());
                } else {
                    String message = response.getMsg();
                    if (message == null || message.isEmpty()) {
                        view.showRefreshing();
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
                view.showRefreshing();
            }
        });
    }

    // Maps the server payment status values onto the filter groups
    public List<Transaction> filterByStatus(List<Transaction> transactions, TransactionStatus status) {
        if (status == TransactionStatus.ALL) {
            return transactions;
        }

        List<Transaction> filteredTransactions = new ArrayList<>();

        for (int i = 0; i < transactions.size(); i++) {
            Transaction transaction = transactions.get(i);
            // Assumes every transaction has a non-null payment status and enum value. A null
            // throws NullPointerException.
            String paymentStatus = transaction.getPaymentStatus().getEnumValue();
            switch (status) {
                case PROCESSING:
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
