/*
 * Shows the list of profiles passed in the launching intent. When the view model signals
 * "proceed", it fetches and saves the user's data, then routes to home, locality selection or a
 * result for the caller, depending on which sign-in path opened it. Boolean extras pick exactly
 * one of six completion methods in observeViewModel, and every one of them goes through
 * saveUserDataThen. The onCreate order matters: readIntentExtras writes profiles into the view
 * model, so it must follow setupViewModel and come before setupRecyclerView, which reads them
 * back.
 */
package com.app.nobrokerhood.onboarding

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BindingActivity
import app.binding.BindingAdapter
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.activities.OTPVerificationActivity
import com.app.nobrokerhood.activities.SelectLocalityActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.fragments.SaveUserDataHelper
import com.app.nobrokerhood.models.FrequentUseUserDetail
import com.app.nobrokerhood.models.ThreadDetails
import com.app.nobrokerhood.models.UserContact
import com.app.nobrokerhood.models.UserData
import com.app.nobrokerhood.models.UserDataWrapper
import com.orm.SugarRecord
import app.databinding.AppBarBinding
import prefs.PreferenceStore
import app.support.ChatUserSync
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ObjectStore
import viewmodel.ItemClickHandler
import viewmodel.ProfilesViewModel

class MultiProfileActivity : BindingActivity<AppBarBinding>() {

    /**
     * These sign-in flags come only from the intent and are checked in a fixed priority order in
     * observeViewModel.
     */
    var otpSignIn: Boolean = false
        private set
    var otpSignInEmail: Boolean = false
        private set
    var autoLoginSignIn: Boolean = false
        private set
    var fromTrueProfile: Boolean = false
        private set
    var fromMagicLink: Boolean = false
        private set
    private var title: String? = null
    private var showBackButton: Boolean = false

    override val layoutResId: Int = R.layout.multiprofile_layout

    override fun getActivityName(): String = "MultiProfileActivity"

    lateinit var multiProfileViewModel: ItemClickHandler
    /**
     * This field is assigned only when the matching extra is present. Reading it earlier throws
     * UninitializedPropertyAccessException, so the OTP path depends on the caller supplying
     * requestOtpType.
     */
    lateinit var requestOtpType: OTPVerificationActivity.RequestOtpType
    /**
     * Like requestOtpType, this is set only when the extra exists, and the CHANGE_IVR branch reads
     * it.
     */
    lateinit var ivrOrVerifyPhoneNumber: String
    private var fromSignin: Boolean = false
    private var userName: String = ""
    private var password: String = ""
    private var accessToken: String = ""
    private var email: String = ""
    private var passCode: String = ""
    private var trueProfile: String = ""
    private var responseCode: String = ""
    private var deeplink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DoorUtilities.getInstance().logContentEvent("MultiProfile", "MultiProfile_OPEN", null)

        setupViewModel()
        readIntentExtras()
        // This runs after readIntentExtras because showBackButton is only filled in there.
        if (showBackButton) binding.backButton.visibility = View.VISIBLE

        setupRecyclerView()

