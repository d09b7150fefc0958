/*
 * Holds a sign-in reply. Data carries the signed-in user and person, a code, an OTP and a phone
 * number, and title text. When hasMultipleProfile is true, it also carries the profile choices in
 * multipleProfileData. Every Data field has a getter only, so nothing in this class changes it
 * after it is filled.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to a sign-in: the user, their passcode and what to ask next.
 */
public class SigninResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private User user;
        private Person person;
        private String code;
        private String otp;
        private String phone;
        private String titleText;
        /**
         * Read through getHasMultipleProfile; as a primitive boolean it is false when never set.
         */
        private boolean hasMultipleProfile;
        /**
         * The upper-case field name is read through isOTPVerification and is false unless set.
         */
        private boolean OTPVerification;
        /**
         * May be null when the reply has no profile list, so check it before iterating.
         */
        private java.util.ArrayList<viewmodel.ProfilesViewModel> multipleProfileData;
        public User getUser() {
            return user;
        }
        public Person getPerson() {
            return person;
        }
        public String getCode() {
            return code;
        }
        public String getOtp() {
            return otp;
        }
        public String getPhone() {
            return phone;
        }
        public String getTitleText() {
            return titleText;
        }
        public boolean getHasMultipleProfile() {
            return hasMultipleProfile;
        }
        public boolean isOTPVerification() {
            return OTPVerification;
        }
        public java.util.ArrayList<viewmodel.ProfilesViewModel> getMultipleProfileData() {
            return multipleProfileData;
        }
    }
}
