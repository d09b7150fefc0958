/*
 * Holds a block's id and name and carries them between screens as a Parcelable. The Parcel
 * constructor reads the two strings back in the order writeToParcel writes them.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A block (tower, wing) of a society, picked before the flat.
 */
public class SocietyBlock implements Parcelable {
    private String id;
    private String name;

    public SocietyBlock() {
    }

    /**
     * Must read id and then name, matching writeToParcel; swapping the order on one side swaps the
     * values.
     */
    protected SocietyBlock(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SocietyBlock> CREATOR = new Creator<SocietyBlock>() {
        @Override
        public SocietyBlock createFromParcel(Parcel in) {
            return new SocietyBlock(in);
        }

        @Override
        public SocietyBlock[] newArray(int size) {
            return new SocietyBlock[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so a block with no name round-trips
        // unchanged.
        dest.writeString(id);
        dest.writeString(name);
    }
}
