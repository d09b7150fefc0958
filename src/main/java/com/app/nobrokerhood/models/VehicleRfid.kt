/*
 * Wraps a single TagData value as a mutable property.
 */
package com.app.nobrokerhood.models

class VehicleRfid(
    var tagData: TagData,
)
