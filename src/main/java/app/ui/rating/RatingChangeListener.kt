/*
 * Declares a callback that receives the changed RatingBar, its new rating and an index.
 */
package app.ui.rating

import android.widget.RatingBar

interface RatingChangeListener {
  fun onRatingChanged(ratingBar: RatingBar, rating: Float, index: Int)
}
