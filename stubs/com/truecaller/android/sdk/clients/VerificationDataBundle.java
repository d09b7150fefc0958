// Stand-in for the Truecaller SDK's VerificationDataBundle (not served): the values and profile a verification step answers with.
package com.truecaller.android.sdk.clients;

import com.truecaller.android.sdk.TrueProfile;

import java.util.Map;

public class VerificationDataBundle {

    private final Map<String, String> values;
    private final TrueProfile profile;

    public VerificationDataBundle(Map<String, String> values, TrueProfile profile) {
        this.values = values;
        this.profile = profile;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public TrueProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "VerificationDataBundle" + values;
    }
}
