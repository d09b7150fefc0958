/*
 * Open base style holding a background colour string that subclasses may override.
 */
package app.widget.model

open class Style(open val backgroundColor: String) {
    override fun toString(): String {
        return "Style(backgroundColor='$backgroundColor')"
    }
}
