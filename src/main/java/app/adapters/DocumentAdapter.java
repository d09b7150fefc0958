/*
 * Shows attached documents as thumbnails: a type icon chosen from the extension found in the file
 * name, or else the file URL itself loaded as an image. Tapping a thumbnail opens the file,
 * office, CSV and video names through FileDownloader with the model's URI and image names in a
 * dialog using the file URL; other names do nothing. The remove button deletes the entry from the
 * list passed in, tells an optional OnItemRemovedListener, and refreshes. Whole-row taps go
 * separately to an optional OnItemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import app.util2.DoorUtilities;
import app.util2.FileDownloader;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.DocumentModel;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    private static final String TAG = "t2.M";
    /**
     * Held by reference, so removals made here change the caller's list too.
     */
    private List<DocumentModel> documents;
    private OnItemClickListener itemClickListener;
    private OnItemRemovedListener removeListener;
    /**
     * Used for Glide, for inflation and, in the image branch of openDocument, cast to
     * BaseActivity, so it must be one for that branch.
     */
    private Context context;

    public DocumentAdapter(List<DocumentModel> documents, Context context) {
        this.documents = documents;
        this.context = context;
    }

    /**
     * Matching is a substring test on the lowercased name, tried in order, so "photo.jpg" reaches
     * the image branch and "report.pdf.png" the document branch. Nothing happens unless both URL
     * and name are non-null.
     */
    private void openDocument(DocumentModel model, View view) {
        if (model.getFileUrl() != null && model.getName() != null) {
            if ((model.getFileUrl() != null && model.getName().toLowerCase().contains(".pdf"))
                    || model.getName().toLowerCase().contains(".doc")
                    || model.getName().toLowerCase().contains(".docx")
                    || model.getName().toLowerCase().contains(".xls")
                    || model.getName().toLowerCase().contains(".xlsx")
                    || model.getName().toLowerCase().contains(".csv")
                    || model.getName().toLowerCase().contains(".ppt")
                    || model.getName().toLowerCase().contains(".pps")
                    || model.getName().toLowerCase().contains(".pptx")
                    || model.getName().toLowerCase().contains(".webm")
                    || model.getName().toLowerCase().contains(".mp4")
                    || model.getName().toLowerCase().contains(".ppsx")) {
                // Document types are opened from the model's URI, not its file URL.
                FileDownloader fileOpener = new FileDownloader();
                fileOpener.openFile(context,model.getName(), model.getUri());
            } else if (model.getName().toLowerCase().contains(".jpg")
                    || model.getName().toLowerCase().contains(".png")
                    || model.getName().toLowerCase().contains(".jpeg")
                    || model.getName().toLowerCase().contains(".bmp")) {
                // Images open in a dialog built from the remote file URL, with the download icon
                // passed as the dialog's drawable.
                DoorUtilities.getInstance().showFragmentDialog(model.getFileUrl(), ((BaseActivity) context), R.drawable.ic_file_download_2);
            }
        }

    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        // When the file URL is null, the thumbnail and click listeners left from a previous row
        // are cleared.
        DocumentModel documentModel = this.documents.get(position);
        try {
            if (documentModel.getFileUrl() != null) {
                // ".docx" also contains ".doc", ".xlsx" contains ".xls" and ".pptx" contains
                // ".ppt", so each family is caught by its shorter extension; a PDF name is tested
                // first.
                if (documentModel.getName() != null && documentModel.getName().toLowerCase().contains(".pdf")) {
                    Glide.with(context).load(R.drawable.ic_file_pdf).into(holder.thumbnail);
                } else if (documentModel.getName() != null && (documentModel.getName().toLowerCase().contains(".doc") || documentModel.getName().toLowerCase().contains(".docx"))) {
                    Glide.with(context).load(R.drawable.ic_file_word).into(holder.thumbnail);
                } else if (documentModel.getName() != null && (documentModel.getName().toLowerCase().contains(".xlsx") || documentModel.getName().toLowerCase().contains(".xls"))) {
                    Glide.with(context).load(R.drawable.ic_file_excel).into(holder.thumbnail);
                } else if (documentModel.getName() != null && (documentModel.getName().toLowerCase().contains(".mp4") || documentModel.getName().toLowerCase().contains(".webm"))) {
                    Glide.with(context).load(R.drawable.ic_video_placeholder).into(holder.thumbnail);
                } else if (documentModel.getName() != null && documentModel.getName().toLowerCase().contains(".csv")) {
                    Glide.with(context).load(R.drawable.ic_excel_placeholder).into(holder.thumbnail);
                } else if (documentModel.getName() != null && (documentModel.getName().toLowerCase().contains(".ppt") || documentModel.getName().toLowerCase().contains(".pps") || documentModel.getName().toLowerCase().contains(".ppt") || documentModel.getName().toLowerCase().contains(".pptx"))) {
                    Glide.with(context).load(R.drawable.ic_ppt_placeholder).into(holder.thumbnail);
                } else {
                    // Any other name, including a null one, is treated as an image: the background
                    // is cleared and the URL loads with ic_picture while pending and the download
                    // icon on error.
                    holder.thumbnail.setBackgroundResource(android.R.color.transparent);
                    Log.e("maya image url", documentModel.getFileUrl());
                    Glide.with(context)
                            .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_picture).error(context.getResources().getDrawable(R.drawable.ic_file_download_2)))
                            .load(documentModel.getFileUrl())
                            .apply(ImageRequestOptions.defaultOptions())
                            .into(holder.thumbnail);
                }
                // Remove and open listeners are set only for rows with a URL; rows without one get
                // them cleared below.
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DoorUtilities.getInstance().logEventAsync("GatePass", "Remove-voiceNote", new HashMap<>());
                        // Removes the entry at the position this row was bound with and reports
                        // that same index to the listener.
                        documents.remove(position);
                        if (removeListener != null) {
                            removeListener.onItemRemoved(position);
                        }
                        // A full refresh rebinds every row, so later rows get listeners built from
                        // their new positions.
                        notifyDataSetChanged();
                    }
                });
                holder.thumbnail.setOnClickListener((View.OnClickListener) view -> openDocument(documentModel, view));
            } else {
                Glide.with(context).clear(holder.thumbnail);
                holder.removeButton.setOnClickListener(null);
                holder.thumbnail.setOnClickListener(null);
            }
        } catch (Exception e) {
            // Failures are logged by message and swallowed, leaving the row as far as it was
            // bound.
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the adapter's context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pdf, parent, false);
        return new DocumentViewHolder(itemView);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRemoveListener(OnItemRemovedListener listener) {
        removeListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }

    /**
     * Forwards taps on the whole row with its current adapter position, independent of the
     * thumbnail and remove handlers.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView removeButton;
        private ImageView thumbnail;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
            this.removeButton = (ImageView) itemView.findViewById(R.id.ivRemove);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (DocumentAdapter.this.itemClickListener != null) {
                DocumentAdapter.this.itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
