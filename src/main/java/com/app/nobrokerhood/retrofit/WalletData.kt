/*
 * Top-level wallet reply: message, status code, nullable payload and a time zone.
 */
package com.app.nobrokerhood.retrofit

data class WalletData(val msg: String, val sts: Int, val data: WalletDataResponse?,
                      val timeZone: String)
