/*
 * Holds the immutable UI state of the prepaid bill screen. BillsState pairs a nullable card list
 * with one EnabledState, and each BillItemState is one card. The constructor fields hold the
 * values that were read. The getters below expose those same values again under the names the card
 * binds, and mostly map nullable fields to "".
 */
package app.bill.meter

/**
 * Whether the prepaid bills can be refreshed and paid.
 */
enum class EnabledState { ENABLED, DISABLED }

/**
 * The prepaid bill cards of a flat.
 */
data class BillsState(val items: List<BillItemState>?, val enabledState: EnabledState)

/**
 * One prepaid meter card: what PrepaidBillsViewModel read from the bill and its live meter check,
 * and, below, the same values under the names the card (DashboardAdapter) shows them by.
 */
data class BillItemState(
    val hasData: Boolean = false,
    val isError: Boolean = false,
    val isMeterCheck: Boolean = false,
    val isLoading: Boolean = false,
    val isMeterLoading: Boolean = false,
    val meterType: String = "",
    val billConfigId: String = "",
    val meterName: String = "",
    val useAlternatePayLabel: Boolean = false,
    val canPayAlternateBill: Boolean = false,
    val showCurrentBalance: Boolean = false,
    val showLastRecharge: Boolean = false,
    val infoMsg: String = "",
    val genSigId: String? = null,
    val lastCurrentBalance: String = "",
    val lastRecharge: String = "",
    val lastRechargeDate: String = "",
    val inverterReading: String = "",
    val meterReading: String = "",
    val meterRechargeActive: Boolean = false,
    val pay_status_msg: String = "",
    val disableBill: Boolean = false,
    val scMeterNumber: String? = "",
    val scCustomerId: String? = "",
    val generateBill: Boolean = false,
    val bothButtonEnable: Boolean = false,
    val payLabel: String = "",
    val bill_url: String? = null,
    val multipleof: String? = null,
    val max_amount: String? = null,
    val minimum_amount: String? = null,
    val showAbCodePaymentPage: Int? = null,
    val customerMeterType: String? = null,
    val societyCustomerId: String? = null,
    val configKey: String? = null,
    val mci_id: String? = null,
    val powerSource: String? = null
) {
    /** The amount typed on the card. */
    var inputValue: String = ""

    // These getters are not constructor properties, so the data-class equals, hashCode and copy
    // ignore them, just as they ignore inputValue. A copy() therefore starts with inputValue set
    // to "" again.
    val id: String get() = billConfigId
    val note: String get() = infoMsg
    val status: String get() = pay_status_msg
    val category: String get() = genSigId.orEmpty()
    // An error hides the content even when there is data: hasData true with isError true gives
    // false here, while isErrorVisible is true.
    val isContentVisible: Boolean get() = hasData && !isError
    // Each usage row needs both data and a non-empty reading, so hasData true with meterReading ""
    // hides the grid row.
    val isGridUsageVisible: Boolean get() = hasData && meterReading.isNotEmpty()
    val isDgUsageVisible: Boolean get() = hasData && inverterReading.isNotEmpty()
    val isErrorVisible: Boolean get() = isError
    val isBalanceVisible: Boolean get() = showCurrentBalance
    val isLastRechargeVisible: Boolean get() = showLastRecharge
    val isDownloadBillVisible: Boolean get() = bothButtonEnable
    val billType: String? get() = powerSource
    val isPaid: Boolean get() = disableBill
    val isPayable: Boolean get() = meterRechargeActive
    val labelText: String get() = pay_status_msg
    val noteText: String get() = infoMsg
    val captionText: String get() = scMeterNumber.orEmpty()
    val amountText: String get() = meterName
    val dateValue: String get() = lastRechargeDate
    val hintValue: String get() = minimum_amount.orEmpty()
    val titleAmount: String get() = lastCurrentBalance
    val subAmount: String get() = lastRecharge
    val action3Text: String get() = meterReading
    val text1Value: String get() = inverterReading
    val statusText: String get() = payLabel

    // What a tap on the card sends: the bill's download link or AB-code request, or its recharge.
    val billId: String get() = bill_url.orEmpty()
    val billerId: String get() = customerMeterType.orEmpty()
    val consumerNumber: String get() = configKey.orEmpty()
    val providerId: String get() = billConfigId
    // customerName, providerCode, accountNumber and mobileNumber carry multipleof, max_amount,
    // minimum_amount and societyCustomerId, and give "" when those are null. hintValue reads
    // minimum_amount too. billCycle stays nullable.
    val customerName: String get() = multipleof.orEmpty()
    val providerCode: String get() = max_amount.orEmpty()
    val accountNumber: String get() = minimum_amount.orEmpty()
    val billCycle: Int? get() = showAbCodePaymentPage
    val mobileNumber: String get() = societyCustomerId.orEmpty()
    // Reads the same configKey as consumerNumber but keeps null, where consumerNumber gives "".
    val email: String? get() = configKey
    val billerName: String get() = mci_id.orEmpty()
}
