/*
 * Declares the chainable setters a controller uses for a profile header view model: id and user.
 */
package com.app.nobrokerhood.epoxy.drawer

import com.app.nobrokerhood.models.User

/**
 * Builder of a ProfileHeaderView_ inside a controller's profileHeaderView block.
 */
interface ProfileHeaderViewBuilder {
    fun id(id: CharSequence?): ProfileHeaderViewBuilder

    fun user(user: User?): ProfileHeaderViewBuilder
}
