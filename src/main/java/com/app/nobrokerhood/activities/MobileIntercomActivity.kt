/*
 * Shows the selected flat's two intercom numbers and sends every change as one full update of
 * both. onCreate reads the numbers, the flat id and the society id from DoorUtilities, and the
 * four buttons open dialogs that carry those ids as arguments. updateIntercomNumber,
 * onSecondIVRUpdated and deleteIvrNumber all end in save, which resends the untouched number from
 * the fields. Only a reply with sts 1 changes the fields, the cached apartment and the labels, so
 * a failed save leaves the old numbers on screen.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util2.ApiRequest
import app.util2.ApiUrls
import app.util2.DoorUtilities
import app.util2.PreferenceStore
import ClickListeners.ApiCallback
import com.android.volley.Request
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.FragmentDialogDeleteSecondaryIVR
import com.app.nobrokerhood.fragments.FragmentDialogEditPrimaryIVR
import com.app.nobrokerhood.fragments.FragmentDialogueAddSecondaryIVR
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.UserDataWrapper

/**
 * The flat's mobile intercom numbers: the primary one the gate calls first and a secondary one. Each is changed
 * through its dialog (a new number is verified by OTP there) and then saved for the flat.
 */
class MobileIntercomActivity : BaseActivity() {

    /**
     * These are seeded from the selected apartment and replaced after each successful save. Every
     * one-sided change resends the other number from here, so they must match the server.
     */
    private var primaryNumber: String? = null
    private var secondaryNumber: String? = null
    /**
     * This is null when no apartment is selected, and it is then passed on as null in both the
     * save params and the dialog arguments.
     */
    private var apartmentId: String? = null
    private var societyId: String? = null

    override fun getActivityName(): String = "MobileIntercomActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_intercom)
        val apartment = DoorUtilities.getInstance().selectedApartment
        apartmentId = apartment?.id
        societyId = DoorUtilities.getInstance().getSocietyId(this)
        primaryNumber = apartment?.intercom
        secondaryNumber = apartment?.secondaryIntercom
        showNumbers()
        findViewById<View>(R.id.intercomEditPrimary).setOnClickListener { showDialog(FragmentDialogEditPrimaryIVR(), null) }
        findViewById<View>(R.id.intercomAddSecondary).setOnClickListener { showDialog(FragmentDialogueAddSecondaryIVR(), null) }
        // Both delete buttons open the same dialog class, and the ivrKind argument is the only
        // thing telling them apart.
        findViewById<View>(R.id.intercomDeletePrimary).setOnClickListener { showDialog(FragmentDialogDeleteSecondaryIVR(), "Primary") }
        findViewById<View>(R.id.intercomDeleteSecondary).setOnClickListener { showDialog(FragmentDialogDeleteSecondaryIVR(), "Secondary") }
    }

    /** The primary number was verified: it is saved for the flat. */
    fun updateIntercomNumber(number: String, countryCode: String) {
        // The secondary number is resent unchanged, and the primary is sent trimmed, with the
        // country code in its own field.
        save(number.trim(), secondaryNumber, countryCode)
    }

    /** The secondary number dialog closed; a verified number is saved for the flat (without the country code it may carry). */
    fun onSecondIVRUpdated(isAdded: Boolean, number: String, countryCode: String, numberType: String) {
        if (isAdded) {
            // For example, " +919876543210" with countryCode "91" trims and loses "+91", so
            // "9876543210" is sent. A number without that exact prefix is sent as it is. When
            // isAdded is false, nothing is sent.
            save(primaryNumber, number.trim().removePrefix("+$countryCode"), countryCode)
        }
    }

    /** Removes the primary ("Primary") or the secondary intercom number once confirmed. */
    fun deleteIvrNumber(confirmed: Boolean, ivrKind: String) {
        if (!confirmed) {
            return
        }
        // Any kind other than exactly "Primary" clears the secondary number. The cleared number
        // and the country code both go out as empty strings.
        if (ivrKind == "Primary") {
            save(null, secondaryNumber, null)
        } else {
            save(primaryNumber, null, null)
        }
    }

    private fun showDialog(dialog: DialogFragment, ivrKind: String?) {
        dialog.arguments = Bundle().apply {
            putString("ApartmentId", apartmentId)
            putString("society_id", societyId)
            putString("ivrKind", ivrKind)
        }
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    /**
     * Both numbers are sent every time, so a caller changes one by passing the current other. A
     * null for any of the three becomes "" in the request.
     */
    private fun save(primary: String?, secondary: String?, countryCode: String?) {
        val params = HashMap<String, String?>()
        params["apartmentId"] = apartmentId
        params["societyId"] = societyId
        params["intercom"] = primary.orEmpty()
        params["secondaryIntercom"] = secondary.orEmpty()
        params["countryCode"] = countryCode.orEmpty()
        ApiRequest(ApiUrls.BASE_URL + INTERCOM_UPDATE_URL, params, Request.Method.POST, object : ApiCallback<Response?> {
            override fun onSuccess(response: Response?) {
                // Anything but sts 1, a null reply included, toasts the reply's msg and keeps the
                // old numbers.
                if (response != null && response.sts == 1) {
                    primaryNumber = primary
                    secondaryNumber = secondary
                    // The flat's numbers are kept with the user's data, which the IVR dialogs compare a new number with.
                    val userData = PreferenceStore.loadCached(this@MobileIntercomActivity, "user_data", UserDataWrapper::class.java)
                    // When no apartment is selected, the fields and labels still update but
                    // nothing is written back to the cache.
                    DoorUtilities.getInstance().selectedApartment?.let {
                        it.intercom = primary
                        it.secondaryIntercom = secondary
                        PreferenceStore.saveCached(this@MobileIntercomActivity, "user_data", userData)
                    }
                    showNumbers()
                    DoorUtilities.getInstance().showToast(getString(R.string.intercom_saved), this@MobileIntercomActivity)
                } else {
                    DoorUtilities.getInstance().showToast(response?.msg, this@MobileIntercomActivity)
                }
            }

            override fun onError(error: VolleyError) {
                // A network failure keeps the old numbers, and the change has to be made again
                // from its dialog.
                DoorUtilities.getInstance().showToast(getString(R.string.try_again), this@MobileIntercomActivity)
            }
        }, Response::class.java).execute("Please wait...", supportFragmentManager)
    }

    private fun showNumbers() {
        // A null or blank number shows the "none" text rather than an empty label.
        findViewById<TextView>(R.id.intercomPrimaryNumber).text =
            primaryNumber?.takeIf { it.isNotBlank() } ?: getString(R.string.intercom_none)
        findViewById<TextView>(R.id.intercomSecondaryNumber).text =
            secondaryNumber?.takeIf { it.isNotBlank() } ?: getString(R.string.intercom_none)
    }

    companion object {
        const val INTERCOM_UPDATE_URL = "api/v1/secured/apartment/intercom/update"
    }
}
