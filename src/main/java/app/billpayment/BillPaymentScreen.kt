/*
 * Screen contract for bill payment that shows bill types and gateway options or a gateway error,
 * with progress display inherited from ProgressView.
 */
package app.billpayment

import com.app.nobrokerhood.models.BillType
import com.app.nobrokerhood.models.PaymentGatewayListResponse

interface BillPaymentScreen : ProgressView {
    fun onBack()

    fun showBillTypeList(billTypeList: List<BillType>)

    fun showGatewayList(paymentModes: List<PaymentGatewayListResponse.PaymentMode?>)

    fun showGatewayError(message: String?)

    fun hideGatewayOptions()

    fun setRefreshing(input: Boolean)
}
