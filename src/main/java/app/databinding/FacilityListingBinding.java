/*
 * Holds typed references to every view of a screen layout, plus the data object and click-handler
 * fragment that the layout's bindings read. The static inflate methods inflate the layout through
 * the data binding library, which builds the concrete subclass and passes the located views into
 * the protected constructor. After inflation, callers supply state through setFacilityData and
 * setHandlers. The view fields never change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AmenitySubscriptionFragment;
import com.app.nobrokerhood.models.FacilityListingResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;

/**
 * Abstract because the data setter is left to a subclass. This base class keeps only the shared
 * fields, accessors and inflation entry points.
 */
public abstract class FacilityListingBinding extends ViewDataBinding {
    /**
     * The only nullable view field, so callers must null-check it before use, unlike the other
     * view references.
     */
    @Nullable
    public final Barrier contentBarrier;

    @NonNull
    public final Barrier topBarrier;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView dateLabel;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView countLabel;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final RecyclerView facilityList;

    @NonNull
    public final TextView footerLabel;

    @NonNull
    public final ChipGroup chipGroup;

    /**
     * Nested binding for an included layout. Its views are reached through this object rather than
     * as fields here.
     */
    @NonNull
    public final AnimatedHeaderBinding includedToolbar;

    @NonNull
    public final TextView priceLabel;

    @NonNull
    public final TextView emptyLabel;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final TextView subtitleLabel;

    @NonNull
    public final TextView timeLabel;

    @NonNull
    public final TextView titleLabel;

    @Nullable
    protected FacilityListingResponse.Data facilityData;

    /**
     * The screen that handles the layout's clicks.
     */
    @Bindable
    protected AmenitySubscriptionFragment handlers;

    /**
     * The parameter order differs from the field declaration order, so a caller must match
     * arguments by position to this list, not to the fields. For example, includedToolbar is the
     * fifth argument but the twelfth field.
     */
    protected FacilityListingBinding(
            @Nullable Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull ImageView backIcon,
            @NonNull AnimatedHeaderBinding includedToolbar,
            @Nullable Barrier contentBarrier,
            @NonNull View bottomDivider,
            @NonNull ChipGroup chipGroup,
            @NonNull Barrier topBarrier,
            @NonNull TextView dateLabel,
            @NonNull TextView countLabel,
            @NonNull TextView descriptionLabel,
            @NonNull TextView footerLabel,
            @NonNull RecyclerView facilityList,
            @NonNull TextView priceLabel,
            @NonNull ShimmerFrameLayout shimmerLayout,
            @NonNull NestedScrollView scrollContainer,
            @NonNull TextView emptyLabel,
            @NonNull TextView statusLabel,
            @NonNull TextView subtitleLabel,
            @NonNull TextView timeLabel,
            @NonNull View dividerView,
            @NonNull TextView titleLabel
    ) {
        // Must run first, as Java requires. It hands the root view and localFieldCount to
        // ViewDataBinding, which sizes its tracking of observed fields from that count.
        super(bindingComponent, root, localFieldCount);
        this.contentBarrier = contentBarrier;
        this.topBarrier = topBarrier;
        this.backIcon = backIcon;
        this.bottomDivider = bottomDivider;
        this.dateLabel = dateLabel;
        this.dividerView = dividerView;
        this.countLabel = countLabel;
        this.descriptionLabel = descriptionLabel;
        this.facilityList = facilityList;
        this.footerLabel = footerLabel;
        this.chipGroup = chipGroup;
        this.includedToolbar = includedToolbar;
        this.priceLabel = priceLabel;
        this.emptyLabel = emptyLabel;
        this.shimmerLayout = shimmerLayout;
        this.statusLabel = statusLabel;
        this.scrollContainer = scrollContainer;
        this.subtitleLabel = subtitleLabel;
        this.timeLabel = timeLabel;
        this.titleLabel = titleLabel;
    }

    /**
     * Abstract, so the storing and any rebinding of the new data depend on the concrete subclass.
     */
    public abstract void setFacilityData(@Nullable FacilityListingResponse.Data facilityData);

    @Nullable
    public FacilityListingResponse.Data getFacilityData() {
        return facilityData;
    }

    /**
     * Only assigns the field. Nothing in this method itself asks the layout to re-evaluate its
     * expressions.
     */
    public void setHandlers(@Nullable AmenitySubscriptionFragment handlers) {
        this.handlers = handlers;
    }

    @Nullable
    public AmenitySubscriptionFragment getHandlers() {
        return handlers;
    }

    /**
     * Delegates to the four-argument overload with the library's default binding component, so the
     * component set through DataBindingUtil applies.
     */
    @NonNull
    public static FacilityListingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated but still the single path that both overloads take into inflateInternal.
     */
    @NonNull
    @Deprecated
    public static FacilityListingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // inflateInternal inflates the fixed layout resource and returns the binding created for
        // it, typed to this class by the call's generic return.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_amenity_subscription,
                root,
                attachToRoot,
                bindingComponent
        );
    }
}
