// Stand-in for the MoEngage SDK's CAMPAIGNLIST table columns (not served), under the name and package the app imports.
package app.columns;

public final class CampaignListColumns {

    public static String[] projection() {
        return new String[] {"_id", "campaign_id", "ttl"};
    }
}
