/*
 * A Response subclass whose Data wraps a list of RfidListModel audit entries.
 */
package com.app.nobrokerhood.models

import java.util.ArrayList

class VehicleLogModel(
    var data: Data,
) : Response() {

    /**
     * time is only a constructor parameter, so Data keeps no property for it.
     */
    class Data(time: Int, var rfidUsageAuditList: ArrayList<RfidListModel>)
}
