/*
 * A Parcelable story entry whose public fields are filled directly and which travels between
 * components as a Parcel. writeToParcel and the Parcel constructor must handle exactly the same
 * fields in the same order. The strings come first, from storyId to eventSuffix, then displayTime
 * as a long, then viewed as a byte. Adding, removing or moving a field on only one side shifts
 * every later value read back.
 */
package storycore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story of the story player: what it shows (image, video, texts, colours) and where its
 * button or swipe leads.
 */
public class StoryItem implements Parcelable {
    public String storyId;
    public String type;
    public String mediaType;
    public String imageUrl;
    public String videoUrl;
    public String deeplink;
    public String title;
    public String subtitle;
    public String description;
    public String actionLabel;
    public String linkText;
    public String textColor;
    public String buttonColor;
    public String buttonTextColor;
    public String gradientDirection;
    public String gradientStart;
    public String gradientEnd;
    public String eventSuffix;
    public long displayTime;
    public boolean viewed;

    public StoryItem() {
    }

    /**
     * Reads in the exact order writeToParcel writes. A string written as null reads back as null.
     */
    protected StoryItem(Parcel in) {
        storyId = in.readString();
        type = in.readString();
        mediaType = in.readString();
        imageUrl = in.readString();
        videoUrl = in.readString();
        deeplink = in.readString();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        actionLabel = in.readString();
        linkText = in.readString();
        textColor = in.readString();
        buttonColor = in.readString();
        buttonTextColor = in.readString();
        gradientDirection = in.readString();
        gradientStart = in.readString();
        gradientEnd = in.readString();
        eventSuffix = in.readString();
        displayTime = in.readLong();
        // viewed travels as one byte, and any non-zero byte reads back as true.
        viewed = in.readByte() != 0;
    }

    /**
     * Used by the framework to rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<StoryItem> CREATOR = new Creator<StoryItem>() {
        @Override
        public StoryItem createFromParcel(Parcel in) {
            return new StoryItem(in);
        }

        @Override
        public StoryItem[] newArray(int size) {
            return new StoryItem[size];
        }
    };

    /** How long the story stays on screen, in milliseconds. */
    public long getDisplayTime() {
        return displayTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** Appended to the logged event names of this story; may be empty. */
    public String getEventSuffix() {
        return eventSuffix;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storyId);
        dest.writeString(type);
        dest.writeString(mediaType);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        dest.writeString(deeplink);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(actionLabel);
        dest.writeString(linkText);
        dest.writeString(textColor);
        dest.writeString(buttonColor);
        dest.writeString(buttonTextColor);
        dest.writeString(gradientDirection);
        dest.writeString(gradientStart);
        dest.writeString(gradientEnd);
        dest.writeString(eventSuffix);
        // displayTime sits after every string and before viewed, and must keep that place in the
        // constructor too.
        dest.writeLong(displayTime);
        dest.writeByte((byte) (viewed ? 1 : 0));
    }
}
