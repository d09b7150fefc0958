/*
 * Wraps a single text value; toString quotes it.
 */
package app.widget.model

class DismissCta(val text: String) {
    override fun toString(): String {
        return "DismissCta(text='$text')"
    }
}
