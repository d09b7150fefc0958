/*
 * Two-value enum naming either today or tomorrow.
 */
package com.app.nobrokerhood.fragments

enum class CalEnum {
    TODAY, TOMORROW
}
