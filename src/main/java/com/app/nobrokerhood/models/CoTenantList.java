/*
 * Adds to Response the list of CoTenants in data, with a setter so the list can be replaced in
 * place.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The reply to adding, changing or removing a family member: the family as it now stands.
 */
public class CoTenantList extends Response {
    private List<CoTenants> data;

    public List<CoTenants> getData() {
        return data;
    }

    public void setData(List<CoTenants> data) {
        this.data = data;
    }
}
