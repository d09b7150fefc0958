/*
 * Fills a subscription plan row from a SubscriptionModel and a GST percent. The two setters record
 * which input changed as a bit in dirtyFlags (0x1 for the subscription, 0x2 for GST, 0x4 for a
 * full invalidate) and request a rebind. executeBindings then derives the visibilities, texts,
 * selection background and tag tint, updating the subscription views under mask 5 and the GST text
 * under mask 6. Nothing is observed, so a change inside the model reaches the views only when
 * setSubscription or invalidateAll runs again.
 */
package app.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel;

public class SubscriptionItemBinding extends SubscriptionItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    static {
        // There are no included layouts and no views found by ID, so mapBindings locates all eight
        // views through their binding tags.
        includes = null;
        viewsWithIds = null;
    }

    public SubscriptionItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, SubscriptionItemBinding.includes, SubscriptionItemBinding.viewsWithIds));
    }

    private SubscriptionItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Slot 0 is the root, 1 the selection background, 2 the tag, 3 the name, 4 the day, 5 the
        // price, 6 the GST text and 7 the radio button. Zero local fields are reserved because
        // nothing is observed.
        super(bindingComponent, view, 0, (TextView)array[6], (View)array[1], (TextView)array[4], (TextView)array[3], (TextView)array[5], (RadioButton)array[7], (AppCompatTextView)array[2]);
        // invalidateAll overwrites this with 0x4 at the end of the constructor.
        this.dirtyFlags = -1L;
        this.gstText.setTag(null);
        this.selectionBackground.setTag(null);
        this.rootLayout = (ConstraintLayout)array[0];
        this.rootLayout.setTag(null);
        this.dayText.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.selectRadio.setTag(null);
        this.tagText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Variable 48 goes to setSubscription and variable 8 to setGstPercent. The cast throws
        // ClassCastException for a value of another type, and any other ID returns false.
        if (48 == variableId) {
            this.setSubscription((SubscriptionModel)variable);
        }
        else {
            if (8 != variableId) {
                return false;
            }
            this.setGstPercent((Float)variable);
        }
        return true;
    }

    @Override
    public void setGstPercent(final Float mGstPercent) {
        this.gstPercent = mGstPercent;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setSubscription(final SubscriptionModel mSubscription) {
        this.subscription = mSubscription;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final SubscriptionModel subscription = this.subscription;
        final Float gstPercent = this.gstPercent;
        boolean hasTag = true;
        // For the subscription or a full invalidate, one constant ORs in read bits for the name,
        // day, price, tag colour, tag and selection when the model is non-null. The null-case
        // constant holds the next lower bit of each.
        final long subscriptionFlags = flags & 5L;
        boolean hasSubscription;
        if (subscriptionFlags != 0L) {
            hasSubscription = subscription != null;
            if (subscriptionFlags != 0L) {
                flags |= hasSubscription ? 72368400L : 36184200L;
            }
        }
        else {
            hasSubscription = false;
        }
        final long gstFlags = flags & 6L;
        boolean hasGst;
        if (gstFlags != 0L) {
            hasGst = gstPercent != null;
            if (gstFlags != 0L) {
                // Likewise, 0x1000 (check for non-zero) and 0x40 (build the label) are set only
                // when gstPercent is non-null.
                flags |= hasGst ? 4160L : 2080L;
            }
        }
        else {
            hasGst = false;
        }
        // Bit 0x1000 already guarantees a non-null percent. For 18.0 the result is true, and for
        // 0.0 it is false.
        boolean gstNonZero = (flags & 0x1000L) != 0L && ViewDataBinding.safeUnbox(gstPercent) != 0.0F;
        String dayStr = (flags & 0x100000L) != 0L && subscription != null ? subscription.getDayStr() : null;
        Double price;
        boolean hasPrice;
        if ((flags & 0x4000L) != 0L) {
            if (subscription != null) {
                price = subscription.getPrice();
            }
            else {
                price = null;
            }
            hasPrice = price != null;
        }
        else {
            price = null;
            hasPrice = false;
        }
        String tagColor;
        boolean hasTagColor;
        if ((flags & 0x400000L) != 0L) {
            if (subscription != null) {
                tagColor = subscription.getTagColor();
            }
            else {
                tagColor = null;
            }
            hasTagColor = tagColor != null;
        }
        else {
            tagColor = null;
            hasTagColor = false;
        }
        String name = (flags & 0x4000000L) != 0L && subscription != null ? subscription.getName() : null;
        boolean selected;
        if ((flags & 0x10L) != 0L && subscription != null) {
            selected = subscription.getSelected();
        }
        else {
            selected = false;
        }
        String tag;
        if ((flags & 0x100L) != 0L) {
            if (subscription != null) {
                tag = subscription.getTag();
            }
            else {
                tag = null;
            }
            if (tag == null) {
                hasTag = false;
            }
        }
        else {
            tag = null;
            hasTag = false;
        }
        // Concatenation uses the Float's toString, so 18.0f gives "18.0% GST included" and 5.5f
        // gives "5.5% GST included".
        String gstLabel = (flags & 0x40L) != 0L ? gstPercent + "% GST included" : null;
        final long bindFlags = flags & 5L;
        Drawable background;
        int tagVisibility;
        if (bindFlags != 0L) {
            // A null model resets every derived value, so the row shows an empty day and name, an
            // unchecked radio, a hidden tag and an empty price.
            if (!hasSubscription) {
                selected = false;
                hasTag = false;
                hasPrice = false;
                dayStr = "";
                hasTagColor = false;
                name = "";
            }
            if (bindFlags != 0L) {
                flags |= selected ? 65536L : 32768L;
            }
            if ((flags & 5L) != 0L) {
                flags |= hasTag ? 285212672L : 142606336L;
            }
            if ((flags & 5L) != 0L) {
                flags |= hasPrice ? 0x40000000L : 0x20000000L;
            }
            if ((flags & 5L) != 0L) {
                flags |= hasTagColor ? 0x40000L : 0x20000L;
            }
            // The selection state picks which drawable to use, and it is looked up on every pass
            // through the selection background's context.
            background = AppCompatResources.getDrawable(this.selectionBackground.getContext(), selected ? R.drawable.bg_subscription_selected : R.drawable.bg_subscription_unselected);
            // 0 is View.VISIBLE and 8 is View.GONE, so a null tag hides the tag view.
            tagVisibility = hasTag ? 0 : 8;
        }
        else {
            background = null;
            dayStr = null;
            name = null;
            hasTag = false;
            tagVisibility = 0;
            hasPrice = false;
            hasTagColor = false;
            selected = false;
        }
        final long gstBindFlags = flags & 6L;
        int gstVisibility;
        if (gstBindFlags != 0L) {
            // Without a percent the label is empty and the GST text is GONE. A percent of 0.0 also
            // gives GONE, and any other value shows the text.
            if (!hasGst) {
                gstLabel = "";
                gstNonZero = false;
            }
            if (gstBindFlags != 0L) {
                flags |= gstNonZero ? 1024L : 512L;
            }
            gstVisibility = gstNonZero ? 0 : 8;
        }
        else {
            gstLabel = null;
            gstVisibility = 0;
        }
        String priceLabel;
        // Reached only when a price exists. The currency prefix is prepended to Double.toString,
        // so 250.0 becomes the prefix followed by 250.0.
        if ((flags & 0x40000000L) != 0L) {
            if (subscription != null) {
                price = subscription.getPrice();
            }
            priceLabel = "\u20b9" + (price != null ? price.toString() : null);
        }
        else {
            priceLabel = null;
        }
        // Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for
        // text it cannot parse. It runs only when the model has a tag colour.
        final int customTagColor = (flags & 0x40000L) != 0L ? Color.parseColor(subscription != null ? subscription.getTagColor() : tagColor) : 0;
        if ((flags & 0x1000000L) != 0L && subscription != null) {
            tag = subscription.getTag();
        }
        final long viewFlags = 5L & flags;
        int tagBackgroundColor;
        String priceValue;
        String tagValue;
        if (viewFlags != 0L) {
            // Without a tag colour, the tint falls back to the accent_blue colour resource.
            tagBackgroundColor = hasTagColor ? customTagColor : ViewDataBinding.getColorFromResource(this.tagText, R.color.accent_blue);
            priceValue = hasPrice ? priceLabel : "";
            tagValue = hasTag ? tag : "";
        }
        else {
            priceValue = null;
            tagValue = null;
            tagBackgroundColor = 0;
        }
        if ((flags & 6L) != 0L) {
            this.gstText.setVisibility(gstVisibility);
            TextViewBindingAdapter.setText(this.gstText, gstLabel);
        }
        if (viewFlags != 0L) {
            ViewBindingAdapter.setBackground(this.selectionBackground, background);
            TextViewBindingAdapter.setText(this.dayText, dayStr);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.priceText, priceValue);
            CompoundButtonBindingAdapter.setChecked(this.selectRadio, selected);
            this.tagText.setVisibility(tagVisibility);
            TextViewBindingAdapter.setText(this.tagText, tagValue);
            // setBackgroundTintList exists only from API 21, so older builds skip the tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.tagText.setBackgroundTintList(Converters.convertColorToColorStateList(tagBackgroundColor));
            }
        }
    }
}
