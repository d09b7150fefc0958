/*
 * Declares how a transactions history fragment receives its injected dependencies.
 */
package com.app.nobrokerhood.maintenance.ui;

public interface TransactionsHistoryBinder {
    void inject(TransactionsHistoryFragment fragment);
}
