package wearable.internal;

import api2.WearableApi;

/**
 * Implements WearableApi with no members of its own.
 */
public final class ApiClient implements WearableApi {}
