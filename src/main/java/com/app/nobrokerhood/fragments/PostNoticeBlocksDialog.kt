/*
 * Lets an admin pick a notice's recipient type from a cached list of options. It then either
 * finishes at once for the whole society or opens SelectApartmentActivity to choose flats. The
 * title comes from the "TITLE" argument, and the options are shown through AdminRecipientAdapter.
 * On submit, the first selected option sets the toolbar subtitle and the type, AppState.lastQuery
 * and flagMap are kept in step with that type, and the sheet dismisses.
 */
package com.app.nobrokerhood.fragments

import app.adapters.AdminRecipientAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.SelectApartmentActivity
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.AdminRecipientOptionItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import listeners.NoticeTypeSelectedListener

class PostNoticeBlocksDialog : BottomSheetDialogFragment() {
    private lateinit var adapterAdminRecipientOption: AdminRecipientAdapter
    private var noticeTypeSelectedListener: NoticeTypeSelectedListener? = null
    /**
     * Set from the "TITLE" argument; stays "" when that argument is absent.
     */
    private var title = ""
    private var subTitile = ""
    private var adminRecipientOptionItemList: List<AdminRecipientOptionItem> =
        emptyList()
    /**
     * Holds the action of the chosen option; it stays "" when the option list is empty, so the
     * intent then carries an empty TYPE.
     */
    private var type = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_post_notice_blocks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBundle()
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.ivCloseNotice)
        val tvSubmit = view.findViewById<Button>(R.id.tvSubmit)

        tvTitle.text = title

        ivClose.setOnClickListener { dismiss() }
        val startForResult = registerForActivityResult(StartActivityForResult()) {
                result ->
            result.resultCode
        }

        tvSubmit.setOnClickListener {
            SelectApartmentActivity()
            val intent = Intent(context, SelectApartmentActivity::class.java)
            intent.putExtra("TITLE", title)
            // When the adapter has no items, the subtitle and type keep their earlier values.
            if (!adapterAdminRecipientOption.adminRecipientOptionItems.isNullOrEmpty()) {
                val itemList: MutableList<AdminRecipientOptionItem> = java.util.ArrayList()
                for (item in adapterAdminRecipientOption.adminRecipientOptionItems) {
                    if (item.isSelected) itemList.add(item)
                }
                // Does nothing when recipients exist but none is selected. Only the first selected
                // item is used.
                val item = itemList.firstOrNull() ?: return@setOnClickListener
                subTitile = item.title
                type = item.action
                // a different recipient type invalidates the previously selected flats
                if (!TextUtils.isEmpty(AppState.lastQuery) && AppState.lastQuery != type) {
                    AppState.flagMap.clear()
                }
                // Example: if lastQuery held FULL_SOCIETY and another type is picked, flagMap was
                // cleared above, whereas an empty lastQuery skips the clear. The new type is then
                // stored for the next pick.
                AppState.lastQuery = type
            }
            intent.putExtra("TOOLBAR_TITLE", subTitile)
            intent.putExtra("TYPE", type)
            app.util2.DoorUtilities.getInstance()
                .logEventName("NOTICE_RECIPIENT_TYPE_SELECTED_$type")
            // FULL_SOCIETY needs no flat selection, so flags are cleared, the listener receives
            // the title, and the host activity goes back instead of opening the picker.
            if (type == "FULL_SOCIETY") {
                AppState.flagMap.clear()
                if (noticeTypeSelectedListener != null) {
                    noticeTypeSelectedListener!!.onNoticeTypeSelected(title)
                }
                requireActivity().onBackPressed()
            } else {
                startForResult.launch(intent)
            }
            // Runs on both paths, after launching the picker or after going back.
            dismiss()
        }
        // The adapter is created here, at the end of view setup, so it exists before any submit
        // click reads it.
        setUpOptions(view)
    }

    private fun getBundle() {
        val bundle = arguments
        if (bundle != null && bundle.containsKey("TITLE")) {
            title = bundle["TITLE"] as String
        }
    }

    private fun setUpOptions(view: View) {
        val recyclerViewOptions = view.findViewById<RecyclerView>(R.id.recyclerViewOptions)
        // Reads the cached options under these two keys, and the adapter is built from them with
        // the hosting activity.
        adminRecipientOptionItemList = app.util2.DoorUtilities.getCachedList(
            context,
            "admin_recipient_options",
            "default_admin_recipient_option",
            AdminRecipientOptionItem::class.java
        )
        adapterAdminRecipientOption =
            AdminRecipientAdapter(requireActivity(), adminRecipientOptionItemList)
        recyclerViewOptions.layoutManager = LinearLayoutManager(context)
        recyclerViewOptions.adapter = adapterAdminRecipientOption
    }

    /**
     * Optional; without a listener the FULL_SOCIETY path still clears the flags and goes back.
     */
    fun setNoticeTypeSelectedListener(noticeTypeSelectedListener: NoticeTypeSelectedListener?) {
        this.noticeTypeSelectedListener = noticeTypeSelectedListener
    }
}
