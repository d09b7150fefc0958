/*
 * Data-binding adapters that fill views from layout attributes: a circular Glide image for
 * imageUrl, a time range with an optional day-count suffix for dateRange, and a formatted day for
 * date. Each adapter returns early on null input and leaves the view's current content as it was.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.R
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@BindingAdapter(value = ["imageUrl"])
fun loadImage(view: ImageView, imageUrl: String?) {
    if (imageUrl == null) return
    Glide.with(view)
        .load(imageUrl)
        .circleCrop()
        .apply(
            RequestOptions().circleCrop()
                .placeholder(R.drawable.no_data_icon)
                .error(R.drawable.no_data_icon)
        )
        .into(view)
}


@BindingAdapter("dateRange")
fun bindDateRange(view: TextView, subscriptionModel: MySubscriptionModel?) {
    if (subscriptionModel?.subscription == null || subscriptionModel.facility == null) return

    val start = subscriptionModel.subscription!!.fromTimeString
    val end = subscriptionModel.subscription!!.toTimeString
    var timeStamp = "$start - $end"

    if (!subscriptionModel.facility!!.isMultiDayAmenity) {
        view.text = timeStamp
    } else {
        val date = subscriptionModel.subscription?.startDate?.let { Date(it.toLong()) }
        val date1 = subscriptionModel.subscription?.endDate?.let { Date(it.toLong()) }

        // A missing start or end counts as 0 ms. When the end is not after the start, the text is
        // not set at all.
        val difference = (date1?.time ?: 0) - (date?.time ?: 0)

        if (difference > 0) {
            // The conversion truncates. 36 hours (129600000 ms) gives "1", so the label ends in "
            // (+1 day)".
            val days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS).toString()
            if (days.toInt()== 1) {
                timeStamp += " (+" + days + " day)"
            }else{
                timeStamp += " (+" + days + " days)"
            }
            view.text = timeStamp
        }

    }
}


@BindingAdapter("date")
fun bindDate(view: TextView, date: Long?) {
    if (date == null) return
    // The value is read as epoch milliseconds and formatted in the device's default time zone,
    // with English month names.
    val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
    view.text = sdf.format(date)
}
