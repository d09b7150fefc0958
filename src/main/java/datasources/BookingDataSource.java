/*
 * Calls the facility booking endpoints through ApiRequest and hands each reply to a small Callback
 * with onSuccess and onFailure. Every GET goes through get, and every request's ApiCallback comes
 * from callbackOf, which drops the VolleyError. Query values pass through encode first, so a null
 * value is sent empty. Two calls fetch a raw JsonObject and unpack it themselves: getSlotCapacity
 * reads only data, while getBookings also checks sts.
 */
package datasources;

import app.util2.ApiRequest;
import app.util2.ApiUrls;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.CancelFacilityBookingResponse;
import com.app.nobrokerhood.models.FacilityBookingResponse;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.FacilityListingResponse;
import com.app.nobrokerhood.models.FacilityTimeSlotsResponse;
import com.app.nobrokerhood.models.MaxSize;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;
import util.Constants;

/**
 * The facility booking endpoints: facilities, units and slots, bookings and their cancelling.
 * Replies with sts other than 1 reach onSuccess too; only a failed call reaches onFailure.
 */
public class BookingDataSource {
    /**
     * The prefix shared by the secured booking paths; cancelBooking builds its URL from BASE_URL
     * instead, and getBooking from a format string in Constants.
     */
    private static final String BOOKING = ApiUrls.BASE_URL + "api/v1/booking/secured/";

    /**
     * ClassDataSource uses this too; onFailure carries no error, because callbackOf discards the
     * VolleyError.
     */
    public interface Callback<T> {
        void onSuccess(T value);

        void onFailure();
    }

    public void getFacilities(String societyId, Callback<FacilityListingResponse> callback) {
        get(BOOKING + "facility/list?societyId=" + encode(societyId), FacilityListingResponse.class, callback);
    }

    public void getFacilityDetails(String facilityId, Callback<FacilityListingResponse> callback) {
        get(BOOKING + "facility/details?facilityId=" + encode(facilityId), FacilityListingResponse.class, callback);
    }

    public void getFacilityTimeSlots(String facilityId, String startDate, String endDate,
                                     Callback<FacilityTimeSlotsResponse> callback) {
        get(BOOKING + "facility/timeslots?facilityId=" + encode(facilityId) + "&startDate=" + encode(startDate)
                + "&endDate=" + encode(endDate), FacilityTimeSlotsResponse.class, callback);
    }

    public void getSlotCapacity(String facilityId, String unitId, String startDate, String endDate,
                                String fromTime, String toTime, Callback<MaxSize> callback) {
        // Every argument goes into the query through encode, so a null unitId or time is sent as
        // an empty parameter rather than left out.
        String url = BOOKING + "slot/capacity?facilityId=" + encode(facilityId) + "&unitId=" + encode(unitId)
                + "&startDate=" + encode(startDate) + "&endDate=" + encode(endDate)
                + "&fromTime=" + encode(fromTime) + "&toTime=" + encode(toTime);
        get(url, JsonObject.class, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject value) {
                // Only the data field is read here, so sts is not checked. A reply without data
                // gives onSuccess(null); otherwise a fresh Gson maps data onto MaxSize.
                callback.onSuccess(value.has("data") ? new Gson().fromJson(value.get("data"), MaxSize.class) : null);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void bookFacility(Map<String, String> params, Callback<FacilityBookingResponse> callback) {
        // params reach ApiRequest unchanged; unlike the GET query values, nothing here passes
        // through encode.
        new ApiRequest<>(BOOKING + "book", params, Request.Method.POST, callbackOf(callback),
                FacilityBookingResponse.class).execute();
    }

    public void getBooking(String bookingId, Callback<FacilityBookingResponse> callback) {
        get(String.format(Constants.GET_BOOKING_BY_ID, bookingId), FacilityBookingResponse.class, callback);
    }

    /** The bookings of a person; a reply with sts other than 1 gives null. */
    public void getBookings(String personId, String type, String societyId,
                            Callback<List<FacilityBookingWrapper>> callback) {
        String url = BOOKING + "bookings?personId=" + encode(personId) + "&type=" + encode(type)
                + "&societyId=" + encode(societyId);
        get(url, JsonObject.class, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject value) {
                // A reply with no sts field also ends here with null, before data is read.
                if (!value.has("sts") || value.get("sts").getAsInt() != 1) {
                    callback.onSuccess(null);
                    return;
                }
                // The TypeToken keeps the element type, which Gson needs to build
                // FacilityBookingWrapper items rather than generic maps.
                List<FacilityBookingWrapper> list = new Gson().fromJson(value.get("data"),
                        new TypeToken<List<FacilityBookingWrapper>>() { }.getType());
                callback.onSuccess(list);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void cancelBooking(String bookingId, Callback<CancelFacilityBookingResponse> callback) {
        new ApiRequest<>(ApiUrls.BASE_URL + "booking/secured/resident/cancel/" + encode(bookingId), null,
                Request.Method.POST, callbackOf(callback), CancelFacilityBookingResponse.class).execute();
    }

    private static <T> void get(String url, Class<T> clazz, Callback<T> callback) {
        // The request has a null body and uses GET; the reply is parsed into clazz, which is
        // JsonObject where the caller unpacks it itself.
        new ApiRequest<>(url, null, Request.Method.GET, callbackOf(callback), clazz).execute();
    }

    private static <T> ApiCallback<T> callbackOf(Callback<T> callback) {
        // Adapts the request callback to Callback: onSuccess passes the parsed reply through, and
        // any VolleyError becomes a bare onFailure.
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        };
    }

    private static String encode(String value) {
        // URL-encodes one query value as UTF-8, so spaces and ampersands cannot split the query,
        // e.g. a b&c becomes a+b%26c. A null value gives an empty one, e.g. societyId= with
        // nothing after it.
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
