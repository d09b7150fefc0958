/*
 * Copies a base Widget and adds an ImageView scale type, also keeping that base in a private
 * field.
 */
package app.widget.model

import android.widget.ImageView

class ImageWidget(private val widget: Widget,
                        val scaleType: ImageView.ScaleType) : Widget(widget) {
    override fun toString(): String {
        return "ImageWidget(widget= ${super.toString()},scaleType= $scaleType)"
    }
}
