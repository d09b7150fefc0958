/*
 * Pairs a name with an OWNER or TENANT Type. Both are read-only here, and type is null when it was
 * never set.
 */
package com.app.nobrokerhood.models;

/**
 * A resident of a flat and whether they live there as its owner or as a tenant.
 */
public class CurrentResident {
    public enum Type {
        OWNER,
        TENANT
    }

    private String name;
    private Type type;

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
