package network;

import ClickListeners.ApiCallback;

/**
 * The reply of one request: the parsed body, or the Volley error.
 */
public interface ResponseCallback<T> extends ApiCallback<T> {
}
