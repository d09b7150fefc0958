/*
 * Extends Response with a data block of string fields that default to empty, and reading lateinit
 * data before it is assigned throws UninitializedPropertyAccessException.
 */
package com.app.nobrokerhood.models

class PaymentInitiatedResponse : Response(){
    lateinit var data: Data

    class Data{
        var CALLBACK_URL: String =""
        var CHANNEL_ID: String =""
        var CHECKSUMHASH: String =""
        var CUST_ID: String =""
        var EMAIL: String =""
        var INDUSTRY_TYPE_ID: String =""
        var MID: String =""
        var MOBILE_NO: String =""
        var ORDER_ID: String =""
        var TXN_AMOUNT: String =""
        var WEBSITE: String =""
    }
}
