// Stand-in for the MoEngage SDK's configuration builder (not served), under the name and package the app imports.
package engagement;

import android.content.Context;

import com.moengage.core.MoEngage;

import pushsetup.NotificationIconConfig;
import pushsetup.PushConfig;

public class MoEngageConfigBuilder {

    private final String appId;

    public MoEngageConfigBuilder(Context context, String appId, NotificationIconConfig notificationIcons, PushConfig pushConfig) {
        this.appId = appId;
    }

    public MoEngage build() {
        return new MoEngage(appId);
    }
}
