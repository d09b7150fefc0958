/*
 * Feeds a RecyclerView drawer from the DrawerModel list inside drawerContainer, picking one of six
 * row layouts per item from the lowercase viewType string of its group. getItemViewType maps that
 * string to a DrawerItemType ordinal, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder matches the same string again to call the right inner holder's bind method. The
 * holders read the adapter's shared fields (user, address, listener, dark mode). Web rows also use
 * a url-keyed cache of CallbackWebView instances that lives as long as the adapter.
 * setDrawerContainer swaps the data and rebinds every row.
 */
package app.adapters

import listeners.DrawerActionListener
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.carousel.HomeCarouselHelper
import app.databinding.DrawerBinding
import app.databinding.ItemDrawerBinding
import app.databinding.FooterItemBinding
import app.databinding.FrameContainerBinding
import app.databinding.GroupItemBinding
import app.databinding.TitleTextBinding
import app.util2.CallbackWebView
import app.util2.DoorUtilities
import app.util2.DrawerItemType
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.epoxy.drawer.DrawerGroupContainer
import com.app.nobrokerhood.models.DrawerModel
import com.app.nobrokerhood.models.User

/**
 * darkMode switches the header between a fixed drawable with white text and colors taken from the
 * home gradient config. groupListener is handed to the header, footer and multiline bindings and
 * receives the group and group-item clicks.
 */
