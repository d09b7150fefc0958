/*
 * Wallet payload with a required hasWallet flag and three nullable fields.
 */
package com.app.nobrokerhood.retrofit

data class WalletDataResponse(
    val hasWallet: Boolean,
    val openInSleeve: Boolean?,
    val walletMetaData: WalletMetaData?,
    val nudgeWebUrl: String?
)
