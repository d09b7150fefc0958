/*
 * Holds the ledger page under data, beside the status fields inherited from Response. Data has
 * getters only, so its values come from the reply being read.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * One page of a flat's ledger with its opening and closing balances and the number of entries in
 * the whole range.
 */
public class ErpLedgerResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LedgerDetails> ledger;
        /**
         * Both balances and the entry count are kept as the text received, so callers must parse
         * them before any arithmetic.
         */
        private String openingBalance;
        private String closingBalance;
        private String voucherCount;

        public List<LedgerDetails> getLedger() {
            return ledger;
        }

        public String getOpeningBalance() {
            return openingBalance;
        }

        public String getClosingBalance() {
            return closingBalance;
        }

        public String getVoucherCount() {
            return voucherCount;
        }
    }
}
