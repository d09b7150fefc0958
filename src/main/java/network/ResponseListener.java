package network;

import ClickListeners.ApiCallback;

/**
 * A callback for one backend reply, as the admin screens name it.
 */
public interface ResponseListener<T> extends ApiCallback<T> {
}
