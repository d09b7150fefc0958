/*
 * Extends the common sts/msg reply with nested RatingReviewData. That data bundles a Person, a
 * type, attributes, a list of apartments, a RatingSummary and the review list. RatingSummary in
 * turn nests CurrentRating, so the user's own score is reached as
 * getData().getRating().getCurr().getRating(), and any step in that chain may be null.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * A daily help's profile as seen by residents: who they are, the flats they work in, their
 * ratings and the reviews residents wrote.
 */
public class RatingReviewResponse extends Response {
    private RatingReviewData data;

    public RatingReviewData getData() {
        return data;
    }

    public static class RatingReviewData {
        private Person personal_info;
        private String type;
        private Attributes attributes;
        private List<ApartmentNameAddress> apartments;
        private RatingSummary rating;
        private List<ReviewList> reviews;

        public Person getPersonal_info() {
            return personal_info;
        }

        public String getType() {
            return type;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public List<ApartmentNameAddress> getApartments() {
            return apartments;
        }

        public RatingSummary getRating() {
            return rating;
        }

        public List<ReviewList> getReviews() {
            return reviews;
        }
    }

    public static class RatingSummary {
        private double avg;
        /**
         * Read this together with avg. An avg of 0.0 alone cannot tell a zero score from no
         * ratings, but a count of 0 shows there are none.
         */
        private int rating_count;
        private CurrentRating curr;

        public double getAvg() {
            return avg;
        }

        public int getRating_count() {
            return rating_count;
        }

        public CurrentRating getCurr() {
            return curr;
        }
    }

    public static class CurrentRating {
        /**
         * A double that stays 0.0 when the user has not rated or the field was never filled.
         */
        private double rating;

        public double getRating() {
            return rating;
        }
    }
}
