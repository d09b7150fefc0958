/*
 * Draws a centred row of indicator dots, one per spanCount page, over a horizontal carousel. Each
 * onDrawOver reads the first visible item and its left edge from the LinearLayoutManager. It turns
 * how far that item has slid off to the left into an eased fraction. That fraction fades the
 * current dot out of activeColor and the next dot into it. Dot sizes are fixed in pixels once in
 * init, and the one shared paint is recoloured for every dot.
 */
package app.carousel2

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R

class CarouselItemDecoration(
      private val context: Context,
      private val spanCount: Int
) : RecyclerView.ItemDecoration() {

      private val activeColor: Int
      private val inactiveColor: Int
      private val dotSmallRadius: Float
      private val dotRadius: Float
      private val dotSpacing: Float

      /**
       * Scales by densityDpi / 160; at 480 dpi, 2.5 dp gives 7.5 px.
       */
      fun Context.dpToPx(value: Float): Float =
            value * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

      init {
            activeColor = ContextCompat.getColor(context, R.color.material_on_surface_disabled)
            inactiveColor = ContextCompat.getColor(context, R.color.design_default_color_primary_dark)
            dotSmallRadius = context.dpToPx(1.5f)
            dotRadius = context.dpToPx(2.5f)
            // Centre-to-centre distance between dots; at 480 dpi it is 7.5 + 24 = 31.5 px.
            dotSpacing = dotRadius + context.dpToPx(8f)
      }

      /**
       * The starting colour is only a default, because onDrawOver sets paint.color again before
       * every dot.
       */
      private val paint by lazy {
            Paint().apply {
                  color = inactiveColor
                  style = Paint.Style.FILL
            }
      }

      private val argbEvaluator by lazy { ArgbEvaluator() }

      private val interpolator by lazy { AccelerateDecelerateInterpolator() }

      override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)
            // Runs after the children are drawn, so the dots sit on top. Nothing is drawn for a
            // missing or empty adapter, for a manager that is not linear, or when the first view
            // is not found.
            parent.adapter?.takeIf { it.itemCount > 0 }?.let { _ ->
                  val spanCount = spanCount

                  val firstVisibleItemIndex =
                        (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                              ?: return
                  // Maps an adapter position to its dot; for example, position 5 with spanCount 4
                  // gives dot 1.
                  val currentItemIndex = firstVisibleItemIndex % spanCount
                  val currentItemView = (parent.layoutManager as? LinearLayoutManager)?.findViewByPosition(
                        firstVisibleItemIndex
                  ) ?: return


                  // Span between the first and last dot centres. leftX centres this span in the
                  // parent, and dotY keeps the row one spacing above the bottom edge.
                  val dotsWidth = (spanCount - 1) * dotSpacing
                  val leftX = (parent.width - dotsWidth) / 2
                  val dotY = parent.height - dotSpacing
                  val itemWidth = currentItemView.width
                  val left = currentItemView.left
                  // Pixels the first visible item has slid past the left edge; left is zero or
                  // negative while that item leaves.
                  val progress = left * -1

                  // For example, itemWidth 1000 and left -250 give 0.25, which the interpolator
                  // eases to about 0.15.
                  val percentTransitioned = interpolator.getInterpolation((progress / itemWidth.toFloat()))

                  (0 until spanCount).forEach { i ->
                        if (i == currentItemIndex) {
                              // Fraction 0 returns the start colour. So this dot shows activeColor
                              // at rest and fades to inactiveColor as the item leaves.
                              paint.color = argbEvaluator.evaluate(
                                    1 - percentTransitioned,
                                    inactiveColor,
                                    activeColor
                              ) as Int
                        } else if (i == currentItemIndex + 1) {
                              // Mirrors the current dot. When the current dot is the last one, no
                              // dot matches this branch.
                              paint.color = argbEvaluator.evaluate(
                                    percentTransitioned,
                                    inactiveColor,
                                    activeColor
                              ) as Int
                        } else {
                              paint.color = inactiveColor
                        }

                        val dotX = leftX + i * dotSpacing

                        canvas.drawCircle(dotX, dotY, dotRadius, paint)
                  }
            }
      }
}
