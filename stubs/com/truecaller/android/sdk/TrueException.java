// Stand-in for the Truecaller SDK's TrueException (not served).
package com.truecaller.android.sdk;

public class TrueException extends Exception {

    private final int exceptionType;

    public TrueException(int exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMessage() {
        return getMessage();
    }
}
