/*
 * Shows a transparent-window confirmation card for a pre-approval, fills its text from the "type"
 * and "company" intent extras, and sends a pre-approval request through PostApprovalViewModel.
 * onCreate wires the dismiss listener, reads the extras (which also adds the banner fragment and
 * starts the auto-close timer), fills the title and subtitle, then submits the request. Because of
 * this order, type and company are already set when initViews and submitPreApprovalRequest read
 * them. Both the dismiss tap and the timer log an event keyed by the view model's pendingValue
 * when it is non-empty, then finish the activity.
 */
package com.app.nobrokerhood.features.preapprovalbanner

import app.databinding.CardItemBinding3 as CardItemBinding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.DisplayEntryBannerFragment
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PreApprovalCardRequestModel

import app.util2.DoorUtilities as AppUtils

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreApprovalBannerActivity : PreApprovalBannerActivityBase() {

    /**
     * type and company start as empty strings and change only when the intent carries the matching
     * extra, in which case getStringExtra may also set them to null.
     */
    private var type: String? = ""
    private var company: String? = ""
    private lateinit var binding: CardItemBinding
    private lateinit var viewModel: PostApprovalViewModel

    override fun getActivityName(): String = "PreApprovalBannerActivity"

    override fun getLayoutResourceId(): Int = R.layout.card_item


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CardItemBinding.inflate(layoutInflater)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[PostApprovalViewModel::class.java]

        setupClickListeners()
        readIntentExtras()
        initViews()
        submitPreApprovalRequest()
    }

    /**
     * A company that is null, empty or equal to OTHERS in any case, such as "others", gets the
     * shorter wants_to_deliver subtitle with only type filled in.
     */
    private fun initViews() {

        // Set title
        binding.title.text = resources.getString(R.string.confirm)

        // Subtitle depends on whether a usable company name was passed
        if (
            company.isNullOrEmpty() || "OTHERS".equals(company, true)
        ) {
            // Without company
            binding.subtitle.text = resources.getString(R.string.wants_to_deliver, type)

        } else {
            // With company name
            binding.subtitle.text = resources.getString(
                R.string.running_late_wants_to_deliver,
                company,
                type
            )
        }
    }

    private fun submitPreApprovalRequest() {

        val societyId = AppUtils.getInstance().getSocietyId(DoorAppController.getInstance())
        val personId = AppUtils.getInstance().getCurrentPersonId(DoorAppController.getInstance())

      // The request carries the upper-cased type, so "delivery" becomes "DELIVERY", while a null
      // type stays null.
      val type1=  type?.uppercase()
        val requestModel = PreApprovalCardRequestModel(
            personId,
            societyId,
            "",
            "1",
            "5",
            "true",
            "IN",
            "PRE_APPROVAL",
            type1,
            "",
            company
        )

        // The activity later reads pendingValue from the same view model in the timer and dismiss
        // paths.
        viewModel.getPreApprovalCard(requestModel)
    }

    private fun startAutoCloseTimer() {

        // After a 12000 ms delay, the isFinishing/isDestroyed check skips both the event and
        // finish when the activity has already closed.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(12000)

            if (isFinishing || isDestroyed) return@launch

            val requestId = viewModel.pendingValue

            if (!TextUtils.isEmpty(requestId)) {
                val params = HashMap<String, String>()
                AppUtils.getInstance().sendEvent(
                    "PRE_APPROVAL_PAC",
                    "",
                    "auto_close",
                    "auto_close_$requestId",
                    "",
                    params
                )
            }

            finish()
        }
    }

    private fun showBannerFragment() {

        // The tag check stops a second banner fragment and a second timer from being added, for
        // example when the fragment manager restores the tagged fragment after the activity is
        // recreated.
        if (supportFragmentManager.findFragmentByTag("BANNER_FRAGMENT") != null) {
            return
        }

        val fragment = DisplayEntryBannerFragment()
        val transaction = supportFragmentManager.beginTransaction()

        val bundle = Bundle()
        bundle.putBoolean("fromPreApprovalFlow", true)
        fragment.arguments = bundle
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left)

        // Replace the container with the fragment
        transaction.replace(
            binding.iconContainer.id,
            fragment,
            "BANNER_FRAGMENT"
        )

        transaction.commit()

        // The timer starts only after a new fragment is committed, so the early return above also
        // skips it.
        startAutoCloseTimer()
    }

    private fun readIntentExtras() {
        // showBannerFragment runs whenever an intent exists, even one without extras; with no
        // intent, only a toast is shown and the activity stays open.
        if (intent != null) {
            if (intent.hasExtra("type"))
                this.type = intent.getStringExtra("type")
            if (intent.hasExtra("company"))
                this.company = intent.getStringExtra("company")
            showBannerFragment()

        } else {
            AppUtils.getInstance()
                .showToast("Something went Wrong", applicationContext)
        }
    }

    private fun setupClickListeners() {
        binding.badge.setOnClickListener {
            onDismissClicked(it)
        }

    }

    private fun onDismissClicked(view: View) {
        val requestId = viewModel.pendingValue

        // The event is sent only when pendingValue is non-empty, but the activity finishes either
        // way.
        if (!TextUtils.isEmpty(requestId)) {
            val params = HashMap<String, String>()
            AppUtils.getInstance().sendEvent(
                "PRE_APPROVAL_PAC",
                "",
                "DISMISS",
                "DISMISS_$requestId",
                "",
                params
            )
        }
        finish()
    }
}
