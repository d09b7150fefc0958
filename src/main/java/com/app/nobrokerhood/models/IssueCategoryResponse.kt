/*
 * Carries the helpdesk category reply: a status code, an optional message and a nullable data
 * block, all parcelable so the whole reply can be put in a Bundle or Intent.
 */
package com.app.nobrokerhood.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The helpdesk categories of the society and the areas a ticket can be raised for.
 */
@Parcelize
data class IssueCategoryResponse(
    var sts: Int = 0,
    var msg: String? = null,
    var data: IssueCategoryData? = null
) : Parcelable {

    /**
     * Parceled together with its parent. Either list is null by default and stays null unless it
     * is filled.
     */
    @Parcelize
    data class IssueCategoryData(
        var categoryList: List<CategoryList>? = null,
        var areas: List<IssueArea>? = null
    ) : Parcelable
}
