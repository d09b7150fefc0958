/*
 * Maps risk status keys to a colour and message pair that are resolved from resources when the
 * object is built. Lookup ignores case, and any unknown key falls back to the SAFE entry. SaStatus
 * holds one pair and compares by both fields.
 */
package app.util2

import android.content.Context
import androidx.core.content.ContextCompat
import com.app.nobrokerhood.R
import java.util.Locale

class StatusColors(private val context: Context) {
    private val lowStatus: SaStatus
    private val midStatus: SaStatus
    private val highStatus: SaStatus
    private val positiveStatus: SaStatus
    private val safeStatus: SaStatus
    private val statusMap: Map<String, SaStatus>


    /**
     * Colours and strings are read once per instance, so a later theme or locale change needs a
     * new StatusColors.
     */
    init {
        lowStatus = SaStatus(
            ContextCompat.getColor(context, R.color.green_main),
            context.getString(R.string.sa_low_status)
        )

        midStatus = SaStatus(
            ContextCompat.getColor(context, R.color.gold),
            context.getString(R.string.sa_mid_status)
        )

        highStatus = SaStatus(
            ContextCompat.getColor(context, R.color.danger_red),
            context.getString(R.string.sa_high_status)

        )

        positiveStatus = SaStatus(
            ContextCompat.getColor(context, R.color.maroon_main),
            context.getString(R.string.sa_positive_status)

        )

        safeStatus = SaStatus(
            ContextCompat.getColor(context, R.color.grey_7),
            context.getString(R.string.sa_safe_status)
        )


        statusMap = mapOf(
            "LOW" to lowStatus,
            "MID" to midStatus,
            "HIGH" to highStatus,
            "POSITIVE" to positiveStatus,
            "SAFE" to safeStatus
        )
    }

    fun getStatus(status: String): SaStatus {
        // Locale.ENGLISH keeps "high" mapping to "HIGH" even under a Turkish locale, where "i"
        // would upper-case to a dotted İ. A key such as "medium" is absent from the map and gets
        // safeStatus.
        return statusMap[status.uppercase(Locale.ENGLISH)] ?: safeStatus
    }

    class SaStatus(private val mainColor: Int, private val message: String) {
        fun getMainColor(): Int {
            return mainColor
        }

        fun getMessage(): String {
            return message
        }

        /**
         * Two SaStatus objects are equal when both the colour int and the message match.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj !is SaStatus) return false
            if (mainColor != obj.mainColor) return false
            if (message != obj.message) return false
            return true
        }

        override fun hashCode(): Int {
            var result = mainColor
            // Mixes both fields with the factor 31, so objects that are equal also get the same
            // hash.
            result = 31 * result + message.hashCode()
            return result
        }

        override fun toString(): String {
            return "SaStatus(mainColor=$mainColor, message=$message)"
        }
    }
}
