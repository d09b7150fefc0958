/*
 * Groups one call log entry's area, apartment, person, call details, society and callId.
 */
package com.app.nobrokerhood.models

import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area

class CallLogData(var area: Area,var apartment: Apartment, var person: Person, var callDetails: CallDetails,var society:Society,var callId:String)
