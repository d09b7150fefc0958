/*
 * Shows uploaded items as image thumbnails in a RecyclerView, one ImageView per row. The adapter
 * reads straight from the list given to its constructor, so the row count is that list's current
 * size. Each bind loads the item's file URL into the row through Glide, and the caller must notify
 * the adapter after changing the list.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ImageVoiceList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

public class ImageVoiceAdapter extends RecyclerView.Adapter<ImageVoiceAdapter.ImageVoiceViewHolder>
{
    /**
     * Holds the caller's list by reference, not a copy, so outside edits show up once the adapter
     * is notified.
     */
    private ArrayList<ImageVoiceList> imageVoices;
    private String url;

    public ImageVoiceAdapter(ArrayList<ImageVoiceList> arrayList)
    {
        this.imageVoices = new ArrayList();
        this.imageVoices = arrayList;
        this.url = url;
    }

    @Override
    public int getItemCount() {
        return this.imageVoices.size();
    }

    @Override
    public void onBindViewHolder(ImageVoiceViewHolder imageVoiceViewHolder, int i) {
        ImageVoiceList imageVoiceList = imageVoices.get(i);
        // A null or empty URL skips the Glide request entirely and leaves the ImageView untouched.
        if (!TextUtils.isEmpty(imageVoiceList.getFileUrl()))
        {
            // The placeholder shows while the image loads and the error drawable shows if the load
            // fails; both are set as this request manager's defaults.
            RequestOptions options = new RequestOptions();
            Glide
                    .with(imageVoiceViewHolder.imageView.getContext())
                    .applyDefaultRequestOptions(options.placeholder(R.drawable.default_generic_image_thumbnail)
                    .error(R.drawable.default_image_error))
                    .load(imageVoiceList.getFileUrl())
                    .into(imageVoiceViewHolder.imageView);
        }
    }

    @Override
    public ImageVoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageVoiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_voice_upload_item, viewGroup, false));
    }

    public class ImageVoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageVoiceViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

}
