/*
 * ApiRepository's handler implements it, turning either outcome into one delivered result.
 */
package ClickListeners;

import com.android.volley.VolleyError;

/**
 * Result of one ApiRequest: the parsed reply, or the Volley error.
 */
public interface ApiCallback<T> {
    void onSuccess(T response);

    void onError(VolleyError error);
}
