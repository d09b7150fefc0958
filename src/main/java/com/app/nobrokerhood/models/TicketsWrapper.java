/*
 * Holds one page of tickets and the overall match count, so total can exceed tickets.size() when
 * the query matched more than one page.
 */
package com.app.nobrokerhood.models;

import java.util.ArrayList;

/**
 * A page of the ticket list and the total number of tickets matching the query.
 */
public class TicketsWrapper extends Response {
    private TicketsData data;

    public TicketsData getData() {
        return data;
    }

    public static class TicketsData {
        /**
         * Starts as an empty list, so an object built without tickets can still be iterated
         * without a null check.
         */
        private ArrayList<TicketList> tickets = new ArrayList<>();
        private int total;

        public ArrayList<TicketList> getTickets() {
            return tickets;
        }

        public int getTotal() {
            return total;
        }
    }
}
