/*
 * Full-screen image gallery. startActivityIntent puts a list of image strings and a start index
 * into the intent, and onCreate reads them back. The ViewPager then pages through the list with a
 * FragmentStatePagerAdapter that builds one ImageFragment per entry. The close icon finishes the
 * activity.
 */
package com.app.nobrokerhood.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.PromotionBaseActivity

class ViewPagerActivity : PromotionBaseActivity(), View.OnClickListener {
    private var list = ArrayList<String>()
    private var position = 0
    private var closeFullImageView: ImageView? = null
    override fun getLayoutResourceId(): Int {
        return R.layout.fullscreen_scroll_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry param1, because this cast needs a non-null list.
        list = intent.getStringArrayListExtra("param1") as ArrayList<String>
        position = intent.getIntExtra("param2", 0)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        closeFullImageView = findViewById(R.id.close_full_image_view)
        val fragmentManager = supportFragmentManager
        viewPager.adapter = ImageAdapter(fragmentManager, list)
        closeFullImageView?.setOnClickListener(this)
        // Set after the adapter is attached; ViewPager clamps the index to the page range, so with
        // 3 images a position of 5 opens the last one.
        viewPager.currentItem = position
    }

    override fun getActivityName(): String {
        return "ViewPagerActivity"
    }

    override fun onClick(view: View?) {
        if (view == closeFullImageView) finish()
    }

    /**
     * The state adapter creates each ImageFragment on demand and may destroy off-screen ones,
     * keeping only their saved state.
     */
    class ImageAdapter(fragmentManager: FragmentManager, private val list: ArrayList<String>) :
        FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(i: Int): Fragment {
            return ImageFragment.newInstance(list[i])
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    companion object {
        @JvmStatic
        fun startActivityIntent(context: Context, param1: ArrayList<String?>, position: Int) {
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as an
            // application context.
            context.startActivity(Intent(context, ViewPagerActivity::class.java).putStringArrayListExtra("param1", param1).putExtra("param2", position)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
