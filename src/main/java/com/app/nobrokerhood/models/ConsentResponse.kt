/*
 * Response subtype whose data field carries a single ConsentData record.
 */
package com.app.nobrokerhood.models

class ConsentResponse(var data: ConsentData) : Response()
