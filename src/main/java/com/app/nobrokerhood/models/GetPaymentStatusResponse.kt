/*
 * Extends Response with one Data field; it has no other members of its own.
 */
package com.app.nobrokerhood.models

class GetPaymentStatusResponse(
    var data: Data
):Response()
