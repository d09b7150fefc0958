package le

import app.chat.receipt.ReceiptEntity
import com.cometchat.pro.models.GroupMember
import message.ChatMessage

/**
 * Maps a group's members to what the chat stores for each: the user, and their receipt row in the group.
 */
object DoorUtilityHelper {

    class MemberReceipt(val message: ChatMessage, val receipt: ReceiptEntity)

    fun List<GroupMember>.toMessageReceipts(groupId: String): List<MemberReceipt> = map {
        MemberReceipt(ChatMessage(it.uid, it.name ?: it.uid), ReceiptEntity(groupId, it.uid))
    }
}
