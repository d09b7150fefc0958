/*
 * Extends the common sts/msg reply with nested initiate data: the gateway order, the app's order
 * and transaction ids, and the extra fields for web checkout. Only ExtraFields and RazorPayOrder
 * implement Serializable. Those two can therefore be put into an Intent or Bundle on their own,
 * while RazorPayInitiateResponseData cannot be passed that way.
 */
package com.app.nobrokerhood.models;

import java.io.Serializable;

/**
 * The reply to a Razorpay initiate call: the gateway order to check out, the app's transaction and
 * order ids, and the fields of the web checkout.
 */
public class RazorPayInitiateResponse extends Response {

    private RazorPayInitiateResponseData data;

    public RazorPayInitiateResponseData getData() {
        return data;
    }

    public static class RazorPayInitiateResponseData {
        private RazorPayOrder razorPayOrder;
        private String orderId;
        private String transactionId;
        private ExtraFields extraFields;

        public RazorPayOrder getRazorPayOrder() {
            return razorPayOrder;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public ExtraFields getExtraFields() {
            return extraFields;
        }
    }

    /**
     * The web checkout page and how it is shown.
     */
    public static class ExtraFields implements Serializable {
        private String webViewUrl;
        /**
         * Kept as a string rather than a boolean. Nothing here turns it into true or false, and
         * the same holds for nativeLoader.
         */
        private String sendUserData;
        private String nativeLoader;
        private String name;
        private String imageUrl;

        /**
         * Callers reach the url through getwebViewUrl, spelt with a lower-case w.
         */
        public String getwebViewUrl() {
            return webViewUrl;
        }

        public String getSendUserData() {
            return sendUserData;
        }

        public String getNativeLoader() {
            return nativeLoader;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * The gateway's order: its id, the amount in paise and the key the checkout opens with.
     */
    public static class RazorPayOrder implements Serializable {
        private String id;
        /**
         * A long in the smallest currency unit. For example, 150000 stands for 1500.00 rupees, so
         * divide by 100 before showing it.
         */
        private long amount;
        /**
         * A currency code string, read together with amount to know its unit.
         */
        private String currency;
        private String key;

        public String getId() {
            return id;
        }

        public long getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getKey() {
            return key;
        }
    }
}
