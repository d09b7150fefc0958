// Stand-in for the MoEngage SDK's push campaign marshalling (not served), under the name and package the app imports: rows are
// read and written as they are (the stand-in encrypts nothing).
package app.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.SdkInstance;

public class CampaignDataMapper {

    public CampaignDataMapper(Context context, SdkInstance sdkInstance) {
    }

    /** The repost campaign of a PUSH_REPOST_CAMPAIGNS row, read in PushRepostColumns order. */
    public RepostCampaign fromCursor(Cursor cursor) {
        return new RepostCampaign(cursor.getString(1), cursor.getString(2), cursor.getLong(3));
    }

    public ContentValues mapRepostCampaign(RepostCampaign campaign) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", campaign.campaignId);
        values.put("campaign_payload", campaign.payload);
        values.put("ttl", campaign.expiry);
        return values;
    }

    public ContentValues mapCampaignListEntry(String campaignId, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", campaignId);
        values.put("ttl", timestamp);
        return values;
    }

    /** A campaign to show again: its id, payload and expiry time. */
    public static final class RepostCampaign {
        final String campaignId;
        final String payload;
        final long expiry;

        RepostCampaign(String campaignId, String payload, long expiry) {
            this.campaignId = campaignId;
            this.payload = payload;
            this.expiry = expiry;
        }
    }
}
