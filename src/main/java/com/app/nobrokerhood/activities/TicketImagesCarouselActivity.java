/*
 * Shows the files from image_voice_note_url_list as full-width pages in a horizontal RecyclerView
 * that snaps one page per swipe. The adapter creates a bare ImageView per page, and Glide loads
 * each item's file URL into it. A scroll listener keeps a position counter in step with the page
 * in view.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ImageVoiceList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The images of a ticket or comment, one screen each, swiped sideways.
 */
public class TicketImagesCarouselActivity extends PromotionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageVoiceList> images = getIntent().getParcelableArrayListExtra("image_voice_note_url_list");
        // A missing extra gives an empty carousel with a blank counter.
        if (images == null) {
            images = new ArrayList<>();
        }
        findViewById(R.id.carousel_back).setOnClickListener(view -> finish());
        TextView counter = findViewById(R.id.carousel_counter);
        RecyclerView recycler = findViewById(R.id.carousel_images);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        // PagerSnapHelper settles every fling on a single item; together with page-wide items,
        // this gives one image per screen.
        new PagerSnapHelper().attachToRecyclerView(recycler);
        // A final copy is needed because images was reassigned above and the anonymous classes
        // below capture it.
        final ArrayList<ImageVoiceList> items = images;
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // Each page takes the list's measured width. Before the first layout that width is
                // 0, so MATCH_PARENT is used instead.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The Glide request is tied to this activity, so its loads stop when the activity
                // does.
                Glide.with(TicketImagesCarouselActivity.this).load(items.get(position).getFileUrl()).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // The counter starts at position 1 with the list size as the total, for example 1 and 3
        // for three images.
        counter.setText(items.isEmpty() ? "" : getString(R.string.carousel_counter, 1, items.size()));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While no page is fully visible the position is NO_POSITION, and the counter
                // keeps its last value. After settling on the second of three pages, position 1
                // becomes 2, with 3 as the total.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    counter.setText(getString(R.string.carousel_counter, position + 1, items.size()));
                }
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ticket_images_carousel;
    }

    @Override
    public String getActivityName() {
        return "TicketImagesCarouselActivity";
    }
}
