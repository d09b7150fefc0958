/*
 * Adds a ProfileHeaderView_ model configured by a builder lambda to a collector.
 */
package com.app.nobrokerhood.epoxy.drawer

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.profileHeaderView(modelInitializer: ProfileHeaderViewBuilder.() -> Unit) {
    add(ProfileHeaderView_().apply { modelInitializer() })
}
