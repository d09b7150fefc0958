/*
 * Wallet metadata where balance and counts may be null but the redirection URL is required.
 */
package com.app.nobrokerhood.retrofit

data class WalletMetaData(
    val walletBalance: Long?,
    val unScratchedCardCount: Int?,
    val mysteryBoxCount: Int?,
    val walletRedirectionUrl: String
)
