/*
 * Adds a list of transactions to the common sts/msg reply. The list is null, not empty, when no
 * data was filled in.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The payments of the selected flat in a date range.
 */
public class MaintenanceTransactionHistoryWrapper extends Response {

    private List<Transaction> data;

    public List<Transaction> getData() {
        return data;
    }
}
