/*
 * One method, handed the number to dial as a plain string.
 */
package ClickListeners;

/**
 * A list of expected visitors that places a call to a visitor's number.
 */
public interface ExpectedVisitorCallListener {
    void doCall(String number);
}
