/*
 * Mutable holder that pairs a title with a list of sub-category strings.
 */
package com.app.nobrokerhood.models

class AdminFbCategory {
    var title: String = ""
    /**
     * This field has no default value, so the constructor must supply it.
     */
    var sub_category: List<String>

    constructor(title: String, sub_category: List<String>) {
        this.title = title
        this.sub_category = sub_category
    }
}
