package wearable.internal;

import com.google.android.gms.wearable.CapabilityApi;

/**
 * Implements CapabilityApi with no members of its own.
 */
public abstract class ApiClient implements CapabilityApi {}
