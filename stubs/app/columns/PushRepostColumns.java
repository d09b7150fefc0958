// Stand-in for the MoEngage SDK's PUSH_REPOST_CAMPAIGNS table columns (not served), under the name and package the app imports.
package app.columns;

public final class PushRepostColumns {

    public static String[] projection() {
        return new String[] {"_id", "campaign_id", "campaign_payload", "ttl"};
    }
}
