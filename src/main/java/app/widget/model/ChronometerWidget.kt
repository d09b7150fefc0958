/*
 * Copies a base Widget and attaches chronometer properties; toString prints both parts.
 */
package app.widget.model

class ChronometerWidget(widget: Widget,
                             val properties: ChronometerProperties) : Widget(widget) {
    override fun toString(): String {
        return "ChronometerWidget(widget= ${super.toString()},properties= $properties)"
    }
}
