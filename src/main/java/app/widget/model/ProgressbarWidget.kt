/*
 * Copies a base Widget and attaches progress bar properties; toString prints both parts.
 */
package app.widget.model

class ProgressbarWidget(widget: Widget,
                             val properties: ProgressbarProperties) : Widget(widget) {
    override fun toString(): String {
        return "ProgressbarWidget(widget= ${super.toString()},properties= $properties)"
    }
}
