/*
 * Declares the shared part of a data-bound grid card: two views handed in by the generated
 * subclass and two bindable properties, the child grid item and its listener. The properties are
 * protected, so only a subclass can assign them; this base only reads them back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.models.ChildGridItem;

/**
 * Data-binding base of epoxy_holder_card_item: a card's icon and title, the child grid item they
 * show and the click listener.
 */
public abstract class BaseItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;

    @Bindable
    protected ChildGridItem childItem;
    @Bindable
    protected ItemListener listener;

    protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImage,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Nullable
    public ChildGridItem getItem() {
        return childItem;
    }

    @Nullable
    public ItemListener getListener() {
        return listener;
    }
}
