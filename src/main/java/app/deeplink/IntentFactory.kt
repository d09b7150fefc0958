/*
 * Builds activity intents from class names and extras described in JSON. It also checks whether a
 * target society or apartment can be opened, using DoorUtilities to read the selected apartment,
 * the current society and the known apartments. The intent builders return null instead of
 * throwing.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.AppState
import com.google.gson.Gson
import java.io.Serializable
import org.json.JSONArray

object IntentFactory {
    /**
     * Shorthand for canNavigateTo with the apartment check enabled.
     */
    fun canNavigate(context: Context?, societyId: String?, apartmentId: String?): Boolean {
        return canNavigateTo(context, societyId, apartmentId, false)
    }

    // When skipApartmentCheck is set, only the society is considered.
    fun canNavigateTo(context: Context?, societyId: String?, apartmentId: String?, skipApartmentCheck: Boolean = false): Boolean {
        if (context == null) {
            return false
        }
        // Returns true only when a switch is needed and possible. Suppose the apartment id
        // differs, ignoring case, from the selected apartment. Then it must be a known apartment,
        // and the society is not checked. Otherwise the society must differ from the current one
        // and have a resident apartment.
        if (apartmentId != null && !apartmentId.equals(DoorUtilities.getInstance().getSelectedApartment().getId(), true) && !skipApartmentCheck) {
            if (DoorUtilities.getInstance().findApartmentById(context, apartmentId) != null) {
                return true
            }
        } else if (societyId != null && !societyId.equals(DoorUtilities.getInstance().getSocietyId(context), true) && DoorUtilities.getInstance().getResidentApartment(context, societyId) != null) {
            return true
        }
        return false
    }

    @JvmStatic
    fun createIntent(context: Context, activityClassName: String): Intent? {
        return createActivityIntent(context, activityClassName)
    }

    // Each entry of extrasJson holds a "key", a JSON "value" and the "className" to deserialize it into.
    @JvmStatic
    fun createActivityIntent(context: Context, activityClassName: String, extrasJson: String? = "", whatsNew: String? = "", fragmentCount: String? = "", featureName: String? = ""): Intent? {
        try {
            // Any exception makes the whole call return null rather than a partly filled intent.
            // Causes include an unknown class name, malformed JSON or an array entry that is not
            // an object.
            val activityClass = Class.forName(activityClassName)
            val intent = Intent(context, activityClass)
            if (extrasJson != null && extrasJson.length != 0) {
                val gson = Gson()
                val extrasArray = JSONArray(extrasJson)
                val length = extrasArray.length()
                for (i in 0 until length) {
                    val extra = extrasArray.optJSONObject(i)
                    val key = extra.optString("key")
                    // The class is loaded without running its static initializers. A class that is
                    // neither Serializable nor Parcelable is skipped before Gson builds anything.
                    val valueClass = Class.forName(extra.optString("className"), false, IntentFactory::class.java.classLoader)
                    if (!Serializable::class.java.isAssignableFrom(valueClass) && !Parcelable::class.java.isAssignableFrom(valueClass)) {
                        continue
                    }
                    val value = gson.fromJson(extra.optString("value"), valueClass)
                    // A value that implements both interfaces is stored as Serializable.
                    if (value is Serializable) {
                        intent.putExtra(key, value)
                    } else if (value is Parcelable) {
                        intent.putExtra(key, value)
                    }
                }
            }
            // The empty-string defaults count as absent, so each of these extras is added only
            // when a non-empty value is passed.
            if (!TextUtils.isEmpty(whatsNew)) {
                intent.putExtra("fragment_whats_new", whatsNew)
            }
            if (!TextUtils.isEmpty(fragmentCount)) {
                intent.putExtra("fragment_count", fragmentCount)
            }
            if (!TextUtils.isEmpty(featureName)) {
                intent.putExtra("feature_name", featureName)
            }
            return intent
        } catch (e: Exception) {
            return null
        }
    }

    @JvmStatic
    fun canResolveTarget(societyId: String?, apartmentId: String?, context: Context?): Boolean {
        // Because && binds tighter than ||, this is true when both ids are null or blank, or when
        // context is null. Otherwise a non-null apartmentId is looked up, even if it is blank. If
        // apartmentId is null, the resident apartment for societyId is looked up instead. The
        // result is true when that lookup finds something.
        return (societyId == null || societyId.isBlank()) && (apartmentId == null || apartmentId.isBlank()) || context == null || (if (apartmentId != null) DoorUtilities.getInstance().findApartmentById(context, apartmentId) else if (societyId != null) DoorUtilities.getInstance().getResidentApartment(context, societyId) else DoorUtilities.getInstance().getResidentApartment(context, AppState.getPhoneNumber())) != null
    }
}
