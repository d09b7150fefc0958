/*
 * Declares the binding base for a drawer group. The constructor keeps the header row, its icon,
 * title and arrow, and the nested RecyclerView. The @Bindable model is written by a subclass
 * through the abstract setModel, and getModel reads back the last model stored there. inflate
 * builds drawer_group_item with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DrawerModel;

/**
 * Data-binding base of drawer_group_item: a drawer group's header row (icon, title, arrow) and the
 * list of its items shown while the group is expanded.
 */
public abstract class GroupItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout groupHeader;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageView arrowView;
    @NonNull
    public final RecyclerView recyclerView;

    @Bindable
    protected DrawerModel model;

    protected GroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout groupHeader,
            AppCompatImageView iconView, AppCompatTextView titleView, AppCompatImageView arrowView,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupHeader = groupHeader;
        this.iconView = iconView;
        this.titleView = titleView;
        this.arrowView = arrowView;
        // The nested list is kept as handed in; this binding sets no adapter or layout manager on
        // it.
        this.recyclerView = recyclerView;
    }

    public abstract void setModel(@Nullable DrawerModel model);

    @Nullable
    public DrawerModel getModel() {
        return model;
    }

    @NonNull
    public static GroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the app-wide default component and forwards the other arguments unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Even with attachToRoot true, the value returned is the binding for drawer_group_item,
        // not root.
        return ViewDataBinding.<GroupItemBinding>inflateInternal(inflater, R.layout.drawer_group_item, root,
                attachToRoot, component);
    }
}
