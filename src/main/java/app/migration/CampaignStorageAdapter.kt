package app.migration

import android.os.Bundle
import app.campaign.Campaign
import org.json.JSONException

/**
 * Storage operations for push campaigns.
 */
interface CampaignStorageAdapter {
    
    /**
     * Get the table name for this storage.
     */
    fun getTableName(): String
    
    /**
     * Check if table is empty.
     */
    @Throws(JSONException::class)
    fun isEmpty(): Boolean
    
    /**
     * Get a campaign by its id.
     */
    fun getCampaign(id: String): Campaign?
    
    /**
     * Insert a new campaign.
     */
    fun insertNewCampaign(campaign: Campaign): Long
    
    /**
     * Update existing campaign.
     */
    fun updateCampaign(campaignBundleValues: Bundle): Int
    
    /**
     * Insert campaign with the given generate time.
     */
    fun insertCampaign(campaign: Campaign, generateTimeMillis: Long): Long
    
    /**
     * Get the generate time of a campaign.
     */
    fun getCampaignTimestamp(campaignId: String): Long
    
    /**
     * Get campaign as Bundle.
     */
    fun getCampaignBundle(id: String): Bundle?
    
    /**
     * Enable or disable this campaign storage table.
     */
    fun setEnabled(enabled: Boolean)
    
    /**
     * Get all campaigns as Bundles.
     */
    fun getAllCampaigns(): List<Bundle>
    
    /**
     * Delete a campaign.
     */
    fun deleteCampaign(id: String)
    
    /**
     * Get the count of campaigns in this table.
     */
    fun getCount(): Int
    
    /**
     * Delete a campaign by its database row ID.
     */
    fun deleteCampaignById(rowId: Int)
    
    /**
     * Check if a campaign exists.
     */
    fun hasCampaign(id: String): Boolean
    
    /**
     * Set the version flag for this storage.
     */
    fun setVersion(version: Int)
    
    /**
     * Get the version flag for this storage.
     */
    fun getVersion(): Int
}
