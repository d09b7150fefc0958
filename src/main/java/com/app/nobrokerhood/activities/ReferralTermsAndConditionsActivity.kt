/*
 * Shows referral terms in a HybridWebFragment loaded with the "referralPageUrl" intent extra. The
 * screen has a fixed "Terms and Conditions" title and a back button that finishes the activity.
 * The activity is its own click listener, and onClick reacts only to the back button id. The
 * fragment transaction and the view setup are each wrapped in try/catch blocks that print the
 * exception and go on, so a failure leaves the screen open without that part.
 */
package com.app.nobrokerhood.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.HybridWebFragment

class ReferralTermsAndConditionsActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_terms_and_conditons)
        initViews()
    }

    private fun initViews() {
        var mTitleTV = findViewById<TextView>(R.id.title)
        var mBackButton = findViewById<ImageView>(R.id.back_btn_iv)

        if (getIntent() != null) {
            // With no extras, no fragment is added and the container stays empty; if the extras
            // lack "referralPageUrl", null is passed to getInstance.
            if (getIntent().getExtras() != null) {
                var mReferralTNCURL = getIntent().getStringExtra("referralPageUrl")
                // The fragment is built every time, even when a restored copy is kept instead.
                val mHybridWebFragment = HybridWebFragment.getInstance(mReferralTNCURL)
                try {
                    val mFragmentTransaction = supportFragmentManager.beginTransaction()
                    // Adds the web fragment only when the container is empty, so a recreated
                    // activity keeps the restored copy.
                    if (supportFragmentManager.findFragmentById(R.id.main_fragment_container) == null) {
                        mFragmentTransaction.add(R.id.main_fragment_container, mHybridWebFragment)
                    }
                    // Committed even when nothing was added; an empty transaction makes no change.
                    mFragmentTransaction.commit()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        try {
            mBackButton.setOnClickListener(this)
            mTitleTV.setText("Terms and Conditions")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        var mId = v?.id
        // A null view or any other id is ignored.
        if (mId != null && mId == R.id.back_btn_iv) {
            this.finish()
        }
    }
}
