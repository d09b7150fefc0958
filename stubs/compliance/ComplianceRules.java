// Stand-in for the MoEngage SDK's compliance rules (not served), under the name and package the app imports.
package compliance;

import android.content.Context;

import model.SdkInstance;

public final class ComplianceRules {

    /** True while the SDK is enabled for the instance. */
    public static boolean isComplianceEnabled(Context context, SdkInstance sdkInstance) {
        return ComplianceRepository.getStorage(context, sdkInstance).isEnabled();
    }
}
