/*
 * Contract of destinations a link can lead to; each method takes only the ids, tab or screen names
 * that destination needs.
 */
package ClickListeners

/**
 * The screens a deeplink can open; DeeplinkRouter opens each one.
 */
interface DeeplinkHandler {
    fun openExternalUrl()
    fun openNewForum()
    /**
     * invoice_id and receipt_id default to null, so Kotlin callers may omit them; Java callers see
     * only the five-argument form.
     */
    fun openPaymentScreen(
        societyID: String,
        apartmentId: String,
        extra_screen: String,
        invoice_id: String? = null,
        receipt_id: String? = null,
    )
    fun openAdminScreen(hybridUrl: String, deeplink: String)
    fun openChats()
    fun openComplaint(ticketId: String)
    fun openCreateTicket()
    fun openDailyHelp()
    fun openFacilities(societyID: String, apartmentId: String, deepLinkExtra: String)
    fun openForum()
    fun openNoticeBoard(tab: String)
    fun openNoticeDetails(noticeId: String)
    fun openNotifyGate()
    fun openPolls(pollId: String)
    fun openProfile()
    fun openReferEarn()
    fun openSupport()
    fun openVisitors(tab: String, screen: String)
    fun openVisitApproval(visitId: String, profileAndVisitJson: String)
}
