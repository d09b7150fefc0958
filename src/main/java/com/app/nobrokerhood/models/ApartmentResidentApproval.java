/*
 * Exposes one flat's id and name through getters only. Being Serializable, it can be put in a
 * Bundle or Intent extra.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * A flat a staff member works in, as listed in an approval request.
 */
public class ApartmentResidentApproval implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
