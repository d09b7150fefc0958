/*
 * Holds company and pickup text for a visitor notification.
 */
package com.app.nobrokerhood.models

class VisitorInfoNotify {
    var company: String = ""
    var pickup: String = ""

    constructor() : super()

    constructor(company: String, pickup: String) {
        this.company = company
        this.pickup = pickup
    }

    /**
     * Wraps each value in single quotes and does not escape quotes inside the values.
     */
    override fun toString(): String {
        return "{company:'$company', pickup:'$pickup'}"
    }
}
