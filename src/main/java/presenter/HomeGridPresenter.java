/*
 * Builds the dues count address by hand, sends it with ApiRequest, and parses the reply as
 * DueCountResponse. The count then goes to the view, which shows its count badge only when the
 * count is above zero. onDestroy clears the view, so a reply that arrives afterwards is dropped.
 */
package presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.Response;

import java.util.LinkedHashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.billpayment.DueCountView;
import app.payments.bill.BillApiService;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

/**
 * Loads the number of unpaid maintenance dues of the selected flat for the home grid, which shows
 * it on the maintenance tile.
 */
public class HomeGridPresenter {

    /**
     * Reply shape: the common Response fields plus a data object holding count.
     */
    public static class DueCountResponse extends Response {
        private Data data;

        public static class Data {
            private int count;
        }
    }

    private DueCountView view;

    public HomeGridPresenter(BillApiService apiService, DueCountView view) {
        this.view = view;
    }

    public void loadData(String societyId, String apartmentId) {
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("societyId", societyId);
        query.put("apartmentId", apartmentId);
        // The LinkedHashMap keeps societyId before apartmentId in the query string built by
        // buildQueryString.
        String url = ApiUrls.BASE_URL + "api/v1/secured/maintenance/dues/count?" + DoorUtilities.getInstance().buildQueryString(query);
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<DueCountResponse>() {
            @Override
            public void onSuccess(DueCountResponse response) {
                // Any missing piece (no view, no reply, sts other than 1, or no data) leaves the
                // tile as it was.
                if (view == null || response == null || response.getSts() != 1 || response.data == null) {
                    return;
                }
                // The count text is always written. For example, 3 writes "3" and shows the count
                // view, while 0 writes "0" and hides it.
                view.showDueCount(String.valueOf(response.data.count));
                if (response.data.count > 0) {
                    view.showCountView();
                } else {
                    view.hideCountView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are only logged, and the view is not told.
                AppLogger.e(error);
            }
        }, DueCountResponse.class).execute();
    }

    public void onDestroy() {
        view = null;
    }
}
