/*
 * Shows a visitor entry banner built from intent extras and asks PostApprovalViewModel for an
 * approval card. onCreate first runs readIntentExtras, which stores notificationId, checks the
 * visitor extras and adds a DisplayEntryBannerFragment. It then runs submitApprovalCard, which
 * builds either a pre-approval request or a post-approval request. Both methods read the intent on
 * their own and branch on whether a fromCheckIN extra is present, so the banner and the request
 * follow the same path. The activity closes ten seconds after the fragment's non-video callback
 * fires, or at once when the icon is tapped.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.databinding.CardItemBinding
import app.util2.DoorUtilities as AppUtils
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.fragments.DisplayEntryBannerFragment
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardRequestModel
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PreApprovalCardRequestModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ClickListeners.StateListener

class BannerCardActivity : BannerCardActivityBase() {

    /**
     * Inflated on first access. The same binding backs layoutResourceRoot, the icon click listener
     * and the contentFrame container, so all of them refer to one view tree.
     */
    private val binding by lazy {
        CardItemBinding.inflate(layoutInflater)
    }
    /**
     * Filled by readIntentExtras, and holds 0 when the notificationId extra is absent.
     */
    private var notificationId: Int? = null
    /**
     * Returns card_item, the same layout that CardItemBinding inflates.
     */
    override fun getLayoutResourceId(): Int {
        return R.layout.card_item

    }

    override val layoutResourceRoot: View
        get() = binding.root

    override fun getActivityName(): String {
        return BannerCardActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        submitApprovalCard()
        binding.iconImage.setOnClickListener(this::finishOnClick)
    }

    /**
     * Builds one request from the current person and society ids plus intent extras and hands it
     * to the view model; nothing in this class observes the result.
     */
    private fun submitApprovalCard() {
        val postApprovalViewModel =
            ViewModelProvider(this)[PostApprovalViewModel::class.java]
        val societyId = AppUtils.getInstance().getSocietyId(DoorAppController.getInstance())
        val personId = AppUtils.getInstance().getCurrentPersonId(DoorAppController.getInstance())

        // Get intent data directly here
        val intent = intent
        var pageSource: String? = null
        var visitorType: String? = null
        var company: String? = null

        // Each optional extra stays null when absent and is passed as null into the pre-approval
        // request.
        if (intent != null) {
            if (intent.hasExtra("pageSource")) {
                pageSource = intent.getStringExtra("pageSource")
            }
            if (intent.hasExtra("visitorType")) {
                visitorType = intent.getStringExtra("visitorType")
            }
            if (intent.hasExtra("company")) {
                company = intent.getStringExtra("company")
            }
        }

        // Only the presence of fromCheckIN matters, not its value. readIntentExtras uses the same
        // test, so a check-in banner always pairs with a pre-approval request.
        if (intent.hasExtra("fromCheckIN")) {
            val preApprovalCardRequestModel = PreApprovalCardRequestModel(
                personId, societyId, "", "1",
                "5", "true", "IN", pageSource, visitorType, "", company
            )
            postApprovalViewModel.getPreApprovalCard(
                preApprovalCardRequestModel
            )
        } else {
            // Without a visitJson extra this falls back to an empty string, which the next check
            // treats like a missing value, so no post-approval request is sent.
            val visitJson = if (intent != null && intent.hasExtra("visitJson")) {
                intent.getStringExtra("visitJson")
            } else {
                ""
            }
            if (visitJson != null && visitJson.isNotEmpty()) {
                val postApprovalCardRequestModel = PostApprovalCardRequestModel(
                    personId, societyId, "", "1", "5",
                    "true", visitJson
                )
                postApprovalViewModel.getPostApprovalCard(
                    postApprovalCardRequestModel
                )
            }
        }
    }

    /**
     * Adds the banner fragment at most once. The tag lookup also finds a fragment that the
     * FragmentManager restored after recreation, so a second call does nothing.
     */
    private fun displayBannerFragment(
        visitorName: String,
        visitorFlat: String,
        visitorSociety: String,
        visitorImage: String,
        notificationStatus: String,
        visitJson: String?
    ) {
        val visitorFragment = supportFragmentManager.findFragmentByTag("BANNER_FRAGMENT")
        if (visitorFragment == null) {
            // Both StateListener callbacks are empty; closing the screen is driven only by the
            // non-video callback set below.
            val videoFragment =
                DisplayEntryBannerFragment(object : StateListener {
                    override fun onStateChanged(isVideoCompleted: Boolean) {
                    }

                    override fun onComplete() {
                    }
                })
            videoFragment.setIfNotVideoNavigateToHome {
                scheduleFinish()
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val arguments = Bundle()
            arguments.putString("visitorName", visitorName)
            arguments.putString("visitorFlat", visitorFlat)
            arguments.putString("visitorSociety", visitorSociety)
            arguments.putString("notificationStatus", notificationStatus)
            arguments.putString("visitorImage", visitorImage)
            // A non-empty visitJson marks the entry as PAC and is forwarded to the fragment. The
            // check-in path passes null, so it always gets BLOCK_LEVEL_PAC.
            if (visitJson != null && visitJson.isNotEmpty()) {
                arguments.putString("visitJson", visitJson)
                arguments.putString("entityType", "PAC")
            } else {
                arguments.putString("entityType", "BLOCK_LEVEL_PAC")
            }
            videoFragment.arguments = arguments
            fragmentTransaction.setCustomAnimations(
                R.anim.open_home,
                R.anim.open_next12
            )
            // Uses the same tag that the lookup above searches for, which is what keeps the
            // fragment single.
            fragmentTransaction.replace(
                binding.contentFrame.id,
                videoFragment,
                "BANNER_FRAGMENT"
            ).commit()
        }
    }

    /**
     * Each call launches its own coroutine on a new main-thread scope that is not bound to the
     * activity lifecycle; finish runs 10000 ms (10 s) later.
     */
    private fun scheduleFinish() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(10000)
            finish()
        }
    }

    private fun readIntentExtras() {
        if (intent != null) {
            // Read before the branch so it is set on both paths, defaulting to 0.
            notificationId = intent.getIntExtra("notificationId", 0)
            if (intent.hasExtra("fromCheckIN")) {
                // The check-in path checks only name, flat and status. If visitorSociety or
                // visitorImage is missing, an empty string is passed in its place.
                if (!TextUtils.isEmpty(intent.getStringExtra("visitorName"))
                    && !TextUtils.isEmpty(intent.getStringExtra("visitorFlat"))
                    && !TextUtils.isEmpty(
                        intent.getStringExtra("notificationStatus")
                    )
                ) {
                    // TextUtils.isEmpty is true for null, so passing the check above means these
                    // three extras are non-null and the assertions hold.
                    val visitorName = intent.getStringExtra("visitorName")!!
                    val visitorFlat = intent.getStringExtra("visitorFlat")!!
                    val visitorSociety =
                        intent.getStringExtra("visitorSociety") ?: ""
                    val visitorImage = intent.getStringExtra("visitorImage") ?: ""
                    val notificationStatus =
                        intent.getStringExtra("notificationStatus")!!
                    displayBannerFragment(
                        visitorName,
                        visitorFlat,
                        visitorSociety,
                        visitorImage,
                        notificationStatus,
                        null
                    )
                }
            } else {
                // This path needs name, flat, society, status and visitJson to be non-empty, but
                // visitorImage only needs to be non-null. For example, an empty visitorImage
                // passes, while an empty visitorSociety falls through to the toast.
                if (!TextUtils.isEmpty(intent.getStringExtra("visitorName"))
                    && !TextUtils.isEmpty(intent.getStringExtra("visitorFlat"))
                    && !TextUtils.isEmpty(
                        intent.getStringExtra("visitorSociety")
                    )
                    && !TextUtils.isEmpty(
                        intent.getStringExtra("notificationStatus")
                    )
                    && intent.getStringExtra("visitorImage") != null
                    && !TextUtils.isEmpty(
                        intent.getStringExtra("visitJson")
                    )
                ) {
                    val visitorName = intent.getStringExtra("visitorName")!!
                    val visitorFlat = intent.getStringExtra("visitorFlat")!!
                    val visitorSociety =
                        intent.getStringExtra("visitorSociety")!!
                    val visitorImage = intent.getStringExtra("visitorImage")!!
                    val notificationStatus =
                        intent.getStringExtra("notificationStatus")!!
                    val visitJson = intent.getStringExtra("visitJson")!!
                    displayBannerFragment(
                        visitorName,
                        visitorFlat,
                        visitorSociety,
                        visitorImage,
                        notificationStatus,
                        visitJson
                    )
                } else {
                    // Shown when any required extra fails the check. No banner is added, yet
                    // submitApprovalCard still sends a post-approval request if visitJson alone
                    // was present.
                    AppUtils.getInstance().showToast(
                        "Something went Wrong",
                        DoorAppController.getInstance()
                    )
                }
            }
        }
    }

    /**
     * Takes a View so that it matches the click listener signature through the method reference.
     */
    private fun finishOnClick(view: View) {
        finish()
    }
}
