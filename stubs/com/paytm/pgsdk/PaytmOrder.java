// Stand-in for the Paytm PG SDK's PaytmOrder (not served): the order parameters the app's server signed.
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
