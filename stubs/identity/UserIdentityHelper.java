// Stand-in for the MoEngage SDK's user identity helper (not served), under the name and package the app imports: the id is sent nowhere.
package identity;

import android.content.Context;

public final class UserIdentityHelper {

    public static void setUniqueId(Context context, Object id) {
    }
}
