/*
 * Usage order: set the fragment manager and url, then call attachWebFragment. Sizes can be set at
 * any time but only take effect once layout params exist. The generated view id is the container
 * id the transaction targets, so each instance hosts its own page.
 */
package app.carousel

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.util2.DoorUtilities
import com.app.nobrokerhood.fragments.DynamicWebFragment

/**
 * The home grid's web banner: a container, with an id of its own, into which the page at url is
 * put as a DynamicWebFragment through the given fragment manager. Width and height are in dp; 0
 * keeps the size the container's layout params give.
 */
class WebFragmentContainer(context: Context) : FrameLayout(context) {
    private var fragmentManager: FragmentManager? = null
    private var url: String? = null
    private var widthDp = 0.0
    private var heightDp = 0.0

    init {
        // A unique id lets several banners on one screen each receive their own fragment. A shared
        // id would send every transaction to the first match.
        id = View.generateViewId()
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setWidth(width: Double) {
        widthDp = width
        applySize()
    }

    fun setHeight(height: Double) {
        heightDp = height
        applySize()
    }

    private fun applySize() {
        // Without layout params yet, the dp values are stored but only applied when a size setter
        // runs again.
        val params = layoutParams ?: return
        // toInt truncates before converting, so 120.7 dp is treated as 120 dp. A value of 0 or
        // less leaves that dimension alone.
        if (widthDp > 0) params.width = DoorUtilities.dpToPx(widthDp.toInt()).toInt()
        if (heightDp > 0) params.height = DoorUtilities.dpToPx(heightDp.toInt()).toInt()
        // Reassigning the params makes the view request a new layout with the new size.
        layoutParams = params
    }

    /** Puts the page into the container, unless the page shown there already is that url. */
    fun attachWebFragment() {
        val manager = fragmentManager ?: return
        val pageUrl = url ?: return
        // Reads the "URL" argument of the fragment already in this container. If it matches,
        // rebinding does not reload the page.
        if (manager.findFragmentById(id)?.arguments?.getString("URL") == pageUrl) return
        // commitAllowingStateLoss lets the swap happen even after state is saved, at the cost that
        // this change may be missing after a restore.
        manager.beginTransaction().replace(id, DynamicWebFragment.getInstance(pageUrl)).commitAllowingStateLoss()
    }
}
