/*
 * Carries a batch id and request time, with device preferences and integrations for upload.
 */
package app.analytics.payload

import app.analytics.model.ClientInfo
import app.analytics.model.Integration

class UploadRequest(
    val batchId: String,
    val requestTime: String,
    val devicePreferences: ClientInfo,
    val integrations: List<Integration>
)
