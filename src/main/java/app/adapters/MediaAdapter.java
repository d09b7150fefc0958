/*
 * Shows gate pass media in one row layout where the item type, IMAGE, VOICE, VIDEO or DOC in any
 * case, decides which of four views is visible. Images load through Glide from the file URL;
 * voice, video and doc views pass taps with the file URL and bind position to a
 * MediaActionListener, while a tap on the whole row goes to its onItemClick. A type outside those
 * four leaves the row's visibility and listeners as they already were.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppLogger;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.GatePassPhotoNVoiceModel;
import com.app.nobrokerhood.models.ImageVoiceList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference; the item count and each bind read it directly.
     */
    private ArrayList<ImageVoiceList> mediaItems;
    private ArrayList<GatePassPhotoNVoiceModel> pendingItems = new ArrayList<>();
    private Context context;
    /**
     * Optional; every callback checks for null first.
     */
    private MediaActionListener listener;

    public MediaAdapter(Context context, ArrayList<ImageVoiceList> mediaItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mediaItems = mediaItems;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        try {
            final ImageVoiceList item = this.mediaItems.get(position);
            // Each branch sets all four visibilities, so a recycled row never keeps a view from a
            // previous type.
            if ("IMAGE".equalsIgnoreCase(item.getType())) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.docIcon.setVisibility(View.GONE);
                // The image is requested from its file URL as given
                Glide.with(this.context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_picture).error(R.drawable.ic_broken_image_black_96x96)).load(item.getFileUrl()).into(holder.imageView);
            } else if ("VOICE".equalsIgnoreCase(item.getType())) {
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.docIcon.setVisibility(View.GONE);
                // Voice taps pass the URL and the position this row was bound with.
                holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MediaAdapter.this.listener != null) {
                            MediaAdapter.this.listener.onVoiceClick(item.getFileUrl(), position);
                        }
                    }
                });
            } else if ("VIDEO".equalsIgnoreCase(item.getType())) {
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.docIcon.setVisibility(View.GONE);
                holder.videoThumb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MediaAdapter.this.listener != null) {
                            MediaAdapter.this.listener.onVideoClick(item.getFileUrl(), position);
                        }
                    }
                });
            } else if ("DOC".equalsIgnoreCase(item.getType())) {
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.docIcon.setVisibility(View.VISIBLE);
                // Substring tests on the URL run in order, so ".../file.xlsx" gets the Excel icon
                // via "xls" and a "docx" URL the Word icon via "doc"; anything unmatched gets the
                // download icon. A null URL throws here and ends in the catch below.
                if (item.getFileUrl().contains("pdf")) {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_file_pdf));
                } else if (item.getFileUrl().contains("doc")) {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_file_word));
                } else if (item.getFileUrl().contains("xls")) {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_file_excel));
                } else if (item.getFileUrl().contains("pps") || item.getFileUrl().contains("ppt") || item.getFileUrl().contains("pptx")) {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_ppt_placeholder));
                } else if (item.getFileUrl().contains("csv")) {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_excel_placeholder));
                } else {
                    holder.docIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_file_download));
                }
                holder.docIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MediaAdapter.this.listener != null) {
                            MediaAdapter.this.listener.onDocClick(item.getFileUrl(), position);
                        }
                    }
                });

            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, so a failing row stays partly bound instead of
            // crashing the list.
            AppLogger.e(ex);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context.
        return new MediaViewHolder(this.inflater.inflate(R.layout.item_media_gate_pass, parent, false));
    }

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    /**
     * Also the row click handler, registered on the whole item view.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView voiceIcon;
        private RelativeLayout voiceLayout;
        private ImageView videoThumb;
        private ImageView docIcon;
        private RelativeLayout videoLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.voiceIcon = (ImageView) itemView.findViewById(R.id.voice_icon);
            this.videoThumb = (ImageView) itemView.findViewById(R.id.videoThumb);
            this.docIcon = (ImageView) itemView.findViewById(R.id.pdf_thumbnail);
            this.videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            this.voiceLayout = (RelativeLayout) itemView.findViewById(R.id.voice_layout);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition gives the row's current position at tap time rather than at bind
         * time.
         */
        public void onClick(View v) {
            if (MediaAdapter.this.listener != null) {
                MediaAdapter.this.listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface MediaActionListener {
        void onItemClick(View view, int position);

        void onVoiceClick(String fileUrl, int position);

        void onVideoClick(String fileUrl, int position);

        void onDocClick(String fileUrl, int position);
    }
}
