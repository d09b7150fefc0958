package gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked picture, by its file path, as the picture picker hands it back.
 */
public class PickedImage implements Parcelable {
    public String path;

    public PickedImage(String path) {
        this.path = path;
    }

    protected PickedImage(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickedImage> CREATOR = new Creator<PickedImage>() {
        @Override
        public PickedImage createFromParcel(Parcel in) {
            return new PickedImage(in);
        }

        @Override
        public PickedImage[] newArray(int size) {
            return new PickedImage[size];
        }
    };
}
