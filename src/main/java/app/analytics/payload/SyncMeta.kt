/*
 * Describes one scheduled sync by id, interval and type, with optional persistable extras.
 */
package app.analytics.payload

import android.os.PersistableBundle

class SyncMeta(val id: Int, val syncInterval: Long, val syncType: String, val extras: PersistableBundle?) {

    /**
     * Extras are null in this form.
     */
    constructor(id: Int, syncInterval: Long, syncType: String) : this(id, syncInterval, syncType, null)

    override fun toString(): String {
        return "SyncMeta(id=$id, syncInterval=$syncInterval, syncType='$syncType', extras=$extras)"
    }
}
