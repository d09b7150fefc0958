/*
 * Holds the views of a refer-and-earn card, an image, a title, a subtitle and an action button
 * inside a card root, and binds no data. setVariable refuses every id and executeBindings only
 * clears the flags. Whoever uses the binding sets the image, the texts and the button's handler
 * through the public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of epoxy_holder_refer_and_earn_layout: the refer card with its image, two texts and button.
 */
public class EpoxyHolderReferAndEarnLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    private final CardView mboundView0;
    private long mDirtyFlags = -1L;

    public EpoxyHolderReferAndEarnLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the card root and 1 to 4 are the image, title, subtitle and button,
        // matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private EpoxyHolderReferAndEarnLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.actionButton = (AppCompatButton) bindings[4];
        this.actionButton.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Asks for one rebind, which only clears the dirty flags.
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
        // Returns false for every id, since no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are set here, so any content the caller gave the public fields is left as it
        // is.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
