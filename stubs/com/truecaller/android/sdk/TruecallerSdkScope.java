// Stand-in for the Truecaller SDK's TruecallerSdkScope (not served): carries the callback; the look of the consent screen has no screen to apply to.
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {

    final ITrueCallback callback;

    private TruecallerSdkScope(ITrueCallback callback) {
        this.callback = callback;
    }

    public static class Builder {
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int mode) {
            return this;
        }

        public Builder consentTitleOption(int option) {
            return this;
        }

        public Builder ctaTextPrefix(int prefix) {
            return this;
        }

        public Builder footerType(int type) {
            return this;
        }

        public Builder sdkOptions(int options) {
            // Ignored, so requestVerification always works here; in Truecaller these options
            // decide whether numbers outside Truecaller can be verified.
            return this;
        }

        public Builder buttonShapeOptions(int options) {
            return this;
        }

        public Builder buttonColor(int color) {
            return this;
        }

        public Builder buttonTextColor(int color) {
            return this;
        }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(callback);
        }
    }
}
