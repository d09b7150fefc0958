/*
 * Chronometer style carrying only an optional text colour over a fixed base Style.
 */
package app.widget.model

class ChronometerStyle(val textColor: String?) : Style("") {
    override fun toString(): String {
        return "ChronometerStyle(textColor=$textColor, style=${super.toString()})"
    }
}
