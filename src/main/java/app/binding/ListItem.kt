/*
 * Describes one BindingAdapter row: its layout id, its bound value and whether it is clickable,
 * which is true by default.
 */
package app.binding

import androidx.annotation.LayoutRes

interface ListItem<out T> {
    @get:LayoutRes
    val viewType: Int

    val item: T

    val isClickable: Boolean
        get() = true
}