        observeViewModel()
    }

    private fun navigateToHome() {
        // The selected society, its id and the cached threads, forum questions and contacts are
        // cleared before going home, so the next session does not show data from the previous
        // profile.
        PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "SELECTED", "")
        FrequentUseUserDetail.setSocietyId("")
        SugarRecord.deleteAll(ThreadDetails::class.java)
        SugarRecord.deleteAll(ForumQuestionModel::class.java)
        SugarRecord.deleteAll(UserContact::class.java)
        ChatUserSync.syncChatUser()
        val homeActivityIntent = Intent(this, HomeActivity::class.java)
        homeActivityIntent.putExtra("deeplink", deeplink)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the user cannot navigate
        // back into onboarding.
        homeActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Result 101 tells a caller waiting for a result that onboarding has finished.
        setResult(101)
        startActivity(homeActivityIntent)
        finish()
    }

    private fun navigateToLocalitySelection() {
        val selectLocalityActivityIntent = Intent(this, SelectLocalityActivity::class.java)
        startActivity(selectLocalityActivityIntent)
        setResult(101)
        finish()
    }

    private fun finishAfterOtpVerification() {
        saveUserDataThen {
            when {
                // Two OTP request types return to their caller with distinct result codes instead
                // of navigating onward. CHANGE_IVR also hands back the verified number.
                requestOtpType == OTPVerificationActivity.RequestOtpType.CHANGE_IVR -> {
                    val intent = Intent()
                    intent.putExtra("ivrNumber", ivrOrVerifyPhoneNumber)
                    setResult(28645, intent)
                    finish()
                }
                requestOtpType == OTPVerificationActivity.RequestOtpType.FAMILY_MEMBER_ADDITION -> {
                    setResult(20001, Intent())
                    finish()
                }
                else -> {
                    val userDataWrapper = ObjectStore.getObject(applicationContext, "user_data", UserDataWrapper::class.java)
                    // Elvis binds tighter than the comparison, so a missing wrapper, data or
                    // apartment list counts as 0. For example, null gives 0 > 0, which is false,
                    // and two apartments give true.
                    val hasApartments = userDataWrapper?.data?.apartments?.size ?: 0 > 0
                    if (userDataWrapper != null && hasApartments) {
                        val homeActivityIntent: Intent = Intent(this, HomeActivity::class.java)
                        // The extra is added only when the screen was not opened from sign-in.
                        if (!fromSignin) {
                            homeActivityIntent.putExtra("bundleTitleKey", true)
                        }
                        homeActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(homeActivityIntent)
                        finish()
                    } else {
                        AppLogger.log(TAG, "data updated")
                        val intent = Intent(this, SelectLocalityActivity::class.java)
                        intent.putExtra("fromLogin", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun saveCredentialsAndNavigate() {
        saveUserDataThen {
            // Only non-empty values overwrite the stored credentials, so an empty extra leaves
            // whatever was saved before.
            if (!TextUtils.isEmpty(userName)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_email", userName)
            }
            if (!TextUtils.isEmpty(password)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_password", password)
            }
            if (!TextUtils.isEmpty(accessToken)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "accessToken", accessToken)
            }

            val userData: UserData? = ObjectStore.getObject(applicationContext, "user_data", UserDataWrapper::class.java)?.data
            // A user with at least one apartment goes home. A missing user_data or an empty list
            // goes to locality selection.
            if (userData?.apartments != null && userData.apartments.isNotEmpty()) {
                navigateToHome()
            } else {
                navigateToLocalitySelection()
            }
        }
    }

    private fun saveAndNavigateHome() {
        saveUserDataThen { navigateToHome() }
    }

    private fun saveUserDataThen(helper: SaveUserDataHelper) {
        // If the view model has no id, the stored user id is used and written back, so later calls
        // reuse it.
        var userid = multiProfileViewModel.getUserId();
        if (TextUtils.isEmpty(userid)) {
            userid = DoorUtilities.getInstance().getUserId(DoorAppController.getInstance());
            multiProfileViewModel.setUserId(userid)
        }
        // The helper is not run here; it is handed to fetchAndSaveUserData together with the
        // resolved id.
        DoorUtilities.getInstance().fetchAndSaveUserData(this, helper, multiProfileViewModel.getUserId())
    }

    private fun saveProfileThenNavigate() {
        saveUserDataThen {
            // Unlike the credentials path, this one always writes both keys, falling back to email
            // and passCode. If both sources are empty, an empty string is stored.
            if (!TextUtils.isEmpty(userName)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_email", userName)
            } else {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_email", email)
            }

            if (!TextUtils.isEmpty(password)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_password", password)
            } else {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_password", passCode)
            }

            if (!TextUtils.isEmpty(accessToken)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "accessToken", accessToken)
            }

            val wrapper = ObjectStore.getObject(applicationContext, "user_data", UserDataWrapper::class.java)
            val userData = wrapper?.data
            if (userData?.apartments != null) {
            }

            // Always navigate to home for magic link
            navigateToHome()
        }
    }

    private fun navigateAfterEmailOtp() {
        saveUserDataThen {
            // The check is the same as in the OTP path, but the home intent carries
            // fromEmailOtpLogin instead of bundleTitleKey.
            val userDataWrapper = ObjectStore.getObject(applicationContext, "user_data", UserDataWrapper::class.java)
            val hasApartments = userDataWrapper?.data?.apartments?.size ?: 0 > 0
            if (userDataWrapper != null && hasApartments) {
                val homeActivityIntent = Intent(this, HomeActivity::class.java)
                homeActivityIntent.putExtra("fromEmailOtpLogin", true)
                homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(homeActivityIntent)
            } else {
                AppLogger.log(TAG, "data updated")
                val intent = Intent(this, SelectLocalityActivity::class.java)
                intent.putExtra("fromLogin", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    private fun saveTrueProfileAndNavigate() {
        saveUserDataThen {
            if (!TextUtils.isEmpty(userName)) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_email", userName)
            }
            if (!TextUtils.isEmpty(responseCode)) {
                // The response code is stored under the password key for this sign-in route.
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "user_password", responseCode)
            }
            // trueProfile defaults to an empty string, so this always writes truecaller_data, even
            // when the extra was absent.
            if (trueProfile != null) {
                PreferenceStore.getInstance().putString(DoorAppController.getInstance().applicationContext, "truecaller_data", trueProfile)
            }

            val userData = ObjectStore.getObject(applicationContext, "user_data", UserDataWrapper::class.java)?.data
            // Locality selection is chosen only when user data exists but has no apartments. A
            // missing user_data goes home, which is the reverse of saveCredentialsAndNavigate.
            val shouldGoToLocality = userData != null && (userData.apartments == null || userData.apartments.isEmpty())
            if (shouldGoToLocality) {
                navigateToLocalitySelection()
            } else {
                navigateToHome()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The view model doubles as the item click listener, so taps on profiles reach the same
        // object that later emits the proceed event.
        val adapter = BindingAdapter<ProfilesViewModel>(itemListener = multiProfileViewModel)
        adapter.replaceItems(multiProfileViewModel.getProfiles())
        binding.recyclerView.adapter = adapter
    }

    private fun setupViewModel() {
        multiProfileViewModel = ViewModelProvider(this).get(ItemClickHandler::class.java)
        binding.handler = multiProfileViewModel
        binding.lifecycleOwner = this
    }

    private fun observeViewModel() {
        multiProfileViewModel.getProceedEvent().observe(this, Observer { proceed ->
            if (proceed) {
                // The flag is reset before dispatching, so a redelivered "true" (for example, when
                // LiveData replays its last value to a new observer) does not run the save and
                // navigation twice.
                multiProfileViewModel.setProceed(false)
                // The first true flag wins. For example, if otpSignIn and fromMagicLink are both
                // set, only the OTP path runs. With no flags set, the plain credential path runs.
                when {
                    otpSignIn -> finishAfterOtpVerification()
                    fromTrueProfile -> saveTrueProfileAndNavigate()
                    otpSignInEmail -> navigateAfterEmailOtp()
                    autoLoginSignIn -> saveAndNavigateHome()
                    fromMagicLink -> saveProfileThenNavigate()
                    else -> saveCredentialsAndNavigate()
                }
            }
        })
        multiProfileViewModel.getFinishEvent().observe(this, Observer { shouldFinish ->
            if (shouldFinish) {
                finish()
            }
        })
    }

    private fun readIntentExtras() {
        // Without an intent, nothing is read, so the profile list is never set and the lateinit
        // fields stay uninitialised.
        if (intent == null) return
        val list = intent.getParcelableArrayListExtra<ProfilesViewModel>("profiles")
        // The list may be null when the extra is missing; it is passed on as is.
        multiProfileViewModel.setProfiles(list)
        val requestOtpTypeString = intent.getSerializableExtra("requestOtpType")
        if (null != requestOtpTypeString) {
            requestOtpType = requestOtpTypeString as OTPVerificationActivity.RequestOtpType
        }

        fromSignin = intent.getBooleanExtra("isFromSignin", false)

        val ivrOrVP = intent.getStringExtra("ivrOrVerifyPhoneNumber")
        if (null != ivrOrVP) {
            ivrOrVerifyPhoneNumber = ivrOrVP
        }

        this.userName = intent.getStringExtra("username") ?: ""

        this.password = intent.getStringExtra("password") ?: ""

        this.accessToken = intent.getStringExtra("accessToken") ?: ""

        // A missing deeplink becomes an empty string rather than null, so navigateToHome always
        // puts a non-null extra.
        this.deeplink = intent.getStringExtra("deeplink") ?: ""

        this.email = intent.getStringExtra("email") ?: ""

        this.passCode = intent.getStringExtra("passCode") ?: ""
        otpSignIn = intent.getBooleanExtra("otpSignIn", false)
        otpSignInEmail = intent.getBooleanExtra("otpSignInEmail", false)
        autoLoginSignIn = intent.getBooleanExtra("autoLoginSignIn", false)
        fromTrueProfile = intent.getBooleanExtra("fromTrueProfile", false)
        fromMagicLink = intent.getBooleanExtra("fromMagicLink", false)
        trueProfile = intent.getStringExtra("trueProfile") ?: ""
        responseCode = intent.getStringExtra("responseCode") ?: ""

        title = intent.getStringExtra("title")
        // The title goes straight into the binding, so the layout shows it without any further
        // code.
        binding.title = title
        showBackButton = intent.getBooleanExtra("showBackButton", false)
    }

    companion object {
        /**
         * These private keys hold the same literals as the public constants below and as the keys
         * readIntentExtras reads, so callers building the intent get matching keys from either
         * accessor.
         */
        private val PROFILES_KEY = "profiles"
        private val TITLE_KEY = "title"
        const val INTENT_SELECT_PROFILES_ARRAY = "profiles"
        const val INTENT_TITLE = "title"

        fun getProfilesKey(): String = PROFILES_KEY

        fun getTitleKey(): String = TITLE_KEY
    }
}
