/*
 * Holds the drawer entries that the drawer view model filters and publishes.
 */
package com.app.nobrokerhood.epoxy.drawer

import com.app.nobrokerhood.models.DrawerModel

data class DrawerGroupContainer(var drawerModel: List<DrawerModel>)
