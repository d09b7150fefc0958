/*
 * Declares the views of the booking status screen for a generated data-binding subclass. The
 * subclass passes most views into the constructor, which also binds the toolbar itself and takes
 * the refresh button from it. setViewModel is left to the subclass, and getViewModel reads back
 * the stored value. inflate builds the whole screen detached from any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel;

/**
 * Data-binding base of the amenity booking status screen (fragment_amenity_booking_status): the
 * booking details, the approval timer, the two action buttons and the toolbar, bound to an
 * AmenityApprovalViewModel by the generated subclass.
 */
public abstract class CompositeBinding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier5;
    /**
     * The two buttons are bindings of an included layout, so their inner views and setters are
     * reached through these objects.
     */
    @NonNull
    public final ButtonWithImageBinding primaryButton;
    @NonNull
    public final AppCompatTextView tvBookingDate;
    @NonNull
    public final AppCompatTextView tvFacilityName;
    @NonNull
    public final AppCompatTextView tvBookingTime;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final ImageView ivTimer;
    @NonNull
    public final ButtonWithImageBinding secondaryButton;
    @NonNull
    public final AmenityApprovalBinding timerLayout;
    @NonNull
    public final AppCompatTextView tvLocation;
    /**
     * The only view allowed to be null, so callers must check it before use.
     */
    @Nullable
    public final AnimatedHeaderBinding scrollViewTop;
    @NonNull
    public final AppCompatTextView tvPeopleList;
    @NonNull
    public final RecyclerView usersRv;
    @NonNull
    public final View tvHeader2;
    @NonNull
    public final ToolbarLayoutBinding toolbar;
    @NonNull
    public final TextView refreshButton;

    /**
     * Holds whatever the subclass stores through setViewModel, and is null until then.
     */
    @Bindable
    protected AmenityApprovalViewModel viewModel;

    protected CompositeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier5, ButtonWithImageBinding primaryButton, AppCompatTextView tvBookingDate,
            AppCompatTextView tvFacilityName, AppCompatTextView tvBookingTime, TextView tvStatus,
            ImageView ivTimer, ButtonWithImageBinding secondaryButton, AmenityApprovalBinding timerLayout,
            AppCompatTextView tvLocation, AnimatedHeaderBinding scrollViewTop, AppCompatTextView tvPeopleList,
            RecyclerView usersRv, View tvHeader2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier5 = barrier5;
        this.primaryButton = primaryButton;
        this.tvBookingDate = tvBookingDate;
        this.tvFacilityName = tvFacilityName;
        this.tvBookingTime = tvBookingTime;
        this.tvStatus = tvStatus;
        this.ivTimer = ivTimer;
        this.secondaryButton = secondaryButton;
        this.timerLayout = timerLayout;
        this.tvLocation = tvLocation;
        this.scrollViewTop = scrollViewTop;
        this.tvPeopleList = tvPeopleList;
        this.usersRv = usersRv;
        this.tvHeader2 = tvHeader2;
        // The toolbar and the refresh button carry no binding expression; they are found by id.
        this.toolbar = ToolbarLayoutBinding.bind(_root.findViewById(R.id.toolbar));
        // Must stay after the toolbar assignment above, since the refresh button is taken from
        // that binding rather than looked up in _root.
        this.refreshButton = toolbar.refreshButton;
    }

    public abstract void setViewModel(@Nullable AmenityApprovalViewModel viewModel);

    @Nullable
    public AmenityApprovalViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static CompositeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default component; the overload it calls is deprecated.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompositeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller places the root itself; the layout id selects the
        // screen, and the result is typed to this abstract base.
        return ViewDataBinding.<CompositeBinding>inflateInternal(inflater, R.layout.fragment_amenity_booking_status,
                null, false, component);
    }
}
