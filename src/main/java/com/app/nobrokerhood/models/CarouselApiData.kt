/*
 * Response subclass mapping string keys to CarouselItemResponse values in a HashMap.
 */
package com.app.nobrokerhood.models

class CarouselApiData (var data:HashMap<String, CarouselItemResponse>):Response()
