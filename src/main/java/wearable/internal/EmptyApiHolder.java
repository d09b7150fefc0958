package wearable.internal;

import com.google.android.gms.wearable.DataApi;

/**
 * Implements DataApi with no members of its own.
 */
public abstract class EmptyApiHolder implements DataApi {
}
