/*
 * Holds a message, a status that defaults to -1 and a list of CourierData records that starts
 * empty.
 */
package com.app.nobrokerhood.models

class CourierWrapper() {
    var msg : String? = null
    var sts = -1
    var data = ArrayList<CourierData>()
}
