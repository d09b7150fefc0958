/*
 * Style whose background colour overrides the base property and is also passed to the Style
 * constructor.
 */
package app.widget.model

class LayoutStyle(override val backgroundColor: String): Style(backgroundColor) {
    override fun toString(): String {
        return "LayoutStyle(backgroundColor='$backgroundColor')"
    }
}
