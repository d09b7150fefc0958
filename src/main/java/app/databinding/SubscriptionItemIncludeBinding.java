/*
 * Concrete binding for the subscription payment row. It passes the title and message views to
 * TextPairBinding2 and holds the bill button itself. It has no variables, so its bindings do
 * nothing beyond clearing a flag, and the texts and the click listener are set directly on the
 * public views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout_subscription_payment_pending, the payment row of a subscription: its title,
 * its message and the button that opens the bill.
 */
public class SubscriptionItemIncludeBinding extends TextPairBinding2 {
    @NonNull
    public final TextView billButton;
    /**
     * The same button under the name the booking-done screen uses.
     */
    @NonNull
    public final TextView payButton;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SubscriptionItemIncludeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills four slots: the root, the title, the subtitle and the button at index 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private SubscriptionItemIncludeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]);
        this.billButton = (TextView) bindings[3];
        this.billButton.setTag(null);
        // Both fields point to the same view, so a listener or text set through payButton is the
        // one on billButton.
        this.payButton = this.billButton;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Only sets the dirty flag; the pass it schedules writes nothing, since this layout has no
        // expressions.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared, so every id is rejected and the caller learns it must set the
        // views directly.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag. The texts come from the layout or from code that writes the
            // TextViews itself.
            mDirtyFlags = 0;
        }
    }
}
