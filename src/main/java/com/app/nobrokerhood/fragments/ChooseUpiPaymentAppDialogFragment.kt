package com.app.nobrokerhood.fragments

import adapters.UpiAppsAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.UpiConfig
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseUpiPaymentAppDialogFragment : BottomSheetDialogFragment() {

    private lateinit var upiAppsRecyclerView: RecyclerView
    private val upiAppsAdapter = UpiAppsAdapter()
    /**
     * Stays null when no argument was supplied, in which case no package is excluded.
     */
    private var upiConfig: UpiConfig? = null

    /**
     * Set by the caller; if left null, picking an app only dismisses the sheet.
     */
    var upiAppSelectedListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one written in newInstance.
            upiConfig = it.getParcelable("extra_upi_config")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_upi_payment_app_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUpiAppsRecyclerView(view)
        displayAvailableUpiApps()

        view.findViewById<View>(R.id.done_button).setOnClickListener {
            dismiss()
        }
    }

    private fun displayAvailableUpiApps() {
        val packageManager = context?.packageManager
        // packages excluded by the UPI config
        val filteredPackages = upiConfig?.filteredApps
        // fetch all packages that can handle intents with 'upi://' scheme
        val upiIntent = Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"))
        // Skipped entirely when the fragment has no context, leaving the list empty.
        context?.let { ctx ->
            // getting the list of all available packages
            val availablePackages = ctx.packageManager.queryIntentActivities(upiIntent, 0)
            val filteredUpiApps = availablePackages.filter {
                // Keeps an app unless the exclusion list contains its package name; for example,
                // with filteredApps ["x.pay"], the app x.pay is dropped, and with a null list
                // every app stays.
                filteredPackages?.contains(it.activityInfo.applicationInfo.packageName) != true
            }
            val sortedApps =
                filteredUpiApps.sortedBy { it.loadLabel(packageManager).toString().lowercase() }

            // Clearing before adding replaces any earlier list rather than appending duplicates,
            // and the full refresh then redraws every row.
            upiAppsAdapter.items().clear()
            upiAppsAdapter.items().addAll(sortedApps)
            upiAppsAdapter.notifyDataSetChanged()
        }
    }

    private fun setupUpiAppsRecyclerView(view: View) {
        upiAppsRecyclerView = view.findViewById(R.id.upiAppsRecyclerView)
        upiAppsRecyclerView.layoutManager = LinearLayoutManager(view.context)
        upiAppsRecyclerView.adapter = upiAppsAdapter
        upiAppsAdapter.setOnItemClickListener {
            // The adapter hands back the clicked ResolveInfo, from which only the package name is
            // passed on.
            upiAppSelectedListener?.invoke(it.activityInfo.applicationInfo.packageName)
            dismiss()
        }
    }

    companion object {
        /**
         * Storing the config in the arguments bundle lets it survive fragment recreation, unlike a
         * constructor parameter.
         */
        fun newInstance(upiConfig: UpiConfig): ChooseUpiPaymentAppDialogFragment {
            val args = Bundle()
            args.putParcelable("extra_upi_config", upiConfig)
            val fragment = ChooseUpiPaymentAppDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
