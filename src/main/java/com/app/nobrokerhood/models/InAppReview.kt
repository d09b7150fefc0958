/*
 * In-app review record; every field is nullable, so any of them may be absent.
 */
package com.app.nobrokerhood.models

data class InAppReview (
    val status:Boolean?,
    val createdOn:Long?,
    val ratingCategory:String?,
    val ratingStars:Int?,
    val ratingDesc:String?,
    val isCanceled:Boolean?,
)
