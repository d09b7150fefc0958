/*
 * Shows vehicle entry and exit events as rows with time, date, gate and IN or OUT, and puts a
 * header label above an event whose month differs from the previous entry's. Each row compares its
 * timestamp only with the list entry before it, so headers group events only as well as the list
 * order keeps months together.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderRowBinding
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.VehicleLogsActivity
import com.app.nobrokerhood.models.RfidListModel
import com.bumptech.glide.Glide
import java.util.Calendar

class VehicleLogsAdapter(
    private val activity: VehicleLogsActivity,
    private val logs: ArrayList<RfidListModel>
) : RecyclerView.Adapter<VehicleLogsAdapter.VehicleLogViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleLogViewHolder {
        val binding = HeaderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleLogViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VehicleLogViewHolder, position: Int) {
        val model: RfidListModel = logs[position]
        // Index 0 is shown as the date, 1 as the time and 2 as the header label.
        val dateAndTime = DoorUtilities.getInstance().formatDateParts(model.timestamp)
        val time: String? = dateAndTime[1]
        val date: String? = dateAndTime[0]
        holder.binding.actionText.text = time
        holder.binding.valueText.text = date
        // Only the exact action "Entry" counts as IN; any other value shows OUT.
        if (model.action.equals("Entry")) {
            Glide.with(activity).load(R.drawable.ic_vehicle_entry)
                .into(holder.binding.endIcon)
            holder.binding.labelText.text = "IN"
        } else {
            Glide.with(activity).load(R.drawable.ic_vehicle_exit)
                .into(holder.binding.endIcon)

            holder.binding.labelText.text = "OUT"
        }

        // An empty or null gate name clears the subtitle, so a recycled row keeps no old gate.
        if (TextUtils.isEmpty(model.gateName)) holder.binding.subtitleText.text = "" else holder.binding.subtitleText.text =
            model.gateName

        // The first row, or a row whose previous timestamp is 0, has nothing to compare with and
        // always shows the header.
        var prevMillis =
            if (position >= 1) logs[position - 1].timestamp else 0L
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.timeInMillis = model.timestamp
        if (prevMillis != 0L) {
            cal2.timeInMillis = prevMillis
            // Log calendar state
            AppLogger.f(
                "datetime_scroll_issue",
                "cal1: yr:" + cal1[Calendar.YEAR] + ", c2yr:" + cal2[Calendar.YEAR] + ", d1:" + cal1[Calendar.DAY_OF_YEAR] + ", d2:" + cal2[Calendar.DAY_OF_YEAR]
            )
            // Example: a previous event in March and this one in March of the same year hide the
            // header, while a different month or year shows it; the logged day of year is not
            // compared.
            if (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH]) {
                holder.binding.titleText.visibility = View.GONE
            } else {
                holder.binding.titleText.text = dateAndTime[2]
                holder.binding.titleText.visibility = View.VISIBLE
            }
        } else {
            holder.binding.titleText.text = dateAndTime[2]
            holder.binding.titleText.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    class VehicleLogViewHolder(val binding: HeaderRowBinding) : RecyclerView.ViewHolder(
        binding.root
    )
}
