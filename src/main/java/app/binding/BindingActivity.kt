/*
 * Base activity that inflates its subclass's layoutResId with DataBindingUtil: onCreate clears the
 * title and calls setContentView, and the override of setContentView stores the binding and shows
 * its root.
 */
package app.binding

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.app.nobrokerhood.activities.BaseActivity

abstract class BindingActivity<VB : ViewDataBinding> : BaseActivity() {
    /**
     * Set only by setContentView(Int); reading it before that runs throws, because it is lateinit.
     */
    lateinit var binding: VB

    @get:LayoutRes
    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        setContentView(layoutResId)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        binding = DataBindingUtil.inflate(layoutInflater, layoutResID, null, false)
        super.setContentView(binding.root)
    }

}
