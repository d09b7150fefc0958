/*
 * Holds one static method, performNoOp, whose body does nothing.
 */
package com.app.nobrokerhood.activities;

public final class NoOpActivityHelper {
    public static void performNoOp() {
    }
}
