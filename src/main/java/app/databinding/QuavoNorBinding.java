/*
 * Declares typed view fields and a view-model slot for the class subscription layout, and leaves
 * setViewModel and the binding logic to a concrete subclass. The static inflate methods inflate
 * that layout through the data binding runtime, which returns the generated subclass built with
 * each mapped view. Four views that carry no binding expression are looked up by id in the
 * constructor instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Data binding for the class subscription screen.
 */
public abstract class QuavoNorBinding extends ViewDataBinding {

    /**
     * Returned by getViewModel; it is null until something assigns it.
     */
    protected QuavoNorViewModel mViewModel;

    /**
     * A Group sets the visibility of every view it references, so toggling contentGroup or
     * emptyGroup switches a whole section at once.
     */
    public final Group contentGroup;
    public final ImageView logoImage;
    /**
     * Nested binding for an included header; the same object is also exposed as toolbar.
     */
    public final AnimatedHeaderBinding animatedHeader;
    /**
     * Barriers only position their sibling views and hold no content to bind.
     */
    public final Barrier topBarrier;
    public final View dividerView;
    public final TextView nameText;
    public final TextView emailText;
    public final CardView cardView;
    public final ChipGroup chipGroup;
    public final TextView descriptionText;
    public final EditText searchInput;
    public final Barrier bottomBarrier;
    public final TextView priceText;
    public final TextView validityText;
    public final Chip monthlyChip;
    public final Chip yearlyChip;
    public final TextView statusText;
    public final Group emptyGroup;
    public final TextView headerText;
    public final TextView footerText;
    public final RecyclerView plansList;
    public final ShimmerFrameLayout shimmerLayout;
    public final TextView errorText;
    public final TextView actionText;
    public final RecyclerView historyList;
    public final NestedScrollView scrollView;
    public final TextView infoText1;
    public final TextView infoText2;
    public final TextView infoText3;
    public final TextView infoText4;
    public final TextView infoText5;
    public final TextView infoText6;
    public final TextView infoText7;
    public final View separatorView;
    public final TextView totalText;
    /**
     * Nested binding of an included summary layout; its views are reached through its own fields.
     */
    public final TextPairBinding2 summaryBinding;
    /**
     * The header under the name the screen uses for its back button and title.
     */
    public final AnimatedHeaderBinding toolbar;
    public final Chip todayChip;
    public final Chip tomorrowChip;
    public final Chip mySocietyChip;
    public final Group addUserEtGroup;

    /**
     * Receives the views in the order the runtime maps them. localFieldCount is handed straight to
     * ViewDataBinding.
     */
    protected QuavoNorBinding(Object bindingComponent, View root, int localFieldCount,
                                       Group contentGroup, ImageView logoImage,
                                       AnimatedHeaderBinding animatedHeader, Barrier topBarrier, View dividerView,
                                       TextView nameText, TextView emailText,
                                       CardView cardView, ChipGroup chipGroup,
                                       TextView descriptionText, EditText searchInput,
                                       Barrier bottomBarrier, TextView priceText,
                                       TextView validityText, Chip monthlyChip, Chip yearlyChip,
                                       TextView statusText, Group emptyGroup,
                                       TextView headerText, TextView footerText, RecyclerView plansList,
                                       ShimmerFrameLayout shimmerLayout, TextView errorText, TextView actionText,
                                       RecyclerView historyList, NestedScrollView scrollView,
                                       TextView infoText1, TextView infoText2, TextView infoText3,
                                       TextView infoText4, TextView infoText5, TextView infoText6,
                                       TextView infoText7, View separatorView, TextView totalText,
                                       TextPairBinding2 summaryBinding) {
        super(bindingComponent, root, localFieldCount);
        this.contentGroup = contentGroup;
        this.logoImage = logoImage;
        this.animatedHeader = animatedHeader;
        this.topBarrier = topBarrier;
        this.dividerView = dividerView;
        this.nameText = nameText;
        this.emailText = emailText;
        this.cardView = cardView;
        this.chipGroup = chipGroup;
        this.descriptionText = descriptionText;
        this.searchInput = searchInput;
        this.bottomBarrier = bottomBarrier;
        this.priceText = priceText;
        this.validityText = validityText;
        this.monthlyChip = monthlyChip;
        this.yearlyChip = yearlyChip;
        this.statusText = statusText;
        this.emptyGroup = emptyGroup;
        this.headerText = headerText;
        this.footerText = footerText;
        this.plansList = plansList;
        this.shimmerLayout = shimmerLayout;
        this.errorText = errorText;
        this.actionText = actionText;
        this.historyList = historyList;
        this.scrollView = scrollView;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
        this.infoText5 = infoText5;
        this.infoText6 = infoText6;
        this.infoText7 = infoText7;
        this.separatorView = separatorView;
        this.totalText = totalText;
        this.summaryBinding = summaryBinding;
        // toolbar and animatedHeader refer to one object, so changes made through either affect
        // the same header views.
        this.toolbar = animatedHeader;
        // The date chips and the add-user group carry no binding expression; they are found by id.
        this.todayChip = root.findViewById(R.id.today_chip);
        this.tomorrowChip = root.findViewById(R.id.tomorrow_chip);
        this.mySocietyChip = root.findViewById(R.id.my_society_chip);
        this.addUserEtGroup = root.findViewById(R.id.add_user_et_group);
    }

    /**
     * Left to the concrete binding class that inflation returns.
     */
    public abstract void setViewModel(QuavoNorViewModel value);

    /**
     * Returns the stored view model without triggering any binding.
     */
    public QuavoNorViewModel getViewModel() {
        return mViewModel;
    }

    public static QuavoNorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the default component set through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QuavoNorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
                                                   Object bindingComponent) {
        // inflateInternal inflates the layout, binds it to its generated class and returns it as
        // this type. attachToParent follows the usual LayoutInflater rules.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_class_subscription, parent, attachToParent, bindingComponent);
    }
}
