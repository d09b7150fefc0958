/*
 * Adds progress bar duration and expiry to WidgetProperties, sharing the given instance's JSON
 * object.
 */
package app.widget.model

class ProgressbarProperties(val duration: Long, val expiry: Long, widgetProperties: WidgetProperties) : WidgetProperties(widgetProperties) {
    override fun toString(): String {
        return "ProgressbarProperties(duration=$duration, expiry=$expiry, widgetProperties=${super.toString()})"
    }
}
