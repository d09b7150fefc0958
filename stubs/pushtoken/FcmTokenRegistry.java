// Stand-in for the MoEngage SDK's FCM token hand-over (not served), under the name and package the app imports: the push service it would register with is not there.
package pushtoken;

import android.content.Context;

public class FcmTokenRegistry {

    private static final FcmTokenRegistry INSTANCE = new FcmTokenRegistry();

    public static FcmTokenRegistry getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String token) {
    }
}
