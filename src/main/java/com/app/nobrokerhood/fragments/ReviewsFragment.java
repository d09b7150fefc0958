/*
 * Shows a daily help's reviews with two labels: a prompt to rate and a no-reviews note. onSuccess
 * and setRatingVisiblity may arrive before or after the views exist. Both store their state in
 * fields and call showReviews, which does nothing until onCreateView has built the adapter;
 * onCreateView then calls it itself. A new reply replaces the review list instead of adding to it.
 */
package com.app.nobrokerhood.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.RatingReviewResponse;
import com.app.nobrokerhood.models.ReviewList;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ReviewListAdapter;

/**
 * The Reviews tab of a daily help's profile: the reviews residents wrote, filled in by the
 * profile screen when its ratings reply arrives.
 */
public class ReviewsFragment extends SuperFragment {
    private ReviewListAdapter adapter;
    private TextView ratePromptText;
    private TextView noReviewsText;
    private List<ReviewList> reviews = new ArrayList<>();
    /**
     * Once set, this is never cleared here, so the prompt stays hidden for the rest of this
     * fragment's life.
     */
    private boolean rated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        ratePromptText = view.findViewById(R.id.rate_prompt_text);
        noReviewsText = view.findViewById(R.id.no_reviews_text);
        RecyclerView reviewsList = view.findViewById(R.id.reviews_list);
        reviewsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the current list, which already holds any reviews that came
        // before the view.
        adapter = new ReviewListAdapter(reviews);
        reviewsList.setAdapter(adapter);
        showReviews();
        return view;
    }

    /**
     * Takes the reviews of the profile screen's ratings reply.
     */
    public void onSuccess(RatingReviewResponse response) {
        // A fresh list is used rather than clear(), and showReviews hands it to the adapter
        // through setReviews.
        reviews = new ArrayList<>();
        // A null reply, null data or null reviews gives an empty list, and the no-reviews label
        // shows.
        if (response != null && response.getData() != null && response.getData().getReviews() != null) {
            reviews.addAll(response.getData().getReviews());
        }
        showReviews();
    }

    /**
     * The resident has rated this help, so the prompt to rate is hidden.
     */
    public void setRatingVisiblity() {
        rated = true;
        showReviews();
    }

    private void showReviews() {
        // Before onCreateView the views and adapter are null, and the state waits in the fields.
        if (adapter == null) {
            return;
        }
        ratePromptText.setVisibility(rated ? View.GONE : View.VISIBLE);
        noReviewsText.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setReviews(reviews);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getFragmentName() {
        return "ReviewsFragment";
    }
}
