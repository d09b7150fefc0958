// Stand-in for the MoEngage SDK's push check (not served), under the name and package the app imports: a payload is the
// marketing platform's when its push_from field names that platform.
package pushcheck;

import java.util.Map;

public class ExternalPushChecker {

    private static final ExternalPushChecker INSTANCE = new ExternalPushChecker();

    public static ExternalPushChecker getInstance() {
        return INSTANCE;
    }

    public boolean isExternalPush(Map<String, String> payload) {
        return payload != null && "moengage".equalsIgnoreCase(payload.get("push_from"));
    }
}
