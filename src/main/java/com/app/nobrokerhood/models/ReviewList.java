/*
 * Parcelable review entry holding an identifier, a reviewer name, the review text and a double
 * rating. writeToParcel and the Parcel constructor move the four fields in the same order, and
 * CREATOR rebuilds entries from a Parcel. It is also the element type of the reviews list in
 * RatingReviewResponse.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rating given for an expired visit, keyed by the visit's identifier.
 */
public class ReviewList implements Parcelable {

    private String identifier;
    private String providedByName;
    private String review;
    private double rating;

    public ReviewList() {
    }

    protected ReviewList(Parcel in) {
        identifier = in.readString();
        providedByName = in.readString();
        review = in.readString();
        // The rating goes through readDouble and writeDouble, so a value such as 4.5 keeps its
        // fraction.
        rating = in.readDouble();
    }

    public static final Creator<ReviewList> CREATOR = new Creator<ReviewList>() {
        @Override
        public ReviewList createFromParcel(Parcel in) {
            return new ReviewList(in);
        }

        @Override
        public ReviewList[] newArray(int size) {
            return new ReviewList[size];
        }
    };

    public String getIdentifier() {
        return identifier;
    }

    public String getProvidedByName() {
        return providedByName;
    }

    public String getReview() {
        return review;
    }

    public double getRating() {
        return rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(providedByName);
        dest.writeString(review);
        dest.writeDouble(rating);
    }
}
