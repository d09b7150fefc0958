package wearable.internal;

import api2.Api;

/**
 * Implements Api with no members of its own.
 */
public final class EmptyApiHolder implements Api {
}
