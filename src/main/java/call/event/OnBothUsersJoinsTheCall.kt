/*
 * Immutable event carrying a nullable user; equality compares that user.
 */
package call.event

import com.cometchat.pro.models.User

data class OnBothUsersJoinsTheCall(val user: User?)
