/*
 * Loads a society's prepaid bills through BillPaymentApi and turns each one into a BillItemState
 * for the list screen. fetchPrepaidBills runs the request on the io scheduler and observes it on
 * the main thread. It then posts either a BillsState of built items marked ENABLED or a single
 * error item marked DISABLED, plus a one-shot text in message. appendBill builds each item by
 * layering copies of a BillItemState. Meter and button fields are added only for a meter bill with
 * a live meter check, and payment limits and config are added for every bill. All subscriptions
 * sit in one CompositeDisposable that onCleared disposes.
 */
package app.bill.meter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.payments.bill.BillPaymentApi
import app.util.DefaultSchedulerProvider
import app.util.SingleUseValue
import app.util.orDefault
import app.util.orFallback
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.PrepaidBillsData
import com.app.nobrokerhood.models.PrepaidBillsResponse

/**
 * ViewModel for showing list of prepaid bills
 */
class PrepaidBillsViewModel(application: Application) : AndroidViewModel(application) {

    private val meterApiClient = BillPaymentApi()
    private val schedulerProvider = DefaultSchedulerProvider()
    /**
     * Collects every fetch subscription so that they can all be cancelled together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    val message = MutableLiveData<SingleUseValue<String>>()

    /**
     * List of bills
     */
    val billsState = MutableLiveData<BillsState>()

