/*
 * Response subclass carrying explore cards, each with icon, title, description, URL and optional
 * button text.
 */
package com.app.nobrokerhood.models

class HomeExploreResponse : Response() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: ArrayList<Data>

    data class Data(
        var eventName: String = "",
        var icon: String,
        var title: String,
        var description: String,
        var url: String,
        var buttonText: String? = null
    )
}
