/*
 * Subscribes a person to a class or unsubscribes them, answering through the
 * ClassBookingDetailsView given to attachView.
 */
package contract;

public interface ClassDetailsPresenter {
    void attachView(ClassBookingDetailsView view);

    void detachView();

    void subscribe(String personId, String classId, String societyId);

    void unsubscribe(String personId, String classId, String societyId);
}
