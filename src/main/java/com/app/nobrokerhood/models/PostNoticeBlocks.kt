/*
 * Holds a block's id, name and selection flag, which starts unselected; data-class equality
 * compares all three fields.
 */
package com.app.nobrokerhood.models

data class PostNoticeBlocks(
        var id: String = "",
        var blockName: String = "",
        var isSelected: Boolean = false)
