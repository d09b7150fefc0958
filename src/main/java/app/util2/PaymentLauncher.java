/*
 * Starts a Paytm payment through the SDK's production service and relays every SDK callback to the
 * caller's callback unchanged. Client-authentication failures, and any transaction response whose
 * STATUS is not TXN_SUCCESS, are also logged as exceptions after being forwarded.
 */
package app.util2;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

public class PaymentLauncher {

    private final String tag = PaymentLauncher.class.getName();

    private Context context;

    public PaymentLauncher(Context context) {
        this.context = context;
    }

    public void startPayment(Map<String, String> paramMap, PaytmPaymentTransactionCallback callback) {
        // Always the production environment; no other service is selected here.
        com.paytm.pgsdk.PaytmPGService transactionManager = com.paytm.pgsdk.PaytmPGService.getProductionService();
        HashMap<String, String> inParamsMap = new HashMap<>();

        // Copies the caller's map into the HashMap that PaytmOrder is built from, so later changes
        // to paramMap do not reach the order.
        inParamsMap.putAll(paramMap);

        PaytmOrder transactionRequest = new PaytmOrder(inParamsMap);
        transactionManager.initialize(transactionRequest, null);

        transactionManager.startPaymentTransaction(context, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void clientAuthenticationFailed(String s) {
                // The event is forwarded before it is logged, so the caller has already seen it
                // even if logging throws.
                callback.clientAuthenticationFailed(s);
                AppLogger.logException(new Exception(s));
            }

            @Override
            public void networkNotAvailable() {
                callback.networkNotAvailable();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                callback.onBackPressedCancelTransaction();
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                callback.onErrorLoadingWebPage(i, s, s1);
            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                callback.onTransactionCancel(s, bundle);
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                callback.onTransactionResponse(bundle);
                // The comparison is called on the constant, so a missing STATUS (null) counts as a
                // failure and is logged instead of throwing.
                if(!"TXN_SUCCESS".equalsIgnoreCase(bundle.getString("STATUS"))){
                    AppLogger.logException(new Exception("paytm transaction failed"));
                }

            }

            @Override
            public void someUIErrorOccurred(String s) {
                callback.someUIErrorOccurred(s);
            }
        });
    }
}
