/*
 * Immutable event holding a nullable call; equality compares that call.
 */
package call.event

import com.cometchat.pro.core.Call

data class StopRingingService(val call: Call?)
