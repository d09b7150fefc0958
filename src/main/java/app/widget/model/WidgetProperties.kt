/*
 * Wraps a JSON object; the copy constructor reuses the same object, so copies share its state.
 */
package app.widget.model

import org.json.JSONObject

open class WidgetProperties(private val properties: JSONObject) {
    constructor(widgetProperties: WidgetProperties) : this(widgetProperties.properties)
    override fun toString(): String {
        return "WidgetProperties('properties':$properties)"
    }
}
