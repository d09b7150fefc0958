/*
 * Extends the common sts/msg reply with a nested Data block that is read only through getters.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to an OTP request or a magic-link / auto-login: the phone and the one-time password to
 * sign in with, and whether the OTP must still be typed in.
 */
public class OtpFromResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;
        private String otp;
        /**
         * Read through isOTPVerification. It is false when the field was never filled.
         */
        private boolean OTPVerification;

        public String getPhone() {
            return phone;
        }

        public String getOtp() {
            return otp;
        }

        public boolean isOTPVerification() {
            return OTPVerification;
        }
    }
}
