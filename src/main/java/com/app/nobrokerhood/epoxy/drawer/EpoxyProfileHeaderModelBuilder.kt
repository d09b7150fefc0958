/*
 * Declares the chainable setters for a profile header model: an id and the User whose name it
 * shows.
 */
package com.app.nobrokerhood.epoxy.drawer

import com.app.nobrokerhood.models.User

/**
 * Builder of an EpoxyProfileHeaderModel_ inside a controller's epoxyProfileHeader block.
 */
interface EpoxyProfileHeaderModelBuilder {
    fun id(id: CharSequence?): EpoxyProfileHeaderModelBuilder

    fun userName(userName: User): EpoxyProfileHeaderModelBuilder
}
