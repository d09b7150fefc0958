/*
 * Moves a helpdesk category between components as a Parcelable. The parcel constructor reads id,
 * name, displayName, docUrl and then children in exactly the order writeToParcel writes them. Any
 * new field must therefore go in at the same position on both sides. The public no-argument
 * constructor leaves every field null.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A helpdesk category; children are its sub-categories. docUrl names a form the resident has to
 * fill and attach for tickets of this category.
 */
public class CategoryList implements Parcelable {
    private String id;
    private String name;
    private String displayName;
    private String docUrl;
    private ArrayList<SubCategory> children;

    public CategoryList() {
    }

    protected CategoryList(Parcel in) {
        id = in.readString();
        name = in.readString();
        displayName = in.readString();
        docUrl = in.readString();
        // SubCategory.CREATOR rebuilds each child, so SubCategory has to be Parcelable. A null
        // list written by writeTypedList comes back as null.
        children = in.createTypedArrayList(SubCategory.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDocUrl() {
        return docUrl;
    }

    /**
     * Returns the stored ArrayList itself, so changing it changes this category.
     */
    public List<SubCategory> getChildren() {
        return children;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(docUrl);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel in) {
            return new CategoryList(in);
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };
}
