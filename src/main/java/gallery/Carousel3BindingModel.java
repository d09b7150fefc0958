package gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked picture, by its file path, as the picture picker hands it back.
 */
public class Carousel3BindingModel implements Parcelable {
    public String path;

    public Carousel3BindingModel(String path) {
        this.path = path;
    }

    protected Carousel3BindingModel(Parcel in) {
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

    public static final Creator<Carousel3BindingModel> CREATOR = new Creator<Carousel3BindingModel>() {
        @Override
        public Carousel3BindingModel createFromParcel(Parcel in) {
            return new Carousel3BindingModel(in);
        }

        @Override
        public Carousel3BindingModel[] newArray(int size) {
            return new Carousel3BindingModel[size];
        }
    };
}
