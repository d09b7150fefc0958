package com.app.nobrokerhood.models

import Fa.h_2

class CachedFile{

    /**
     * The annotation is on both getter and setter so the JSON name content_type applies in both
     * directions.
     */
    @get:h_2("content_type")
    @set:h_2("content_type")
    var contentType: String = ""
    var files: MutableList<String> = mutableListOf()
}
