/*
 * Holds a static method that takes no arguments and does nothing.
 */
package com.app.nobrokerhood.activities;

public final class NoOpHelper {
    public static void noOp() {
    }
}
