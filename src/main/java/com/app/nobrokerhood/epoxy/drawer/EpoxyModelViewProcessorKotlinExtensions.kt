package com.app.nobrokerhood.epoxy.drawer

import com.airbnb.epoxy.J_2

/**
 * Adds an EpoxyProfileHeaderModel_ configured by the given builder block to this controller.
 */
fun J_2.epoxyProfileHeader(modelInitializer: EpoxyProfileHeaderModelBuilder.() -> Unit) {
    add(EpoxyProfileHeaderModel_().apply { modelInitializer() })
}
