/*
 * Fixed integer ids passed to setVariable; each must match the id that the binding layouts expect.
 */
package com.app.nobrokerhood;

/**
 * The ids of the data-binding variables that rows bound by app.binding.BindingViewHolder take.
 */
public class BR {
    public static final int item = 40;

    public static final int listener = 41;

    public static final int position = 42;
}
