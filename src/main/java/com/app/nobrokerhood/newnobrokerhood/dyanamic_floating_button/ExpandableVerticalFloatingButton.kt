/*
 * A FrameLayout that shows a quick-action menu built from HomeMenuConfig data and reveals a bottom
 * section with a transition. expand() marks the view expanded, counts the expansion and starts a
 * main-thread coroutine that calls collapse() after autoCollapseDelay. collapse() animates the
 * section hidden and clears the expanded flag only after a second delay. The expanded flag,
 * expandCount and coroutineScope are shared by both calls.
 */
package com.app.nobrokerhood.newnobrokerhood.dyanamic_floating_button

import android.content.Context
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.databinding.QuickMenuBaseBinding
import app.homemenu.HomeMenuConfig
import com.app.nobrokerhood.R
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExpandableVerticalFloatingButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: QuickMenuBaseBinding
    private var autoCollapseDelay: Long = 1000L
    private var coroutineScope: CoroutineScope? = CoroutineScope(Dispatchers.Main)
    private var expanded = false
    private var expandCount = 0
    private var animationDuration: Long = 100L
    private val transition: Transition
    private val maxExpandCount: Int

    companion object {
        const val ELEVATION = 8
        private val TAG = ExpandableVerticalFloatingButton::class.java.name
    }
    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.quick_menu_base,
            this,
            true
        )
        transition = TransitionInflater
            .from(context)
            .inflateTransition(R.transition.transition_base)
        // Applies the initial collapsed state without animating.
        setExpanded(expanded)
        val quickData = HomeMenuConfig.getQuickData()
        setUiData(quickData)
        // Config values override the field defaults; null falls back to 1000 ms and a cap of 3
        // expansions.
        autoCollapseDelay = quickData.quickDuration ?: 1000L
        maxExpandCount = quickData.count ?: 3
    }

    // With a null delay, the duration is animationDuration (100 ms) when isExpanded is true and 0
    // otherwise. A non-null delay replaces that duration and adds an accelerating interpolator.
    // shouldLaunchForEver true shows bottomLayout and hides menuLayout; false does the reverse.
    private fun animateToggle(isExpanded: Boolean, delay: Long? = null, shouldLaunchForEver: Boolean) {
        transition.duration = if (isExpanded) animationDuration else 0L
        delay?.let {
            transition.duration = it
            transition.interpolator = AccelerateInterpolator()
        }
        binding.topLayout.elevation = ELEVATION.toFloat()
        binding.menuLayout.isVisible = shouldLaunchForEver.not()
        // Must run before the visibility change below so that the change is captured and animated.
        TransitionManager.beginDelayedTransition(binding.bottomLayout, transition)

        binding.bottomLayout.isVisible = shouldLaunchForEver
    }

    private fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        binding.bottomLayout.isVisible = expanded
    }

    // A null currentData is replaced by a built-in default QuickData.
    private fun setUiData(currentData: QuickData?) {
        binding.quickData = currentData ?: QuickData(false,"Quick Action",3,"","#fd3753","#ffffff",1000,
            listOf(
                "https://cdn.example/static-contents/Amenities.svg",
                "https://cdn.example/static-contents/Frame%20219961.svg",
                "https://cdn.example/static-contents/HelpDesk.svg"
            )
        )
    }


    fun collapse(isAutoCollapse:Boolean){
        // expanded stays true until the delay below has passed, so expand() calls in that window
        // are ignored.
        if(expanded.not()) return
        animateToggle(isAutoCollapse,shouldLaunchForEver = false)

        coroutineScope?.launch(Dispatchers.Main){
                delay(autoCollapseDelay)
                expanded = false
                // Drops the scope; the next expand() creates a fresh one.
                coroutineScope?.cancel()
                coroutineScope = null
            }
    }

    fun expand(shouldLaunchForEver: Boolean) {
        if(expanded) return
        // With a cap of 3, the fourth call returns here, and expansion stays disabled for the life
        // of this view.
        if(expandCount >= maxExpandCount) return

        expanded = true
        expandCount ++
        animateToggle(shouldLaunchForEver, shouldLaunchForEver = true)
        // Cancelling the old scope discards any collapse still waiting from an earlier cycle.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main)
        // Collapse automatically once the delay has passed
        coroutineScope?.launch {
            delay(autoCollapseDelay)
            collapse(true)
        }
    }

}
