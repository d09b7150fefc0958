package com.app.nobrokerhood.epoxy.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.app.nobrokerhood.models.User
import app.databinding.DrawerBinding

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class EpoxyProfileHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this layout as parent and attached, so the binding's root is added to this
     * layout here.
     */
    private var binding: DrawerBinding = DrawerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only the username is shown; other User fields are not bound.
     */
    @ModelProp
    fun setUserName(user: User) {
        binding.captionView.text = user.username
    }

}
