/*
 * Caches the remote web banner configuration. On each data change, the snapshot is turned into a
 * WebBannerModel and its JSON is saved under the preference key "web_banner_config_v1".
 */
package app.forum

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import app.support.JsonUtils
import app.util2.AppLogger
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.WebBannerModel
import com.google.firebase.database.DataSnapshot
import prefs.PreferenceStore

class WebBannerConfigListener : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            val webBannerModel = dataSnapshot.getValue(WebBannerModel::class.java)
            PreferenceStore.getInstance().save(
                DoorAppController.getInstance(),
                "web_banner_config_v1",
                JsonUtils.toJson(webBannerModel)
            )
        } catch (e: Exception) {
            // If deserializing or converting to JSON throws, save is never called, so the stored
            // config stays unchanged.
            AppLogger.logError(e)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
