/*
 * Lists visitor approval types, of which INCORRECT is the only one defined.
 */
package com.app.nobrokerhood.models

enum class VisitorApprovalTypesEnum {
    INCORRECT
}
