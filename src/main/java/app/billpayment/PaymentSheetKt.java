/*
 * Static payment-sheet helpers that take the PaymentGatewayView first. showPaymentSheetWithModes
 * takes one more int than showPaymentSheet, just as showGatewayOptions does against
 * showPaymentGateways.
 */
package app.billpayment;

import java.util.List;

public final class PaymentSheetKt {

    public static void showPaymentSheet(PaymentGatewayView v, float paymentAmount, float paymentFee, String idx, List data) {
    }

    public static void showPaymentSheetWithModes(PaymentGatewayView v, float paymentAmount, float paymentFee, String idx, int idx2, List data) {
    }

    public static void showPaymentModes(PaymentGatewayView v, List data) {
    }

    public static void resetPaymentSheet(PaymentGatewayView v) {
    }
}
