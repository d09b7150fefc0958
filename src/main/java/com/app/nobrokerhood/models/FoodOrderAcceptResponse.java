/*
 * Read-only result of accepting an order, filled when the reply is read. toString prints both
 * fields with the message in quotes, so a missing message shows as null inside them.
 */
package com.app.nobrokerhood.models;

/**
 * The food-order service's reply to an order being accepted: whether it worked and its message.
 */
public class FoodOrderAcceptResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FoodOrderAcceptResponse{success=" + success + ", message='" + message + "'}";
    }
}
