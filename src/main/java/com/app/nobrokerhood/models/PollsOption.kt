/*
 * Open base holding five string fields, which default to "0" or empty.
 */
package com.app.nobrokerhood.models

open class PollsOption(var count: String = "0", var option_id: String = "0", var optionType: String = "", var poll_id: String = "0", var totalAns: String = "")
