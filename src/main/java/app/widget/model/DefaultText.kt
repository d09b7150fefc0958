/*
 * Holds a title, a message and a summary; toString quotes each value.
 */
package app.widget.model

class DefaultText(val title: String, val message: String, val summary: String) {
    override fun toString(): String {
        return "DefaultText(title='$title', message='$message', summary='$summary')"
    }
}
