/*
 * Bundles a batch's data points with event metadata and SDK identifiers.
 */
package app.analytics.payload

import app.analytics.data.DataPoint

class BatchPayload(
    val dataPoints: List<DataPoint>,
    val batchMeta: EventPayload,
    val sdkIdentifiers: SdkIdentifiers,
)
