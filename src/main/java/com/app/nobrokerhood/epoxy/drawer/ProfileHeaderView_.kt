/*
 * Concrete ProfileHeaderView model that inflates epoxy_profile_header into a new VH. user()
 * records the change through onMutation before storing the value in the inherited field.
 */
package com.app.nobrokerhood.epoxy.drawer

import android.view.ViewParent
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.User

/**
 * The concrete ProfileHeaderView model: a name line in epoxy_profile_header.
 */
class ProfileHeaderView_ : ProfileHeaderView(), ProfileHeaderViewBuilder {

    override fun id(id: CharSequence?): ProfileHeaderView_ {
        super.id(id)
        return this
    }

    override fun user(user: User?): ProfileHeaderView_ {
        onMutation()
        this.user = user
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_profile_header

    override fun createNewHolder(parent: ViewParent): VH = VH()
}
