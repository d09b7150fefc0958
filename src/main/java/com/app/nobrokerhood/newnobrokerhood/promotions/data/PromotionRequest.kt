package com.app.nobrokerhood.newnobrokerhood.promotions.data

/**
 * Asks for the promotions of one screen; scope maps each level (APARTMENT, SOCIETY, CITY, COUNTRY)
 * to its ids.
 */
data class PromotionRequest(
    val userId: String?,
    val ownershipType: String?,
    val isAdmin: Boolean,
    val appName: String,
    val screenName: String,
    val scope: HashMap<String, List<String?>>
)
