/*
 * Every execute or send variant ends in the private send, and the public names differ only in
 * which of JSON body, extra headers and progress dialog they pass. send builds a Volley Request
 * whose overrides supply headers, form params or JSON body, parse the reply and deliver it, then
 * adds it to the shared VolleySingleton queue. Volley runs parseNetworkResponse on a worker thread
 * and deliverResponse or the error listener on the main thread. DoorUtilities.getRequestHeaders
 * supplies the auth header and cookie, and keepSession writes the JSESSIONID those headers read
 * next time, so each reply feeds the next request's session.
 */
package app.util2;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.ProgressDialogFragment;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import prefs.SharedPrefsHelper;

/**
 * One call to the backend through the app's Volley queue. The request carries the user's auth
 * header and session cookie; a POST sends params as a form, or a JSON body when one is given. The
 * reply is parsed with Gson into the caller's class and handed to the callback (on the main
 * thread), and a JSESSIONID the server sets is kept for the next requests.
 */
public class ApiRequest<T> {
    private final String url;
    private final Map<String, ?> params;
    private final int method;
    private final ApiCallback<T> callback;
    /**
     * Gson's target class for the reply body.
     */
    private final Class<T> clazz;

    public ApiRequest(String url, Map<String, ?> params, int method, ApiCallback<T> callback, Class<T> clazz) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
        this.clazz = clazz;
    }

    public void execute() {
        send(null, null, null);
    }

    public void execute(Map<String, String> headers) {
        send(null, headers, null);
    }

    /** Shows a "please wait" dialog with the message until the reply comes. */
    public void execute(String message, FragmentManager fragmentManager) {
        ProgressDialogFragment dialog = null;
        // A null fragmentManager skips the dialog but still sends the request; the title is put
        // into the dialog's arguments before show.
        if (fragmentManager != null) {
            dialog = new ProgressDialogFragment();
            if (!TextUtils.isEmpty(message)) {
                dialog.getArguments().putString("TITLE", message);
            }
            dialog.show(fragmentManager, "api_progress");
        }
        send(null, null, dialog);
    }

    public void initiateCall() {
        execute();
    }

    public void send() {
        execute();
    }

    public void show(String message, FragmentManager fragmentManager) {
        execute(message, fragmentManager);
    }

    public void executeWithProgress(String message, FragmentManager fragmentManager) {
        execute(message, fragmentManager);
    }

    public void executeWithLoader(String message, FragmentManager fragmentManager) {
        execute(message, fragmentManager);
    }

    public void requestWithProgress(String message, FragmentManager fragmentManager) {
        execute(message, fragmentManager);
    }

    public void send(JSONObject body) {
        send(body, null, null);
    }

    public void sendJson(JSONObject body) {
        send(body, null, null);
    }

    public void sendWithBody(JSONObject body) {
        send(body, null, null);
    }

    private void send(JSONObject body, Map<String, String> extraHeaders, ProgressDialogFragment dialog) {
        Request<T> request = new Request<T>(method, url, error -> {
            // The dialog closes on failure as on success, so no path leaves it on screen.
            dismiss(dialog);
            AppLogger.e(error);
            if (callback != null) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // Runs before parsing, so a session cookie is kept even when the body then fails
                // to parse.
                keepSession(response);
                try {
                    // The charset named in Content-Type, or UTF-8 when the header names none.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    // An empty body parses to null and is delivered as a success with a null
                    // result.
                    T result = new Gson().fromJson(json, clazz);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Any Gson failure, including a reply that does not fit clazz, becomes a
                    // ParseError and reaches the error listener instead of onSuccess.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                dismiss(dialog);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map on every call: the stored auth header and cookie first, then
                // extraHeaders, which win on a name clash.
                Map<String, String> headers = new HashMap<>(DoorUtilities.getInstance().getRequestHeaders());
                if (extraHeaders != null) {
                    headers.putAll(extraHeaders);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only becomes the body when no JSON body is given, since getBody then falls back
                // to super, which encodes this map as a form. Null values become empty strings and
                // others their String.valueOf text, so 5 is sent as "5".
                Map<String, String> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        Object value = entry.getValue();
                        form.put(entry.getKey(), value == null ? "" : String.valueOf(value));
                    }
                }
                return form;
            }

            @Override
            public String getBodyContentType() {
                // JSON content type only when a body is given; otherwise Volley's form type.
                return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body != null ? body.toString().getBytes(StandardCharsets.UTF_8) : super.getBody();
            }
        };
        // A 30 s timeout and no retries, so Volley never sends a timed-out POST a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Replies are never cached, so every call reaches the server.
        request.setShouldCache(false);
        VolleySingleton.getInstance(DoorAppController.getAppContext()).addToRequestQueue(request);
    }

    private static void keepSession(NetworkResponse response) {
        // Some responses carry no header list; then nothing is stored.
        if (response.allHeaders == null) {
            return;
        }
        for (com.android.volley.Header header : response.allHeaders) {
            // Example: "JSESSIONID=abc; Path=/" stores "abc"; with no ";" the whole rest of the
            // value is stored. When several headers match, the last one written stays.
            if ("Set-Cookie".equalsIgnoreCase(header.getName()) && header.getValue().startsWith("JSESSIONID=")) {
                String value = header.getValue().substring("JSESSIONID=".length());
                int end = value.indexOf(';');
                SharedPrefsHelper.getInstance().putString(DoorAppController.getAppContext(), "JSESSIONID",
                        end >= 0 ? value.substring(0, end) : value);
            }
        }
    }

    private static void dismiss(ProgressDialogFragment dialog) {
        // The reply can arrive after the screen is gone or has saved its state: isAdded skips a
        // detached dialog, and allowing state loss avoids the exception a plain dismiss throws
        // after onSaveInstanceState.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
