/*
 * Calls the class endpoints and hands each reply to BookingDataSource.Callback. getClasses checks
 * sts itself and parses data into a list. subscribe and unsubscribe share post, which sends
 * personId, classId and societyId as a parameter map and returns the raw JsonObject; the caller
 * can then read the class from it with classOf. A VolleyError always ends in onFailure with no
 * detail.
 */
package datasources;

import app.util2.ApiRequest;
import app.util2.ApiUrls;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.Class;
import com.app.nobrokerhood.models.ClassDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ClickListeners.ApiCallback;

/**
 * The class endpoints: the classes of a society and subscribing to one. Each reply comes as the
 * server's JSON object (sts, msg, data).
 */
public class ClassDataSource {
    private static final String CLASSES = ApiUrls.BASE_URL + "api/v2/classes/secured/";

    public void getClasses(String societyId, BookingDataSource.Callback<List<ClassDetails>> callback) {
        // A null societyId is sent as an empty value; any other id is appended as given.
        new ApiRequest<>(CLASSES + "list?societyId=" + (societyId == null ? "" : societyId), null,
                Request.Method.GET, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // A missing sts, or any sts other than 1, gives onSuccess(null) rather than
                // onFailure, so callers tell a rejected reply from a failed call by the null.
                if (!response.has("sts") || response.get("sts").getAsInt() != 1) {
                    callback.onSuccess(null);
                    return;
                }
                // The TypeToken carries the element type, so Gson builds ClassDetails items rather
                // than generic maps.
                callback.onSuccess(new Gson().fromJson(response.get("data"),
                        new TypeToken<List<ClassDetails>>() { }.getType()));
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        }, JsonObject.class).execute();
    }

    public void subscribe(String personId, String classId, String societyId,
                          BookingDataSource.Callback<JsonObject> callback) {
        post(CLASSES + "subscribe", personId, classId, societyId, callback);
    }

    public void unsubscribe(String personId, String classId, String societyId,
                            BookingDataSource.Callback<JsonObject> callback) {
        post(CLASSES + "unsubscribe", personId, classId, societyId, callback);
    }

    /** The class of a subscribe reply, or null. */
    public static Class classOf(JsonObject response) {
        // Reads only data and ignores sts; a reply without data gives null.
        return response.has("data") ? new Gson().fromJson(response.get("data"), Class.class) : null;
    }

    private static void post(String url, String personId, String classId, String societyId,
                             BookingDataSource.Callback<JsonObject> callback) {
        // HashMap accepts null values, so a null id stays in the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("personId", personId);
        params.put("classId", classId);
        params.put("societyId", societyId);
        new ApiRequest<>(url, params, Request.Method.POST, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure();
            }
        }, JsonObject.class).execute();
    }
}
