/*
 * Gives access to an Android Window through one read-only property.
 */
package app.window

import android.view.Window

interface WindowProvider {
    val window: Window
}