    /**
     * Fetch list of prepaid-bills
     * @param societyCode Society-Code
     * @param societyId Society-Id
     */
    fun fetchPrepaidBills(societyCode: String?, societyId: String?) {
        // Null or blank ids end the call before anything is posted, so billsState keeps its
        // earlier value.
        if (societyCode.isNullOrBlank() || societyId.isNullOrBlank()) return

        // A new list for each call, filled only by the success consumer.
        val billsStateList = ArrayList<BillItemState>()

        val success = io.reactivex.functions.Consumer<PrepaidBillsResponse> { response ->
            if (response.sts == 1) {
                // if success add bills models
                response.data?.data?.let {
                    for (data in it) {
                        appendBill(data, billsStateList)
                    }
                }

                // Posted as ENABLED even when data is missing or every entry was skipped, which
                // gives an empty list.
                billsState.postValue(
                    BillsState(
                        billsStateList,
                        EnabledState.ENABLED
                    )
                )
            } else {
                // show error message and add error item
                val errorItem = ArrayList<BillItemState>()
                // The single placeholder holds no bill data, only the error flag.
                errorItem.add(BillItemState(hasData = false, isError = true, isMeterCheck = false))
                // A response without msg still replaces the list with the error item, but shows no
                // message.
                response.msg?.let {
                    message.postValue(SingleUseValue(it))
                }
                billsState.postValue(
                    BillsState(
                        errorItem,
                        EnabledState.DISABLED
                    )
                )
            }
        }

        // Any error from the request gets the same fixed string resource, never a server message,
        // and the same single disabled error item as a non-1 status.
        val failure = io.reactivex.functions.Consumer<Throwable> {
            // show error message and add error item
            val errorItem = ArrayList<BillItemState>()
            errorItem.add(
                BillItemState(
                    isLoading = false,
                    isError = true,
                    isMeterCheck = false,
                    isMeterLoading = false
                )
            )
            message.postValue(
                SingleUseValue(
                    getApplication<Application>().getString(
                        R.string.seems_to_be_encountered_the_problem
                    )
                )
            )
            billsState.postValue(
                BillsState(
                    errorItem,
                    EnabledState.DISABLED
                )
            )
        }

        // fetch prepaid bills
        val disposable = meterApiClient.fetchPrepaidBills(societyCode, societyId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(success, failure)

        // Repeated calls add more subscriptions and do not replace earlier ones, so responses from
        // an older call can still post.
        disposables.add(disposable)
    }

    private fun appendBill(data: PrepaidBillsData?, bills: MutableList<BillItemState>?) {
        // Entries with no data or no bill are skipped and add nothing to the list.
        data?.bill?.let { bill ->
            // bill object
            val meterCheck = data.liveMeterCheck

            // Bill item state
            var item = BillItemState(hasData = true)

            // only meter bills with a meter check get the bill details
            if (bill.show_bill_type == "01" || bill.show_bill_type == "1") {
                // A meter bill with no live meter check is marked like a non-meter bill. It skips
                // every meter and button field and gets only the shared limits and config set at
                // the end.
                if (meterCheck == null) {
                    item = item.copy(hasData = false, isMeterCheck = false)
                } else {
                    // set meter name, bill config id and meter type
                    item = item.copy(
                        isMeterCheck = true,
                        meterType = meterCheck.bill_type ?: "",
                        billConfigId = bill.bill_cnfg_id ?: "",
                        meterName = bill.display_name.orDefault("Current Meter")
                    )

                    // check if data exists in meter check response
                    if (meterCheck.data == null) {
                        // Without check data, the alternate-pay label and the balance and recharge
                        // sections all stay off.
                        item = item.copy(
                            useAlternatePayLabel = false,
                            canPayAlternateBill = false,
                            showCurrentBalance = false,
                            showLastRecharge = false
                        )
                    } else {
                        // With check data, alternate payment is allowed, and com_key from the
                        // meter check is stored as genSigId.
                        item = item.copy(
                            useAlternatePayLabel = true,
                            canPayAlternateBill = true,
                            infoMsg = meterCheck.data.infoMsg.orFallback(),
                            genSigId = meterCheck.com_key
                        )

                        // The flag must equal 1. Any other value hides the balance and leaves
                        // lastCurrentBalance unset.
                        item = if (meterCheck.data.showCurrentBalance == 1) {
                            item.copy(
                                showCurrentBalance = true,
                                lastCurrentBalance = meterCheck.data.currentBalance.orFallback()
                            )
                        } else {
                            item.copy(showCurrentBalance = false)
                        }

                        // Same rule as the balance: only 1 shows the last recharge amount and its
                        // date and time.
                        item = if (meterCheck.data.showLastRecharge == 1) {
                            item.copy(
                                showLastRecharge = true,
                                lastRecharge = meterCheck.data.lastRecharge.orFallback(),
                                lastRechargeDate = meterCheck.data.lastRecharge_dateTime.orFallback()
                            )

                        } else {
                            item.copy(showLastRecharge = false)
                        }
                        // The reading type is appended after both the inverter (dg) reading and
                        // the grid reading, with orFallback covering missing parts.
                        item = item.copy(inverterReading = meterCheck.data.dgReading.orFallback() + meterCheck.data.readingType.orFallback())
                        item = item.copy(meterReading = meterCheck.data.gridReading.orFallback() + meterCheck.data.readingType.orFallback())
                    }
                    // is meter recharge active
                    item = item.copy(meterRechargeActive = bill.meter_recharge_active == 1)

                    // bill details
                    val billStatus = bill.pay_button_status
                    // Disabled only when the status parses to 0: "0" gives true, while "1", "abc"
                    // or null give false.
                    val isDisabled = billStatus != null && billStatus.toIntOrNull() == 0
                    // If either the meter number or the customer id is missing, both are shown as
                    // "N/A". For example, a valid meter number with an empty customer id still
                    // shows two "N/A" values.
                    item = if (bill.sc_unit_meter_no.isNullOrEmpty() || bill.sc_society_customer_id.isNullOrEmpty()
                    ) {
                        item.copy(
                            pay_status_msg = bill.pay_status_msg ?: "",
                            disableBill = isDisabled,
                            scMeterNumber = "N/A",
                            scCustomerId = "N/A"
                        )
                    } else {
                        item.copy(
                            pay_status_msg = bill.pay_status_msg ?: "",
                            disableBill = isDisabled,
                            scMeterNumber = bill.sc_unit_meter_no,
                            scCustomerId = bill.sc_society_customer_id
                        )
                    }

                    // second button: download the bill, generate it, or none
                    if (bill.bill_url.isNullOrEmpty().not()) {
                        // A bill URL takes precedence, so a bill with both a URL and
                        // generateBill_using_AbCode of 1 gets the download label.
                        item = item.copy(
                            generateBill = false,
                            bothButtonEnable = true,
                            payLabel = getApplication<Application>().getString(R.string.download_bill),
                            bill_url = bill.bill_url
                        )

                    } else if (bill.generateBill_using_AbCode == 1) {
                        item = item.copy(
                            generateBill = true,
                            bothButtonEnable = true,
                            payLabel = getApplication<Application>().getString(R.string.generate_bill)
                        )
                    } else {
                        // With no URL and no generation flag, the second button is not enabled.
                        item = item.copy(bothButtonEnable = false)
                    }
                }
            } else {
                item = item.copy(hasData = false, isMeterCheck = false)
            }

            // payment limits and meter config
            item = item.copy(
                multipleof = bill.amt_multipleof,
                max_amount = bill.max_amount,
                minimum_amount = bill.min_amount,
                showAbCodePaymentPage = bill.show_AbCode_paymentPage,
                customerMeterType = bill.meter_type,
                societyCustomerId = bill.sc_society_customer_id,
                configKey = bill.config_key,
                mci_id = bill.mci_id,
                powerSource = bill.power_source
            )

            // Every bill that passed the null check is added, meter or not. A null list drops the
            // item without notice.
            bills?.add(item)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending fetches so that no consumer posts to the LiveData after the ViewModel is
        // cleared.
        disposables.dispose()
    }
}
