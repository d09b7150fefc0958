/*
 * Copies two tables from an unencrypted database adapter into an encrypted one, row by row:
 * PUSH_REPOST_CAMPAIGNS first, then CAMPAIGNLIST. Repost rows are read through a mapper built on
 * the unencrypted instance and rewritten through one built on the encrypted instance. Campaign
 * list rows are read by column position and rewritten by the encrypted mapper. Each table runs in
 * its own try block, so a failure in one is logged and the other still runs. This code deletes
 * nothing from the source tables.
 */
package app.migration

import android.content.Context
import android.database.Cursor
import app.columns.CampaignListColumns
import app.columns.PushRepostColumns
import app.dbadapter.DbAdapter
import app.query.QueryParams
import model.SdkInstance

/**
 * Helper class to migrate campaign and repost tables from unencrypted to encrypted database.
 *
 * This helper:
 * - Migrates CAMPAIGNLIST table (campaign ID -> timestamp mapping)
 * - Migrates PUSH_REPOST_CAMPAIGNS table (campaign repost data)
 */
internal class DatabaseMigrationHelper(
    context: Context,
    unencryptedSdkInstance: SdkInstance,
    private val encryptedSdkInstance: SdkInstance,
    private val unencryptedDbAdapter: DbAdapter,
    private val encryptedDbAdapter: DbAdapter
) {

    private val tag = "PushBase_6.9.0_DatabaseMigrationHelper"

    // Initialize mappers for both storage types
    private val unencryptedMapper = CampaignDataMapper(context, unencryptedSdkInstance)
    /**
     * Two mappers are needed because reads and writes go through different SdkInstances; only the
     * encrypted one shapes inserted values.
     */
    private val encryptedMapper = CampaignDataMapper(context, encryptedSdkInstance)


    /**
     * Rows whose mapping returns null are skipped without logging; rows inserted before an
     * exception stay in the encrypted table.
     */
    private fun migratePushRepostCampaignsTable() {
        var cursor: Cursor? = null

        try {
            encryptedSdkInstance.logger.log {
                "$tag migratePushRepostCampaignsTable() : will migrate data"
            }

            cursor = unencryptedDbAdapter.query(
                "PUSH_REPOST_CAMPAIGNS",
                QueryParams(PushRepostColumns.projection(), null)
            )

            // A null or empty cursor skips the loop, so an empty source table still logs
            // completion.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Map cursor to RepostCampaign model
                    val repostCampaign = unencryptedMapper.fromCursor(cursor)
                    if (repostCampaign != null) {
                        // Map to ContentValues for encrypted DB
                        val values = encryptedMapper.mapRepostCampaign(repostCampaign)
                        encryptedDbAdapter.insert("PUSH_REPOST_CAMPAIGNS", values)
                    }
                } while (cursor.moveToNext())
            }

            encryptedSdkInstance.logger.log {
                "$tag migratePushRepostCampaignsTable() : migration completed"
            }

        } catch (t: Throwable) {
            // Any Throwable is logged and swallowed here, so migrate() goes on to the campaign
            // list table.
            encryptedSdkInstance.logger.log(1, t) {
                "$tag migratePushRepostCampaignsTable() : "
            }
        } finally {
            // Closed in finally so the cursor is released whether the loop completes or throws.
            cursor?.close()
        }
    }

    private fun migrateCampaignListTable() {
        var cursor: Cursor? = null
        try {
            encryptedSdkInstance.logger.log {
                "$tag migrateCampaignListTable() : will migrate data"
            }

            cursor = unencryptedDbAdapter.query(
                "CAMPAIGNLIST",
                QueryParams(CampaignListColumns.projection(), null)
            )

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Indexes 1 and 2 refer to positions in CampaignListColumns.projection(), so
                    // the id and timestamp depend on that projection's order.
                    val campaignId = cursor.getString(1)
                    val timestamp = cursor.getLong(2)

                    // Map to ContentValues for encrypted DB
                    val values = encryptedMapper.mapCampaignListEntry(campaignId, timestamp)
                    // Each source row becomes exactly one insert into the encrypted CAMPAIGNLIST
                    // table.
                    encryptedDbAdapter.insert("CAMPAIGNLIST", values)
                } while (cursor.moveToNext())
            }

            encryptedSdkInstance.logger.log {
                "$tag migrateCampaignListTable() : migration completed"
            }

        } catch (t: Throwable) {
            // As with the repost table, the failure is only logged, so migrate() returns normally
            // to its caller.
            encryptedSdkInstance.logger.log(1, t) {
                "$tag migrateCampaignListTable() : "
            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Execute the full migration process for both tables.
     */
    fun migrate() {
        // Migrate REPOST table first
        migratePushRepostCampaignsTable()

        // Migrate CAMPAIGNLIST table
        migrateCampaignListTable()
    }
}
