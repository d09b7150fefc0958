/*
 * Shows the details of one courier delivery taken from a CourierData parcelable extra. Each
 * onStart reads the extra, then bindCourierDetails fills the header, the collected-by and
 * received-by lines and one of three status panels, and finally calls bindItemSections. That last
 * step splits the shared items list into collected and not-collected lists, each shown through
 * ReceivedItemAdapter. bindCourierDetails must fill items before bindItemSections runs. Any
 * exception during binding is logged instead of crashing the screen.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CourierAdapter
import app.adapters.ReceivedItemAdapter
import app.util2.AppLogger
import app.util2.DoorUtilities as AppUtils
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.CourierData
import com.app.nobrokerhood.models.Item

class CourierDetailsActivity : PromotionBaseActivity() {

    override fun getLayoutResourceId(): Int {
        return R.layout.courier_details
    }

    override fun getActivityName(): String {
        return CourierDetailsActivity::class.java.getSimpleName()
    }

    /**
     * Stays null when the extra is missing. In that case only the title, back button and default
     * logo are set, and both item sections are hidden.
     */
    private var courierData: CourierData? = null
    /**
     * Empty until bindCourierDetails copies courierData.items into it. It is read by the
     * received-by text and by bindItemSections.
     */
    private var items = ArrayList<Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reading and binding happen in onStart, so they repeat every time the screen becomes visible
     * again, re-reading the intent and setting the click listener anew.
     */
    override fun onStart() {
        super.onStart()
        readCourierData()
        bindCourierDetails()
    }

    private fun readCourierData() {
        val intent = getIntent()
        if (intent != null) {
            // getParcelableExtra returns null when the key is absent or holds another type.
            courierData = intent.getParcelableExtra("courierData")
        }
    }

    private fun bindCourierDetails() {

        val title = findViewById<TextView>(R.id.textView)
        val back = findViewById<ImageView>(R.id.imageView)
        val companyDefaultLogo = findViewById<ImageView>(R.id.companyDefaultLogo)
        val username = findViewById<TextView>(R.id.username)
        val collectedBy = findViewById<TextView>(R.id.collectedBy)
        val collectedOn = findViewById<TextView>(R.id.collectedOn)
        val collectedAt = findViewById<TextView>(R.id.collectedAt)
        val box = findViewById<View>(R.id.box)
        val arrow = findViewById<View>(R.id.arrow)
        val dotLine = findViewById<View>(R.id.dotLine)
        val packageCount = findViewById<TextView>(R.id.packageCount)
        val packageCountLabel = findViewById<TextView>(R.id.packageCountLabel)
        val Mylogo = findViewById<ImageView>(R.id.Mylogo)
        val parcel = findViewById<TextView>(R.id.parcel)
        val recieved = findViewById<TextView>(R.id.recieved)
        val tick = findViewById<ImageView>(R.id.tick)
        val pendingStatus = findViewById<View>(R.id.pendingStatus)
        val collectedStatus = findViewById<View>(R.id.collectedStatus)
        val partiallyCollectedStatus = findViewById<View>(R.id.partiallyCollectedStatus)
        val otpStatus = findViewById<TextView>(R.id.otpStatus)
        val bottomExtra = findViewById<Group>(R.id.notReceivedGroup)
        // Everything below, including bindItemSections, sits inside one try, so the first
        // exception stops the remaining binding and is only logged.
        try {
            title.setText(getString(R.string.delivery_detail))

            back.setOnClickListener { this.onBackClicked(it) }

            companyDefaultLogo.setVisibility(View.VISIBLE)

            if (courierData != null) {
                username.setText(courierData!!.companyName)

                // Wrapped in parentheses only when present: a serviceType of Guard gives the
                // suffix (Guard), while an empty one gives an empty suffix. The value is reused
                // for the approval line below.
                var serviceType = ""
                if (!TextUtils.isEmpty(courierData!!.serviceType)) {
                    serviceType = "(" + courierData!!.serviceType + ")"
                }
                collectedBy.setText(
                    "Collected By : " + courierData!!.collectedBy + " " + serviceType
                )
                collectedOn.setText(
                    "" + AppUtils.getInstance().formatDateTime(courierData!!.collectedOn)
                )
                collectedAt.setText("Gate : " + courierData!!.collectedAt)

                // These four views are hidden whenever courier data exists.
                box.setVisibility(View.GONE)
                arrow.setVisibility(View.GONE)
                dotLine.setVisibility(View.GONE)
                packageCountLabel.setVisibility(View.GONE)

                AppUtils.getInstance()
                    .showCompanyLogoWithFlag(
                        Mylogo, courierData!!.companyName, true
                    )

                // bottomExtra is the notReceivedGroup view, so making it visible here can be
                // undone by bindItemSections when no item has the not-collected status.
                if (courierData!!.items != null) {
                    bottomExtra.setVisibility(View.VISIBLE)
                    // The cast requires the list to be an ArrayList; any other list type throws
                    // and lands in the catch below.
                    items = courierData!!.items as ArrayList<Item>
                    packageCount.setText("" + courierData!!.items!!.size)
                    // One item gives 1 Parcel, and three items give 3 Parcels.
                    parcel.setText(if (courierData!!.items!!.size == 1) "Parcel" else "Parcels")
                    packageCount.setVisibility(View.VISIBLE)
                    parcel.setVisibility(View.VISIBLE)
                } else {
                    bottomExtra.setVisibility(View.GONE)
                    packageCount.setVisibility(View.GONE)
                    parcel.setVisibility(View.GONE)
                }

                // Keeps collected items, then one item per distinct receivedBy, so the text counts
                // people, not parcels. Receivers A, A, B give two entries and the text A & 1
                // other; three distinct receivers give A & 2 others.
                val receivedItems = items
                    .filter { item -> item.status == CourierAdapter.collectedStatus }
                    .distinctBy { item -> item.receivedBy }

                var recivedText: String = ""
                if (receivedItems.isEmpty()) {
                    recivedText = ""
                } else if (receivedItems.size == 1) {
                    recivedText = receivedItems.get(0).receivedBy
                } else {
                    recivedText =
                        (receivedItems.get(0).receivedBy + " & "
                                + (receivedItems.size - 1) + " " + (if (receivedItems.size - 1 == 1) "other" else "others"))
                }

                // The service type suffix is added to the approval line only when security
                // approved the delivery.
                val temp = "" + (if (courierData!!.approvedBySecurity) serviceType else "")
                // A receiver name wins over the approver. Only when no collected item exists does
                // the line show Approved By or Pre-Approved By, depending on preApproved.
                if (!recivedText.isBlank()) {
                    recieved.setText("Received By : " + recivedText)
                } else {
                    recieved.setText(
                        (if (courierData!!.preApproved) "Pre-Approved By : " else "Approved By : ") + courierData!!
                            .approvedBy + " " + temp
                    )
                }
                tick.setImageResource(R.drawable.delivery_tick)

                // orEmpty turns a null status into an empty string, which matches neither check
                // and lands in the pending panel.
                val status = courierData!!.status.orEmpty()

                // The checks use contains, not equality, and run in order. The collected status
                // string appears inside the partially collected one, so the first branch excludes it.
                if (status.contains(CourierAdapter.collectedStatus) && !status.contains(CourierAdapter.partiallyCollectedStatus)) {
                    pendingStatus.setVisibility(View.GONE)
                    collectedStatus.setVisibility(View.VISIBLE)
                    partiallyCollectedStatus.setVisibility(View.GONE)
                } else if (status.contains(CourierAdapter.partiallyCollectedStatus)) {
                    collectedStatus.setVisibility(View.GONE)
                    partiallyCollectedStatus.setVisibility(View.VISIBLE)
                    // This looks up otpStatus inside the partially collected panel, whereas the
                    // pending branch uses the activity-level otpStatus found earlier.
                    pendingStatus.setVisibility(View.GONE)
                    (partiallyCollectedStatus.findViewById<View>(R.id.otpStatus) as TextView).setText(
                        "OTP - "
                                + courierData!!.otp
                    )
                } else {
                    otpStatus.setText("OTP - " + courierData!!.otp)
                    collectedStatus.setVisibility(View.GONE)
                    partiallyCollectedStatus.setVisibility(View.GONE)
                    pendingStatus.setVisibility(View.VISIBLE)
                }
            }
            bindItemSections()
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * The filters use exact equality on item status, so an item whose status is neither the
     * collected nor the not-collected constant appears in neither list.
     */
    private fun bindItemSections() {
        val receivedGroup = findViewById<Group>(R.id.receivedGroup)
        val receivedRecycler = findViewById<RecyclerView>(R.id.receivedParcels)
        val notReceivedGroup = findViewById<Group>(R.id.notReceivedGroup)
        val notReceivedRecycler = findViewById<RecyclerView>(R.id.notReceivedParcels)

        val notCollectedItems: List<Item> =
            items.filter { item -> item.status == CourierAdapter.notCollectedStatus }
        val collectedItems: List<Item> =
            items.filter { item -> item.status == CourierAdapter.collectedStatus }

        // Each section is shown only when it has at least one item, and its adapter is set only
        // then.
        if (collectedItems.size > 0) {
            receivedGroup.visibility = View.VISIBLE
            receivedRecycler.adapter = ReceivedItemAdapter(collectedItems)
        } else {
            receivedGroup.visibility = View.GONE
        }

        if (notCollectedItems.size > 0) {
            notReceivedGroup.visibility = View.VISIBLE
            notReceivedRecycler.adapter = ReceivedItemAdapter(notCollectedItems)
        } else {
            notReceivedGroup.visibility = View.GONE
        }
    }

    /**
     * Takes a nullable View to fit the click lambda and delegates to onBackPressed.
     */
    private fun onBackClicked(view: View?) {
        onBackPressed()
    }
}
