/*
 * Wraps a list of NotifyGateRemoteConfig entries in a Response subclass.
 */
package com.app.nobrokerhood.models

class NotifyGateEnumResponse(
    var data: List<NotifyGateRemoteConfig>
) : Response()
