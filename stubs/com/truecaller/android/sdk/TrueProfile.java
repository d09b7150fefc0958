// Stand-in for the Truecaller SDK's TrueProfile (not served): the profile the sign-in stand-in shares.
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String payload;
    public String signature;
    public String signatureAlgorithm;
    public String accessToken;

    public static class Builder {
        private final String firstName;
        private final String lastName;

        public Builder(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public TrueProfile build() {
            TrueProfile profile = new TrueProfile();
            profile.firstName = firstName;
            profile.lastName = lastName;
            return profile;
        }
    }
}
