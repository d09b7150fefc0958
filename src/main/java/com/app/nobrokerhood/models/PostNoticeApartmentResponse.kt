/*
 * Response subclass whose data field holds a list of PostNoticeApartment entries.
 */
package com.app.nobrokerhood.models

data class PostNoticeApartmentResponse(
        var data : List<PostNoticeApartment>
) : Response()
