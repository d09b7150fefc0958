/*
 * Presenter contract for bill payment: it is bound to a BillPaymentScreen, holds a bill type and
 * an amount, and records named events.
 */
package app.billpayment

import com.app.nobrokerhood.models.BillType

interface BillPresenter {
    fun start()
    fun stop()
    fun attachView(view: BillPaymentScreen)
    fun setBillType(type: BillType?)
    fun setAmount(amount: Double)
    val amount: Double

    fun reset()
    fun logEvent(eventName: String?, eventValue: String?)
    fun trackPayment(eventName: String, eventValue: String)
}
