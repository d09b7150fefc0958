/*
 * Mutable holder for a title, a url and an enabled flag.
 */
package com.app.nobrokerhood.models

class AdminCardUrl {
    var title: String = ""
    var url: String = ""
    var isEnable: Boolean = false

    /**
     * All three values must be passed, because there is no no-argument constructor.
     */
    constructor(title: String, url: String, isEnable: Boolean) {
        this.title = title
        this.url = url
        this.isEnable = isEnable
    }
}
