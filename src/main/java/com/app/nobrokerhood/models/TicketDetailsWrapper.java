/*
 * Reply whose data is one TicketDetails; toString joins the parent's sts with data's own text
 * form.
 */
package com.app.nobrokerhood.models;

/**
 * The reply carrying one ticket's details.
 */
public class TicketDetailsWrapper extends Response {
    private TicketDetails data;

    public TicketDetails getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TicketDetailsWrapper{sts=" + getSts() + ", data=" + data + "}";
    }
}
