/*
 * Declares the view fields and the viewModel variable of a data binding for the
 * fragment_class_subscription_done layout, and builds it through inflate. The three-argument
 * inflate passes the default DataBindingComponent on to the four-argument form. That form asks
 * inflateInternal to inflate the layout and return its binding as this type. A subclass receives
 * the mapped views through the protected constructor and stores them once. It also implements
 * setViewModel, which writes the value that getViewModel returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel;

public abstract class QuavoNorDoneBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;

    public final ConstraintLayout container;

    public final CardView card;
    public final Guideline guideline;
    public final ImageView image;
    /**
     * Binding of an included layout with its own variables; the subclass makes it a contained
     * binding and runs its bindings within its own pass.
     */
    public final FacilityBookingItemBinding itemQuavoNor;
    public final TextView label;
    public final TextView description;
    /**
     * QuavoNorDoneBindingImpl writes this only in setViewModel, where it also marks itself dirty;
     * a direct assignment would not mark anything.
     */
    protected QuavoNorDoneViewModel viewModel;

    /**
     * Receives views the subclass has already mapped, and stores each one in a final field, so the
     * set of views never changes afterwards.
     */
    protected QuavoNorDoneBinding(Object _bindingComponent,
                                           View _root,
                                           int _localFieldCount,
                                           AppCompatImageView icon,
                                           AppCompatTextView title,
                                           AppCompatTextView subtitle,
                                           ConstraintLayout container,
                                           CardView card,
                                           Guideline guideline,
                                           ImageView image,
                                           FacilityBookingItemBinding itemQuavoNor,
                                           TextView label,
                                           TextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.card = card;
        this.guideline = guideline;
        this.image = image;
        this.itemQuavoNor = itemQuavoNor;
        this.label = label;
        this.description = description;

    }

    @NonNull
    public static QuavoNorDoneBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
        // Uses whatever component was set through DataBindingUtil.setDefaultComponent, which may
        // be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static QuavoNorDoneBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot,
                                                       @Nullable Object component) {
        // Inflates the layout into root, attaching it only if attachToRoot is true, and casts the
        // binding found for it to this type.
        return inflateInternal(inflater, R.layout.fragment_class_subscription_done, root, attachToRoot, component);
    }

    /**
     * QuavoNorDoneBindingImpl stores the value in viewModel, sets a dirty bit, notifies property
     * id 60 and requests a rebind.
     */
    public abstract void setViewModel(@Nullable QuavoNorDoneViewModel viewModel);

    @Nullable
    public QuavoNorDoneViewModel getViewModel() {
        // Returns the last value given to setViewModel, or null before any call.
        return viewModel;
    }


}
