/*
 * Base for screens that set one fixed layout in onCreate and then call initViews, so subclasses
 * find their views already inflated, and that swap fragments into main_fragment_container.
 */
package com.selrezo.chatSdk.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.selrezo.chatSdk.R

abstract class BaseActivity(private val layoutId: Int) : AppCompatBaseActivity() {

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initViews()
    }

    /**
     * The text of addToBackStack is never used; any non-null value records the transaction on the
     * back stack under fragmentTag, and null leaves it off.
     */
    fun addFragment(fragment: Fragment, fragmentTag: String, addToBackStack: String?) {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.main_fragment_container, fragment, fragmentTag)
            .also { if(addToBackStack != null) { it.addToBackStack(fragmentTag) } }
            .commit()
    }

    abstract fun initViews()
}
