/*
 * Response subclass whose data field holds a list of PostNoticeBlocks entries.
 */
package com.app.nobrokerhood.models

data class PostNoticeBlocksResponse(
    var data: List<PostNoticeBlocks>) : Response()
