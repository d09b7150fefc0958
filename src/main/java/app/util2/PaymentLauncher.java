package app.util2;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import of.d_2;
import of.e_2;

/**
 * Forwards every callback of one payment session to the caller's listener, logging authentication
 * failures and any response that is not a success.
 */
public class PaymentLauncher {

    private final String tag = PaymentLauncher.class.getName();

    private Context context;

    public PaymentLauncher(Context context) {
        this.context = context;
    }

    public void startPayment(Map<String, String> paramMap, e_2 callback) {
        com.paytm.pgsdk.a_2 transactionManager = com.paytm.pgsdk.a_2.c();
        HashMap<String, String> inParamsMap = new HashMap<>();

        // The caller's map is copied, so changes made to it after this call do not reach the
        // request.
        inParamsMap.putAll(paramMap);

        d_2 transactionRequest = new d_2(inParamsMap);
        transactionManager.g(transactionRequest, null);

        transactionManager.h(context, true, true, new e_2() {
            @Override
            public void clientAuthenticationFailed(String s) {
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
                // Any status other than TXN_SUCCESS, ignoring case, counts as a failure, including
                // a missing STATUS key.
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
