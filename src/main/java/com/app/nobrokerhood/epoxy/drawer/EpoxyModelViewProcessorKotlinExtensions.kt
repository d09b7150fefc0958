/*
 * Adds an EpoxyProfileHeaderModel_ configured by a builder lambda to a collector.
 */
package com.app.nobrokerhood.epoxy.drawer

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.epoxyProfileHeader(modelInitializer: EpoxyProfileHeaderModelBuilder.() -> Unit) {
    add(EpoxyProfileHeaderModel_().apply { modelInitializer() })
}