class DrawerAdapter(
    private var user: User?,
    private var userAddress: String?,
    private var userImageUrl: String?,
    private var groupListener: DrawerActionListener?,
    private var darkMode: Boolean,
    private var drawerContainer: DrawerGroupContainer?,
    private val webCallBackListener: CallbackWebView.WebCallBackListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // one web view per url, reused when the item is bound again
    private val webViewCache = mutableMapOf<String, CallbackWebView>()

    /**
     * Read once when the adapter is built, so later changes to the selected apartment don't reach
     * the header title while this adapter lives. With no selected apartment the title is empty.
     */
    private val userName = if (DoorUtilities.getInstance().selectedApartment != null) DoorUtilities.getInstance().selectedApartment.name else ""

    override fun getItemCount(): Int {
        // A null container or a null model list both give zero rows, so nothing is bound until
        // setDrawerContainer supplies data.
        return drawerContainer?.drawerModel?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is case-insensitive, so "Footer" and "FOOTER" both map to FOOTER. A null group
        // turns into the string "null", which, like any unknown type, falls back to view type 0.
        return when (drawerContainer?.drawerModel?.get(position)?.group?.viewType.toString()
            .lowercase()) {
            "footer" -> DrawerItemType.FOOTER.ordinal
            "header" -> DrawerItemType.HEADER.ordinal
            "multiline" -> DrawerItemType.MULTILINE.ordinal
            "version" -> DrawerItemType.VERSION.ordinal
            "group" -> DrawerItemType.GROUP.ordinal
            "webview" -> DrawerItemType.WEBVIEW.ordinal
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows whose group is null are left unbound, and so is a type string with no branch below.
        // Each cast relies on getItemViewType having turned the same string into the view type
        // whose holder onCreateViewHolder built.
        if (drawerContainer?.drawerModel?.get(position)?.group != null) {
            when (drawerContainer?.drawerModel?.get(
                position
            )?.group?.viewType.toString().lowercase()
            ) {
                "footer" -> {
                    (holder as FooterViewHolder).bindFooter(
                        position,
                        drawerContainer!!.drawerModel[position]
                    )
                }

                "header" -> {
                    (holder as HeaderViewHolder).bindHeader(
                        position,
                        drawerContainer!!.drawerModel[position]
                    )
                }

                "multiline" -> {
                    (holder as MultilineViewHolder).bindMultiline(
                        position,
                        drawerContainer!!.drawerModel[position]
                    )
                }

                "group" -> {
                    (holder as GroupViewHolder).bindGroup(
                        position,
                        drawerContainer!!.drawerModel[position]
                    )
                }

                "version" -> {
                    (holder as VersionViewHolder).bindVersion()
                }

                "webview" -> {
                    (holder as WebViewViewHolder).bindWebView(
                        position,
                        drawerContainer!!.drawerModel[position],
                        webCallBackListener
                    )
                }

            }

        }

    }

    /**
     * Each branch pairs a DrawerItemType ordinal with its binding and holder. The else branch
     * reuses the web view frame, so every view type yields a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DrawerItemType.HEADER.ordinal -> {
                val viewBinding =
                    DrawerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(viewBinding)
            }

            DrawerItemType.FOOTER.ordinal -> {
                val viewBinding =
                    FooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FooterViewHolder(viewBinding)
            }

            DrawerItemType.MULTILINE.ordinal -> {
                val viewBinding =
                    ItemDrawerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MultilineViewHolder(viewBinding)
            }

            DrawerItemType.GROUP.ordinal -> {
                val viewBinding =
                    GroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(viewBinding)
            }

            DrawerItemType.VERSION.ordinal -> {
                val viewBinding =
                    TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VersionViewHolder(viewBinding)
            }

            DrawerItemType.WEBVIEW.ordinal -> {
                val viewBinding =
                    FrameContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WebViewViewHolder(viewBinding)
            }

            else -> {
                val viewBinding =
                    FrameContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WebViewViewHolder(viewBinding)
            }

        }


    }

    /**
     * Light mode always returns the fixed drawer drawable. Dark mode returns null when no
     * homeGradientConfig exists, and bindHeader then swaps in the arrow icon. Otherwise each
     * missing config field takes the default beside it: a config with only backgroundColor set
     * gives that color plus a circle built from #33FFFFFF, #00FFFFFF, x 1.3 and y 0.0.
     */
    fun getBackgroundDrawable(): Drawable? {
        if (!darkMode) {
            return (DoorAppController.getInstance()?.getDrawable(R.drawable.ic_rectangle_drawer_icon))
        }
        val config = DoorUtilities.getInstance().homeGradientConfig ?: return null
        val bgColor = config.backgroundColor ?: "#151515"
        val startColor = config.circleStartColor ?: "#33FFFFFF"
        val endColor = config.circleEndColor ?: "#00FFFFFF"
        val x = config.drawerCircleX?.toFloat() ?: 1.3f
        val y = config.drawerCircleY?.toFloat() ?: 0.0f

        // LayerDrawable draws its layers in array order, so the flat rectangle sits under the
        // gradient circle.
        return LayerDrawable(
            arrayOf(
                HomeCarouselHelper.createRectDrawable(bgColor),
                HomeCarouselHelper.createGradientCircle(
                    DoorAppController.getInstance()!!,
                    startColor,
                    endColor,
                    x,
                    y
                )
            )
        )
    }

    fun isWatchConnectionEnabled(): Boolean {
        return DoorUtilities.isNotPendingResident()
    }

    inner class HeaderViewHolder(private val itemBinding: DrawerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindHeader(position: Int, drawerModel: DrawerModel) {
            val drawable =
                getBackgroundDrawable() ?: DoorAppController.getInstance()!!
                    .getDrawable(R.drawable.ic_arrow_right)

            // Color.parseColor throws on a string it can't read, so the header keeps #FFFFFF when
            // the configured text color is malformed, such as "not-a-color". A valid value is
            // taken from a second resolveTextColor call, which reads the same config again.
            var color = "#FFFFFF"
            try {
                Color.parseColor(resolveTextColor())
                color = resolveTextColor()
            } catch (_: Exception) {
            }

            itemBinding.model = drawerModel
            itemBinding.user = user
            itemBinding.title = userName
            itemBinding.subtitle = userAddress
            itemBinding.listener = groupListener
            itemBinding.showBadge =
                DoorUtilities.isFeatureEnabled("WATCH_CONNECTION_FEATURE", false)
            itemBinding.icon = drawable
            itemBinding.name = userImageUrl
            itemBinding.photoUrl = color
            itemBinding.visible = isWatchConnectionEnabled()
        }
    }

    inner class FooterViewHolder(private val itemBinding: FooterItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindFooter(position: Int, drawerModel: DrawerModel) {
            itemBinding.model = drawerModel
            itemBinding.listener = groupListener
        }
    }

    inner class MultilineViewHolder(private val itemBinding: ItemDrawerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindMultiline(position: Int, drawerModel: DrawerModel) {
            itemBinding.drawerModel = drawerModel
            itemBinding.title =
                DoorUtilities.getCurrencySymbol(DoorAppController.getInstance()!!) ?: ""
            itemBinding.group = groupListener
        }
    }

    inner class GroupViewHolder(private val itemBinding: GroupItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindGroup(position: Int, drawerModel: DrawerModel) {
            itemBinding.model = drawerModel
            // The listener gets the opposite of the current state, so a collapsed group
            // (isExpanded false) reports true. Group and isExpanded must both be non-null when the
            // header is tapped, or the !! throws. The adapter never changes isExpanded itself, so
            // the new state only shows once the model is updated and the row is bound again.
            itemBinding.groupHeader.setOnClickListener {
                groupListener?.onGroupClicked(
                    it,
                    !drawerModel.group!!.isExpanded!!,
                    position
                )
            }

            // Only an expanded group builds a GroupItemsAdapter over its groupItems, and each item
            // click there is passed to onGroupItemClicked.
            if (drawerModel.group!!.isExpanded == true) {
                itemBinding.recyclerView.setAdapter(GroupItemsAdapter(drawerModel.groupItems) { groupItem ->
                    groupListener?.onGroupItemClicked(
                        groupItem
                    )
                })
            }
        }
    }

    inner class VersionViewHolder(private val itemBinding: TitleTextBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bindVersion() {
            itemBinding.title = "3.4.36"
        }
    }

    inner class WebViewViewHolder(private val itemBinding: FrameContainerBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * A url already in the cache gets that same WebView back, with its loaded page. Otherwise
         * a new view starts loading the url and is stored in the cache. The callback listener is
         * attached only when a view is created, so a reused view keeps the one it was made with.
         * Rows with no webUrl are left as they are.
         */
        fun bindWebView(position: Int, drawerModel: DrawerModel, webCallBackListener: CallbackWebView.WebCallBackListener?) {
            drawerModel.group?.let {
                if (drawerModel.group != null && drawerModel.group!!.webUrl != null) {
                    if (webViewCache[drawerModel.group!!.webUrl!!] != null) {
                        itemBinding.webViewFrameLayout.removeAllViews()
                        (webViewCache[drawerModel.group!!.webUrl!!]?.parent as? ViewGroup)?.removeView(webViewCache[drawerModel.group!!.webUrl!!])
                        itemBinding.webViewFrameLayout.addView(webViewCache[drawerModel.group!!.webUrl!!])
                    } else {
                        val webViewContainer = itemBinding.webViewFrameLayout
                        val webViewUrl = drawerModel.group!!.webUrl!!
                        val callbackWebview = createWebView(webViewContainer, webViewUrl, webCallBackListener)
                        // Clearing the frame drops any web view this recycled holder showed for a
                        // different url.
                        itemBinding.webViewFrameLayout.removeAllViews()
                        itemBinding.webViewFrameLayout.addView(callbackWebview)
                        webViewCache[drawerModel.group!!.webUrl!!] =callbackWebview
                    }
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row. Web rows whose url is still in the cache get their
     * existing view back rather than a fresh load.
     */
    fun setDrawerContainer(drawerContainer: DrawerGroupContainer?) {
        this.drawerContainer = drawerContainer
        notifyDataSetChanged()
    }

    /**
     * Only dark mode with a homeGradientConfig can change the color. Light mode, a missing config
     * and a null drawerTextColor all give #FFFFFF.
     */
    private fun resolveTextColor(): String {
        var color = "#FFFFFF"
        if (darkMode) {
            val config = DoorUtilities.getInstance().homeGradientConfig
            if (config != null) {
                color = config.drawerTextColor ?: "#FFFFFF"
            }
        }
        return color
    }
    /**
     * The view is built with the frame's context but is not added to it; bindWebView does that. A
     * null url leaves the view without a page.
     */
    private fun createWebView(
        frameLayout: FrameLayout,
        url: String?,
        webCallBackListener: CallbackWebView.WebCallBackListener?
    ): CallbackWebView {
        val context = frameLayout.context
        val webView = CallbackWebView(context)

        if (url != null) {
            webView.loadUrl(url)
        }

        if (webCallBackListener != null) {
            webView.setWebCallBackListener(webCallBackListener)
        }
        return webView
    }
}
