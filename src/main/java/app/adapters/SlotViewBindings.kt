/*
 * Binding helpers for a time-slot cell that take a possibly null TimeSlot and set the label text
 * and colour, the cell background and the status icon. All three treat a slot as highlighted only
 * when it is both available and checked, and a null slot gets the same look as an unavailable one.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.TimeSlot
import com.app.nobrokerhood.models.textColor

fun TextView.bindSlotText(slot: TimeSlot?) {
    if (slot != null) {
        // The label is the start and end time joined by a dash. Colours are green when the slot is
        // available and checked, dark grey when available but unchecked, and light grey when
        // unavailable.
        this.text = slot.getStartTime() + " - " + slot.getEndTime()
        if (slot.isAvailability) {
            if (slot.isChecked) {
                textColor(this, "#0cb88f")
            } else {
                textColor(this, "#363636")
            }
        } else {
            textColor(this, "#EBEBEB")
        }
    } else {
        textColor(this, "#EBEBEB")
    }
}

fun ConstraintLayout.bindSlotBackground(slot: TimeSlot?) {
    if (slot != null) {
        this.background = if (slot.isAvailability && slot.isChecked) ContextCompat.getDrawable(
            this.context,
            R.drawable.common_background_tiny_curved_square_border_green_0cb88f
        ) else ContextCompat.getDrawable(
            this.context,
            R.drawable.common_background_tiny_curved_square_light_green
        )
        // Disables the cell for unavailable slots; a null slot leaves the enabled state as it was.
        this.setEnabled(slot.isAvailability)
    } else {
        this.background =
            ContextCompat.getDrawable(
                this.context,
                R.drawable.common_background_tiny_curved_square_light_green
            )
    }
}

fun ImageView.bindSlotIcon(slot: TimeSlot?) {
    if (slot != null) {
        // The check mark appears only for an available, checked slot; every other case, including
        // an unchecked available slot, shows the cross.
        if (slot.isAvailability && slot.isChecked) {
            this.setImageDrawable(
                ContextCompat.getDrawable(
                    this.context,
                    R.drawable.ic_check_mark_in_green_circle
                )
            )
        } else {
            this.setImageDrawable(
                ContextCompat.getDrawable(
                    this.context,
                    R.drawable.ic_red_slot_disbled_circle_cross
                )
            )
        }
    } else {
        this.setImageDrawable(
            ContextCompat.getDrawable(
                this.context,
                R.drawable.ic_red_slot_disbled_circle_cross
            )
        )
    }
}
