/*
 * Listens to a Firebase Realtime Database value and picks the home grid item that HomeViewModel
 * shows as its lottie item. Each snapshot is turned back into JSON and parsed by Gson into
 * HomeGridItem objects. These are scanned in order until one is not disabled and has its feature
 * enabled. That item is stored on the model and saved under the singleHomeGridLottie preference
 * key. Each item rejected before it clears that key and resets the model to an empty HomeGridItem.
 */
package com.app.nobrokerhood.viewmodels

import com.app.nobrokerhood.app.DoorAppController
import com.google.firebase.database.ValueEventListener
import prefs.PreferenceStore
import app.support.JsonUtils
import app.util2.AppLogger
import app.util2.DoorUtilities

class HomeGridDataListener internal constructor(private val model: HomeViewModel) : ValueEventListener {
    override fun onDataChange(snapshot: com.google.firebase.database.DataSnapshot) {
        try {
            // The snapshot value is serialized to JSON again so Gson can map it onto the typed
            // list.
            val jsonString = JsonUtils
                .toJson(snapshot.getValue())
            val homeGridItems: List<Any?>? = com.google.gson.Gson().fromJson(
                jsonString,
                object : com.google.gson.reflect.TypeToken<List<com.app.nobrokerhood.models.HomeGridItem?>?>() {}.type
            )
            // A null or empty list leaves both the model and the stored preference unchanged.
            if (homeGridItems != null) {
                for (item in homeGridItems) {
                    val item = item as com.app.nobrokerhood.models.HomeGridItem
                    // flag is true only for a non-empty defaultFeatureValue equal to "true"
                    // ignoring case, so TRUE gives true while null or "no" gives false; it is the
                    // default passed to isFeatureEnabled.
                    val flag = !item.defaultFeatureValue.isNullOrEmpty() && item.defaultFeatureValue.equals(
                        "true",
                        true
                    )
                    // Example: for [A with isDisabled "true", B with isDisabled "false" and its
                    // feature on], A clears the key and empties the model, then B is stored and
                    // the loop stops.
                    if (item.isDisabled.equals(
                            "false",
                            true
                        ) && DoorUtilities.isFeatureEnabled(
                            item.featureType,
                            flag
                        )
                    ) {
                        // The first enabled item becomes the lottie item and is persisted
                        model.lottieGridItem = item
                        PreferenceStore.getInstance().putObject(
                            DoorAppController.getInstance(),
                            "singleHomeGridLottie",
                            model.lottieGridItem
                        )
                        break
                    } else {
                        PreferenceStore.getInstance().remove(
                            DoorAppController.getInstance(),
                            "singleHomeGridLottie"
                        )
                        model.lottieGridItem = com.app.nobrokerhood.models.HomeGridItem()
                    }
                }
            }
        } catch (e: Exception) {
            // Parse or cast failures are only logged, so any changes made to the model or
            // preferences before the failure stay in place.
            AppLogger.e(e)
        }
    }

    /**
     * Cancelled reads are ignored and leave the last chosen item as it was.
     */
    override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
}
