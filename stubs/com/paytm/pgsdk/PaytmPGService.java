// Stand-in for the Paytm PG SDK's PaytmPGService (not served): a billing stand-in that answers unpaid (the transaction is
// cancelled) unless a test has called setPaidByTest(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class PaytmPGService {

    private static final PaytmPGService INSTANCE = new PaytmPGService();
    private static boolean paidByTest;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return INSTANCE;
    }

    // For tests only: lets the next transactions succeed.
    public static void setPaidByTest(boolean paid) {
        paidByTest = paid;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        for (Map.Entry<String, String> e : order.params.entrySet()) response.putString(e.getKey(), e.getValue());
        boolean paid = paidByTest;
        // No payment screen opens, as it would with Paytm: the answer is posted to the main
        // looper, echoing the order's parameters, and hideHeader and
        // sendAllChecksumResponseParamsToPG are ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                response.putString("TXNID", UUID.randomUUID().toString());
                response.putString("STATUS", "TXN_SUCCESS");
                response.putString("RESPCODE", "01");
                response.putString("RESPMSG", "Txn Success");
                callback.onTransactionResponse(response);
            } else {
                callback.onTransactionCancel("Transaction cancelled", response);
            }
        });
    }
}
