/*
 * A subclass supplies the url and onSuccess, then calls execute. The request goes onto the shared
 * Volley queue, and its reply comes back through onResponse to onSuccess or onError.
 */
package core;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.nobrokerhood.app.DoorAppController;
import com.google.gson.Gson;

import java.util.Map;

import app.util2.AppLogger;
import app.util2.VolleySingleton;

/**
 * One call to getUrl() with the given headers through the app's Volley queue. The raw reply goes
 * to onResponse, which by default parses it into the class given to execute and hands it to
 * onSuccess; a failed call goes to onError.
 */
public abstract class ApiCallbackHolder<T> {
    private final Map<String, String> headers;
    /**
     * Set only by execute, so onResponse parses into whatever class the latest execute passed.
     */
    private Class<T> clazz;

    protected ApiCallbackHolder(Map<String, String> headers) {
        this.headers = headers;
    }

    public abstract String getUrl();

    public abstract void onSuccess(T response);

    public void onResponse(String response) {
        try {
            // Gson gives null for an empty body, and that null reaches onSuccess. Malformed JSON,
            // and any RuntimeException thrown by onSuccess itself, become a ParseError passed to
            // onError.
            onSuccess(new Gson().fromJson(response, clazz));
        } catch (RuntimeException e) {
            onError(new ParseError(e));
        }
    }

    public void onError(VolleyError error) {
        AppLogger.e(error);
    }

    /** method is a Volley Request.Method (0 GET, 1 POST). */
    public void execute(int method, Class<T> clazz) {
        this.clazz = clazz;
        StringRequest request = new StringRequest(method, getUrl(), this::onResponse, this::onError) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Null headers fall back to Volley's default headers.
                return headers != null ? headers : super.getHeaders();
            }
        };
        VolleySingleton.getInstance(DoorAppController.getAppContext()).addToRequestQueue(request);
    }
}
