/*
 * Keeps the name and node set that a CapabilityInfo returns when the wrapper is built and hands
 * those same values back, so the source is asked only once, at construction.
 */
package wearable.internal;

import java.util.Set;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

public final class NamedNodeWrapper implements CapabilityInfo {
    private final String name;
    private final Set peers;

    public NamedNodeWrapper(CapabilityInfo capabilityInfo) {
        this.name = capabilityInfo.getName();
        this.peers = capabilityInfo.getNodes();
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Set<Node> getNodes() {
        return this.peers;
    }
}
