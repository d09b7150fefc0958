/*
 * Both calls suspend, so they run from a coroutine; getById's result is nullable, so callers must
 * handle a missing contact.
 */
package contacts

import app.chat.contact.ChatContact
import app.chat.participant.ParticipantEntity

/**
 * Group members and the contacts (users and groups) shown in a chat's header.
 */
interface ContactDao {

    suspend fun insertParticipant(entity: ParticipantEntity): Long

    suspend fun getById(id: String): ChatContact?
}
