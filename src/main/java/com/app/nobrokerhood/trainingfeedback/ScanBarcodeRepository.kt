/*
 * Thin layer between the view model and BarcodeApi. Each suspend method forwards its arguments
 * unchanged and returns the server's BarcodeResponse, so network and parsing exceptions reach the
 * caller.
 */
package com.app.nobrokerhood.trainingfeedback

class ScanBarcodeRepository(private val barcodeApi: BarcodeApi) {
    /**
     * id fills the apartmentId path segment and data fills the data segment.
     */
    suspend fun getBarcodeResult(id: String, data: String): BarcodeResponse {
        return barcodeApi.getBarcodeResult(id, data)
    }

    suspend fun submitFeedback(
        personId: String,
        apartmentId: String,
        societyId: String,
        rating: Double,
        comment: String,
        kamId: String?,
        activityId: String?,
        validationCode: String?,
        emailId: String?,
    ): BarcodeResponse {
        return barcodeApi.submitFeedback(
            personId,
            apartmentId,
            societyId,
            rating,
            comment,
            kamId,
            activityId,
            validationCode,
            emailId
        )
    }
}
