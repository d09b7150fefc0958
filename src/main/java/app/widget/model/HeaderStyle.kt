/*
 * Holds an optional app-name colour; toString prints "null" when it is absent.
 */
package app.widget.model

class HeaderStyle(val appNameColor: String?) {
    override fun toString(): String {
        return "HeaderStyle(appNameColor=$appNameColor)"
    }
}
