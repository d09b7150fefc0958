/*
 * Groups one drawer header model with its item models; both default to null.
 */
package com.app.nobrokerhood.models

import com.app.nobrokerhood.epoxy.drawer.GroupItemsModel
import com.app.nobrokerhood.epoxy.drawer.GroupModel

data class DrawerModel (
    var group: GroupModel? = null,
    var groupItems: MutableList<GroupItemsModel>? = null
)
