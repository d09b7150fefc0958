/*
 * Holds an apartment's id, name and selection flag, which starts unselected; data-class equality
 * compares all three fields.
 */
package com.app.nobrokerhood.models

data class PostNoticeApartment(
        var id: String = "",
        var apartmentName: String = "",
        var isSelected: Boolean = false)
