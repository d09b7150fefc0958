/*
 * Binds a facility listing layout to one FacilityListingResponse.Data value and shows its facility
 * photo, capacity and timings. The constructor maps the inflated views into an array, passes most
 * of them to the FacilityListingBinding superclass, and keeps the root, a linear container and an
 * optional included empty layout for itself. setFacilityData stores the value, sets bit 0x1 of
 * dirtyFlags and asks for a rebind. executeBindings later takes and clears the flags under the
 * object lock and updates backIcon, titleLabel and statusLabel. Bit 0x2 is the full invalidation
 * set by invalidateAll, so a mask of 0x3 means that either cause applies.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.FacilityBookingBindings;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AmenitySubscriptionFragmentKt;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityListingResponse;

@SuppressWarnings("all")
public class AmenitySubscriptionBinding extends FacilityListingBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Maps views that have no binding expression from resource id to their slot in the 23-entry
     * bindings array. Slots 0 to 4 and slot 6 are absent from this table.
     */
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.included_toolbar, 5);
        viewIds.put(R.id.scroll_container, 7);
        viewIds.put(R.id.amenity_sub_bottom_divider, 8);
        viewIds.put(R.id.amenity_sub_subtitle_label, 9);
        viewIds.put(R.id.count_label, 10);
        viewIds.put(R.id.amenity_sub_title_label, 11);
        viewIds.put(R.id.top_barrier, 12);
        viewIds.put(R.id.footer_label, 13);
        viewIds.put(R.id.loading_shimmer_layout, 14);
        viewIds.put(R.id.chip_group, 15);
        viewIds.put(R.id.price_label, 16);
        viewIds.put(R.id.facility_list, 17);
        viewIds.put(R.id.amenity_sub_divider_view, 18);
        viewIds.put(R.id.content_barrier, 19);
        viewIds.put(R.id.time_label, 20);
        viewIds.put(R.id.empty_label, 21);
        viewIds.put(R.id.amenity_sub_description_label, 22);
    }
    
    /**
     * Starts at -1 so that every bit is set and hasPendingBindings reports true until the
     * constructor's invalidateAll narrows the flags to 2.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final LinearLayout mboundView4;

    @Nullable
    private final EmptyLayoutBinding mboundView6;

    public AmenitySubscriptionBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // Twenty-three slots cover indices 0 to 22, which are the highest indices used by viewIds
        // and by the constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includes, viewIds));
    }
    
    private AmenitySubscriptionBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has no cases.
        // Slot 5 is wrapped with AnimatedHeaderBinding.bind only when that view exists, so the
        // header field may be null.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (bindings[5] != null) ? AnimatedHeaderBinding.bind((android.view.View) bindings[5]) : null
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (android.view.View) bindings[8]
            , (com.google.android.material.chip.ChipGroup) bindings[15]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[11]
            );
        // The tags used to locate bound views during mapping are cleared once the views are held
        // in fields.
        this.backIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (bindings[6] != null) ? EmptyLayoutBinding.bind((android.view.View) bindings[6]) : null;
        this.statusLabel.setTag(null);
        this.titleLabel.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so that the first pass applies the current facility data, which
        // is still null at this point.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending work, including branch bits left over from an
            // earlier pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops stale branch bits; a full pass recomputes
                // all of them anyway.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change notification is ignored and nothing
        // here triggers a rebind.
        switch (localFieldId) {
            default: 
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 21 is accepted. Any other id returns false, which tells the caller that
        // the value was not consumed.
        if (21 == variableId) {
            setFacilityData((com.app.nobrokerhood.models.FacilityListingResponse.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFacilityData(@Nullable com.app.nobrokerhood.models.FacilityListingResponse.Data FacilityData) {
        this.facilityData = FacilityData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Property listeners are notified before the rebind is scheduled. Because the rebind runs
        // later, several setter calls in a row collapse into one executeBindings pass.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside the lock, so a setter that races with this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        FacilityListingResponse.Data facilityData = this.facilityData;
        boolean facilityDataFacilityNotNull = true;
        boolean showFacilityPhoto = false;
        // Flag bits above 0x3 record which branch of each conditional expression is needed.
        boolean facilityDataNotNull;
        // When the data or the whole layout changed, the needed branch is recorded: 0xa0 (bits
        // 0x80 and 0x20) when data is present, and 0x50 when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            facilityDataNotNull = facilityData != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (facilityDataNotNull) {
                    dirtyFlags |= 0xa0L;
                } else {
                    dirtyFlags |= 0x50L;
                }
            }
        } else {
            facilityDataNotNull = false;
        }
        String backIconUrl = null;
        Facility facilityDataFacility;
        // The facility is read only on the data-present branch. The not-null flag stays true only
        // when bit 0x80 is set and getFacility returned a value.
        if ((dirtyFlags & 0xa0L) != 0) {
            if (facilityData != null) {
                facilityDataFacility = facilityData.getFacility();
            } else {
                facilityDataFacility = null;
            }
            if ((dirtyFlags & 0x80L) == 0 || facilityDataFacility == null) {
                facilityDataFacilityNotNull = false;
            }
        } else {
            facilityDataFacility = null;
            facilityDataFacilityNotNull = false;
        }
        Facility maxCapacityFacility;
        // maxCapacityFacility is the facility or null. showFacilityPhoto is true only when both
        // the data and its facility exist, and it chooses branch bit 0x8 for the photo or 0x4 for
        // the empty string.
        if ((dirtyFlags & 0x3L) != 0) {
            maxCapacityFacility = facilityDataNotNull ? facilityDataFacility : null;
            if (facilityDataNotNull) {
                showFacilityPhoto = facilityDataFacilityNotNull;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (showFacilityPhoto) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            maxCapacityFacility = null;
        }
        String facilityDataFacilityPhoto;
        // On the 0x8 branch the facility is fetched again through getFacility, so getPhoto is
        // reached only when a facility exists.
        if ((dirtyFlags & 0x8L) != 0) {
            if (facilityData != null) {
                facilityDataFacility = facilityData.getFacility();
            }
            if (facilityDataFacility != null) {
                facilityDataFacilityPhoto = facilityDataFacility.getPhoto();
            } else {
                facilityDataFacilityPhoto = null;
            }
        } else {
            facilityDataFacilityPhoto = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: data whose facility has a photo URL passes that URL on. Null data, or data
            // with no facility, passes the empty string instead.
            backIconUrl = showFacilityPhoto ? facilityDataFacilityPhoto : "";
        }
        // All three views are refreshed together whenever bit 0x1 or 0x2 is set. setTimings
        // receives the whole data object, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageView view = this.backIcon;
            FacilityBookingBindings.loadImage(view, backIconUrl, AppCompatResources.getDrawable(view.getContext(), R.drawable.amenity_image_placeholder));
            AmenitySubscriptionFragmentKt.setMaxCapacity(this.titleLabel, maxCapacityFacility);
            AmenitySubscriptionFragmentKt.setTimings(this.statusLabel, facilityData);
        }
    }
}
