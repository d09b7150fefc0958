/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.app.nobrokerhood.activities;

public final class StubActivityA {
}
