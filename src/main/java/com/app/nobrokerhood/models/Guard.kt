/*
 * Pairs a GuardPerson with a loggedIn flag that may be null; as a data class, equality compares
 * both fields.
 */
package com.app.nobrokerhood.models

data class Guard(var person: GuardPerson, var loggedIn: Boolean?)
