/*
 * Fills one subscription card from a MySubscriptionModel: facility name, unit name, amount and a
 * start-to-end date range. In the included status layout it sets the subscription status and the
 * bill button. Every setter and invalidateAll set the same single dirty bit, so any change reruns
 * the whole of executeBindings on the next pass. That pass reads the model once, writes the outer
 * text views, then runs the included binding's own pending bindings. The model enters only through
 * setSubscriptionModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.UnitDetail;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscription;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.MySubscriptionModel;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Binding of item_my_subscription_booking: one of the user's amenity subscriptions with its
 * facility, flat, amount and dates; the bill button shows when the subscription has a bill.
 */
public class ItemMySubscriptionBookingBinding extends AmenitySubscriptionItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 25 slots; slot 14 is filled by the included
        // layout_subscription_payment_pending, which becomes includedLayout.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, new String[] {"layout_subscription_payment_pending"}, new int[] {14}, new int[] {com.app.nobrokerhood.R.layout.layout_subscription_payment_pending});
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts as all ones; the constructor's invalidateAll reduces it to 0x1, the single bit that
     * every setter also uses.
     */
    private long mDirtyFlags = -1L;

    public ItemMySubscriptionBookingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ItemMySubscriptionBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (CardView) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (TextView) bindings[13]
                , (SubscriptionItemIncludeBinding) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (View) bindings[24]);
        // Tags are cleared on the root and the five views passed in last so that a later bind does
        // not map them again.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.divider.setTag(null);
        // Registers the include as a child binding. invalidateAll, hasPendingBindings and
        // setLifecycleOwner below also forward to it explicitly.
        setContainedBinding(this.includedLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so generic setVariable calls return false and the model must
        // be set with setSubscriptionModel.
        return false;
    }

    @Override
    public void setSubscriptionModel(@Nullable MySubscriptionModel subscriptionModel) {
        this.subscriptionModel = subscriptionModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // A null model makes facility, unit and subscription null, so every text becomes null and
        // the bill button is GONE.
        final MySubscriptionModel model = subscriptionModel;
        Facility facility = model != null ? model.getFacility() : null;
        UnitDetail unit = model != null ? model.getUnitDetails() : null;
        MySubscription subscription = model != null ? model.getSubscription() : null;
        // Locale.ENGLISH fixes the month abbreviations whatever the device language. A new
        // formatter on each pass avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        this.textView1.setText(facility != null ? facility.getName() : null);
        this.textView2.setText(unit != null ? unit.getUnitName() : null);
        // A null amount gives null text instead of the string "null" that String.valueOf would
        // produce for a null object.
        this.textView3.setText(subscription != null && subscription.getAmount() != null
                ? String.valueOf(subscription.getAmount()) : null);
        // The range appears only when both dates are present, as start, " - ", end; if either date
        // is absent the text is cleared.
        this.textView4.setText(subscription != null && subscription.getStartDate() != null && subscription.getEndDate() != null
                ? dateFormat.format(subscription.getStartDate()) + " - " + dateFormat.format(subscription.getEndDate())
                : null);
        this.includedLayout.titleView.setText(subscription != null ? subscription.getSubscriptionStatus() : null);
        // The bill button shows only when there is a non-null bill id; a null subscription or a
        // null bill id gives GONE.
        this.includedLayout.billButton.setVisibility(
                subscription != null && subscription.getBillId() != null ? View.VISIBLE : View.GONE);
        // Runs the include's own pending bindings in this same pass, after its title and button
        // were set directly.
        executeBindingsOn(includedLayout);
    }
}
