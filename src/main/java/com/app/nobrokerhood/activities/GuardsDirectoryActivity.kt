/*
 * Shows a tabbed directory screen: GuardDirectoryPagerAdapter fills a ViewPager that is linked to
 * a TabLayout, under a header whose title can come from the "screen_title" intent extra. onCreate
 * builds the tabs and then the header. The title and search views are looked up lazily, so each is
 * found only when setupHeader first reads it.
 */
package com.app.nobrokerhood.activities

import app.adapters.GuardDirectoryPagerAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.viewpager.widget.ViewPager
import com.app.nobrokerhood.R
import com.google.android.material.tabs.TabLayout
import app.util2.DoorUtilities

class GuardsDirectoryActivity : PromotionBaseActivity() {
    val titleTextView: TextView by lazy { findViewById<TextView>(R.id.title) }
    private lateinit var tabsLayout: TabLayout
    val searchTextView: AppCompatAutoCompleteTextView by lazy { findViewById<AppCompatAutoCompleteTextView>(R.id.search_edit) }
    private var guardLabel: String? = "Guard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
        setupHeader()
    }

    private fun setupTabs() {
        tabsLayout = findViewById(R.id.tabsLayout)
        val viewPager = findViewById<ViewPager>(com.app.nobrokerhood.R.id.directory_quick_view_pager)
        viewPager.adapter = GuardDirectoryPagerAdapter(supportFragmentManager)
        tabsLayout.setupWithViewPager(viewPager)

    }

    private fun setupHeader() {
        var title = getString(R.string.guards_directory)
        // Without this extra the title stays the guards_directory string resource.
        if (intent != null && intent.hasExtra("screen_title")) {
            title = intent.getStringExtra("screen_title").toString()
        }

        // In commercial societies the search hint is replaced; otherwise the hint is left as it
        // is.
        if (DoorUtilities.isCommercialSociety()) {
            searchTextView.hint = "" + getString(R.string.guard_directory_title)
        }
        titleTextView.setText(title)
        findViewById<View>(R.id.back_btn_iv).setOnClickListener(View.OnClickListener { v: View? ->
            this@GuardsDirectoryActivity.onBackPressed()
        })
    }

    override fun getActivityName(): String {
        return "GuardsDirectoryActivity"
    }

    /**
     * The views looked up in this class (title, search_edit, tabsLayout,
     * directory_quick_view_pager and back_btn_iv) are expected in this layout.
     */
    override fun getLayoutResourceId(): Int {
        return R.layout.activity_guard_directory
    }
}
