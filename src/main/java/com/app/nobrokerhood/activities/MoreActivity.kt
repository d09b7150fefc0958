/*
 * Hosts MoreFragmentNew in the shared single-fragment container and passes it a "fromActivity"
 * argument set to true.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.MoreFragmentNew

class MoreActivity : PromotionBaseActivity() {

    override fun getLayoutResourceId() = R.layout.common_fragment_activity

    override fun getActivityName(): String  = "MoreActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var moreFragment : Fragment = MoreFragmentNew()
        val args = Bundle()
        args.putBoolean(
            "fromActivity",
            true
        )
        moreFragment.arguments = args
        // replace swaps out whatever the container holds, so a recreated activity shows a new
        // fragment rather than the restored one.
        supportFragmentManager.beginTransaction().replace(R.id.common_fragment_activity_content, moreFragment).commit()

    }
}
