/*
 * Extends the common sts/msg reply with a nested block that holds the gateway list and a count.
 * Each PaymentMode is read-only except for its selected flag, which setSelected changes to mark a
 * gateway as chosen.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * The gateways a bill can be paid through, in the order the server lists them.
 */
public class PaymentGatewayListResponse extends Response {

    private PaymentGatewayListData data;

    public PaymentGatewayListData getData() {
        return data;
    }

    public static class PaymentGatewayListData {
        private List<PaymentMode> paymentGateways;
        /**
         * An int that reads 0 when the field was never filled.
         */
        private int webViewEnableCount;

        public List<PaymentMode> getPaymentGateways() {
            return paymentGateways;
        }

        public int getWebViewEnableCount() {
            return webViewEnableCount;
        }
    }

    /**
     * One gateway: name (RAZORPAY, PAYTM, UPI), whether it runs as an SDK or a web view, and the
     * path of its initiate call.
     */
    public static class PaymentMode {
        private String name;
        private String title;
        private String message;
        private String warningMessage;
        /**
         * Reads false when never filled, so the warning counts as not visible unless it is set.
         */
        private boolean warningVisible;
        private String iconUrl;
        /**
         * Tells the SDK flow from the web-view flow as a raw string. Nothing here limits it to
         * known values.
         */
        private String paymentFlowMode;
        private String initiateApi;
        /**
         * Starts false and changes only through setSelected. Setting one entry does not touch the
         * others, so the caller must clear any earlier choice itself.
         */
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getWarningMessage() {
            return warningMessage;
        }

        public boolean isWarningVisible() {
            return warningVisible;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPaymentFlowMode() {
            return paymentFlowMode;
        }

        public String getInitiateApi() {
            return initiateApi;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
