/*
 * Epoxy model that builds an EpoxyProfileHeader in code and binds a User's name to it. The
 * userName setter records the change through onMutation before storing it. equals and hashCode
 * include the user, so a model with a different user compares unequal and Epoxy binds it again.
 */
package com.app.nobrokerhood.epoxy.drawer

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.app.nobrokerhood.models.User

/**
 * Model of the EpoxyProfileHeader view: the view is built in code and shows the user's name.
 */
class EpoxyProfileHeaderModel_ : EpoxyModel<EpoxyProfileHeader>(), EpoxyProfileHeaderModelBuilder {
    private var userName: User? = null

    override fun id(id: CharSequence?): EpoxyProfileHeaderModel_ {
        super.id(id)
        return this
    }

    override fun userName(userName: User): EpoxyProfileHeaderModel_ {
        onMutation()
        this.userName = userName
        return this
    }

    override fun buildView(parent: ViewGroup): View {
        val view = EpoxyProfileHeader(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    /**
     * This view has no layout resource because buildView creates it, so asking for a layout
     * throws.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun bind(view: EpoxyProfileHeader) {
        super.bind(view)
        // When no user was set, the view keeps whatever name it already showed.
        userName?.let { view.setUserName(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpoxyProfileHeaderModel_ || !super.equals(other)) return false
        return userName == other.userName
    }

    /**
     * With no user the user part is 0, so the hash is 31 times the base model's hash.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (userName?.hashCode() ?: 0)
}
