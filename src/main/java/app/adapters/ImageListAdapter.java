/*
 * Shows a list of image URLs as cropped banners loaded with Glide. Tapping any image opens
 * ViewPagerActivity with the whole URL list and the tapped position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ViewPagerActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private List<String> imageUrls;
    private Context context;

    public ImageListAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null URL list gives zero rows instead of failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The URL is trimmed before loading. thumbnail(0.1f) first shows a copy at a tenth of full
        // size, and a placeholder and an error banner cover loading and failure.
        String photoURL = imageUrls.get(position);
        Glide.with(holder.imageView.getContext())
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.placeholder_banner).error(R.drawable.error_banner))
                .load(photoURL.trim()).thumbnail(0.1f).apply(new RequestOptions().centerCrop()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the list passed to the constructor to be an ArrayList; any other
                // List type throws when an image is tapped.
                ViewPagerActivity.startActivityIntent(context, (ArrayList<String>) imageUrls, position);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the root's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_layout, parent, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_user);
        }
    }
}
