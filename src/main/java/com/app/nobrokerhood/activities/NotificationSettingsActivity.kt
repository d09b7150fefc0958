/*
 * Shows notification settings as a list driven by NotificationsViewModel. The activity observes
 * the full list, single and nested row updates, a loading flag and a ringtone-picker event, and it
 * sends row changes back through onSettingChanged. onCreate registers these observers and then
 * starts the fetch. A picked ringtone is saved under "ringtone_uri" in PreferenceStore, and its
 * display name is passed back to the view model.
 */
package com.app.nobrokerhood.activities

import app.adapters.NotificationGroupAdapter
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel
import databinding.LayoutShimmerListBinding
import prefs.PreferenceStore
import app.util2.DoorUtilities

class NotificationSettingsActivity : NotificationSettingsInjectableActivity() {
    private val viewModel: NotificationsViewModel by viewModels()
    /**
     * Inflated on first use; its root is what layoutResourceRoot hands to the base class, so every
     * view used here comes from this one binding.
     */
    private val binding by lazy { LayoutShimmerListBinding.inflate(layoutInflater) }
    private var adapter: NotificationGroupAdapter? = null
    override val layoutResourceRoot: View
        get() = binding.root

    override fun getActivityName(): String {
        return "NotificationSettingsActivity"
    }
    /**
     * Registered in a field initializer, before the activity is started, which the Activity Result
     * API requires.
     */
    private val ringtoneLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result != null && result.data != null && result.resultCode == RESULT_OK) {
                // A null picked uri leaves the stored ringtone unchanged.
                val uri: Uri? = result.data!!.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)

                if (uri != null) {
                    PreferenceStore.getInstance()
                        .saveString(DoorAppController.getInstance().applicationContext, "ringtone_uri", uri.toString())
                    viewModel.updateRingtoneName(DoorUtilities.getRingtoneName())
                }
            }
        }

    override fun getLayoutResourceId(): Int {
        return R.layout.layout_shimmer_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObservers()
        binding.toolbar.toolbarTitle.text = resources.getString(R.string.screen_title_notification_settings)
        binding.toolbar.backButton.setOnClickListener { finish() }

        viewModel.fetchNotificationSettings()
    }

    private fun initObservers() {
        viewModel.getNotificationSettings().observe(this) { list ->
            adapter = NotificationGroupAdapter(list?.filterNotNull()) {
                    item ->
                viewModel.onSettingChanged(item)
            }
            binding.recyclerView.adapter = adapter
        }

        // Both parts of the pair are handed to notifyNestedItemChanged; the update does nothing
        // until the first list has created an adapter.
        viewModel.getNestedItemUpdate().observe(this) { it ->
            adapter?.notifyNestedItemChanged(it.first, it.second)
        }
        // Opens the system ringtone picker; the pick is handled by ringtoneLauncher
        viewModel.getRingtonePickerEvent().observe(this) {_ ->
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.ACTION_RINGTONE_PICKER)
                putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            }
            ringtoneLauncher.launch(intent)
        }
        viewModel.getItemUpdate().observe(this){
            // Ignored if no list has arrived yet, because the adapter is still null.
            adapter?.notifyItemChanged(it)
        }
        viewModel.loading.observe(this){loading->
            if (loading){
                binding.shimmerLayout.visibility = View.VISIBLE
                binding.shimmerLayout.startShimmer()
            }else {
                binding.shimmerLayout.visibility = View.GONE
            }
        }
    }
}
