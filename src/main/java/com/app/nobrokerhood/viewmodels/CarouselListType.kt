/*
 * Gson type token that captures a nullable list of nullable CarouselItemDomainModelWrapper
 * entries.
 */
package com.app.nobrokerhood.viewmodels

import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.google.gson.reflect.TypeToken

class CarouselListType : TypeToken<List<CarouselItemDomainModelWrapper?>?>()
