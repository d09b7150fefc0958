/*
 * Adds chronometer duration, expiry and format to WidgetProperties, sharing the given instance's
 * JSON object.
 */
package app.widget.model

class ChronometerProperties(val duration: Long, val expiry: Long, val format: String, widgetProperties: WidgetProperties) : WidgetProperties(widgetProperties) {
    override fun toString(): String {
        return "ChronometerProperties(duration='$duration', expiry=$expiry, format=$format, widgetProperties=${super.toString()})"
    }
}
