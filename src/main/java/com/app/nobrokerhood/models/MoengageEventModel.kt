/*
 * A Response subtype carrying a list of actions, each with an attribute map.
 */
package com.app.nobrokerhood.models

class MoengageEventModel : Response(){
    val data: List<Data> = emptyList()
    class Data(val action : String, val attributes : Map<String, Any>) {}
}
