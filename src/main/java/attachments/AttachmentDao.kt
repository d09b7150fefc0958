/*
 * Declares one suspending update that stores a changed ReceiptEntity.
 */
package attachments

import app.chat.receipt.ReceiptEntity

/**
 * The receipts of group members.
 */
interface AttachmentDao {

    suspend fun updateReceipt(receiptEntity: ReceiptEntity)
}
