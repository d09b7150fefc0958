package com.app.nobrokerhood.models;

/**
 * The reply to an OTP check: sts 1 when the OTP was right, 0 with the reason in msg when it was not.
 */
public class OtpVerificationResponse extends Response {
}
