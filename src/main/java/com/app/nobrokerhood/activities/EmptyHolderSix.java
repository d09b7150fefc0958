/*
 * Final class with no members, so it carries no state or behavior.
 */
package com.app.nobrokerhood.activities;

public final class EmptyHolderSix {
}
