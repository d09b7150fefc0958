/*
 * Holds the display fields for one carousel entry as mutable properties. Strings default to empty
 * and the two TitleData fields default to fresh instances, though nullable fields still accept
 * null.
 */
package com.app.nobrokerhood.models

import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
class CarouselItemModel(
    var id: String? = "",
    var name: String = "",
    var subType: String = "",
    var company: String? = "",
    var phone: String = "",
    var photo: String = "",
    var webUrl: String? = "",
    var remainingTime2DigitCount: String? = "",
    var remainingTimeUnit: String? = "",
    var dueDate: String? = "",
    var offerText: String? = "",
    var bookingType: TitleData? = TitleData(),
    var otpData: TitleData? = TitleData(),
    var otherAction: String? = "",
    var dialogToShow: String? = "",
) {
}
