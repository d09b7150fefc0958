/*
 * Pager adapter for home explore cards. Each page is inflated from layout_pager_item and filled
 * from one HomeExploreResponse.Data: title, description, a Glide-loaded icon and an optional
 * button. Taps on the button or on the card pass the item's url to SeeAllTextClickedListener. The
 * cross marks AppState as registered and then notifies OnCrossClickedListener. The list can be
 * replaced only through updateList.
 */
package com.app.nobrokerhood.fragments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.models.HomeExploreResponse
import com.bumptech.glide.Glide

class ViewPagerAdapter(fragmentManager: FragmentManager, private val onCrossClickedListener: OnCrossClickedListener, private val onSeeAllTextClickedListener: SeeAllTextClickedListener) : PagerAdapter() {
    var list: ArrayList<HomeExploreResponse.Data> = ArrayList()
        private set
    /**
     * Each page object returned by instantiateItem is the inflated view itself, so reference
     * identity is enough.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val layout = LayoutInflater.from(container.context).inflate(R.layout.layout_pager_item, container, false)
        val data = list[i]
        (layout.findViewById<View>(R.id.headingText) as TextView).text = data.title
        (layout.findViewById<View>(R.id.headingTextDetails) as TextView).text = data.description
        (layout.findViewById<View>(R.id.cross) as ImageView).setOnClickListener {
            if (onCrossClickedListener != null) {
                // The registered flag is set before the listener runs, so the listener already
                // sees it.
                AppState.setRegistered(true)
                onCrossClickedListener.onCrossClicked()
            }
        }
        Glide.with(container.context).load(data.icon).into(layout.findViewById<View>(R.id.imageView) as ImageView)
        layout.findViewById<View>(R.id.seeAllBtn).setOnClickListener {
            onSeeAllTextClickedListener.onSeeAllClicked(data.url)
        }
        // A card tap forwards the url and also logs the item's eventName when it is non-empty; the
        // button only forwards the url.
        layout.setOnClickListener {
            onSeeAllTextClickedListener.onSeeAllClicked(data.url)
            if (!TextUtils.isEmpty(data.eventName)) {
                DoorUtilities.getInstance().logEventName(data.eventName)
            }
        }
        // Only a null buttonText hides the button; an empty string still shows an empty button.
        if (data.buttonText != null) {
            (layout.findViewById<View>(R.id.seeAllBtn) as TextView).text = data.buttonText
        } else {
            layout.findViewById<View>(R.id.seeAllBtn).visibility = View.GONE
        }

        // The view must be added to the container and returned as the page key, matching
        // isViewFromObject and destroyItem.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    fun updateList(dataList: ArrayList<HomeExploreResponse.Data>) {
        // The items are copied into the adapter's own list, so later changes to dataList do not
        // reach the pager.
        this@ViewPagerAdapter.list.clear()
        this@ViewPagerAdapter.list.addAll(dataList)
        // getItemPosition returns POSITION_NONE, so already-instantiated pages are recreated
        // with the new data after this call.
        notifyDataSetChanged()
    }

    interface OnCrossClickedListener {
        fun onCrossClicked()
    }

    interface SeeAllTextClickedListener {
        fun onSeeAllClicked(url: String?)
    }
}
