/*
 * Binds a list it shares with its caller: getItems returns that same list, and the remove button
 * deletes from it directly before telling any remove listeners. A row's look comes first from the
 * adapter's name, then from the item's file type, and the spinner shows until the item's file URL
 * begins with http.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;

import java.util.ArrayList;

/**
 * The files attached to a ticket or a comment before they are sent: a thumbnail (or the kind of
 * file), a spinner until the upload has given the file its URL, and a button to remove it.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    public interface AttachmentAdapterListener {
        void onItemClick(View view, int position);
    }

    public interface RemoveListener {
        void onRemove(int position);
    }

    public interface AttachmentRemoveListener {
        void onRemoveItem(int position);
    }

    private final Context context;
    private final ArrayList<GatePassPhotoNVoiceModel> items;
    private final String name;
    /**
     * setItemClickListener and setListener both write this one field, so whichever runs last wins.
     */
    private AttachmentAdapterListener listener;
    private RemoveListener removeListener;
    /**
     * The two remove listeners are kept apart because the overloaded setRemoveListener picks a
     * field by argument type; both can be set and both are called.
     */
    private AttachmentRemoveListener attachmentRemoveListener;

    public AttachmentAdapter(Context context, ArrayList<GatePassPhotoNVoiceModel> items, String name) {
        this.context = context;
        this.items = items;
        this.name = name;
    }

    public ArrayList<GatePassPhotoNVoiceModel> getItems() {
        return items;
    }

    public void setItemClickListener(AttachmentAdapterListener listener) {
        this.listener = listener;
    }

    public void setListener(AttachmentAdapterListener listener) {
        this.listener = listener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setRemoveListener(AttachmentRemoveListener attachmentRemoveListener) {
        this.attachmentRemoveListener = attachmentRemoveListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GatePassPhotoNVoiceModel item = items.get(position);
        // The adapter's name is checked before the file type, so in an audio adapter every row
        // reads as a voice note whatever its type.
        if ("audioAdapter".equals(name)) {
            holder.thumb.setImageDrawable(null);
            holder.label.setText(R.string.attachment_voice_note);
        } else if ("image_type".equals(item.getFileType())) {
            holder.thumb.setImageURI(item.getUri());
            holder.label.setText(item.getName());
        } else {
            holder.thumb.setImageDrawable(null);
            // Any type other than image_type or video_type, null included, is labelled as a
            // document.
            holder.label.setText("video_type".equals(item.getFileType()) ? R.string.attachment_video : R.string.attachment_document);
        }
        // A null URL, or one not starting with http such as a local file path, keeps the spinner
        // showing.
        boolean uploaded = item.getFileUrl() != null && item.getFileUrl().startsWith("http");
        holder.progress.setVisibility(uploaded ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, so removals since binding are taken into
                // account.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        holder.remove.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // Removal comes before the notify so the item count already matches what RecyclerView
            // is told.
            items.remove(index);
            notifyItemRemoved(index);
            if (removeListener != null) {
                // Listeners get the index the item had; that slot in the list now holds the next
                // item, if any.
                removeListener.onRemove(index);
            }
            if (attachmentRemoveListener != null) {
                attachmentRemoveListener.onRemoveItem(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView label;
        final ProgressBar progress;
        final TextView remove;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.attachment_thumb);
            label = itemView.findViewById(R.id.attachment_label);
            progress = itemView.findViewById(R.id.attachment_progress);
            remove = itemView.findViewById(R.id.attachment_remove);
        }
    }
}
