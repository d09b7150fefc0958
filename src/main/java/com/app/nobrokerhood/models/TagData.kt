/*
 * Wraps one mutable, non-null string; the empty body adds no behaviour.
 */
package com.app.nobrokerhood.models

class TagData(var rfidHumanReadbleNumber: String) {}
