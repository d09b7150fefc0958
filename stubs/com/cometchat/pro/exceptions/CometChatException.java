// Stands in for the CometChat SDK's error: a code and a message, given to onError of the callbacks.
package com.cometchat.pro.exceptions;

public class CometChatException extends RuntimeException {
    private final String code;

    public CometChatException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
