/*
 * Holds a parsed discover payload: the ticket list and a total count, readable only, since no
 * setters exist.
 */
package com.app.nobrokerhood.newnobrokerhood.home_native_discover_carousel.models;

import androidx.annotation.Keep;

import com.app.nobrokerhood.newnobrokerhood.Ticket;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DiscoverData {

    private ArrayList<Ticket> tickets;
    private int total;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getTotal() {
        return total;
    }
}
