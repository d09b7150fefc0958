/*
 * onSubscribed hands back the class data, while onUnsubscribed carries nothing; toasts and
 * messages are separate channels for the screen.
 */
package contract;

import com.app.nobrokerhood.models.Class;

/**
 * The page of one class, from which the user subscribes or unsubscribes.
 */
public interface ClassBookingDetailsView {
    void onSubscribed(Class classData);

    void onUnsubscribed();

    void setWaitDialogVisible(boolean visible);

    void showGenericError();

    void showToast(String message);

    void showMessage(String message);
}
