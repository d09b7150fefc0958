/*
 * Extends Response with one TokenData field; it has no other members of its own.
 */
package com.app.nobrokerhood.models

class GetTokenResponse(
    var data: TokenData
):Response()
