/*
 * Holds a nullable list of users; the list itself may be null.
 */
package call.event

import com.cometchat.pro.models.User

data class OnCommunicationStarted(val user: List<User>?)
