/*
 * Response subclass whose data holds the list of CallLogData entries.
 */
package com.app.nobrokerhood.models

class CallLogResponse(var data:ArrayList<CallLogData>):Response (){}
