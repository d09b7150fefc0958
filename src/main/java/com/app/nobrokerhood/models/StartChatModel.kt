/*
 * Mutable holder whose five string properties throw if read before being assigned; new starts
 * false.
 */
package com.app.nobrokerhood.models

class StartChatModel {
    lateinit var id: String
    lateinit var url: String
    lateinit var title: String
    lateinit var subTitle: String
    lateinit var iconUrl: String
     var new:Boolean = false
}
