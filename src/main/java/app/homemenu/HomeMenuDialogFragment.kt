/*
 * Shows a small floating menu as a dialog anchored near the bottom-end corner, and opens whichever
 * entry the user taps. It reads its item list from the activity-scoped HomeViewModel. Each
 * non-empty list it receives rebuilds the adapter and restyles the card from HomeMenuConfig
 * details, while a null or empty list closes the dialog. A tap goes through MenuItemClickListener,
 * which logs an event, dismisses the dialog and then calls openMenuItem. The pageListener built in
 * onViewCreated lets the adapter open native or web pages itself.
 */
package app.homemenu

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HomeCarouselHelper
import app.databinding.HomeMenuBinding
import app.util2.AppLogger
import app.util2.CallbackWebView
import app.util2.DoorUtilities
import app.viewutils.presentCardUi
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HybridDeeplinkActivity
import com.app.nobrokerhood.fragments.SuperDialogFragment
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuCardScreenDetails
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuItem
import com.app.nobrokerhood.viewmodels.HomeViewModel

class HomeMenuDialogFragment : SuperDialogFragment() {

    private var binding: HomeMenuBinding? = null
    private var homeViewModel: HomeViewModel? = null
    /**
     * Replaced with a new adapter on every emission in setupRecyclerView, and only used after that
     * assignment.
     */
    private lateinit var menuAdapter: HomeMenuAdapter
    private var pageListener: CallbackWebView.WebCallBackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so the fragment shares the same HomeViewModel instance as
        // the activity; it stays null if the fragment has no activity yet.
        homeViewModel = activity?.let { ViewModelProvider(it)[HomeViewModel::class.java] }
        homeViewModel?.showFab()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the dialog title bar so only the card content is shown.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.home_menu, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // With gravity BOTTOM or END set below, x and y are measured inward from the right and
            // bottom edges, placing the card 16dp in from the end and 84dp up from the bottom.
            val xOffset =
                DoorUtilities.dpToPx(16).toInt()
            val yOffset =
                DoorUtilities.dpToPx(84).toInt()
            val params = dialog?.window?.attributes
            params?.y = yOffset
            params?.x = xOffset
            dialog?.window?.attributes = params
            dialog?.window?.let {
                // A transparent window background lets the card's own tint and corner radius show
                // without the default dialog frame.
                it.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                it.setGravity(Gravity.BOTTOM or Gravity.END)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMenuItems()
        // setupRecyclerView passes this reference to each new adapter, so an adapter built before
        // this assignment holds null.
        pageListener = object : CallbackWebView.WebCallBackListener {
            override fun loadNativePage(activity: String?) {
                try {
                    // The string is treated as a fully qualified class name; an unknown name is
                    // logged and nothing is opened.
                    val cls = Class.forName(activity)
                    val intent = Intent(getActivity(), cls)
                    startActivity(intent)
                } catch (e: ClassNotFoundException) {
                    AppLogger.e(e)
                }
            }

            override fun loadHybridPage(url: String?) {
                // URLs containing openInHybrid=true go to the hybrid activity; every other URL
                // goes through openWebPage.
                if (url!!.contains("openInHybrid=true")) {
                    HybridDeeplinkActivity.start(getActivity(), url)
                } else {
                    DoorUtilities.getInstance().openWebPage(getActivity(), 1436, url)
                }
            }
        }
    }


    private fun observeMenuItems() {
        homeViewModel?.getMenuItemsLive()?.observe(
            viewLifecycleOwner
        ) { items: ArrayList<HomeMenuItem>? ->
            if (items != null && items.isNotEmpty()) {
                val details = HomeMenuConfig.getDetails()
                setupRecyclerView(details)
                styleMenuCard(details)
                // A fresh ArrayList copy is submitted, so the adapter does not share the view
                // model's list instance.
                menuAdapter.submitList(ArrayList<HomeMenuItem?>(items))
            } else {
                dismiss()
            }
        }
    }

    private fun setupRecyclerView(details: HomeMenuCardScreenDetails) {
        menuAdapter = HomeMenuAdapter(details, pageListener)
        menuAdapter.setListener(MenuItemClickListener(details, this))
        binding?.let {
            it.recyclerView.layoutManager =
                LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
            it.recyclerView.setHasFixedSize(true)
            // Removing the animator means list updates are applied without change animations.
            it.recyclerView.itemAnimator = null
            it.recyclerView.adapter = menuAdapter
        }
    }

    private fun styleMenuCard(details: HomeMenuCardScreenDetails) {
        binding?.let {
            val bgColor =
                DoorUtilities.colorOrDefault(details.cardBgColor, "#000000")
            it.root.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(bgColor))
            it.cardView.radius = DoorUtilities.dpToPx(details.cardRadius)
            // A size of -1 leaves that dimension unchanged
            val height = details.cardHeight
            val width = details.cardWidth
            // For example, cardHeight 240 and cardWidth -1 become presentCardUi(recyclerView, 240,
            // null).
            presentCardUi(
                it.recyclerView,
                if (height != -1) height else null,
                if (width != -1) width else null
            )
        }
    }

    /**
     * Declared as a nested rather than inner class, so it reaches the fragment only through the
     * explicit reference it is given.
     */
    private class MenuItemClickListener(
        private val details: HomeMenuCardScreenDetails,
        private val fragment: HomeMenuDialogFragment
    ) : HomeMenuAdapter.OnItemClickListener {
        override fun onItemClick(item: HomeMenuItem) {
            // The event name joins the prefix and item name with an underscore: prefix "menu" and
            // name "Help" give "menu_Help".
            DoorUtilities.getInstance().logEventName(details.gaPrefix + "_" + item.name)
            fragment.dismiss()
            fragment.openMenuItem(item)
        }
    }

    /**
     * Branches are checked in order: activity plus feature name goes to launchFeature, an activity
     * alone is started by name, and only then is webUrl used. An item with none of these does
     * nothing.
     */
    private fun openMenuItem(item: HomeMenuItem) {
        when {
            !TextUtils.isEmpty(item.activityToLaunch) && !TextUtils.isEmpty(item.featureName) -> {
                context?.let {
                    HomeCarouselHelper().launchFeature(
                        it,
                        item.activityToLaunch,
                        item.bundleJson,
                        item.fragmentToStart,
                        item.fragmentCount,
                        item.featureName
                    )
                }
            }

            !TextUtils.isEmpty(item.activityToLaunch) -> {
                context?.let {
                    HomeCarouselHelper().startActivityByName(item.activityToLaunch, it)
                }
            }

            // Unlike loadHybridPage, this branch always opens HybridDeeplinkActivity and passes
            // the URL under the "url" extra.
            !TextUtils.isEmpty(item.webUrl) -> {
                item.webUrl?.let { url ->
                    activity?.let { ctx ->
                        val intent = Intent(ctx, HybridDeeplinkActivity::class.java)
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
