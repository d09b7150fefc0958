/*
 * Pairs a token string with a Long; the no-argument constructor leaves them empty and zero.
 */
package com.app.nobrokerhood.models

class TokenData {
    var token :String = ""
    var expTime : Long = 0L

    constructor (token :String, expTime : Long) {
        this.token = token
        this.expTime = expTime
    }

    constructor () { }
}
