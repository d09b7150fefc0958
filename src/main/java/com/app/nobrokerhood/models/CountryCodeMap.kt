/*
 * Maps string keys to CountryCodeData entries held in one mutable map.
 */
package com.app.nobrokerhood.models

data class CountryCodeMap(
        var country_code_data: MutableMap<String, CountryCodeData>)
