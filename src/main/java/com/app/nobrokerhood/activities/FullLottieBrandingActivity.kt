/*
 * Plays a full-screen Lottie animation loaded from the url extra, then opens HomeActivity. A
 * missing or empty url, a failed load, and the end or cancellation of the animation each start
 * HomeActivity and finish this screen.
 */
package com.app.nobrokerhood.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.databinding.LottieViewBinding
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

class FullLottieBrandingActivity : AppCompatActivity() {
    private lateinit var binding: LottieViewBinding

    /**
     * Set from the url extra only when that extra is non-empty; otherwise onCreate returns before
     * any loading starts.
     */
    private var url: String = ""

    /**
     * The view keeps its layout-defined visibility until a composition arrives, and is shown
     * together with it.
     */
    private fun onCompositionLoaded(composition: LottieComposition) {
        binding.animation.visibility = View.VISIBLE
        binding.animation.setComposition(composition)
    }

    private fun onCompositionError(e: Throwable) {
        startActivity(Intent(this@FullLottieBrandingActivity, HomeActivity::class.java))
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars for a full-screen look.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = LottieViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("url") && intent.getStringExtra("url") != null && intent.getStringExtra(
                "url"
            )!!.isNotEmpty()
        ) {
            url = intent.getStringExtra("url").toString()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        // Load the JSON URL
        LottieCompositionFactory.fromUrl(
            applicationContext,
            url,
            "cacheKey"
        ).addListener(this::onCompositionLoaded)
            .addFailureListener(this::onCompositionError)

        binding.animation.playAnimation()
        binding.animation.setPerformanceTrackingEnabled(true)
        // A speed of 1.2 plays faster than normal: an animation lasting 5 s finishes in about 4.17
        // s.
        binding.animation.speed = 1.2f
        // End and cancel both route to HomeActivity; start and repeat do nothing.
        binding.animation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                startActivity(
                    Intent(
                        this@FullLottieBrandingActivity, HomeActivity::class.java
                    )
                )
                finish()


            }

            override fun onAnimationEnd(animation: Animator) {
                startActivity(
                    Intent(
                        this@FullLottieBrandingActivity, HomeActivity::class.java
                    )
                )
                finish()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}


        })
    }

}
