package com.app.nobrokerhood.epoxy.drawer

import com.airbnb.epoxy.J_2

/**
 * Adds a ProfileHeaderView_ configured by the given builder block to this controller.
 */
fun J_2.profileHeaderView(modelInitializer: ProfileHeaderViewBuilder.() -> Unit) {
    add(ProfileHeaderView_().apply { modelInitializer() })
}
