package wearable.internal;

import java.util.Set;

import api2.CapabilityInfo;
import api2.WearNode;

/**
 * Keeps the name and node set read once from another CapabilityInfo, and stores the returned set
 * as is.
 */
public final class NamedNodeWrapper implements CapabilityInfo {
    private final String name;
    private final Set peers;

    public NamedNodeWrapper(CapabilityInfo capabilityInfo) {
        String name = capabilityInfo.getName();
        Set<WearNode> nodes = capabilityInfo.getNodes();
        this.name = name;
        this.peers = nodes;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Set<WearNode> getNodes() {
        return this.peers;
    }
}
