/*
 * Gives read access to the TicketComments an add-comment reply carries in data, beside the fields
 * of Response.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to adding a comment: the comment as stored, with the ticket it belongs to.
 */
public class AddCommentWrapper extends Response {
    private TicketComments data;

    public TicketComments getData() {
        return data;
    }
}
