/*
 * Nests the Rating one level down, so callers read getData().getRating(); either step may be null,
 * since nothing in this class assigns them.
 */
package com.app.nobrokerhood.models;

/**
 * The reply to a rating: the daily help's ratings after it was counted.
 */
public class UpdateRatingResponse extends Response {
    private UpdateRatingData data;

    public UpdateRatingData getData() {
        return data;
    }

    public static class UpdateRatingData {
        private Rating rating;

        public Rating getRating() {
            return rating;
        }
    }
}
