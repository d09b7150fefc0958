/*
 * Subscribes a person to a class, or unsubscribes them, on behalf of the attached class details
 * view. Both requests show the wait dialog and hide it in every callback. Replies arrive as raw
 * JSON objects and are judged by isOk. A reply with sts 1 is a success. Any other reply shows its
 * msg through showMessage, and a failed call shows the generic error. Callbacks do nothing once
 * detachView has cleared the view.
 */
package presenter;

import com.google.gson.JsonObject;

import app.util2.ActivityContextProvider;
import contract.ClassBookingDetailsView;
import contract.ClassDetailsPresenter;
import datasources.BookingDataSource;
import datasources.ClassDataSource;

public class ClassDetailsPresenterImpl implements ClassDetailsPresenter {
    private final ClassDataSource dataSource;
    private final ActivityContextProvider contextProvider;
    private ClassBookingDetailsView view;

    public ClassDetailsPresenterImpl(ClassDataSource dataSource, ActivityContextProvider contextProvider) {
        this.dataSource = dataSource;
        this.contextProvider = contextProvider;
    }

    @Override
    public void attachView(ClassBookingDetailsView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void subscribe(String personId, String classId, String societyId) {
        if (view == null) return;
        view.setWaitDialogVisible(true);
        dataSource.subscribe(personId, classId, societyId, new BookingDataSource.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject value) {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                if (isOk(value)) {
                    // The subscribed class is read from the reply by ClassDataSource.classOf and
                    // handed to the view.
                    view.onSubscribed(ClassDataSource.classOf(value));
                } else {
                    view.showMessage(messageOf(value));
                }
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                view.showGenericError();
            }
        });
    }

    @Override
    public void unsubscribe(String personId, String classId, String societyId) {
        if (view == null) return;
        view.setWaitDialogVisible(true);
        dataSource.unsubscribe(personId, classId, societyId, new BookingDataSource.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject value) {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                if (isOk(value)) {
                    // The server message becomes a toast before onUnsubscribed is called. It is an
                    // empty string when the reply has no msg.
                    view.showToast(messageOf(value));
                    view.onUnsubscribed();
                } else {
                    view.showMessage(messageOf(value));
                }
            }

            @Override
            public void onFailure() {
                if (view == null) return;
                view.setWaitDialogVisible(false);
                view.showGenericError();
            }
        });
    }

    /**
     * Returns true only for a non-null reply whose sts field exists and reads as 1. For example,
     * {"sts":0} and {} both give false.
     */
    private static boolean isOk(JsonObject value) {
        return value != null && value.has("sts") && value.get("sts").getAsInt() == 1;
    }

    /**
     * Falls back to an empty string when the reply or its msg field is missing, so showMessage can
     * receive empty text.
     */
    private static String messageOf(JsonObject value) {
        return value != null && value.has("msg") ? value.get("msg").getAsString() : "";
    }
}
