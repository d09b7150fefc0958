/*
 * Holds one RFID tag entry that links a tag to a vehicle, apartment, society and gate.
 */
package com.app.nobrokerhood.models

/**
 * Every field is non-null with no default, so callers must supply all fifteen values.
 */
data class RfidListModel(
    var id: String,
    var status: Boolean,
    var createdOn: Long,
    var tagId: String,
    var vehicleId: String,
    var vehicleType: String,
    var vehicleNumber: String,
    var apartmentId: String,
    var apartmentName: String,
    var timestamp: Long,
    var opened: Boolean,
    var rfidNumber: String,
    var societyId: String,
    var gateName: String,
    var action: String,
)
