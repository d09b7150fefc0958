/*
 * Hybrid settings with fixed default values, plus the string key "hybridConfig".
 */
package com.app.nobrokerhood.models

class HybridConfig {


    val enableHybridTokenGeneration: Boolean = true
    val timeoutForFetchingLocation: Int = 5000
    val handleHybridErrorNaively: Boolean = true

    companion object{
        const val KEY = "hybridConfig"
    }
}
