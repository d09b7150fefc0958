/*
 * Shows attachment Uris as removable thumbnails and opens them on tap. Binding picks a preview by
 * kind: a PDF, detected from the content resolver's MIME type, gets a fixed paper icon; a local
 * Uri is set on the image view directly; an http(s) Uri loads through Glide. Tapping opens a PDF
 * in a Custom Tab and anything else in DoorUtilities' image preview. The remove button deletes the
 * entry from the list given to the constructor and redraws.
 */
package app.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentItemBinding
import app.util2.DoorUtilities
import com.app.nobrokerhood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * list is a mutable ArrayList held by reference, so removals are visible to whoever passed it in.
 */
class AttachmentAdapter(private val context: Context, val list: ArrayList<Uri>) :
    RecyclerView.Adapter<AttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val binding = AttachmentItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return AttachmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val uri: Uri? = list[position]
        uri?.let{
            // The looked-up type is not used here
            context.contentResolver.getType(it)
            if(isPdf(context, it)){
                holder.binding.attachmentImage.setImageResource(R.drawable.paper)
            }
            else if(!it.toString().startsWith("https") && !it.toString().startsWith("http")){
                holder.binding.attachmentImage.setImageURI(it)
            }else{

                // no_image_border is shown while the remote image loads and if the load fails.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.no_image_border).error(R.drawable.no_image_border)).load(it).into(holder.binding.attachmentImage)
            }
        }
        holder.binding.root.setOnClickListener {
            // The PDF check runs again at tap time to choose between a browser tab and the image
            // preview.
            if (isPdf(context, uri!!)) {

                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(context, uri)
            } else {
                DoorUtilities
                    .getInstance()
                    .showImagePreview(
                        context, uri)
            }
        }


        // Removes the entry from the shared list and rebinds every row.
        holder.binding.removeButton.setOnClickListener {
            list.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
