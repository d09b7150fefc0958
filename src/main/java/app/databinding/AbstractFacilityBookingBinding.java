/*
 * Abstract data binding for a facility booking layout. It holds final references to the layout's
 * views: a barrier, a label, an icon, a photo, a container and a title and subtitle text. It also
 * keeps protected slots for a view model, a Person and a fallback position, which start as null
 * here. The view references are set once in the constructor, and concrete bindings extend this
 * class to write values into those views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.Person;
import com.google.android.material.imageview.ShapeableImageView;

import viewmodel.FacilityBookingViewModel;

public abstract class AbstractFacilityBookingBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final TextView labelText;
    public final AppCompatImageView iconView;
    public final ShapeableImageView photoView;
    public final ConstraintLayout containerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    protected FacilityBookingViewModel viewModel;
    protected Person person;
    protected Integer fallbackPosition;
    /**
     * Receives views that the subclass has already located and cast, stores each one unchanged,
     * and passes the component, root and local field count up to ViewDataBinding.
     */
    protected AbstractFacilityBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, TextView labelText, AppCompatImageView iconView,
            ShapeableImageView photoView, ConstraintLayout containerLayout, TextView titleText,
            TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.labelText = labelText;
        this.iconView = iconView;
        this.photoView = photoView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
