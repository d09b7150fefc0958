/*
 * A helpdesk sub-category with no fields of its own: it reuses CategoryList's fields and parcel
 * format and adds only its own CREATOR.
 */
package com.app.nobrokerhood.models;

import android.os.Parcel;

/**
 * A sub-category of a helpdesk category.
 */
public class SubCategory extends CategoryList {

    public SubCategory() {
    }

    protected SubCategory(Parcel in) {
        super(in);
    }

    /**
     * Gives Android a creator that rebuilds a SubCategory rather than the parent type.
     */
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
