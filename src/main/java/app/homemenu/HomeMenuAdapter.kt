/*
 * Renders home menu items in a RecyclerView, choosing one of three layouts from each item's
 * viewType string: a plain image, an embedded web page, or an icon with a label. getItemViewType
 * turns the lowercased string into a LaunchType ordinal, and onCreateViewHolder inflates the
 * binding for that ordinal. onBindViewHolder derives the same key again to cast the holder, so the
 * two mappings must stay in step. Colors, text sizes and icon size come from the screenDetails
 * given at construction. Taps on image and icon rows go to the listener set through setListener,
 * and web views are shared across rebinds through the URL-keyed webViews map.
 */
package app.homemenu

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameContainerBinding
import app.databinding.IconLabelBinding
import app.databinding.ImageOnlyBinding
import app.support.setSize
import app.support.ViewThrottle
import app.util2.CallbackWebView
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuCardScreenDetails
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import imagetransform.IconTransformation
import com.bumptech.glide.request.RequestOptions
import ui.theme.setTextSizeSp
import java.util.LinkedHashMap

class HomeMenuAdapter(
    private val screenDetails: HomeMenuCardScreenDetails,
    private val webCallback: CallbackWebView.WebCallBackListener?
) : ListAdapter<HomeMenuItem, RecyclerView.ViewHolder>(HomeMenuDiffCallback()) {

    /**
     * Returns the list last submitted through ListAdapter; the item count and every position
     * lookup in this adapter read from it.
     */
    fun getCurrentItems(): List<HomeMenuItem> = currentList

    /**
     * Implemented by the screen that hosts the menu; only image and icon rows call it, because web
     * view rows set no click handler.
     */
    interface OnItemClickListener {
        fun onItemClick(item: HomeMenuItem)
    }

    // Web views are cached per URL so rebinding reuses the already loaded page
    private val webViews: MutableMap<String, CallbackWebView> = LinkedHashMap()

    /**
     * Holders read this field when a tap happens rather than when they bind, so a listener set
     * after binding still receives taps; while it is null, taps are dropped.
     */
    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Uses the frame only for its context and does not add the new view to it; it loads s when s
     * is non-null and attaches c as the callback when c is non-null.
     */
    private fun buildWebView(
        layout: FrameLayout,
        s: String?,
        c: CallbackWebView.WebCallBackListener?,
    ) = CallbackWebView(layout.context).apply {
        s?.let { loadUrl(it) }
        c?.let { setWebCallBackListener(it) }
    }

    /**
     * Gives the same count ListAdapter would, since it reads the same current list.
     */
    override fun getItemCount(): Int = getCurrentItems().size

    /**
     * Matching ignores case, so "WEB_VIEW" and "web_view" both give WEB_VIEW, and any other
     * string, such as "banner", falls through to NATIVE.
     */
    override fun getItemViewType(position: Int): Int {
        val key = getCurrentItems()[position].viewType.lowercase()
        return when (key) {
            "image" -> LaunchType.IMAGE.ordinal
            "web_view" -> LaunchType.WEB_VIEW.ordinal
            "native" -> LaunchType.NATIVE.ordinal
            else -> LaunchType.NATIVE.ordinal
        }
    }

    /**
     * Derives the same lowercased key as getItemViewType, so each cast matches the holder created
     * for that row; changing one mapping without the other causes a ClassCastException. The
     * NO_POSITION check returns before the list is indexed with -1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val item = currentList[position]
        val key = item.viewType.lowercase()
        when (key) {
            "image" -> (holder as ImageViewHolder).bind(item)
            "web_view" -> (holder as WebViewHolder).bind(position, item, webCallback)
            "native" -> (holder as NativeViewHolder).bind(item,holder)
            else -> (holder as NativeViewHolder).bind(item,holder)
        }
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the row itself; an
     * unrecognised view type number gets the icon and label layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LaunchType.NATIVE.ordinal -> NativeViewHolder(
                IconLabelBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            LaunchType.WEB_VIEW.ordinal -> WebViewHolder(
                FrameContainerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            LaunchType.IMAGE.ordinal -> ImageViewHolder(
                ImageOnlyBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> NativeViewHolder(
                IconLabelBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    inner class ImageViewHolder(private val itemBinding: ImageOnlyBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Height and width are written to the layout params only when the item supplies them; a
         * missing dimension leaves the value already in the params in place.
         */
        fun bind(item: HomeMenuItem?) {
            val layoutParam = itemBinding.image.layoutParams
            if (item?.height != null) layoutParam.height = item.height.toInt()
            if (item?.width != null) layoutParam.width = item.width.toInt()
            if (item?.iconUrl != null) {
                itemBinding.image.visibility = View.VISIBLE
                val requestBuilder: RequestBuilder<Drawable> = Glide.with(itemBinding.image.context)
                    .load(item.iconUrl)
                // centerCrop scales the image to fill the view and trims whatever overflows.
                requestBuilder.centerCrop().into(itemBinding.image)
            } else {
                // GONE hides the view and also removes the space it takes up when the item has no
                // icon URL.
                itemBinding.image.visibility = View.GONE
            }
            if (item != null) {
                itemBinding.root.setOnClickListener {
                    listener?.onItemClick(item)
                }
            }
        }
    }

    inner class NativeViewHolder(private val binding: IconLabelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Called with this same holder from onBindViewHolder. Header rows hide the icon and use
         * the bold style with the header color and size, while all other rows show the icon and
         * use the regular text color and size.
         */
        fun bind(item: HomeMenuItem?,holder: NativeViewHolder) {
            item?.let { menuItem ->
            holder.binding.menuText.text = menuItem.name
            holder.binding.menuIcon.visibility = if (!menuItem.headerItem) View.VISIBLE else View.GONE

            val labelColor = if (menuItem.headerItem) screenDetails.headerColor else screenDetails.textColor
            val labelSize  = if (menuItem.headerItem) screenDetails.headerTextSize else screenDetails.textSize

            // The style is applied before the explicit color and size, so the configured color
            // and size replace any that the style defines.
            TextViewCompat.setTextAppearance(holder.binding.menuText, if (menuItem.headerItem) R.style.small_11_black_bold else R.style.small_10_grey_medium)

            // colorOrDefault supplies black as the fallback color for the label.
            holder.binding.menuText.setTextColor(Color.parseColor(DoorUtilities.colorOrDefault(labelColor, "#000000")))
            holder.binding.menuText.setTextSizeSp(labelSize.toFloat())
            when {
                // Loads remote icons through Glide with IconTransformation, showing the
                // placeholder icon while loading and on error. The request is tied to the
                // application object rather than to this view's screen.
                menuItem.iconUrl?.startsWith("http") == true ||
                        menuItem.iconUrl?.startsWith("https") == true -> {
                    val placeholder = RequestOptions().transform(IconTransformation())
                        .error(R.drawable.ic_placeholder_icon)
                        .placeholder(R.drawable.ic_placeholder_icon)
                    Glide.with(DoorAppController.getInstance()).load(menuItem.iconUrl?.takeUnless { it.isBlank() } ?: R.drawable.ic_placeholder_image)
                        .apply(placeholder).into(holder.binding.menuIcon)
                }

                else -> {
                    // Icon names that are not URLs are looked up as drawable resources
                    DoorAppController.getInstance().resources?.let {
                        // getIdentifier returns 0 when no drawable has that name, which is why
                        // only a positive id is used. If resources is null, bind returns here and
                        // skips both the click listener and the icon sizing.
                        val resId = it.getIdentifier(
                            menuItem.iconUrl,
                            "drawable",
                            DoorAppController.getInstance().packageName
                        )
                        if (resId > 0) {
                            holder.binding.menuIcon.setImageResource(resId)
                        } else {
                            holder.binding.menuIcon.setImageResource(R.drawable.ic_placeholder_icon)
                        }
                    } ?: return
                }
            }
            // Each bind installs a new throttle and listener, replacing the ones from the row's
            // previous item; taps are throttled for 500 ms.
            holder.binding.root?.let { view ->
                val throttleRunnable = ViewThrottle(view)
                view.setOnClickListener(
                    ThrottledClickListener(
                        view,
                        throttleRunnable,
                        500,
                        this@HomeMenuAdapter,
                        menuItem
                    )
                )
            }
            holder.binding.menuIcon.apply {
                // Makes the icon a square, each side set to iconDimension (35 when the config
                // gives none).
                holder.binding.menuIcon.setSize(screenDetails.iconDimension,screenDetails.iconDimension)
            }

            }
        }

        // Disables the view for the given delay so repeated taps are ignored
        inner class ThrottledClickListener(
            private val target: View,
            private val runnable: Runnable,
            private val delayMillis: Long,
            private val adapter: HomeMenuAdapter,
            private val item: HomeMenuItem
        ) : View.OnClickListener {
            /**
             * A tap on a disabled target is ignored. Otherwise the target is disabled, the
             * runnable is queued to run after delayMillis, and then the adapter's listener is
             * called with the item, so a double tap inside the window triggers a single call.
             */
            override fun onClick(v: View) {
                if (!target.isEnabled) return
                target.isEnabled = false
                target.postDelayed(runnable, delayMillis)
                adapter.listener?.onItemClick(item)
            }
        }
    }

    inner class WebViewHolder(private val itemBinding: FrameContainerBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Does nothing when the item or its webUrl is null. Two rows with the same URL share one
         * cached web view, so binding the second moves that view out of the first row's frame.
         */
        fun bind(i: Int, item: HomeMenuItem?, callback: CallbackWebView.WebCallBackListener?) {
            val url = item?.webUrl
            if (item != null && url != null) {
                val layoutParam = itemBinding.webViewFrameLayout.layoutParams
                if (item.height != null) layoutParam.height = item.height.toInt()
                if (item.width != null) layoutParam.width = item.width.toInt()
                itemBinding.webViewFrameLayout.background = ContextCompat.getDrawable(itemBinding.root.context, R.drawable.gradient_pink_white)
                // A cached web view may still be attached to another frame, so it is detached from
                // its old parent before being added here.
                if (webViews[url] != null) {
                    // Clearing the frame first keeps it holding at most one web view.
                    itemBinding.webViewFrameLayout.removeAllViews()
                    (webViews[url]?.parent as? ViewGroup)?.removeView(webViews[url])
                    itemBinding.webViewFrameLayout.addView(webViews[url])
                } else {
                    // The callback is attached only when a view is first built, so later binds for
                    // the same URL keep the original callback.
                    val wv: CallbackWebView = buildWebView(itemBinding.webViewFrameLayout, url, callback)
                    itemBinding.webViewFrameLayout.removeAllViews()
                    itemBinding.webViewFrameLayout.addView(wv)
                    webViews[url] = wv
                }
            }
        }
    }
}
