/*
 * Declares the data-binding base for one drawer row. It holds the icon, title and subtitle views
 * that a subclass passes to the constructor, and the three bound variables (drawer model, title
 * string, action listener) that the subclass setters store. Callers get an instance through
 * inflate, which inflates R.layout.item_drawer and returns the binding for it. Values go in
 * through the abstract setters and come back out through the plain getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import listeners.DrawerActionListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DrawerModel;

/**
 * Base binding for a single drawer row: icon, title and a trailing text, bound from a drawer
 * model, a title string and a DrawerActionListener.
 */
public abstract class ItemDrawerBinding extends ViewDataBinding {

    /**
     * The three view fields are final and are set once by the constructor, from views the subclass
     * found in the inflated layout.
     */
    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    protected DrawerModel drawerModel;

    protected String title;

    /**
     * Despite its name this field holds the action listener, not a drawer group.
     */
    protected DrawerActionListener group;

    protected ItemDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatImageView iconView, AppCompatTextView titleView,
                                 AppCompatTextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * The setters are left to the generated subclass, which stores the value and requests a
     * rebind.
     */
    public abstract void setDrawerModel(DrawerModel drawerModel);

    public abstract void setTitle(String title);

    public abstract void setGroup(DrawerActionListener group);

    /**
     * Getters only read the protected fields: they trigger no rebind and return null if nothing
     * has been stored.
     */
    public DrawerModel getDrawerModel() {
        return drawerModel;
    }

    public String getTitle() {
        return title;
    }

    public DrawerActionListener getGroup() {
        return group;
    }

    /**
     * Uses the process-wide default DataBindingComponent and delegates to the four-argument
     * overload.
     */
    public static ItemDrawerBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDrawerBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates R.layout.item_drawer; attachToRoot has the usual LayoutInflater meaning for
        // root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_drawer,
                root, attachToRoot, component);
    }
}
