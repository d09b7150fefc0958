/*
 * Holds the user, identifiers, options and integrations that go with an event batch. userId and
 * anonymousId can be reassigned after construction.
 */
package app.analytics.payload

import app.analytics.model.ClientInfo
import app.analytics.model.Integration
import app.analytics.options.PayloadOptions

class EventPayload(
    val user: ClientInfo?,
    var userId: String?,
    anonymousId: String?,
    val options: PayloadOptions?,
    val enabled: Boolean,
    val integrations: List<Integration>
) {
    var anonymousId: String? = anonymousId

    /**
     * The short form leaves options null and enabled false.
     */
    constructor(
        user: ClientInfo?,
        userId: String?,
        anonymousId: String?,
        integrations: List<Integration>
    ) : this(user, userId, anonymousId, null, false, integrations)
}
