/*
 * Declares the view references of one layout as public final fields, plus a nested
 * TimeSlotsBinding, for a ViewDataBinding subclass to fill in. The class is abstract and adds no
 * behaviour of its own: a subclass maps the layout's views and passes each one to the protected
 * constructor, which assigns them once and hands the binding component, root and local field count
 * on to ViewDataBinding. The fields cannot change after construction, so callers may keep them for
 * the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.utilities.RichEditText;

/**
 * Abstract because it implements none of ViewDataBinding's binding methods; a concrete subclass
 * supplies the dirty-flag handling and executeBindings.
 */
public abstract class FragmentQuavoNorBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout headerPanel;
    @NonNull
    public final ImageView classPhoto;
    @NonNull
    public final AppCompatTextView headerText;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout bookButton;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView editIcon;
    /**
     * Typed as RichEditText, so the subclass must supply that view class, not a plain EditText.
     */
    @NonNull
    public final RichEditText descriptionEdit;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RelativeLayout bottomPanel;
    @NonNull
    public final LinearLayout slotsContainer;
    /**
     * Only the RecyclerView reference is kept; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView slotsList;
    @NonNull
    public final RelativeLayout priceRow;
    @NonNull
    public final ImageView ratingIcon;
    @NonNull
    public final ImageView locationIcon;
    @NonNull
    public final ImageView calendarIcon;
    @NonNull
    public final ImageView clockIcon;
    @NonNull
    public final ImageView userIcon;
    /**
     * A binding for a nested layout rather than a view; this class only stores it, so forwarding a
     * lifecycle owner or pending rebinds to it is left to the subclass.
     */
    @NonNull
    public final TimeSlotsBinding timeSlotsBinding;
    @NonNull
    public final LinearLayout chipRow;
    @NonNull
    public final LinearLayout tagRow;
    @NonNull
    public final LinearLayout amountRow;
    @NonNull
    public final LinearLayout slotsHeaderRow;
    @NonNull
    public final LinearLayout sessionRow;
    @NonNull
    public final LinearLayout detailRow;
    @NonNull
    public final LinearLayout availabilityRow;
    /**
     * The scrolling container is exposed so callers can scroll or read its position directly.
     */
    @NonNull
    public final NestedScrollView contentScroll;
    @NonNull
    public final RecyclerView amenityList;
    @NonNull
    public final RelativeLayout emptyPanel;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final RelativeLayout upcomingSlotsPanel;
    @NonNull
    public final RelativeLayout cancelPanel;
    @NonNull
    public final RelativeLayout reviewPanel;
    @NonNull
    public final RelativeLayout disclaimerPanel;
    /**
     * Several fields share a type, such as the ImageViews and LinearLayouts, so they are told
     * apart only by the position in which the subclass passes them.
     */
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView descriptionLabel;
    /**
     * Arguments must match this parameter order exactly: swapping two of the same type still
     * compiles and binds the wrong view to a field.
     */
    protected FragmentQuavoNorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               RelativeLayout headerPanel, ImageView classPhoto, AppCompatTextView headerText,
                                               ImageView backIcon, LinearLayout footerLayout, RelativeLayout bookButton,
                                               ImageView shareIcon, ImageView editIcon,
                                               RichEditText descriptionEdit, ImageView closeIcon, RelativeLayout bottomPanel,
                                               LinearLayout slotsContainer, RecyclerView slotsList, RelativeLayout priceRow,
                                               ImageView ratingIcon, ImageView locationIcon,
                                               ImageView calendarIcon, ImageView clockIcon, ImageView userIcon,
                                               TimeSlotsBinding timeSlotsBinding, LinearLayout chipRow, LinearLayout tagRow,
                                               LinearLayout amountRow, LinearLayout slotsHeaderRow, LinearLayout sessionRow,
                                               LinearLayout detailRow,LinearLayout availabilityRow, NestedScrollView contentScroll, RecyclerView amenityList,
                                               RelativeLayout emptyPanel, TextView footerText, RelativeLayout upcomingSlotsPanel,
                                               RelativeLayout cancelPanel, RelativeLayout reviewPanel,
                                               RelativeLayout disclaimerPanel, ImageView settingsIcon,
                                               TextView titleLabel, TextView subtitleLabel, TextView descriptionLabel) {
        // _bindingComponent is typed Object here and passed on as is; _localFieldCount tells
        // ViewDataBinding how many observable slots to reserve, and must match the number of
        // fields the subclass registers and handles in onFieldChange.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerPanel = headerPanel;
        this.classPhoto = classPhoto;
        this.headerText = headerText;
        this.backIcon = backIcon;
        this.footerLayout = footerLayout;
        this.bookButton = bookButton;
        this.shareIcon = shareIcon;
        this.editIcon = editIcon;
        this.descriptionEdit = descriptionEdit;
        this.closeIcon = closeIcon;
        this.bottomPanel = bottomPanel;
        this.slotsContainer = slotsContainer;
        this.slotsList = slotsList;
        this.priceRow = priceRow;
        this.ratingIcon = ratingIcon;
        this.locationIcon = locationIcon;
        this.calendarIcon = calendarIcon;
        this.clockIcon = clockIcon;
        this.userIcon = userIcon;
        // Stored without being attached as a contained binding; the constructor does only
        // assignment.
        this.timeSlotsBinding = timeSlotsBinding;
        this.chipRow = chipRow;
        this.tagRow = tagRow;
        this.amountRow = amountRow;
        this.slotsHeaderRow = slotsHeaderRow;
        this.sessionRow = sessionRow;
        this.detailRow = detailRow;
        this.availabilityRow = availabilityRow;
        this.contentScroll = contentScroll;
        this.amenityList = amenityList;
        this.emptyPanel = emptyPanel;
        this.footerText = footerText;
        this.upcomingSlotsPanel = upcomingSlotsPanel;
        this.cancelPanel = cancelPanel;
        this.reviewPanel = reviewPanel;
        this.disclaimerPanel = disclaimerPanel;
        this.settingsIcon = settingsIcon;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.descriptionLabel = descriptionLabel;
    }

}
