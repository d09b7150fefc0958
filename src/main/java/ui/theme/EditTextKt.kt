/*
 * Moves an EditText's cursor to the end, optionally after replacing its text.
 */
package ui.theme

import android.widget.EditText

internal fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}

internal fun EditText.setTextAndMoveCursor(text: String?) {
    setText(text)
    moveCursorToEnd()
}
