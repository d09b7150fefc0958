/*
 * Shows an image or video message in either the own-message layout or the other sender's layout,
 * hiding the unused one. It loads messageData into that side's image view, with ic_person shown on
 * failure.
 */
package chat.detail

import android.view.View
import com.selrezo.chatSdk.R
import databinding.ImageItemBinding
import image.ImageLoader

class ImageMessageViewHolder(private val binding: ImageItemBinding) :
    MessageViewHolder(binding) {
    override fun bind(messageItem: MessageViewData) {
        // Both visibilities are set on every bind because a recycled holder may still show the
        // other branch's layout.
        if (messageItem.isSelfMessage) {
            binding.myLayout.visibility = View.VISIBLE
            binding.hisLayout.visibility = View.GONE
            ImageLoader.load(
                imageView = binding.myImgMsg,
                data = messageItem.model.messageData,
                errorRes = R.drawable.ic_person
            )
        } else {
            binding.myLayout.visibility = View.GONE
            binding.hisLayout.visibility = View.VISIBLE
            ImageLoader.load(
                imageView = binding.hisImgMsg,
                data = messageItem.model.messageData,
                errorRes = R.drawable.ic_person
            )

        }
    }

}
