/*
 * Forwards height and width, in that order, to the setSize extension, which is declared on a
 * nullable View.
 */
package app.viewutils

import android.view.View
import app.support.setSize

/**
 * Sizes a card's content in dp; a null size leaves that dimension as it is.
 */
fun presentCardUi(view: View?, height: Int?, width: Int?) {
    view.setSize(height, width)
}
