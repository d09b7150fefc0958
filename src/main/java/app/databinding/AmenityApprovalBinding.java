/*
 * Declares the abstract data-binding base for a layout with a title, a status text and a circular
 * progress indicator, plus a view-model field that a concrete subclass fills through setViewModel
 * and reads when it writes the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class AmenityApprovalBinding extends ViewDataBinding {

    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView titleText;

    protected AmenityApprovalViewModel viewModel;

    /**
     * The views arrive in title, progress, status order, which differs from the field order, so
     * subclasses must pass them positionally in exactly this sequence.
     */
    protected AmenityApprovalBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , CircularProgressIndicator progressIndicator
            , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressIndicator = progressIndicator;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    public abstract void setViewModel(
            @Nullable AmenityApprovalViewModel viewModel);
}
