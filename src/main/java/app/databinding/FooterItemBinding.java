/*
 * Gives the drawer's footer row a typed binding on top of AbstractHeaderBinding. The constructor
 * passes the title view up, the model and click-listener setters are left to a subclass, and
 * inflate hands epoxy_holder_drawer_switch_view to inflateInternal. setListener and getListener
 * expose the click listener under a second name, while getModel and getListener read fields
 * declared in a superclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DrawerModel;

import listeners.DrawerActionListener;

/**
 * Data-binding base of epoxy_holder_drawer_switch_view as the drawer list uses it for its footer
 * row: the row's model and the listener its tap goes to.
 */
public abstract class FooterItemBinding extends AbstractHeaderBinding {

    protected FooterItemBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView) {
        super(bindingComponent, view, localFieldCount, titleView);
    }

    public abstract void setModel(@Nullable DrawerModel model);

    public abstract void setClickListener(@Nullable DrawerActionListener listener);

    @Nullable
    public DrawerModel getModel() {
        return model;
    }

    /**
     * The click listener under the name the drawer list uses.
     */
    public void setListener(@Nullable DrawerActionListener listener) {
        // Routes through the abstract setter, so the second name stores the same value that
        // setClickListener would.
        setClickListener(listener);
    }

    @Nullable
    public DrawerActionListener getListener() {
        return listener;
    }

    @NonNull
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the app-wide default DataBindingComponent and forwards root and attachToRoot
        // unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FooterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the static type of the binding that inflateInternal
        // returns for this layout.
        return ViewDataBinding.<FooterItemBinding>inflateInternal(inflater,
                R.layout.epoxy_holder_drawer_switch_view, root, attachToRoot, component);
    }
}
