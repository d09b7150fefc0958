/*
 * Same single-method shape as the expected-visitor call listener: the number arrives as a string.
 */
package ClickListeners;

/**
 * A visitor list screen that places a call to a visitor's number.
 */
public interface UpcomingVisitorFragmentHelper {
    void doCall(String number);
}
