/*
 * Adds a lateinit list of transaction History entries to the shared Response fields.
 */
package com.app.nobrokerhood.models

class ClubTransactionHistoryResponse : Response() {

    lateinit var data: List<History>

    class History {
        lateinit var id: String
        lateinit var status: String
        // Apartment uses the same Transaction type as transaction.
        lateinit var apartment: Transaction
        lateinit var transaction: Transaction
        // Kotlin does not allow lateinit on primitive types, so amount and createdOn default to 0.
        var amount: Int = 0
        lateinit var paymentStatus: String
        var createdOn: Long = 0
    }
}
