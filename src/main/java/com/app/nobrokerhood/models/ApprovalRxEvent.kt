/*
 * Namespace class whose nested data class carries an approvedBy string.
 */
package com.app.nobrokerhood.models

class ApprovalRxEvent {
    data class OnVisitUpdated(val approvedBy: String)
}
