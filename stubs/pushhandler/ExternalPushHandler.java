// Stand-in for the MoEngage SDK's push handler (not served), under the name and package the app imports: the marketing
// platform that would show the push is not there, so nothing is shown.
package pushhandler;

import android.content.Context;

import java.util.Map;

public class ExternalPushHandler {

    private static final ExternalPushHandler INSTANCE = new ExternalPushHandler();

    public static ExternalPushHandler getInstance() {
        return INSTANCE;
    }

    public void handlePush(Context context, Map<String, String> payload) {
    }
}
