package enums;

/**
 * How the user signs in; kept under USER_SIGNIN_PREF.
 */
public enum SigninType {
    MOBILE_SIGNIN,
    EMAIL_SIGNIN
}
