// Stand-in for the MoEngage SDK's core repository (not served), under the name and package the app imports: tracked events,
// statuses and user attributes are sent nowhere.
package compliance;

import android.content.Context;

import appstatus.InstallType;
import events.Properties;
import model.SdkInstance;
import model.UserAttribute;

public final class RepositoryProvider {

    private static final Repository repository = new Repository();

    public static Repository getRepository(SdkInstance sdkInstance) {
        return repository;
    }

    public static final class Repository {
        public void trackStatus(Context context, InstallType status) {
        }

        public void setUniqueId(Context context, UserAttribute attribute) {
        }

        public void setUserAttribute(Context context, UserAttribute attribute) {
        }

        public void trackEvent(Context context, String name, Properties properties) {
        }
    }
}
