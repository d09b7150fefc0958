/*
 * Sends the accept or decline decision for a food order to the order-editing endpoint as a GET
 * request. Each method appends the order id and a state value to the shared URL and sets the
 * order's origin as an Origin header. It then hands the request to ApiRequest along with a
 * callback. Calls return at once, and the outcome only shows up in the log.
 */
package com.app.nobrokerhood.foodorder;

import ClickListeners.ApiCallback;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.FoodOrderAcceptResponse;
import com.app.nobrokerhood.models.FoodOrderRejectResponse;

import java.util.HashMap;
import java.util.Map;

import app.util2.ApiRequest;
import app.util2.ApiUrls;

public class FoodOrderApiClient {
    /**
     * Both decisions go to this one endpoint; only the state query parameter tells accepting from
     * declining.
     */
    private final String editOrderUrl = ApiUrls.BASE_URL + "craving/api/order/android/chef/editOrder";

    public void acceptOrder(String orderId, String origin, FoodOrderApiClient.ResponseCallback<FoodOrderAcceptResponse> listener) {
        Uri.Builder builder = Uri.parse(editOrderUrl).buildUpon();
        // appendQueryParameter encodes each value, so ids holding reserved characters still
        // produce a valid query string.
        builder.appendQueryParameter("orderId", orderId);
        builder.appendQueryParameter("state", "Accepted");

        // Success and failure are both only logged under the FoodOrderApiClient tag; nothing is
        // reported back to the caller.
        ApiCallback<FoodOrderAcceptResponse> callback = new ApiCallback<FoodOrderAcceptResponse>() {
            @Override
            public void onSuccess(FoodOrderAcceptResponse response) {
                Log.d("FoodOrderApiClient", "onSuccess: "+response.toString());
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.d("FoodOrderApiClient", "onError: "+volleyError.getMessage());
            }
        };

        // Each call builds a fresh header map holding only Origin, so no headers carry over
        // between requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Origin", origin);
        ApiRequest request = new ApiRequest(builder.build().toString(), null, Request.Method.GET, callback, FoodOrderAcceptResponse.class);
        request.execute(headers);
    }

    /**
     * Follows the same steps as acceptOrder, but sends state Declined and also puts the origin in
     * the query string.
     */
    public void rejectOrder(String orderId, String origin, FoodOrderApiClient.ResponseCallback<FoodOrderRejectResponse> listener) {
        Uri.Builder builder = Uri.parse(editOrderUrl).buildUpon();
        builder.appendQueryParameter("orderId", orderId);
        builder.appendQueryParameter("state", "Declined");
        builder.appendQueryParameter("Origin", origin);

        ApiCallback<FoodOrderRejectResponse> callback = new ApiCallback<FoodOrderRejectResponse>() {
            @Override
            public void onSuccess(FoodOrderRejectResponse response) {
                Log.d("FoodOrderApiClient", "onSuccess: "+response.toString());
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.d("FoodOrderApiClient", "onError: "+volleyError.getMessage());
            }
        };

        Map<String, String> headers = new HashMap<>();
        headers.put("Origin", origin);
        ApiRequest request = new ApiRequest(builder.build().toString(), null, Request.Method.GET, callback, FoodOrderRejectResponse.class);
        request.execute(headers);
    }

    public interface ResponseCallback<T> {

    }

}
