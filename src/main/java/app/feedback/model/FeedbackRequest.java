package app.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback on an intercom call: its session, the stars given, and the reasons ticked.
 */
public class FeedbackRequest implements Parcelable {
    private String sessionId;
    private int rating;
    private List<String> reasons = new ArrayList<>();

    public FeedbackRequest(String sessionId, int rating) {
        this.sessionId = sessionId;
        this.rating = rating;
    }

    protected FeedbackRequest(Parcel in) {
        sessionId = in.readString();
        rating = in.readInt();
        reasons = in.createStringArrayList();
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReason(List<FeedbackReason> selected) {
        reasons = new ArrayList<>();
        for (FeedbackReason reason : selected) {
            reasons.add(reason.getTitle());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeInt(rating);
        dest.writeStringList(reasons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackRequest> CREATOR = new Creator<FeedbackRequest>() {
        @Override
        public FeedbackRequest createFromParcel(Parcel in) {
            return new FeedbackRequest(in);
        }

        @Override
        public FeedbackRequest[] newArray(int size) {
            return new FeedbackRequest[size];
        }
    };
}
