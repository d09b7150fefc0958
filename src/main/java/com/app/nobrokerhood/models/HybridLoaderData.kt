/*
 * Holds a loader's url, text, type and jsonUrl, all defaulting to empty strings.
 */
package com.app.nobrokerhood.models

class HybridLoaderData(
        var url: String = "",
        var text: String = "",
        var type: String = "",
        var jsonUrl: String = ""
)
