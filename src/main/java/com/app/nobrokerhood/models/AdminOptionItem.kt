/*
 * Mutable holder for one option's action, title, icon url, url, count text and disabled flag.
 */
package com.app.nobrokerhood.models

class AdminOptionItem {
    var action: String = ""
    var title: String = ""
    var iconUrl: String = ""
    var url: String = ""
    var isDisabled: Boolean = false
    var count: String = ""

    /**
     * In the arguments, count comes before isDisabled, which is not the order the fields are
     * declared in.
     */
    constructor(action: String, title: String, iconUrl: String, url: String, count: String, isDisabled: Boolean) {
        this.action = action
        this.title = title
        this.iconUrl = iconUrl
        this.url = url
        this.count = count
        this.isDisabled = isDisabled
    }
}
