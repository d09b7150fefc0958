/*
 * Holds per-country currency and financial-year settings. The defaults are India, INR and ₹, with
 * a financial year running from 1 April to 31 March.
 */
package com.app.nobrokerhood.models

data class CountryCodeData(
        var country: String = "INDIA",
        var country_code: String = "IN",
        var currency_symbol: String = "₹",
        var currency_code: String = "INR",
        var fin_startMonth: Int = 4,
        var fin_endMonth: Int = 3,
        var fin_startDay: Int = 1,
        var fin_endDay: Int = 31,
        var year_amount: Int = 1,
        var position: String = "RIGHT")
