/*
 * Binds a list of reviews to RecyclerView rows showing the reviewer name, review text and star
 * rating. Reviews of 60 characters or more also get a "show more" / "show less" link. It expands
 * the text to unlimited lines or collapses it back to two, keeping its current state in the link's
 * own label.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ReviewList;

import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewViewHolder> {

    private List<ReviewList> reviews;

    public ReviewListAdapter(List<ReviewList> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        final ReviewList reviewList = reviews.get(position);
        holder.reviewerName.setText(reviewList.getProvidedByName());
        holder.reviewText.setText(reviewList.getReview());
        // The rating is cast to float because RatingBar takes a float value.
        holder.ratingBar.setRating((float) reviewList.getRating());
        // A 59-character review hides the link, while a 60-character one shows it. Visibility is
        // set on both branches because holders are recycled.
        if(reviewList.getReview().length()<60){
            holder.showMoreText.setVisibility(View.GONE);
        }else {
            holder.showMoreText.setVisibility(View.VISIBLE);
        }
        holder.showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The label decides the action: "show more", in any case, expands the text and
               // switches the label, and any other label collapses the text to two lines.
               if(holder.showMoreText.getText().toString().equalsIgnoreCase("show more")){
                   holder.showMoreText.setText("show less");
                   holder.reviewText.setMaxLines(Integer.MAX_VALUE);
               }else {
                   holder.showMoreText.setText("show more");
                   holder.reviewText.setMaxLines(2);
               }
            }
        });
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.review_item_layout, viewGroup, false);
        return new ReviewViewHolder(view);
    }

    /**
     * Only the list reference is replaced; the adapter is not notified here.
     */
    public void setReviews(List<ReviewList> reviews) {
        this.reviews = reviews;
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView reviewerName, reviewText;
        public TextView showMoreText;
        RatingBar ratingBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewerName=itemView.findViewById(R.id.reviewer_name_textView);
            reviewText=itemView.findViewById(R.id.review_text);
            ratingBar=itemView.findViewById(R.id.ratingBar);
            showMoreText=itemView.findViewById(R.id.show_more_text);
        }
    }
}
