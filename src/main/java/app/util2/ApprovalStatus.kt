/*
 * Approval and transaction states, declared without any data or behaviour.
 */
package app.util2

enum class ApprovalStatus {
    PENDING_APPROVAL,
    INITIATED,
    CANCELLED,
    SUCCESSFUL,
    REJECTED,
    APPROVED,
    COMPLETED
}
