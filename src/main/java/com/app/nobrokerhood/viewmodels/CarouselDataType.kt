/*
 * Gson type token that captures the nullable GenericEpoxyCarouselData type for deserialization.
 */
package com.app.nobrokerhood.viewmodels

import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.GenericEpoxyCarouselData
import com.google.gson.reflect.TypeToken

class CarouselDataType : TypeToken<GenericEpoxyCarouselData?>()
