/*
 * Abstract data-binding base for a header layout that keeps its title text view and protected
 * title, listener and model fields for a concrete binding to set and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.DrawerModel;

import listeners.DrawerActionListener;

public abstract class AbstractHeaderBinding extends ViewDataBinding {

    public final TextView titleView;
    protected String title;
    protected DrawerActionListener listener;
    protected DrawerModel model;

    protected AbstractHeaderBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
    }
}
