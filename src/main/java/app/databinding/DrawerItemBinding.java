/*
 * Abstract data-binding base for a drawer row. The constructor hands the root to ViewDataBinding
 * and keeps the icon and title views. The click listener and DrawerModel fields start out null,
 * since nothing here assigns them.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.DrawerModel;

public abstract class DrawerItemBinding extends ViewDataBinding {
    protected View.OnClickListener clickListener;
    protected DrawerModel model;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;

    protected DrawerItemBinding(final Object bindingComponent, final View root, final int localFieldCount, final AppCompatImageView icon, final AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
