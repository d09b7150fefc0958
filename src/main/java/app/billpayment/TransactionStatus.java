/*
 * Transaction status values that TransactionFilterPresenter.filterTransactions takes along with a
 * from and to date.
 */
package app.billpayment;

public enum TransactionStatus {
    ALL,
    PAID,
    PROCESSING,
    FAILED,
    REJECTED,
}
