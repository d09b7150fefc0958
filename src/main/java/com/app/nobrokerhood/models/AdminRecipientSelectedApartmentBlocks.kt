/*
 * Mutable holder for an id, a name, a type string and a selected flag.
 */
package com.app.nobrokerhood.models

class AdminRecipientSelectedApartmentBlocks {
    var id:String=""
    var name:String=""
    var type:String=""
    /**
     * Because it is a var, the selection can be flipped in place.
     */
    var isSelected:Boolean=false

    constructor(id: String,name:String,type: String,isSelected:Boolean) {
        this.id = id
        this.name = name
        this.type = type
        this.isSelected = isSelected
    }
}
