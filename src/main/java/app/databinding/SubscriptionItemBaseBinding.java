/*
 * Abstract data-binding base for a subscription plan row. It holds the row's views, the
 * SubscriptionModel and GST percent variables with their getters, and static inflate helpers that
 * build the binding for the amenity_plan_item layout. The two abstract setters decide how the
 * stored values reach the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.SubscriptionModel;

public abstract class SubscriptionItemBaseBinding extends ViewDataBinding {
    protected Float gstPercent;
    public final TextView gstText;
    protected SubscriptionModel subscription;
    public final View selectionBackground;
    public final TextView dayText;
    public final TextView nameText;
    public final TextView priceText;
    public final RadioButton selectRadio;
    public final AppCompatTextView tagText;

    protected SubscriptionItemBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final TextView gstText, final View selectionBackground, final TextView dayText, final TextView nameText, final TextView priceText, final RadioButton selectRadio, final AppCompatTextView tagText) {
        super(bindingComponent, root, localFieldCount);
        this.gstText = gstText;
        this.selectionBackground = selectionBackground;
        this.dayText = dayText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.selectRadio = selectRadio;
        this.tagText = tagText;
    }

    /**
     * Delegates with DataBindingUtil's default component, which is null unless the app has set
     * one.
     */
    public static SubscriptionItemBaseBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SubscriptionItemBaseBinding inflateWithComponent(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding that data binding creates
        // for it. The cast throws ClassCastException if that binding is not a
        // SubscriptionItemBaseBinding.
        return (SubscriptionItemBaseBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.amenity_plan_item, viewGroup, attachToParent, bindingComponent);
    }

    public abstract void setGstPercent(final Float gstPercent);

    public abstract void setSubscription(final SubscriptionModel subscription);

    /**
     * Returns the value last stored in gstPercent, which may be null before setGstPercent runs.
     */
    public Float getGstPercent() {
        return gstPercent;
    }

    /**
     * Returns the model last stored, which may be null before setSubscription runs.
     */
    public SubscriptionModel getSubscription() {
        return subscription;
    }
}
