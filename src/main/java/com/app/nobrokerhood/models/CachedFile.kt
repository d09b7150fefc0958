/*
 * Firebase database model whose contentType is stored under the content_type key.
 */
package com.app.nobrokerhood.models

import com.google.firebase.database.PropertyName

class CachedFile{

    /**
     * Both accessors carry the annotation, so reads and writes use the same key.
     */
    @get:PropertyName("content_type")
    @set:PropertyName("content_type")
    var contentType: String = ""
    var files: MutableList<String> = mutableListOf()
}
