/*
 * Two-valued enum; ordinal 0 is NATIVE and 1 is HYBRID, following declaration order.
 */
package com.app.nobrokerhood.models

enum class Type {
    NATIVE,HYBRID
}
