/*
 * Due-count badge contract: it shows a count string, toggles the count and new-indicator views,
 * and refreshes the view.
 */
package app.billpayment;

public interface DueCountView {
    void showDueCount(String count);
    void hideCountView();
    void showCountView();
    void showNewIndicatorView();
    void hideNewIndicatorView();
    void updateView();
}
