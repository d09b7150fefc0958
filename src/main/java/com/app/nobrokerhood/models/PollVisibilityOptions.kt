/*
 * Holds one mutable string key paired with one mutable string value.
 */
package com.app.nobrokerhood.models

class PollVisibilityOptions(var key: String, var value: String)
