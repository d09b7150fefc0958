/*
 * Fills each row's three text views from one RFID log model; the list is only read here.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.RfidListModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row a gate entry or exit of a vehicle: the gate, the time and what happened.
 */
class VehicleLogAdapter(private val context: Context, private val logs: List<RfidListModel>) :
    RecyclerView.Adapter<VehicleLogAdapter.LogViewHolder>() {

    class LogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vehicle_log_title_text)
        val subtitle: TextView = view.findViewById(R.id.vehicle_log_subtitle_text)
        val action: TextView = view.findViewById(R.id.action_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder =
        LogViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vehicle_log, parent, false))

    override fun getItemCount(): Int = logs.size

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val log = logs[position]
        holder.title.text = log.gateName
        // timestamp is taken as milliseconds since the epoch; the pattern gives a two-digit day,
        // short month name, four-digit year and 12-hour time with an AM/PM marker, all in the
        // device's default locale and time zone. A new formatter is built for each bind.
        holder.subtitle.text = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(log.timestamp))
        holder.action.text = log.action
    }
}
