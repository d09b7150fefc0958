/*
 * Mutable holder for an option's action and title, plus a disabled flag and a selected flag.
 */
package com.app.nobrokerhood.models

class AdminRecipientOptionItem {
    var action: String = ""
    var title: String = ""
    var isDisabled: Boolean = false
    /**
     * Because it is a var, it can be toggled after construction.
     */
    var isSelected: Boolean = false

    constructor(action: String, title: String, isDisabled: Boolean, isSelected: Boolean) {
        this.action = action
        this.title = title
        this.isDisabled = isDisabled
        this.isSelected = isSelected
    }
}
